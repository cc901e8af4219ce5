/*
 * Feeds the bundle's own plugin.xml to the extension manager without an extension registry: each
 * provider element is parsed with the JDK DOM parser and wrapped in a dynamic proxy that stands
 * for an IConfigurationElement, and one more element ties a test nature to NatureProvider. The
 * manager subclass overrides getExtensions to return these proxies. Resources and projects are
 * also proxies, so each test controls which natures a project reports and which path a file has.
 */
package com.elnetec.frameworks.hostservices.resources.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs the manager over the contributions of this bundle's plugin.xml (plus one for a nature) as
 * the extension registry hands them on.
 */
class ResourceApiExtensionManagerTest
{
    /**
     * An empty subclass, so the nature-specific choice can be told apart by class from the
     * fallback; createExecutableExtension needs it public and static with a no-argument
     * constructor.
     */
    public static class NatureProvider extends NonZosResourceAttributeProvider
    {
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.util.function.BiFunction<String, Object[], Object> handler)
    {
        // Each interface call reaches the handler only as a method name and arguments, so
        // overloads that share a name get the same answer.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
                (p, m, a) -> handler.apply(m.getName(), a));
    }

    private static IConfigurationElement element(Element xml)
    {
        // Only these two methods are answered; any other call throws
        // UnsupportedOperationException, so a manager that calls something else fails the test
        // loudly. A DOM attribute that is absent reads as the empty string.
        return proxy(IConfigurationElement.class, (name, args) -> {
            try
            {
                if (name.equals("getAttribute"))
                    return xml.getAttribute((String) args[0]);
                if (name.equals("createExecutableExtension"))
                    return Class.forName(xml.getAttribute((String) args[0])).getDeclaredConstructor().newInstance();
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            throw new UnsupportedOperationException(name);
        });
    }

    /**
     * Relative path: the tests must run with the bundle folder as the working directory.
     */
    private static IExtension[] pluginXmlExtensions() throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/resources/plugin.xml")).getDocumentElement();
        NodeList providers = root.getElementsByTagName("provider");
        List<IConfigurationElement> elements = new ArrayList<>();
        for (int i = 0; i < providers.getLength(); i++)
        {
            Element ext = (Element) providers.item(i).getParentNode();
            // Guards that every provider element sits under an extension of the attribute provider
            // point.
            assertEquals("com.elnetec.frameworks.hostservices.resources.api.ResourceAttributeProvider", ext.getAttribute("point"));
            elements.add(element((Element) providers.item(i)));
        }
        // Created but never attached; only its attributes are read.
        Element nature = root.getOwnerDocument().createElement("provider");
        nature.setAttribute("projectNatureId", "test.nature");
        nature.setAttribute("resourceAttributeProvider", NatureProvider.class.getName());
        elements.add(element(nature));
        IConfigurationElement[] array = elements.toArray(new IConfigurationElement[0]);
        // A single extension whose every method returns the same array, whichever method the
        // manager asks for.
        return new IExtension[] { proxy(IExtension.class, (name, args) -> array) };
    }

    private static IResource file(Set<String> natures)
    {
        // hasNature answers by membership in the given set; every other project call, getNature
        // included, gives null.
        IProject project = proxy(IProject.class, (name, args) -> name.equals("hasNature") ? natures.contains(args[0])
                : name.equals("getNature") ? null : null);
        return proxy(IResource.class, (name, args) -> name.equals("getProject") ? project
                : name.equals("getFullPath") ? new Path("/p/a.txt") : null);
    }

    @Test
    void providerIsChosenByProjectNatureWithTheUnspecifiedFallback() throws Exception
    {
        IExtension[] extensions = pluginXmlExtensions();
        ResourceApiExtensionManager manager = new ResourceApiExtensionManager()
        {
            @Override
            protected IExtension[] getExtensions()
            {
                return extensions;
            }
        };

        // "other.nature" matches no declared nature, so the expected result is the fallback
        // provider.
        IResourceAttributeProvider plain = manager.getAttributeProvider(file(Set.of("other.nature")));
        assertSame(NonZosResourceAttributeProvider.class, plain.getClass());
        // The full path /p/a.txt from the proxy shows up in the description.
        assertEquals("Defined in: /p/a.txt", plain.getDescriptiveResourceString(file(Set.of())));
        assertFalse(plain.resourceSupportsBinaryDownload(file(Set.of())));
        assertNull(plain.getDatasetName(file(Set.of())));

        assertInstanceOf(NatureProvider.class, manager.getAttributeProvider(file(Set.of("test.nature"))));
        // A null resource gives no provider rather than an exception.
        assertNull(manager.getAttributeProvider(null));
    }

    @Test
    void noExtensionsGiveNoProvider()
    {
        ResourceApiExtensionManager manager = new ResourceApiExtensionManager()
        {
            @Override
            protected IExtension[] getExtensions()
            {
                // A registry that yields nothing must end in a null provider, not a failure.
                return null;
            }
        };
        assertNull(manager.getAttributeProvider(file(Set.of())));
    }
}
