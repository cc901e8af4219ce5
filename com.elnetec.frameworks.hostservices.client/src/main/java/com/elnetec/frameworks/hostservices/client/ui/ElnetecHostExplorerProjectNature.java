/*
 * Maps host resources to data file paths and builds folders inside the one shared Host Explorer
 * workspace project. Path mapping goes to RepositoryProjectUtil, and folder creation goes to
 * ProjectUtilities against getCachedProject, which always returns the facade's fixed project no
 * matter which project carries this nature.
 */
package com.elnetec.frameworks.hostservices.client.ui;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.repository.RepositoryProjectUtil;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.client.utilities.ProjectUtilities;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * 
 * A <code>ElnetecHostExplorerProjectNature</code> holds information specific
 * to projects that were loaded and managed by the Host Explorer plugin.
 * 
 */
public class ElnetecHostExplorerProjectNature extends
		AbstractProjectNature implements IProjectNature {

	/**
	 * The facade's createProject passes this ID when it creates and opens the hidden project.
	 */
	public final static String ID = "com.elnetec.hostexplorer.project.nature"; //$NON-NLS-1$

	/**
	 * @see com.elnetec.frameworks.hostservices.client.ui.AbstractProjectNature#getProjectRelativeDataFilePath(IHostResourceEx)
	 */
	@Override
	public IPath getProjectRelativeDataFilePath(IHostResourceEx hostResource)
			throws IllegalArgumentException {

		// This passes null as the override, so a subclass that overrides the two-argument form
		// changes both methods.
		return getProjectRelativeDataFilePath(hostResource, null);
	}

	/**
	 * @see com.elnetec.frameworks.hostservices.client.ui.AbstractProjectNature#getProjectRelativeDataFilePath(IHostResourceEx,
	 *      String)
	 */
	@Override
	public IPath getProjectRelativeDataFilePath(IHostResourceEx hostResource,
			String localNameOverride) throws IllegalArgumentException {
		return RepositoryProjectUtil.getProjectRelativeDataFilePath(
				hostResource, localNameOverride);
	}

	/**
	 * @see com.elnetec.frameworks.hostservices.client.ui.AbstractProjectNature#createDirectoryStructureFor(IPath)
	 */
	@Override
	public void createDirectoryStructureFor(IPath resource) throws CoreException {
		// Unlike the facade's createDirectoryStructureFor(IPath), this does not call createProject
		// first; it only uses the project handle.
		ProjectUtilities.createDirectoryStructureFor(getCachedProject(),
				resource);
	}

	/**
	 * @see com.elnetec.frameworks.hostservices.client.ui.AbstractProjectNature#getCachedProject()
	 */
	@Override
	public IProject getCachedProject() {
		// Each call looks the project up again by its fixed name, so the nature keeps no state.
		return HostServicesFileRepositoryFacade.getProject();
	}

	/**
	 * @see org.eclipse.core.resources.IProjectNature#getId()
	 */
	@Override
	public String getId() {
		return ID;
	}
}
