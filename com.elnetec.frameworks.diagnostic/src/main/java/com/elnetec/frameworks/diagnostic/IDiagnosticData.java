package com.elnetec.frameworks.diagnostic;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

/**
 * A diagnostic data component: its description plus capture, save and load of its data.
 * DiagnosticDataManager creates implementations from the extension registry and sets their name,
 * version, category, order and data type from the declaration. getLoadFilter must return an OSGi
 * filter string, which is matched against the name, version and category of each archive manifest
 * entry.
 */
public interface IDiagnosticData extends IDiagnosticDataDescription {
	/**
	 * Set the name of this IDiagnosticComponent.
	 * 
	 * @param name	The name of the IDiagnosticComponent
	 */
	public void setName(String name);
	
	/**
	 * Set the version of this IDiagnosticComponent.
	 * 
	 * @param version	The version of the IDiagnosticComponent
	 */
	public void setVersion(String version);
	
	/**
	 * Set the category of this IDiagnosticComponent.
	 * 
	 * @param category	The category of the IDiagnosticComponent
	 */
	public void setCategory(String category);

	/**
	 * Set the data type of the IDiagnosticComponent.
	 * 
	 * @param value	The data type of the IDiagnosticComponent
	 */
	public void setDataType(String value);
	
	/**
	 * Set the order of data collection of IDiagnosticComponents.
	 * 
	 * @param strOrder	components are collected in order of 
	 *  lowest to highest order (relative to one another)
	 */
	public void setOrder(String strOrder);

	/**
	 * Add a property for this IDiagnosticComponent.
	 * 
	 * @param name	The name of the property
	 * @param value	The value of the property
	 */
	public void addProperty(String name, String value);
	
	/**
	 * Retrieve a IDiagnosticDataDescription reference for this object.
	 * 
	 * @return IDiagnosticDataDescription
	 */
	public IDiagnosticDataDescription getDescription();
	
	/**
	 * Capture the diagnostic data.
	 * @throws DiagnosticException
	 */
	public void capture()
		throws DiagnosticException;

	/**
	 * Capture the diagnostic data.
	 * 
	 * @param resources
	 * <br><br>
	 * A list of URIs that each represent resources associated with
	 * a data component.
	 * @throws DiagnosticException
	 */
	public void capture(URI[] resources)
		throws DiagnosticException;

	/**
	 * Capture the diagnostic data. A <i>description</i> is provided that
	 * has been generated for the data being captured.
	 * @param description		A description of the data to be captured
	 * @throws DiagnosticException
	 */
	public void capture(IDiagnosticDataDescription description)
		throws DiagnosticException;

	/**
	 * Save the captured diagnostic data.
	 * @param oStream	The output stream the data will be saved into
	 * @throws DiagnosticException
	 */
	public void save(OutputStream oStream) 
		throws DiagnosticException;

	/**
	 * Load the diagnostic component data into the component.
	 * @param iStream	The input stream used to load the data 
	 * @throws DiagnosticException
	 */
	public void load(InputStream iStream) 
		throws DiagnosticException;

	/**
	 * The filter used to identify a diagnostic report data object
	 * @return String	The filter properties describing the object
	 * @throws DiagnosticException
	 */
	public String getLoadFilter() 
		throws DiagnosticException;
}
