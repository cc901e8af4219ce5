package com.elnetec.frameworks.diagnostic;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * This abstract class facilitates development of XML diagnostic
 * reports/packages by providing default implementations of several
 * methods defined in the IDiagnosticData interface.
 * 
 */
public abstract class DiagnosticDataXml extends DiagnosticData {

	/** The diagnostic object logger */
	private static Logger logger = LoggerFactory.getLogger(DiagnosticDataXml.class.getName());

	/** Serialization UID */
	private static final long serialVersionUID = 1L;
	
	/** The DOM document representing the XML diagnostic data */
	protected Document docDiag;
	
	/** The root element of the XML diagnostic data */
	protected Element rootDiag;
		
	/**
	 * Default Constructor
	 */
	protected DiagnosticDataXml() {
		// Runs after the superclass constructors, so the data type ends up "xml" rather than the
		// default.
		init();
	}
	
	/*
	 * initialize data members
	 */
	private void init() {
		setDataType(TYPE_XML);
	}
	
	/**
	 * 
	 * This method is provided for generating XML format data for
	 * the diagnostic report on demand.
	 * 
	 * @throws ParserConfigurationException
	 */
	protected void createXML()
		throws ParserConfigurationException {
		
		// create a brand spankin' new xml document for the data
		initXmlDocument();
		
		// add the component data properties
		Element elementPropertyList = createElementPropertyList();
		// initXmlDocument must run first; the property list is built in docDiag and appended under
		// the new root.
		rootDiag.appendChild(elementPropertyList);
	}
	
	/*
	 * reset the XML document references
	 */	
	protected void resetXml() {
		// After this, createXML or initXmlDocument must run again before save or any element
		// helper.
		docDiag = null;
	}
	
	/**
	 * 
	 * This method creates a "PropertyList" element node. 
	 * 
	 * @return Element	Populated DOM element representing a list of properties.
	 */
    public Element createElementPropertyList() {
		// create a PropertyList element for this document
		Element rootPropertyList
			= docDiag.createElement("PropertyList"); //$NON-NLS-1$
		
		// add each property to the list
		Properties properties = getProperties();
		// Requires docDiag to be set. Properties come out in hash order, not insertion order.
		Enumeration<String> propNames = (Enumeration<String>)properties.propertyNames();
		while(propNames.hasMoreElements()) {
			String name = propNames.nextElement();
			Object value = properties.get(name);
	        Element propertyElement = createElementProperty(docDiag,name,value);
	        rootPropertyList.appendChild(propertyElement);        
		}
		
        return rootPropertyList;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture()
	 */	
	public void capture() 
		throws DiagnosticException {
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(java.net.URI[])
	 */	
	public void capture(URI[] resources) 
		throws DiagnosticException {
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription)
	 */	
	public void capture(IDiagnosticDataDescription description) 
		throws DiagnosticException {
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#getLoadFilter()
	 */	
	public String getLoadFilter() 
		throws DiagnosticException {
		// Returns null. A subclass loaded through DiagnosticDataManager.load must supply a filter
		// string, since that value is passed to BundleContext.createFilter.
		return null; 
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#save(java.io.OutputStream)
	 */	
	public void save(OutputStream outStream) 
		throws DiagnosticException {
		try {			
			// save the XML diagnostic data
	        TransformerFactory transformerFactory = TransformerFactory.newInstance();
	        Transformer transformer = transformerFactory.newTransformer();
	        DOMSource source = new DOMSource(docDiag);
	        StreamResult result = new StreamResult(outStream);
	        // Writes docDiag as it stands, so createXML must have run. Failures are logged and
	        // reported to the caller as a DiagnosticException.
	        transformer.transform(source, result);
		}
		catch(Exception x) {
			logger.warn("Unable to save diagnostic data", x); //$NON-NLS-1$
			throw new DiagnosticException("Unable to save diagnostic data"); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#load(java.io.InputStream)
	 */	
	public void load(InputStream inStream) 
		throws DiagnosticException {
		// Always throws, so subclasses that are loaded from an archive must override it.
		throw new DiagnosticException("Not Yet Implemented!"); //$NON-NLS-1$
	}
		
	protected void cleanUp()
	{
		docDiag = null;
	}

	protected void initXmlDocument() throws ParserConfigurationException {
		// create a brand spankin' new xml document for the data
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		docDiag = builder.newDocument();
		// The component name becomes the root tag, so it must be a legal XML element name or
		// createElement throws a DOMException.
		rootDiag = docDiag.createElement(this.getName());
		rootDiag.setAttribute("version",this.getVersion()); //$NON-NLS-1$
		rootDiag.setAttribute("category",this.getCategory()); //$NON-NLS-1$
		docDiag.appendChild(rootDiag);
	}

	/**
	 * Builds in docDiag, which must already exist.
	 */
	protected Element createElement(String name, String value)
	{
		Element element = docDiag.createElement(name);
		Text text = docDiag.createTextNode(value);
		element.appendChild(text);
		return element;
	}
	
	protected Element createElementProperty(Document doc, String name, Object value)
	{
		Element propertyElement = doc.createElement("Property"); //$NON-NLS-1$
		propertyElement.setAttribute("name",name); //$NON-NLS-1$
		// The value must be non-null; its toString() text becomes the element content.
		Text text = doc.createTextNode(value.toString());
		propertyElement.appendChild(text);
		return propertyElement;
	}
}
