package com.elnetec.frameworks.hostservices.copybooks.local;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The "local copybooks" nature (com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature):
 * marks a project whose folders hold copybooks. It adds no builder; the project's code page is kept
 * by the nature handlers and the property page.
 */
public class LocalCopybooksNature implements IProjectNature {

	private IProject project;

	public void configure() {
		// nothing to set up
	}

	public void deconfigure() {
		// nothing to remove
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
