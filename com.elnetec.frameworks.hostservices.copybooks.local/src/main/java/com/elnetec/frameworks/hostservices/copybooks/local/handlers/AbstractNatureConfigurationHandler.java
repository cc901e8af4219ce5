/*
 * Command handler base that changes the nature set of every project adaptable from the current
 * structured selection. For each project it first calls initProjectCodePage, then asks the
 * subclass for the new nature list. It applies that list only if the workspace validates it.
 * Subclasses supply the two abstract hooks.
 */
package com.elnetec.frameworks.hostservices.copybooks.local.handlers;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Base handler that updates the natures of the selected projects.
 *
 */
public abstract class AbstractNatureConfigurationHandler extends AbstractHandler {

	private static final HostServicesLogger logger = new HostServicesLogger(AbstractNatureConfigurationHandler.class);

	/**
	 * Receives the project's current nature ids and must return the complete set to apply, not
	 * just the change.
	 */
	protected abstract String[] getNewNatureIds(String[] natureIds);

	/**
	 * Called when the menu is invoked and updates the natures of the
	 * selected projects.
	 *
	 * @param event contains data about the Eclipse environment
	 * @throws ExecutionException
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The returned status is OK when nothing is processed; otherwise it is the validation
		// result of the last project handled.
		IStatus status = Status.OK_STATUS;
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		if (currentSelection instanceof IStructuredSelection) {
			for (Object element : ((IStructuredSelection) currentSelection).toList()) {
				IProject project = null;
				IAdapterManager adapterManager = Platform.getAdapterManager();
				// The adapter manager lets any selected element that can adapt to a project be
				// handled. Elements that cannot adapt give null and are skipped.
				project = adapterManager.getAdapter(element, IProject.class);
				if (project != null){
					// Runs before validation, so the code page hook takes effect even when the new
					// nature set is later rejected.
					initProjectCodePage(project);
					try {
						IProjectDescription description = project.getDescription();
						String[] newNatures = getNewNatureIds(description.getNatureIds());
						IWorkspace workspace = ResourcesPlugin.getWorkspace();
						status = workspace.validateNatureSet(newNatures);
		
						// check the status and decide what to do
						if (status.getCode() == IStatus.OK) {
							description.setNatureIds(newNatures);
							project.setDescription(description, null);
						} else {
							logger.error(String.format("Validation of '%s' natures failed: %s", project.getName(), status.getMessage()));
						}
					} catch (CoreException e) {
						// A CoreException stops the whole loop, so projects later in the selection
						// are left unchanged.
						throw new ExecutionException(e.getMessage(), e);
					}
				}
			}
		}
		return status;
	}
	
	/**
	 * Called once per adapted project, before its natures are read or changed.
	 */
	abstract protected void initProjectCodePage(IProject project);

}
