/*
 * Removes the local copybooks nature from each selected project and clears its stored code page.
 * Setting the persistent property to null removes it, using the same qualified key the configure
 * handler writes.
 */
package com.elnetec.frameworks.hostservices.copybooks.local.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Removes the local copybooks nature from the selected projects and clears
 * the stored project code page.
 */
public class LocalCopybooksNatureDeconfigureHandler extends AbstractNatureConfigurationHandler {

	private static final HostServicesLogger logger = new HostServicesLogger(LocalCopybooksNatureDeconfigureHandler.class);
	
	protected String[] getNewNatureIds(String[] natureIds) {
		List<String> natureIdList = new ArrayList<String>();
		Collections.addAll(natureIdList, natureIds);
		// List.remove drops only the first matching entry. The list is unchanged if the nature is
		// absent.
		natureIdList.remove("com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature");
		return natureIdList.toArray(new String[natureIdList.size()]);
	}
	
	protected void initProjectCodePage(IProject project) {
		try {
			String projectName = project.getName();
			// The code page is cleared before the nature set is validated, so it is removed even
			// if the new set is rejected.
			project.setPersistentProperty( new QualifiedName( "com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature","Elnetec.LocalProjectCodePage_"+projectName), null); 

		} catch (CoreException e) {
			logger.error(e);
		}
	}
}
