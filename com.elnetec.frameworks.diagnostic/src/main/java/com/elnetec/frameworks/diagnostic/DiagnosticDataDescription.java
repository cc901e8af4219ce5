/*
 * Keeps a diagnostic item's metadata in a JAXB DescriptionType held in the description field, and
 * each setter also records the value in that description's property list, which getProperties
 * copies into a java.util.Properties. The order is the exception: it is parsed into its own int
 * field and is only recorded as a property. loadDescription replaces the whole description from
 * XML through TopazJaxb, and saveDescription marshals it back as formatted XML. After a load, the
 * getters read the loaded values, but order keeps its last parsed value. equals and hashCode look
 * only at the description.
 */
package com.elnetec.frameworks.diagnostic;

import com.elnetec.frameworks.diagnostic.data.DescriptionType;
import com.elnetec.frameworks.diagnostic.data.ObjectFactory;
import com.elnetec.frameworks.diagnostic.data.PropertyListType;
import com.elnetec.frameworks.diagnostic.data.PropertyType;
import com.elnetec.frameworks.diagnostic.data.ResourceType;
import com.elnetec.workbench.jaxbmoxy.service.TopazJaxb;
import com.elnetec.workbench.jaxbmoxy.service.TopazJaxbException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.bind.JAXBElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
  * Describes a diagnostic data item (name, version, category, types,
  * order, properties and resources) backed by a JAXB description that
  * can be loaded from and saved to a stream.
  */
public class DiagnosticDataDescription implements IDiagnosticDataDescription {
	/**
	 * Only ERROR_JAXB_OBJECT gets the offending class name appended; the other two are thrown as
	 * they stand, with the JAXB failure attached as the cause.
	 */
	public static final String ERROR_JAXB_MARSHALLING   = "Unable to perform JAXB marshalling: ";
	public static final String ERROR_JAXB_UNMARSHALLING = "Unable to perform JAXB unmarshalling: ";
	public static final String ERROR_JAXB_OBJECT        = "Invalid JAXB marshalling object: ";
	
	/** Serialization UID */
	private static final transient long serialVersionUID = 1L;
		
	/** class logger */
	private transient Logger logger = LoggerFactory.getLogger(DiagnosticDataDescription.class.getName());
	
	/**
	 * Replaced as a whole by loadDescription, so a DescriptionType reference taken earlier no
	 * longer reflects this object after a load.
	 */
	protected DescriptionType description;
	/**
	 * Held outside the description, so loadDescription, equals and hashCode all ignore it.
	 */
	private int order;

	/**
	 * Default Constructor
	 */
	protected DiagnosticDataDescription() {
		// The description must exist before init's setters run, because each of them writes
		// through it.
		init();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getName() + "_" + getVersion() + "_" 
				   + getCategory() + "_" + getDataType();
	}
	
	/*
	 * initialize data members
	 */
	private void init() {
		description = new DescriptionType();
		setName(NAME_DEFAULT);
		setVersion(VERSION_DEFAULT);
		setCategory(CATEGORY_DEFAULT);
		setDataType(TYPE_DEFAULT);
		// TYPE_XML is "xml", which DiagnosticDataManager appends to DESCRIPTION_BASENAME to find
		// "DiagnosticDataDescription.xml" in an archive.
		setDescriptionType(TYPE_XML);
		setOrder(ORDER_DEFAULT);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#getName()
	 */	
	public String getName() {
		return description.getName();
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#setName(java.lang.String)
	 */	
	public void setName(String name) {
		description.setName(name);
		description.addProperty(DIAGNOSTIC_NAME,name);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#getVersion()
	 */	
	public String getVersion() {
		return description.getVersion();
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#setVersion(java.lang.String)
	 */	
	public void setVersion(String version) {
		description.setVersion(version);
		description.addProperty(DIAGNOSTIC_VERSION,version);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#getDescriptionType()
	 */	
	public String getDescriptionType() {
		return description.getDescriptionType();
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#getDataType()
	 */	
	public String getDataType() {
		return description.getDataType();
	}

	/*
	 * Set the description type and record it as a property.
	 */	
	public void setDescriptionType(String value) {
		description.setDescriptionType(value);
		description.addProperty(DIAGNOSTIC_DESCRIPTION_TYPE,value);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#setDataType(java.lang.String)
	 */	
	public void setDataType(String value) {
		description.setDataType(value);
		description.addProperty(DIAGNOSTIC_DATA_TYPE,value);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#getCategory()
	 */		
	public String getCategory() {
		return description.getCategory();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#setCategory(java.lang.String)
	 */		
	public void setCategory(String value) {
		description.setCategory(value);
		// Unlike the other setters, this goes through this class's addProperty, so a subclass
		// override of addProperty also sees category changes.
		addProperty(DIAGNOSTIC_CATEGORY,value);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#getProperties()
	 */	
	public Properties getProperties() {
		Properties properties = new Properties();
		PropertyListType propertyListType = description.getPropertyList();
		
		PropertyType[] propertyTypes = propertyListType.listProperties();
		// A later entry with the same name overwrites an earlier one. A null name or value makes
		// Properties.setProperty throw NullPointerException.
		for (PropertyType propertyType : propertyTypes) {
			properties.setProperty(propertyType.getName(), propertyType.getValue());
		}
		
		return properties;
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#getOrder()
	 */	
	public int getOrder() {
		return order;
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#setOrder(java.lang.String)
	 */	
	public void setOrder(String strOrder) {
		try {
			// For example, "100" gives 100. A null or non-numeric string such as "abc" throws, and
			// the catch leaves both the field and the property unchanged, because the property is
			// written only after the parse succeeds.
			this.order = Integer.parseInt(strOrder);
			addProperty(DIAGNOSTIC_ORDER, strOrder);
		}
		catch(Exception e) {
			logger.warn("unable to set new diagnostic data collection order: " + strOrder, e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#addProperty(java.lang.String, java.lang.String)
	 */	
	public void addProperty(String name, String value) {
		description.addProperty(name, value);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#listResources()
	 */	
	public URI[] listResources() {
		ArrayList<URI> listURIs = new ArrayList<URI>();
		
		ResourceType[] resources = description.listResourceTypes();
		for (ResourceType resourceType : resources) {
			try {
				// An entry whose text is not a valid URI is logged and skipped, so the returned
				// array can be shorter than the stored resource list.
				listURIs.add(new URI(resourceType.getUri()));
			} catch (URISyntaxException e) {
				String message = String.format("Unable to create URI from: %s",
						resourceType.getUri());
				logger.warn(message, e);				
			}
		}
		
		// If there are no resources, the result is an empty array, not null.
		return listURIs.toArray(new URI[listURIs.size()]);
	}

	/*
	 * Clear the resource list of the description.
	 */	
	public void resetResources() {
		description.resetResourceList();
	}
		
	/*
	 * Add a resource to the description.
	 */	
	public void addResource(URI resource) {
		description.addResource(resource);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#configureResources(java.net.URI[])
	 */
	public void configureResources(URI[] resources) {
		description.configureResources(resources);
	}

	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#loadDescription(java.io.InputStream)
	 */	
	public void loadDescription(InputStream iStream) throws DiagnosticException  {
		try {			
			// unmarshall the description
			Object objElement = TopazJaxb.unmarshal(iStream,DescriptionType.class);
			// The field is assigned only after this check passes, so on any failure the previous
			// description stays in place. A DiagnosticException thrown here is not caught below
			// and reaches the caller directly.
			if (!(objElement instanceof DescriptionType)) {
				throw new DiagnosticException(ERROR_JAXB_OBJECT + objElement.getClass().getName());
			}
			
			// store the description
			this.description = (DescriptionType)objElement;
		}
		catch(TopazJaxbException e) {
			String error = ERROR_JAXB_UNMARSHALLING;
			logger.warn(error,e);
			// DiagnosticException has no message-and-cause constructor, so the cause is attached
			// with initCause to keep the JAXB error.
			DiagnosticException xDiag = new DiagnosticException(error);
			xDiag.initCause(e);
			throw xDiag;			
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription#saveDescription(java.io.OutputStream)
	 */	
	public void saveDescription(OutputStream oStream) throws DiagnosticException {		
		try {						
			ObjectFactory factory = new ObjectFactory();
			// The ObjectFactory wraps the description in a JAXBElement with the element name the
			// factory defines, and that element is what gets marshalled.
			JAXBElement<DescriptionType> descElement = factory.createDescription(description);
			TopazJaxb.marshal(descElement, oStream, TopazJaxb.formatted());
		}
		catch(TopazJaxbException e) {
			String error = ERROR_JAXB_MARSHALLING;
			logger.warn(error,e);
			DiagnosticException xDiag = new DiagnosticException(error);
			xDiag.initCause(e);
			throw xDiag;			
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		// Any subclass matches too, so two different data components with equal descriptions
		// compare equal, whatever their order.
		if (obj instanceof DiagnosticDataDescription ) {
			DiagnosticDataDescription dataDesc = (DiagnosticDataDescription)obj;
			DescriptionType desc2 = dataDesc.description;
			result = description.equals(desc2);
		}
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */	
	@Override
	public int hashCode() {
	    int result = 17;
	    // This uses only the description, which keeps it consistent with equals.
	    result = 31 * result + description.hashCode();
	    return result;
	}
}
