package com.elnetec.frameworks.hostservices.hostexplorer.internal.help;

/**
 * Constants class for Host Explorer.
 * 
 */
public class HelpConstants
{
	/**
	 * String constant which is the Host Explorer help plugin ID.
	 */
	public static final String HELP_PLUGIN_ID = "/com.elnetec.frameworks.hostservices.hostexplorer.help";  //$NON-NLS-1$

	/**
	 * Help link for the compile diagnostics topic; its path starts with the HELP_PLUGIN_ID value.
	 */
	public static final String HREF_SUBMITTING_COMPILES_AND_DISPLAY_DIAGNOSTICS = "/com.elnetec.frameworks.hostservices.hostexplorer.help/html/submitting_compiles_and_display_compile_diagnostics.htm"; //$NON-NLS-1$

}
