package com.elnetec.frameworks.diagnostic;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.Properties;

/**
 * The DIAGNOSTIC_* keys serve as property names, as attribute names in extension declarations and
 * as suffixes of archive manifest keys. The TYPE_* values become file extensions of archive
 * entries, for example "DiagnosticData.xml" or "DiagnosticDataDescription.xml". ORDER_DEFAULT must
 * stay parseable as an int, because setOrder ignores text that is not. DIAGNOSTIC_TIMESTAMP holds
 * milliseconds since the epoch as a decimal string. Components are collected from lowest to
 * highest order.
 */
public interface IDiagnosticDataDescription extends Serializable {
	/** Diagnostic property name (String value). */
	public static final String DIAGNOSTIC_NAME = "diagnostic.name";
	/** Diagnostic property version (String value). */
	public static final String DIAGNOSTIC_VERSION = "diagnostic.version";
	/** Diagnostic property data order (String value). */
	public static final String DIAGNOSTIC_ORDER = "diagnostic.order";
	/** Diagnostic property data type (String value). */
	public static final String DIAGNOSTIC_DATA_TYPE = "diagnostic.type";
	/** Diagnostic property description type (String value). */
	public static final String DIAGNOSTIC_DESCRIPTION_TYPE = "diagnostic.description.type";
	/** Diagnostic property category (String value). */
	public static final String DIAGNOSTIC_CATEGORY = "diagnostic.category";
	/** Diagnostic property timestamp (long value). */	
	public static final String DIAGNOSTIC_TIMESTAMP = "diagnostic.timestamp";
	
	/** Default diagnostic data name. */
	public static final String NAME_DEFAULT = "unknown";
	/** Default diagnostic data version. */
	public static final String VERSION_DEFAULT = "unknown";
	/** Default diagnostic data type. */
	public static final String TYPE_DEFAULT = "unknown";
	/** Diagnostic data type XML. */	
	public final static String TYPE_XML = "xml";
	/** Diagnostic data type Object. */	
	public final static String TYPE_OBJECT = "object";
	/** Diagnostic data type Text. */	
	public final static String TYPE_TEXT = "text";
	/** Diagnostic data type Binary. */	
	public final static String TYPE_BINARY = "binary";
	/** Diagnostic data type Zip. */	
	public final static String TYPE_ZIP = "zip";
	
	/** Default diagnostic data order. */
	public static final String ORDER_DEFAULT = "100";
    /** Default diagnostic data category. */
    public static final String CATEGORY_DEFAULT = "diagnostics";
    /** Diagnostic category Topaz Java. */ 
    public static final String CATEGORY_JAVA = "java";
    /** Diagnostic category Topaz Java System. */
    public static final String CATEGORY_JAVA_SYSTEM = "java.system";
    /** Diagnostic category Topaz Java Runtime. */
    public static final String CATEGORY_JAVA_RUNTIME = "java.runtime";
    /** Diagnostic category Topaz OSGi. */
    public static final String CATEGORY_OSGI = "osgi";
    /** Diagnostic category Topaz OSGi Bundles. */
    public static final String CATEGORY_OSGI_BUNDLES = "osgi.bundles";
    /** Diagnostic category Topaz Eclipse Platform. */
    public static final String CATEGORY_ECLIPSE = "eclipse";

	/**
	 * Retrieve the name of this IDiagnosticDataDescription.
	 * 
	 * @return String	The name of the IDiagnosticDataDescription
	 */
	public String getName();

	/**
	 * Retrieve the version of this IDiagnosticDataDescription.
	 * 
	 * @return String	The version of the IDiagnosticDataDescription
	 */
	public String getVersion();

	/**
	 * Retrieve the descriptionType of this IDiagnosticDataDescription.
	 * 
	 * @return String	The description type of the IDiagnosticDataDescription
	 */
	public String getDescriptionType();

	/**
	 * Retrieve the data type of this IDiagnosticDataDescription.
	 * 
	 * @return String	The data type of the IDiagnosticDataDescription
	 */
	public String getDataType();

	/**
	 * Retrieve the category of the IDiagnosticDataDescription.
	 * 
	 * @return String	The category of the IDiagnosticDataDescription
	 */
	public String getCategory();

	/**
	 * Retrieve the order of the IDiagnosticDataDescription.
	 * 
	 * @return int	The order of the IDiagnosticDataDescription
	 */
	public int getOrder();

	/**
	 * Retrieve the properties of this IDiagnosticDataDescription.
	 * 
	 * @return Properties	A properties object containing all properties
	 * 		that describe this IDiagnosticDataDescription
	 */
	public Properties getProperties();

	/**
	 * Returns a list of resources associated with this 
	 * IDiagnosticDataDescription. 
	 * @return URI[]	A list of resources.
	 */
	public URI[] listResources();
	
	/**
	 * The set of <i>resources</i> associated with this 
	 * diagnostic data item.
	 * @param resources	A list of resources for this diagnostic report
	 */
	public void configureResources(URI[] resources);
		
	/**
	 * Load the IDiagnosticDataDescription from an input stream.
	 * 
	 * @param iStream	The input stream used for loading.
	 */
	public void loadDescription(InputStream iStream) throws DiagnosticException;

	/**
	 * Save the IDiagnosticDataDescription to an output stream.
	 * 
	 * @param oStream	The output stream used for saving
	 */
	public void saveDescription(OutputStream oStream) throws DiagnosticException;
}
