/*
 * Adds the local copybooks nature to each selected project. Before the nature is added, it prompts
 * for a code page when the project has none stored. The code page is kept as a persistent project
 * property whose local name includes the project name.
 */
package com.elnetec.frameworks.hostservices.copybooks.local.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.copybooks.local.dialog.ConfigureLocalProjectCodepageDialog;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.window.Window;

/**
 * Adds the local copybooks nature to the selected projects and asks for the
 * project code page if none is stored yet.
 */
public class LocalCopybooksNatureConfigureHandler extends AbstractNatureConfigurationHandler {

	private static final HostServicesLogger logger = new HostServicesLogger(LocalCopybooksNatureConfigureHandler.class);

	protected String[] getNewNatureIds(String[] natureIds) {
		// Appends the nature without checking whether it is already present. For example, ["a"]
		// becomes ["a", localCopybooksNature].
		String[] newNatures = new String[natureIds.length + 1];
		System.arraycopy(natureIds, 0, newNatures, 0, natureIds.length);
		newNatures[natureIds.length] = "com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature";
		return newNatures;
	}

	protected void initProjectCodePage(IProject project) {
		String projectName = project.getName();
		String projCodePage = null;
		try {
			projCodePage = project.getPersistentProperty( new QualifiedName( "com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature","Elnetec.LocalProjectCodePage_"+projectName));
		} catch (CoreException e) {
			logger.error(e);
		}
		// A read failure also leaves the value null, so the dialog is shown in that case too.
		if (projCodePage == null) {
			ConfigureLocalProjectCodepageDialog dialog = new ConfigureLocalProjectCodepageDialog();
			
			dialog.open();
			int returnCode = dialog.getReturnCode();
			// If the user cancels, nothing is stored, and the dialog will appear again the next
			// time the project is configured.
			if (returnCode == Window.OK) {
				projCodePage = dialog.getCodepage();
				try {
					// If no combo item was selected, getCodepage returns null. Setting a null
					// value stores no property.
					project.setPersistentProperty(new QualifiedName("com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature", "Elnetec.LocalProjectCodePage_"+projectName), projCodePage);
				} catch (CoreException e) {
					logger.error(e);
				}
			} 
		}
	}
}
