/*
 * Plays the role of the service component runtime for each component listed in the manifest's
 * Service-Component header. For each component XML it loads the implementation and the provided
 * interface, and checks the declared version property against the interface's static VERSION
 * field. It then drives the service by reflection through activate, bind, unbind, rebind and
 * deactivate. A second test binds a do-nothing proxy into the JES holder to check the availability
 * flag and the exception raised once it is unbound.
 */
package com.elnetec.frameworks.hostservices.client.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.osgi.service.component.ComponentContext;
import org.w3c.dom.Element;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesCompile;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;

/**
 * Does what the service component runtime does with the components this bundle declares and the
 * holders that consume them: creates each service, activates it with its properties and binds it
 * into its holder, then unbinds it.
 */
class ServiceWiringTest
{
    /**
     * Returns the root element of a namespace-aware DOM parse. The try-with-resources on the
     * parameter closes the stream even when parsing throws.
     */
    private static Element parse(InputStream in) throws Exception
    {
        try (in)
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
    }

    /**
     * Returns the first descendant with this tag name. item(0) gives null when there is none, and
     * the caller's getAttribute then throws NullPointerException.
     */
    private static Element child(Element parent, String name)
    {
        return (Element) parent.getElementsByTagName(name).item(0);
    }

    /**
     * getDeclaredMethod finds only methods declared on the target's own class, with exactly one
     * parameter of the given type. Inherited activate or bind methods would not be found.
     * setAccessible allows non-public methods, and exceptions they throw arrive wrapped in
     * InvocationTargetException.
     */
    private static Object invoke(Object target, String name, Class<?> type, Object arg) throws Exception
    {
        Method m = target.getClass().getDeclaredMethod(name, type);
        m.setAccessible(true);
        return m.invoke(target, arg);
    }

    @Test
    void everyServiceIsActivatedAndBoundIntoItsHolder() throws Exception
    {
        // The path is relative to the working directory, so the test must run from the bundle's
        // root folder.
        Manifest mf = new Manifest(new FileInputStream("src/main/resources/META-INF/MANIFEST.MF"));
        String[] components = mf.getMainAttributes().getValue("Service-Component").split(",");
        // Adding or removing a component in the manifest needs this count changed.
        assertEquals(5, components.length);
        for (String path : components)
        {
            Element component = parse(new FileInputStream(new File("src/main/resources", path.trim())));
            Class<?> impl = Class.forName(child(component, "implementation").getAttribute("class"));
            Class<?> api = Class.forName(child(component, "provide").getAttribute("interface"));
            Element property = child(component, "property");
            assertEquals("version", property.getAttribute("name"));
            // The XML property must equal the string in the interface's VERSION field. The
            // component path is the failure message, so a mismatch names the file.
            assertEquals(api.getField("VERSION").get(null), property.getAttribute("value"), path);

            Object service = impl.getDeclaredConstructor().newInstance();
            Hashtable<String, Object> props = new Hashtable<>();
            props.put("version", property.getAttribute("value"));
            // The proxy answers getProperties with the table above and returns null for every
            // other call, so activate gets its properties only through getProperties.
            ComponentContext context = (ComponentContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { ComponentContext.class }, (p, m, a) -> m.getName().equals("getProperties") ? props : null);
            invoke(service, component.getAttribute("activate"), ComponentContext.class, context);

            // the holder of the interface: same package, same name without the leading I
            String holderName = api.getPackageName() + "." + api.getSimpleName().substring(1);
            // For example, the interface IJESManagerEx maps to the holder class JESManagerEx in
            // the same package, described by OSGI-INF/JESManagerEx.xml.
            Element holder = parse(api.getClassLoader().getResourceAsStream("OSGI-INF/" + api.getSimpleName().substring(1) + ".xml"));
            assertEquals(holderName, child(holder, "implementation").getAttribute("class"));
            assertEquals("true", holder.getAttribute("immediate"));
            Element reference = child(holder, "reference");
            assertEquals(api.getName(), reference.getAttribute("interface"));

            Object holderObject = Class.forName(holderName).getDeclaredConstructor().newInstance();
            // getInstance is static, which is why it is invoked below with a null target.
            Method getInstance = holderObject.getClass().getMethod("getInstance");
            invoke(holderObject, reference.getAttribute("bind"), api, service);
            assertSame(service, getInstance.invoke(null), holderName);
            invoke(holderObject, reference.getAttribute("unbind"), api, service);
            try
            {
                // After unbind, a holder either returns null or throws. The catch accepts either,
                // as long as the thrown exception has a cause.
                assertEquals(null, getInstance.invoke(null));
            }
            catch (InvocationTargetException e)
            {
                // the holders report an unbound service each with their own exception
                assertNotNull(e.getCause());
            }
            // Binding again before deactivate leaves every holder bound when the loop ends, which
            // the final JESManagerEx lookup relies on.
            invoke(holderObject, reference.getAttribute("bind"), api, service);
            invoke(service, component.getAttribute("deactivate"), ComponentContext.class, context);
        }
        // the JES service also answers for compile information
        assertNotNull(JESManagerEx.getInstance(IHostServicesCompile.class));
    }

    @Test
    void anUnboundServiceIsReportedAsNotDefined() throws Exception
    {
        JESManagerEx holder = new JESManagerEx();
        // Every call on this proxy returns null. The holder only stores the object and never calls
        // it in this test.
        IJESManagerEx service = (IJESManagerEx) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IJESManagerEx.class }, (p, m, a) -> null);
        invoke(holder, "bindAPIService", IJESManagerEx.class, service);
        assertTrue(JESManagerEx.isJESServicesAvailable());
        invoke(holder, "unbindAPIService", IJESManagerEx.class, service);
        assertFalse(JESManagerEx.isJESServicesAvailable());
        // After unbinding, getInstance throws HostServicesException, and its reason key, not its
        // message text, is what is checked.
        assertEquals("hostServices_api_instance_notdefined",
                assertThrows(HostServicesException.class, JESManagerEx::getInstance).getReason());
    }
}
