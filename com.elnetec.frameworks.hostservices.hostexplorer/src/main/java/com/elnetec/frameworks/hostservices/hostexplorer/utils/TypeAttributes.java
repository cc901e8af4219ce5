package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Mapping of a host resource type to a file extension, read from a configuration element of the
 * <code>com.elnetec.frameworks.hostservices.hostexplorer.TypeAttributes</code> extension point.
 */
public class TypeAttributes 
{
	private static final HostServicesLogger logger = new HostServicesLogger(TypeAttributes.class);

	public static final String FILE_EXTENSION 		= "fileExtension"; //$NON-NLS-1$
	public static final String FILE_TYPE 			= "type"; //$NON-NLS-1$
	public static final String PRIORITY 			= "priority"; //$NON-NLS-1$
	public static final String IS_EDITABLE 			= "isEditable"; //$NON-NLS-1$
	public static final String IS_BROWSABLE 		= "isBrowsable"; //$NON-NLS-1$

	private static final String TESTER 				= "tester"; //$NON-NLS-1$
	
	// The registry infrastructure will map file extensions to file types. This class may invoke a custom
	// tester object to refine the mapping.	
	private String m_fileExtension;
	private String m_type;
	private IValidateTypeSupport m_tester = null;
	private int m_priority = 5;  // set default priority to low, in case priority is inadvertantly left out of some registry
	private boolean m_browsable = false;
	private boolean m_editable = false;
	
	/*****************************************************************************************************************
	 * Constructor, accepting the specified extension point configuration element.
	 * 
	 * @param elem configuration element for component specified by extension point
	 * @throws CoreException when the element cannot be realized. 
	 */
	public TypeAttributes(IConfigurationElement elem) throws CoreException 
	{
		// A null element leaves type and extension null and every flag at its default.
		if (elem != null)
		{
			m_type = elem.getAttribute(FILE_TYPE);
			m_fileExtension = elem.getAttribute(FILE_EXTENSION);
			// Create the tester
			try {
				// A CoreException is logged and rethrown, so the whole mapping is rejected.
				// TypeAttributesList skips it.
				Object o = elem.createExecutableExtension(TESTER);
				// m_tester stays null when the created object does not implement
				// IValidateTypeSupport.
				if (o != null && o instanceof IValidateTypeSupport) {
					m_tester = (IValidateTypeSupport) o;
				}
			}
			catch (CoreException ce) {
				logger.error("Error creating ValidateTypeSupport implementor for mapping type '"+m_type+"' to extension '"+m_fileExtension+"'."); 	//$NON-NLS-2$
				throw ce;
			}
			// A missing priority keeps the default of 5, and a non-numeric one resets it to 5. A
			// lower number wins when TypeAttributesList picks among matches, so "1" beats the
			// default.
			String val = elem.getAttribute(PRIORITY);
			if(val != null) {
				try {
					Integer priority = Integer.parseInt(val);
					if(priority != null) {
						m_priority = priority;
					}
				}
				catch (NumberFormatException e) {
					m_priority = 5;		// set priority to lower weight
					logger.error("Warning: invalid priority specified for TypeAttribute mapping type '"+m_type+"' to extension '"+m_fileExtension+"'.");
				}
			}
			val = elem.getAttribute(IS_BROWSABLE);
			if (val != null) 
			{
				// Boolean.parseBoolean gives true only for "true" in any case. Any other value
				// gives false.
				m_browsable = Boolean.parseBoolean(val);
			}
			val = elem.getAttribute(IS_EDITABLE);
			if (val != null)
			{
				m_editable = Boolean.parseBoolean(val);
			}
		}
	}

	/*****************************************************************************************************************
	 * Get file extension registered for this type
	 * @return the extension
	 */
	public String getExtension() 
	{
		return m_fileExtension;
	}

	/*****************************************************************************************************************
	 * Get file type registered for this handler
	 * @return the type
	 */
	public String getType() 
	{
		return m_type;
	}
	
	/*****************************************************************************************************************
	 * Get handler priority
	 * @return the handler priority (lower number => higher priority)
	 */
	public int getPriority() 
	{
		return m_priority;
	}
	
	/*****************************************************************************************************************
	 * @return whether the registered type is browsable
	 */
	public boolean isBrowsable() 
	{
		return m_browsable;
	}

	/*****************************************************************************************************************
	 * @return whether the registered type is editable
	 */
	public boolean isEditable() 
	{
		return m_editable;
	}
	
	/*****************************************************************************************************************
	 * Validate that the type registered for this handler matches the advanced properties
	 * of the passed resource.
	 * 
	 * @param ifile the file being mapped to an editor
	 */
	public boolean validate(IHostResourceEx ifile) 
	{
		boolean valid = false;

		if (ifile != null && m_tester != null)
		{
			// Delegates to the tester with this mapping's type and extension. A null resource is
			// never valid.
			valid = m_tester.validate(ifile, m_type, m_fileExtension);
		}
		
		return valid;
	}

}
