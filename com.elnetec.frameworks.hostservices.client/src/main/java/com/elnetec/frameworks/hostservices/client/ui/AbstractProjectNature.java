package com.elnetec.frameworks.hostservices.client.ui;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Base of the project natures whose projects hold local copies of host resources. It keeps the
 * project the nature is attached to; the subclass says where a host resource's data file goes.
 */
public abstract class AbstractProjectNature implements IProjectNature {

	private IProject m_project;

	/**
	 * @return the path, relative to the project, of the data file of the host resource
	 */
	public abstract IPath getProjectRelativeDataFilePath(IHostResourceEx hostResource);

	/**
	 * @return the path, relative to the project, of the data file of the host resource, named
	 *         localNameOverride where that is not null
	 */
	public abstract IPath getProjectRelativeDataFilePath(IHostResourceEx hostResource, String localNameOverride);

	/**
	 * Creates the folders of the project relative path.
	 */
	public abstract void createDirectoryStructureFor(IPath resource) throws CoreException;

	/**
	 * @return the project that holds the local copies
	 */
	public abstract IProject getCachedProject();

	/**
	 * @return the id of this nature
	 */
	public abstract String getId();

	@Override
	public void configure() throws CoreException {
	}

	@Override
	public void deconfigure() throws CoreException {
	}

	@Override
	public IProject getProject() {
		return m_project;
	}

	@Override
	public void setProject(IProject project) {
		m_project = project;
	}
}
