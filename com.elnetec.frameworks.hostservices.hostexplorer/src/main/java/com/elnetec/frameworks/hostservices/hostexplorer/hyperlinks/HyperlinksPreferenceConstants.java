package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

/**
 * Constant definitions for Elnetec Hyperlink preference store
 * <p>
 * This class contains the keys used to retrieve Elnetec Hyperlink preferences as well as
 * default values for those preferences
 * <p>
 * 
 *
 */
public class HyperlinksPreferenceConstants {
	/**
	 * The key used to specify if Hyperlinks should only be displayed for a
	 * specific set of file extensions. This
	 * preference is stored as a boolean
	 */
	public final static String P_DISPLAY_HYPERLINKS_PER_FILE_EXTENSION = "displayHyperlinksPerFileExtension"; //$NON-NLS-1$

	/**
	 * The default value for specifying if Hyperlinks should only be displayed
	 * per file extension. This value is set to true.
	 */
	public static final boolean VALUE_DEFAULT_DISPLAY_HYPERLINKS_PER_FILE_EXTENSION = true;

	/**
	 * The key used to retrieve the list of file extensions. The value string
	 * returned will be in the
	 * form of 'fileextension1,fileextension2,...,fileextensionN'
	 */
	public final static String P_HYPERLINK_FILE_EXTENSION_LIST = "hyperlinkFileExtensionList"; //$NON-NLS-1$

	/**
	 * Set default file extensions
	 */
	public static final String VALUE_DEFAULT_HYPERLINK_FILE_EXTENSION_LIST = "cntl,ctl,jcl,jes"; //$NON-NLS-1$
}
