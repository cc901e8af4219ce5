package com.elnetec.frameworks.hostservices.client.utilities;

import com.elnetec.frameworks.hostservices.client.internal.cache.ICacheManager;
import com.elnetec.frameworks.hostservices.client.ui.ElnetecHostExplorerProjectNature;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Provides a facade to the Eclipse IResource store for HostServices. This
 * class stores all constants that are design time elements for managing the
 * physical storage.
 * 
 */
public class HostServicesFileRepositoryFacade implements ICacheManager {

	// singleton
	private static final HostServicesFileRepositoryFacade m_instance = new HostServicesFileRepositoryFacade();

	// Scheme for IResource storage of data mirrored from the host
	public static final String SCHEME_ZOSFS = "zosfs"; //$NON-NLS-1$

	// Static name for the Host Explorer work project
	public static final String PROJECT_NAME = ".com.elnetec.hostexplorer"; //$NON-NLS-1$

	// The Element Attributes for the various Host Objects
	public static final String LOCAL_NAME_IS_HOST_RESOURCE = "IsHostResource"; //$NON-NLS-1$

	public static final String LOCAL_NAME_CREATED_TIME = "CreatedTime"; //$NON-NLS-1$

	public static final String LOCAL_NAME_HOST_RESOURCE = "HostResource"; //$NON-NLS-1$

	public static final String LOCAL_NAME_PROVIDER_NAME = "ProviderName"; //$NON-NLS-1$

	public static final String LOCAL_NAME_LAST_CHANGED_DATE = "LastChangedDate"; //$NON-NLS-1$

	public static final String LOCAL_NAME_HOST_RESOURCE_URI = "HostResourceURI"; //$NON-NLS-1$

	public static final String LOCAL_NAME_HOST_URI = "HostURI"; //$NON-NLS-1$

	public static final String LOCAL_NAME_HOST = "Host"; //$NON-NLS-1$

	public static final String LOCAL_NAME_OPEN_DURING_INACTIVITY = "OpenDuringInactivityTimeout"; //$NON-NLS-1$

	public static final String LOCAL_NAME_DATASET_NAME = "DatasetName"; //$NON-NLS-1$

	public static final String LOCAL_NAME_JES_DDELEMENT = "JES-DDELEMENT"; //$NON-NLS-1$

	public static final String LOCAL_NAME_ZOS_SYSTEMLOG = "JES-z/OS-SystemLog"; //$NON-NLS-1$

	/**
	 * Return an static instance of the HostServicesFileRepositoryFacade class.
	 * 
	 * @return Returns instance of the HostServicesFileRepositoryFacade object.
	 */
	public static HostServicesFileRepositoryFacade getInstance() {
		// Created when the class loads, so every call returns the same instance.
		return m_instance;
	}

	/**
	 * @see {@link ProjectUtilities#createDirectoryStructureFor}
	 */
	public static void createDirectoryStructureFor(IPath path)
			throws CoreException {
		// Same as calling the two-argument form with isDir false.
		createDirectoryStructureFor(path, false);
	}

	/**
	 * @see {@link ProjectUtilities#createDirectoryStructureFor}
	 */
	public static void createDirectoryStructureFor(IPath path, boolean isDir)
			throws CoreException {
		// The Host Explorer project is created and opened on first use.
		ProjectUtilities.createDirectoryStructureFor(createProject(), path, isDir);
	}

	/**
	 * @see {@link ProjectUtilities#createDirectoryStructureFor}
	 */
	public static void createDirectoryStructureFor(IProject projectToCreate,
			IPath path) throws CoreException {
		// A null project falls back to the Host Explorer project, so callers may pass null.
		projectToCreate = projectToCreate == null ? getProject()
				: projectToCreate;

		ProjectUtilities.createDirectoryStructureFor(projectToCreate, path,
				false);
	}

	/**
	 * @see {@link ProjectUtilities#createAndOpenHiddenProject}
	 */
	public static IProject createProject() throws CoreException {
		// getProject only yields a handle. Creating and opening it, when needed, happens in
		// createAndOpenHiddenProject.
		IProject project = getProject();
		if (ProjectUtilities.createAndOpenHiddenProject(project, ElnetecHostExplorerProjectNature.ID)) {
			// The refresh runs only when createAndOpenHiddenProject returns true. The handle is
			// returned either way.
			ProjectUtilities.refreshProject(project);
		}

		return project;
	}

	/**
	 * Deletes the contents of the project but does not delete the project
	 */
	public static void deleteProjectContents() throws CoreException {
		// Only the contents go, so a handle from getProject stays valid afterwards.
		ProjectUtilities.deleteProjectContents(getProject());
	}

	/**
	 * @see {@link ProjectUtilities#findRepositoryFile}
	 */
	public static IFile findRepositoryFile(IPath filePath) {
		// These wrappers always act on the Host Explorer project; callers supply only the path.
		return ProjectUtilities.findRepositoryFile(getProject(), filePath);
	}

	/**
	 * @see {@link ProjectUtilities#getFile}
	 */
	public static IFile getRepositoryFile(IPath filePath) {
		return ProjectUtilities.getFile(getProject(), filePath);
	}

	/**
	 * @see {@link ProjectUtilities#getRepositoryFolder}
	 */
	public static IFolder getRepositoryFolder(IPath folderPath) {
		return ProjectUtilities.getRepositoryFolder(getProject(), folderPath);
	}

	/**
	 * @see {@link ProjectUtilities#isInProject}
	 */
	public static boolean isInProject(IPath filePath) {
		return ProjectUtilities.isInProject(getProject(), filePath);
	}

	/**
	 * Gets the Host Explorer Repository Project
	 * 
	 * @return the Host Explorer Repository Project
	 */
	public static IProject getProject() {
		// Nothing is cached here. Each call looks the project up by PROJECT_NAME in the workspace
		// root. Check exists() before relying on its contents.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(PROJECT_NAME);

		return project;
	}

	/**
	 * see {@link ProjectUtilities#delete(IResource)}
	 */
	public static void delete(IResource resource) {
		ProjectUtilities.delete(resource);
	}

	/**
	 * see {@link ProjectUtilities#deleteIfNotPersisting(IProject,
	 * IResource)}
	 */
	public static void deleteIfNotPersisting(IResource resource) {
		// The project is always the Host Explorer project; only the resource varies.
		ProjectUtilities.deleteIfNotPersisting(getProject(), resource);
	}

	/**
	 * see {@link ProjectUtilities#deleteIfNotPersisting(IProject,
	 * IResource, boolean)}
	 */
	public static void deleteIfNotPersisting(IResource resource,
			boolean refreshProject) {
		ProjectUtilities
				.deleteIfNotPersisting(getProject(), resource, refreshProject);
	}

	/**
	 * see {@link ProjectUtilities#getIFile}
	 */
	public static IFile getIFile(String name) {
		return ProjectUtilities.getIFile(getProject(), name);
	}

	/**
	 * Check if the given IFile was grabbed from the Z/OS File System perspective
	 * of Host Explorer.
	 * 
	 * Given object must be a valid IFile
	 * @deprecated Users are encouraged to use
	 *             {@link ZosFileSystemUtilities#isZosFileSystemFile(IFile)}
	 *             instead. This method delegates calls to the above given
	 *             method.
	 * @param file 
	 * @return 'true' if the file was grabbed from the Z/OS File System
	 *         perspective.
	 */
	@Deprecated
	public static boolean isZosFileSystemFile(IFile file)
	{
		// Kept only as a forwarding call, so the result always matches ZosFileSystemUtilities.
		return ZosFileSystemUtilities.isZosFileSystemFile(file);
	}

	/**
	 * Returns the project for use as a cache. {@inheritDoc}
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.internal.cache.ICacheManager#getCacheProject()
	 */
	@Override
	public IProject getCacheProject() {
		// The cache project is the same Host Explorer project that getProject returns.
		return getProject();
	}

	/**
	 * Returns true if the Host Explorer project contains model objects
	 * 
	 * @see com.elnetec.frameworks.hostservices.client.internal.cache.ICacheManager#hasPersistedResources()
	 */
	@Override
	public boolean hasPersistedResources() {
		// The answer comes from ProjectUtilities.hasPersistFileProperty on the cache project.
		return ProjectUtilities
				.hasPersistFileProperty(getCacheProject());
	}
}
