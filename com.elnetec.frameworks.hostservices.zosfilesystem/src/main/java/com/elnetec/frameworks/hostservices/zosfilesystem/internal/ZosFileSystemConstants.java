package com.elnetec.frameworks.hostservices.zosfilesystem.internal;

/**
 * Internal class for constants.
 *
 */
public class ZosFileSystemConstants {

	//Plug-in Id
	public static final String
    	PLUGIN_ID = "com.elnetec.frameworks.hostservices.zosfilesystem"; //$NON-NLS-1$

}
