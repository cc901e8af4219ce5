/*
 * Stand-in for the workbench's JAXB service library: marshals and unmarshals JAXB objects,
 * handing on to the JAXB reference implementation (javax namespace).
 */
package com.elnetec.workbench.jaxbmoxy.service;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.w3c.dom.Element;

import com.sun.xml.bind.v2.ContextFactory;

/**
 * Marshals and unmarshals JAXB objects. The classes given name the model: object factories or
 * model classes (the object factory of a model class's package is added when there is one). The
 * context is made from the model classes themselves, so it sees them through their own class
 * loader.
 */
public final class TopazJaxb {

	private static final String OBJECT_FACTORY = "ObjectFactory"; //$NON-NLS-1$

	private TopazJaxb() {
	}

	/**
	 * @return marshaller properties for indented output
	 */
	public static Properties formatted() {
		Properties properties = new Properties();
		properties.put(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		return properties;
	}

	/**
	 * @return marshaller properties for UTF-8 output
	 */
	public static Properties encodingUTF8() {
		Properties properties = new Properties();
		properties.put(Marshaller.JAXB_ENCODING, "UTF-8"); //$NON-NLS-1$
		return properties;
	}

	public static String marshal(Object jaxbObject, Properties marshallerProperties, Class<?>... classes)
			throws TopazJaxbException {
		StringWriter writer = new StringWriter();
		marshal(jaxbObject, writer, marshallerProperties, classes);
		return writer.toString();
	}

	public static void marshal(Object jaxbObject, Writer writer, Properties marshallerProperties, Class<?>... classes)
			throws TopazJaxbException {
		try {
			createMarshaller(jaxbObject, marshallerProperties, classes).marshal(jaxbObject, writer);
		} catch (JAXBException | RuntimeException e) {
			throw new TopazJaxbException("Marshalling failed: " + e, e); //$NON-NLS-1$
		}
	}

	public static void marshal(Object jaxbObject, OutputStream stream, Properties marshallerProperties)
			throws TopazJaxbException {
		try {
			createMarshaller(jaxbObject, marshallerProperties).marshal(jaxbObject, stream);
		} catch (JAXBException | RuntimeException e) {
			throw new TopazJaxbException("Marshalling failed: " + e, e); //$NON-NLS-1$
		}
	}

	public static Object unmarshal(String xml, Class<?>... classes) throws TopazJaxbException {
		try {
			return JAXBIntrospector.getValue(createUnmarshaller(classes).unmarshal(new StringReader(xml)));
		} catch (JAXBException | RuntimeException e) {
			throw new TopazJaxbException("Unmarshalling failed: " + e, e); //$NON-NLS-1$
		}
	}

	public static Object unmarshal(InputStream stream, Class<?>... classes) throws TopazJaxbException {
		try {
			return JAXBIntrospector.getValue(createUnmarshaller(classes).unmarshal(stream));
		} catch (JAXBException | RuntimeException e) {
			throw new TopazJaxbException("Unmarshalling failed: " + e, e); //$NON-NLS-1$
		}
	}

	public static Object unmarshal(Element element, Class<?>... classes) throws TopazJaxbException {
		try {
			return JAXBIntrospector.getValue(createUnmarshaller(classes).unmarshal(element));
		} catch (JAXBException | RuntimeException e) {
			throw new TopazJaxbException("Unmarshalling failed: " + e, e); //$NON-NLS-1$
		}
	}

	private static Marshaller createMarshaller(Object jaxbObject, Properties properties, Class<?>... classes)
			throws JAXBException {
		if (classes == null || classes.length == 0) {
			Object value = jaxbObject instanceof JAXBElement ? ((JAXBElement<?>) jaxbObject).getValue() : jaxbObject;
			classes = new Class<?>[] { value.getClass() };
		}
		Marshaller marshaller = createContext(classes).createMarshaller();
		if (properties != null) {
			for (Map.Entry<Object, Object> property : properties.entrySet()) {
				marshaller.setProperty(property.getKey().toString(), property.getValue());
			}
		}
		return marshaller;
	}

	private static Unmarshaller createUnmarshaller(Class<?>... classes) throws JAXBException {
		return createContext(classes).createUnmarshaller();
	}

	private static JAXBContext createContext(Class<?>... classes) throws JAXBException {
		Set<Class<?>> model = new LinkedHashSet<Class<?>>();
		for (Class<?> type : classes) {
			model.add(type);
			Package pkg = type.getPackage();
			if (pkg != null && !OBJECT_FACTORY.equals(type.getSimpleName())) {
				try {
					model.add(Class.forName(pkg.getName() + '.' + OBJECT_FACTORY, false, type.getClassLoader()));
				} catch (ClassNotFoundException e) {
					// a package without an object factory
				}
			}
		}
		// the reference implementation directly: under OSGi the API's service lookup can't see it
		return ContextFactory.createContext(model.toArray(new Class<?>[model.size()]), Collections.<String, Object>emptyMap());
	}
}
