package com.elnetec.frameworks.hostservices.hostexplorer.internal;

import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;

import java.io.File;

public class HostExplorerUIMigration
{
    private static final String FILTER_FILE
    	= "HostServices" + File.separator + "HostFilters.xml"; //$NON-NLS-1$ //$NON-NLS-2$
    
	public static void performMigrationOrCleanup()
	{
		deleteHostTypeFilter();
	}
		
	// Removes the obsolete host filter file from the workspace, if present
	private static void deleteHostTypeFilter()
	{
		// A null result skips the delete. The result of File.delete is ignored, so a file that
		// cannot be removed stays and start continues.
		File filterFile
			= HostServicesCommonUtilities.getWorkspaceFile(FILTER_FILE, false);
		
		if (filterFile != null)
		{
			filterFile.delete();
		}
	}

}
