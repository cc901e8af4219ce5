/*
 * Captures the JVM system properties, plus a capture timestamp, into a JAXB property-list model,
 * then writes that model as formatted XML and reads it back. Every capture overload rebuilds the
 * model from scratch. `load` replaces the model with the unmarshalled one. `save` and
 * `getJavaProperties` only read the model, so `capture` or `load` must run first; until then the
 * model field stays null.
 */
package com.elnetec.frameworks.diagnostic.data.java;

import com.elnetec.frameworks.diagnostic.DiagnosticData;
import com.elnetec.frameworks.diagnostic.DiagnosticException;
import com.elnetec.frameworks.diagnostic.IDiagnosticData;
import com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription;
import com.elnetec.frameworks.diagnostic.data.PropertyType;
import com.elnetec.workbench.jaxbmoxy.service.TopazJaxb;
import com.elnetec.workbench.jaxbmoxy.service.TopazJaxbException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.bind.JAXBElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * The diagnostic data for a Java virtual machine (system) properties.
 * 
 *
 */
public class DiagnosticDataJavaProperties extends DiagnosticData implements IDiagnosticData {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so the logger is left out of Java serialization of this object.
	 */
	private transient Logger logger = LoggerFactory.getLogger(DiagnosticDataJavaProperties.class.getName());

	// diagnostic data model
	private JavaPropertyListType javaProperyListType;

	/**
	 * Provides the Java system properties loaded by this diagnostic data.
	 * 
	 * @return the Java system properties loaded by this diagnostic data.
	 */
	public Properties getJavaProperties() {
		// A new Properties object is built on every call, so changes to the result never reach the
		// model.
		Properties javaProperties = new Properties();

		PropertyType[] propertyTypes = javaProperyListType.listPropertyTypes();
		for (PropertyType propertyType : propertyTypes) {
			javaProperties.put(propertyType.getName(), propertyType.getValue());
		}

		return javaProperties;
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture()
	 */
	@Override
	public void capture() throws DiagnosticException {
		// A fresh list on every capture means that repeated captures replace the previous entries
		// rather than adding to them.
		javaProperyListType = new JavaPropertyListType();

		// record timestamp
		javaProperyListType.addProperty("diagnostic.timestamp", Long.toString(System.currentTimeMillis()));

		// save JVM system properties
		Properties properties = System.getProperties();
		// The timestamp entry is added before any system property. propertyNames also lists names
		// that come only from the defaults chain, and System.getProperty resolves those defaults
		// too.
		for (Enumeration<?> propNames = properties.propertyNames(); propNames.hasMoreElements();) {
			String name = (String) propNames.nextElement();
	        String value = System.getProperty(name);

			javaProperyListType.addProperty(name, value);
		}
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(T[])
	 */
	@Override
	public void capture(URI[] resources) throws DiagnosticException {
        // The resources are ignored, and the result is the same as a plain capture().
        capture();
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription)
	 */
	@Override
	public void capture(IDiagnosticDataDescription description) throws DiagnosticException {
        // The description is ignored, and the result is the same as a plain capture().
        capture();
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#save(java.io.OutputStream)
	 */
	@Override
	public void save(OutputStream outStream) throws DiagnosticException {
        try {
        	ObjectFactory objFactory = new ObjectFactory();
			// The ObjectFactory wraps the model in an element named JavaPropertyList with no
			// namespace, and that element becomes the XML root.
			JAXBElement<JavaPropertyListType> descElement = objFactory.createJavaPropertyList(javaProperyListType);
			TopazJaxb.marshal(descElement, outStream, TopazJaxb.formatted());
		} catch (TopazJaxbException e) {
			logger.warn("Unable to perform JAXB marshalling: ", e);
			// The JAXB failure is attached as the cause, so callers can still reach it through the
			// DiagnosticException.
			DiagnosticException xDiag = new DiagnosticException("Unable to perform JAXB marshalling: "); 
			xDiag.initCause(e);
			throw xDiag;
		}
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#load(java.io.InputStream)
	 */
	@Override
	public void load(InputStream inStream) throws DiagnosticException {
		try {
			Object objElement = TopazJaxb.unmarshal(inStream, new Class[] {JavaPropertyListType.class});
			// Any other root type is rejected before assignment, so the existing model stays
			// unchanged when this throws.
			if (!(objElement instanceof JavaPropertyListType)) {
				throw new DiagnosticException("Invalid JAXB marshalling object: " + objElement.getClass().getName());
			}
			javaProperyListType = (JavaPropertyListType)objElement;
		} catch (TopazJaxbException e) {
			logger.warn("Unable to perform JAXB unmarshalling: ", e);
			DiagnosticException xDiag = new DiagnosticException("Unable to perform JAXB unmarshalling: "); 
			xDiag.initCause(e);
			throw xDiag;
		}
	}

	/* (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#getLoadFilter()
	 */
	@Override
	public String getLoadFilter() throws DiagnosticException {
		// The LDAP-style filter needs both terms to match: diagnostic.name must equal
		// java.properties and diagnostic.version must start with "1.". For example, version 1.3
		// matches and 2.0 does not.
		return "(&(diagnostic.name=java.properties)(diagnostic.version=1.*))";
	}
}
