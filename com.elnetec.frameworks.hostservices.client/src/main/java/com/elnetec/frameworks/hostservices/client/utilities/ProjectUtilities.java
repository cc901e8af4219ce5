package com.elnetec.frameworks.hostservices.client.utilities;

import com.elnetec.frameworks.hostservices.client.ui.AbstractProjectNature;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.java.utilities.AssertionUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;

/**
 * The ProjectUtilities class provides services used with IProject instances.
 * 
 */
public class ProjectUtilities
{
	private static final HostServicesLogger logger = new HostServicesLogger(ProjectUtilities.class);
	private static final String LOCAL_NAME_PERSIST_FILE = "PersistFile";
	public static final String LOCAL_NAME_SYNC_TO_DATE = "SyncToDate";
	private static final String QUALIFIER = "com.elnetec.frameworks.hostservices.client";

	/**
	 * Registered cleanup listeners. Every read and write is synchronized on this list. Duplicates
	 * are allowed. A listener must not add or remove listeners from its own callback, because that
	 * would change the list while it is being iterated.
	 */
	private static final List<IProjectCleanupListener> m_preCleanupListeners = new ArrayList<IProjectCleanupListener>();

	// cannot be constructed
	private ProjectUtilities()
	{
	}

	/**
	 * Creates the project if it does not exist and opens it if it is closed.
	 * 
	 * @param project
	 *            the <code>IProject</code> to be created and opened.
	 * @param natureIds
	 *            the project nature IDs to be assigned to the project when created
	 * @return <code>true</code> if the project was created or opened, otherwise <code>false</code>; this can be used to
	 *         determine if a refresh is needed.
	 * @exception CoreException
	 *                if this method fails to create or open the project.
	 */
	public static boolean createAndOpenHiddenProject(final IProject project, final String... natureIds)
			throws CoreException
	{
		// Becomes true if either step below runs. A second call on a project that is still open
		// returns false.
		boolean refresh = false;

		// verify that the project does not already exist
		if (!project.exists())
		{
			// create the hidden project
			IProjectDescription description = createProjectDescription(project, natureIds);
			// The description is null when no nature IDs are given. The project itself is created
			// with the HIDDEN flag.
			project.create(description, IResource.HIDDEN, null);

			refresh = true;
		}

		// verify that the project is open
		if (!project.isOpen())
		{
			// open the project
			project.open(null);
			// The UTF-8 default charset is set only when this call opens the project. A project
			// that is already open keeps its charset.
			project.setDefaultCharset("UTF-8", null);
			refresh = true;
		}

		return refresh;
	}

	/**
	 * Creates a project description for the given project containing the specified nature IDs.
	 * 
	 * @param project
	 *            the project for which the description is being created.
	 * @param natureIds
	 *            the nature IDs to be included in the project description
	 * @return a project description for the given project containing the specified nature IDs; or <code>null</code> if
	 *         no natures were specified.
	 */
	private static IProjectDescription createProjectDescription(final IProject project, final String[] natureIds)
	{
		IProjectDescription projectDescription = null;
		if (natureIds != null && natureIds.length > 0)
		{
			// create a project description with the specified nature IDs
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			projectDescription = workspace.newProjectDescription(project.getName());

			// copy the natures already in the new description
			List<String> newNatures = new ArrayList<String>();
			
			// The new description's own nature IDs come first, then the given ones in order.
			// Duplicates are not removed.
			Collections.addAll(newNatures, projectDescription.getNatureIds());
			
			for (String natureId : natureIds)
			{
				newNatures.add(natureId);
			}

			// set the new natures in the description
			projectDescription.setNatureIds(newNatures.toArray(new String[newNatures.size()]));
		}
		return projectDescription;
	}

	/**
	 * Refreshes the given project and all of its resources.
	 */
	public static void refreshProject(final IProject project)
	{
		if (project != null)
		{
			try
			{
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			}
			catch (CoreException e)
			{
				String message = String.format("Exception refreshing project '%s'.", //$NON-NLS-1$
						project.getName());
				logger.error(message, e);
			}
		}
	}

	/**
	 * Creates the project directory structure for the given resource. If a project's directory structure does not
	 * exist, this method will create it.
	 * 
	 * @param resourcePath
	 *            the project-relative path of the resource.
	 * @param project
	 *            the <code>IProject</code> in which to create the folder
	 * @exception CoreException
	 *                if this method fails to create the folder.
	 */

	public static void createDirectoryStructureFor(final IProject project, final IPath resourcePath)
			throws CoreException
	{
		// Treats the last segment as a file name, so only its parent folders are created.
		createDirectoryStructureFor(project, resourcePath, false);
	}

	/**
	 * Creates the project directory structure for the given resource. If a project's directory structure does not
	 * exist, this method will create it.
	 * 
	 * @param resourcePath
	 *            the project-relative path of the resource
	 * @param project
	 *            the <code>IProject</code> in which to create the folder
	 * @param isFolder
	 *            whether the resourcePath is the path to a folder or an IFile
	 * @exception CoreException
	 *                if this method fails to create the folder.
	 */
	public static void createDirectoryStructureFor(final IProject project, final IPath resourcePath,
			final boolean isFolder) throws CoreException
	{
		// verify the parameters
		if (project == null || resourcePath == null)
		{
			return;
		}

		// segment path to verify if there are folders in it
		String[] segments = resourcePath.segments();
		// A file path of zero or one segment needs no folders. A folder path needs at least one
		// segment, so a single top-level folder is created too.
		if (segments.length <= (isFolder ? 0 : 1))
		{
			return;
		}

		// create the folder structure for the file
		boolean refresh = false;
		// Example: "a/b/c.txt" gives the folders a and a/b when isFolder is false, and also
		// a/b/c.txt when it is true.
		int maxSegmentCount = isFolder ? segments.length : segments.length - 1;

		IPath path = new Path(""); //$NON-NLS-1$
		for (int i = 0; i < maxSegmentCount; i++)
		{
			path = path.append(segments[i]);
		}
		// Rebuilding through a Path keeps only the first maxSegmentCount segments.
		segments = path.segments();

		refresh = createFolderPathBySegment(project, segments);

		// The project is refreshed only when at least one folder was created.
		if (refresh)
		{
			refreshProject(project);
		}

		return;
	}

	/**
	 * Creates each prefix of the path in turn, so a parent always exists before its child. For
	 * ["a", "b"] it checks "/a", then "/a/b", using the platform separator. Only folders created
	 * here are marked hidden. The result is true if any folder was created.
	 */
	private static boolean createFolderPathBySegment(final IProject project, final String[]segments) throws CoreException
	{
		boolean refresh = false;
		StringBuilder folderPath = new StringBuilder();

		for (String segment : segments)
		{
			folderPath.append(File.separatorChar);
			folderPath.append(segment);
			IFolder folder = project.getFolder(folderPath.toString());

			if (!folder.exists())
			{
				folder.create(true, true, null);
				folder.setHidden(true);
				refresh = true;
			}
		}

		return refresh;
	}

	/**
	 * Finds a file in the given project. The file is refreshed from the file system if it is not yet known to the
	 * workspace, and its charset is set to UTF-8 if it exists.
	 * 
	 * @param resourcePath
	 *            the project-relative path of the file.
	 * @return an <code>IFile</code> object for the internal repository file or <code>null</code> if
	 *         it cannot be found.
	 */
	public static IFile findRepositoryFile(final IProject project, final IPath resourcePath)
	{
		IFile result = null;

		if (resourcePath != null)
		{
			if (project != null && project.exists())
			{
				// if the project is not open, there is an error
				if (project.isOpen())
				{
					// Get the file and refresh if necessary
					IFile file = project.getFile(resourcePath);
					// Refreshing first lets a file written to disk outside the workspace be found.
					// If the file still does not exist, null is returned.
					refreshFileIfNeeded(file);

					// Set the charset if the file exists
					result = setFileCharset(file);
				}
				else
				{
					// scenario where project is closed
					logger.error(String.format("Unable to retrieve repository file - project '%s' is closed!", //$NON-NLS-1$
							project.getName()));				
				}
			}
			else
			{
				// scenario where project does not exist or is null
				logger.error(String.format("Project is null, or does not exist! Project = %s", //$NON-NLS-1$
						project == null ? null : project.getName()));
			}
			
		}
		else
		{
			logger.error("Resource path is null!"); //$NON-NLS-1$
		}
		return result;
	}

	private static IFile setFileCharset(final IFile file)
	{
		IFile result = null;
		if (file.exists())
		{
			// A charset failure is only logged; the file is still returned.
			try { file.setCharset("UTF-8", null); } catch (CoreException e) { logger.error("Exception retrieving repository file.", e); } //$NON-NLS-1$
			result = file;
		}
		return result;
	}

	private static void refreshFileIfNeeded(final IFile file)
	{
		if (!file.exists())
		{
			try { file.refreshLocal(IResource.DEPTH_ZERO, null); } catch (CoreException e) { logger.error("Exception retrieving repository file.", e); } //$NON-NLS-1$
		}
	}

	/**
	 * Returns a file object for the specified resource path. The file may not exist.
	 * 
	 * @param resourcePath
	 *            the project-relative path of the resource.
	 * @return an <code>IFile</code> object for the specified resource path.
	 */
	public static IFile getFile(final IProject project, final IPath resourcePath)
	{
		IFile file = null;

		AssertionUtilities.assertParameterNotNull(project, "project"); //$NON-NLS-1$
		AssertionUtilities.assertParameterNotNull(resourcePath, "resourcePath"); //$NON-NLS-1$
		
		// Unlike findRepositoryFile, this opens a closed project itself. An open failure becomes
		// an IllegalStateException without the CoreException as its cause.
		if (project.exists())
		{
			// open the project if needed
			if (!project.isOpen())
			{
				try
				{
					project.open(null);
				}
				catch (CoreException e)
				{
					throw new IllegalStateException(String.format("Project '%s' is not open.", //$NON-NLS-1$
							project.getName()));
				}
			}

			// The returned handle may point to a file that does not exist.
			file = project.getFile(resourcePath);
		}
		else
		{
			throw new IllegalStateException(String.format("Project '%s' does not exist.", //$NON-NLS-1$
					project.getName()));
		}

		return file;
	}

	/**
	 * Finds or retrieves a folder in the given project. If the folder does not exist, the directory structure leading
	 * to it is created.
	 * 
	 * @param resourcePath
	 *            the project-relative path of the folder.
	 * @return an <code>IFolder</code> object for the internal repository folder or <code>null</code> if it cannot be
	 *         found.
	 */
	public static IFolder getRepositoryFolder(final IProject project, final IPath resourcePath)
	{
		IFolder folder = null;

		// verify parameters and state of project/repository
		if (resourcePath != null && project != null && project.exists() && project.isOpen())
		{
			// Retrieve the internal repository folder from the specified project
			folder = project.getFolder(resourcePath);

			if (folder != null && !folder.exists())
			{
				try
				{
					// create the directory structure
					createDirectoryStructureFor(project, resourcePath, true);
				}
				catch (CoreException e)
				{
					// A creation failure yields null instead of an exception.
					folder = null;
				}
			}

		}

		return folder;
	}

	public static void addProjectCleanupListener(final IProjectCleanupListener listener)
	{
		synchronized (m_preCleanupListeners)
		{
			// The same listener can be added more than once and is then notified once per
			// registration. Removal drops only one occurrence.
			m_preCleanupListeners.add(listener);
		}
	}

	public static void removeProjectCleanupListener(final IProjectCleanupListener listener)
	{
		synchronized (m_preCleanupListeners)
		{
			m_preCleanupListeners.remove(listener);
		}
	}

	/**
	 * Deletes the contents of the specified project that do not have the persist file property. Only the top-level
	 * folders of the project are processed.
	 * 
	 * @param project
	 *            the <code>IProject</code> whose contents are to be deleted.
	 * @exception CoreException
	 *                if this method fails to delete the project contents.
	 */
	public static void deleteProjectContents(final IProject project) throws CoreException
	{
		// verify the parameters
		if (project == null || !project.exists())
		{
			return;
		}

		// notify any pre-clean up listeners
		synchronized (m_preCleanupListeners)
		{
			// Listeners run before anything is deleted, while the list lock is held.
			for (IProjectCleanupListener listener : m_preCleanupListeners)
			{
				listener.preProjectCleanup(project);
			}
		}

		// iterate through the top-level folders of the project
		for (IResource resource : project.members(IProject.INCLUDE_HIDDEN))
		{
			// delete the individual resource
			if (resource instanceof IFolder)
			{
				// Only top-level folders are processed, so files at the project root stay. No
				// refresh is done per folder, and this method does not refresh the project
				// afterwards.
				deleteIfNotPersisting(project, resource, false);
			}
		}
	}

	/**
	 * Deletes the specified resource from the file system.
	 * 
	 * @param resource
	 *            the <code>IResource</code> to be delete.
	 */
	public static void delete(final IResource resource)
	{
		try
		{
			// Deletion is forced. Any CoreException is ignored, and the resource may remain.
			resource.delete(true, null);
		}
		catch (CoreException e)
		{
			// Nothing to do here
		}
	}

	/**
	 * Deletes the specified resource from the file system unless is has the persist file property. If the resource has
	 * the persist property than the resource is marked as read-only.
	 * 
	 * @param resource
	 *            the <code>IResource</code> to be deleted.
	 */
	public static void deleteIfNotPersisting(final IProject project, final IResource resource)
	{
		deleteIfNotPersisting(project, resource, true);
	}

	/**
	 * Deletes the specified resource from the file system unless is has the persist file property. If the resource has
	 * the persist property than the resource is marked as read-only.
	 * 
	 * @param resource
	 *            the <code>IResource</code> to be deleted.
	 * @param refreshProject
	 *            whether the project should be refreshed (false if called from deleteProjectContents)
	 */
	public static void deleteIfNotPersisting(final IProject project, final IResource resource,
			final boolean refreshProject)
	{
		try
		{
			// The check covers the whole subtree. A folder with any persisting descendant is kept,
			// and only its non-persisting members are deleted.
			if (!hasPersistFileProperty(resource))
			{
				// The parent is taken before the delete so that ancestors left empty can be
				// removed afterwards.
				IResource parent = resource.getParent();

				// delete the actual resource
				resource.delete(true, null);

				// delete all empty parent folders
				deleteEmptyFolders(parent);
			}
			else
			{
				// delete the members of the container that are not persisting
				if (resource instanceof IContainer)
				{
					// Children are processed with refresh off, so only the outermost call
					// refreshes the project.
					deleteMembers(project, resource);
				}
				else
				{
					// mark the resource as read-only
					ResourceAttributes attribs = new ResourceAttributes();
					attribs.setReadOnly(true);
					resource.setResourceAttributes(attribs);
				}
			}
			if (refreshProject)
			{
				refreshProject(project);
			}
		}
		catch (CoreException e)
		{
			// Any CoreException, including one from the refresh, ends the work of this call with
			// only a warning.
			logger.warn(String.format("Unable to delete '%s' - it may have been left open.", //$NON-NLS-1$
					resource.getFullPath()));
		}
	}

	private static void deleteMembers(final IProject project, final IResource resource) throws CoreException
	{
		for (IResource child : ((IContainer) resource).members(IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS | IContainer.INCLUDE_HIDDEN))
		{
			// delete children
			deleteIfNotPersisting(project, child, false);
		}
	}

	/**
	 * Walks upward, deleting empty folders. It stops at the first ancestor that is not adaptable
	 * to IFolder, that has the persist property, or that still has members. Hidden and team-private
	 * members count as content. A
	 * failed delete is ignored and the walk moves to the parent, which still holds that folder and
	 * so stops the walk.
	 */
	private static void deleteEmptyFolders(final IResource parent)
	{
		IResource tParent = parent;

		IFolder folder = tParent.getAdapter(IFolder.class);
		while (true)
		{
			try
			{
				// The members are checked first, so hasPersistFileProperty never walks the subtree
				// of a folder that is not empty and stops the walk anyway.
				if (folder == null || folder.members(IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS | IContainer.INCLUDE_HIDDEN).length != 0
						|| hasPersistFileProperty(folder))
				{
					return;
				}

				// delete the empty folder
				folder.delete(true, null);
			}
			catch (CoreException e)
			{
				// errors are ignored; continue with the parent
			}

			// get the parent
			tParent = folder.getParent();
			folder = tParent.getAdapter(IFolder.class);
		}
	}

	/**
	 * Indicates whether or not the file is contained within the project.
	 * 
	 * @param project
	 *            the project which will be used to retrieve the file.
	 * @param resourcePath
	 *            the project-relative path of the file to be checked.
	 * @return <code>true</code> if the file is contained in the project; otherwise <code>false</code>.
	 */
	public static boolean isInProject(final IProject project, final IPath resourcePath)
	{
		boolean result = false;

		// verify the parameters
		if (resourcePath != null && project != null && project.exists() && project.isOpen())
		{
			// get the file from the project
			IFile file = project.getFile(resourcePath);

			// only proceed if the file is not null
			if (file != null)
			{
				// sync the project with the file in case the file has just been
				// added.
				if (!file.exists())
				{
					try
					{
						file.refreshLocal(IResource.DEPTH_ZERO, null);
					}
					catch (CoreException e)
					{
						// ignored; the existence check below decides the result
					}
				}

				// return true if the file exists
				result = file.exists();
			}
		}

		return result;
	}

	public static IFile getIFile(final IProject project, final String fileName)
	{
		String projectName = project.getName();
		String strPath = fileName;
		// Everything up to and including the first occurrence of the project name, plus the one
		// character after it, is dropped. This happens even when the name appears inside a longer
		// segment. Example: project "P" and "/ws/P/dir/a.txt" give "dir/a.txt". A name at index 0
		// is not stripped, and the name must not end the string.
		int index = strPath.indexOf(projectName);
		if (index > 0)
		{
			strPath = strPath.substring(index + projectName.length() + 1);
		}
		IPath relativePath = new Path(strPath);
		return findRepositoryFile(project, relativePath);
	}

	/**
	 * Creates an instance of {@link QualifiedName}.
	 * 
	 * @param localName
	 *            represents the property portion of the property key.
	 * @return a fully qualified property key if <code>localName</code> is not <code>null</code>; otherwise,
	 *         <code>null</code>.
	 */
	public static final QualifiedName createPropertyKey(final String localName)
	{
		QualifiedName result = null;

		if (localName != null)
		{
			// All persistent properties of this class share the QUALIFIER namespace. A null local
			// name gives a null key.
			result = new QualifiedName(QUALIFIER, localName);
		}

		return result;
	}

	/**
	 * Removes the specified persist file reason key from the resourcePersistFileProperty. If the specified reason key is the only one that exists,
	 * then the resourcePersistFileProperty is set to an empty value.
	 * @param resource the resource whose persistent property is to be modified
	 * @param reasonKey the reason key to remove from the property value
	 * @return true if the resourcePersistFileProperty was changed, false if it already didn't exist or needed no change
	 * @throws CoreException thrown if errors occur with the resource operations
	 */
	public static boolean removePersistFileProperty(final IResource resource, final String reasonKey) throws CoreException
	{
		boolean hadProperty = false;

		// get the existing persist file property
		QualifiedName persistFileKey = createPropertyKey(LOCAL_NAME_PERSIST_FILE);
		// The property holds comma-separated reason keys, each followed by a comma, e.g. "A,B,".
		// Reason keys therefore must not contain commas.
		String persistFileValue = resource.getPersistentProperty(persistFileKey);

		// if the value is null or empty just return
		if (persistFileValue != null && persistFileValue.length() > 0)
		{
			// split up the value
			List<String> reasonKeys = new ArrayList<String>();
			// Split drops the trailing empty entry, so "A,B," gives [A, B].
			Collections.addAll(reasonKeys, persistFileValue.split(",")); //$NON-NLS-1$
			if (reasonKeys.contains(reasonKey))
			{
				hadProperty = true;
				// remove the reason key
				reasonKeys.remove(reasonKey);

				// rebuild the value from the remaining reason keys
				StringBuilder newValue = new StringBuilder();
				for (String key : reasonKeys)
				{
					newValue.append(key);
					newValue.append(","); //$NON-NLS-1$
				}
				// Example: removing A from "A,B," stores "B,". Removing the last key stores an
				// empty string, not null, and hasPersistFileProperty treats that as no property.
				resource.setPersistentProperty(persistFileKey, newValue.toString());
			}
		}
		return hadProperty;
	}

	/**
	 * Adds the specified persist file reason key to the resourcePersistFileProperty. Does not add it if it already exists. 
	 * @param resource the resource whose persistent property is to be modified
	 * @param reasonKey the reason key to add to the property value
	 * @throws CoreException thrown if errors occur with the resource operations
	 */
	public static void addPersistFileProperty(final IResource resource, final String reasonKey) throws CoreException
	{
		// get the existing persist file property
		QualifiedName persistKey = createPropertyKey(LOCAL_NAME_PERSIST_FILE);

		// adjust the value by adding the new reason
		List<String> reasonKeys = new ArrayList<String>();
		String value = resource.getPersistentProperty(persistKey);

		if (value != null && value.length() > 0)
		{			
			Collections.addAll(reasonKeys, value.split(",")); //$NON-NLS-1$
		}

		// Adding a key that is already present leaves the property untouched. A new key goes at
		// the end, so "A," plus B gives "A,B,".
		if (!reasonKeys.contains(reasonKey))
		{
			// add the reason key
			reasonKeys.add(reasonKey);

			// create the new value string
			StringBuilder newValue = new StringBuilder();
			for (String key : reasonKeys)
			{
				newValue.append(key);
				newValue.append(","); //$NON-NLS-1$
			}

			// set that resource's persistent property
			resource.setPersistentProperty(persistKey, newValue.toString());
		}
		return;
	}

	/**
	 * Determines whether the resource is a member of the persist file reason key
	 * @param resource the resource to consider
	 * @param reasonKey the reason key
	 * @return true if the specified resource is a member of the specified persist file reason key
	 * @throws CoreException if issues occurred retrieving data from the resource
	 */
	public static boolean isPersistingFor(final IResource resource, final String reasonKey) throws CoreException
	{
		boolean isPersisting = false;
		if (resource != null)
		{
			// get the existing persist file property
			QualifiedName persistFileKey = createPropertyKey(LOCAL_NAME_PERSIST_FILE);

			// split the value into its reason keys
			List<String> reasonKeys = new ArrayList<String>();
			String persistFileValue = resource.getPersistentProperty(persistFileKey);

			if (persistFileValue != null && persistFileValue.length() > 0)
			{
				Collections.addAll(reasonKeys, persistFileValue.split(",")); //$NON-NLS-1$
			}

			// if the reason key is on the resource, return true
			if (reasonKeys.contains(reasonKey))
			{
				isPersisting = true;
			}
		}
		else
		{
			// A null resource is reported as a CoreException with code 0 rather than as false.
			throw new CoreException(new Status(IStatus.ERROR, QUALIFIER, 0, "The resource cannot be null.", null));
		}
		return isPersisting;
	}
	
	/**
	 * Indicates whether the resource has the persist property. If the resource is a container, all children of the
	 * container will be checked. If any of the child has the persist property then the parent resource will be marked as
	 * having the property.
	 * 
	 * @param resource
	 *            the resource being queried.
	 * @return <code>true</code> if the resource has the property; otherwise <code>false</code>.
	 */
	public static boolean hasPersistFileProperty(final IResource resource)
	{
		// Stays false if reading a property or listing members fails, so callers then treat the
		// resource as not persisting.
		boolean hasPersistFileProperty = false;

		try
		{
			// if the resource has the persist file property, there is nothing
			// more to do
			String persistFileValue = resource.getPersistentProperty(createPropertyKey(LOCAL_NAME_PERSIST_FILE));
			if (persistFileValue != null && persistFileValue.length() > 0)
			{
				hasPersistFileProperty = true;
				//don't need to check children
			}
			else if (resource instanceof IContainer)
			{
				// A container without its own property counts as persisting if any descendant, at
				// any depth, has it. The search stops at the first hit.
				for (IResource child : ((IContainer) resource).members(IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS | IContainer.INCLUDE_HIDDEN))
				{
					hasPersistFileProperty = hasPersistFileProperty(child);
					if (hasPersistFileProperty) 
					{
						//no need to recurse further
						break;
					}
				}
			}
		}
		catch (CoreException e)
		{
			// no need to do anything
		}
		return hasPersistFileProperty;
	}

	/**
	 * Remove the specified reason key from the persist property of all the members of the specified container,
	 * including all sub folders.
	 * 
	 * @param container
	 *            the container to be queried.
	 * @param reasonKey
	 *            the reason key to be removed from the persist file property
	 * @throws CoreException if a CoreException occurs
	 */
	public static void removePersistFileProperties(final IContainer container, final String reasonKey)
			throws CoreException
	{
		removePersistFileProperties(container, reasonKey, null);
	}
	
	/**
	 * Remove the specified reason key from the persist property of all the members of the specified container,
	 * including all sub folders.
	 * 
	 * @param container
	 *            the container to be queried.
	 * @param reasonKey
	 *            the reason key to be removed from the persist file property
	 * @param updatedResources
	 * 			  add to this list all resources that were changed                 
     * @throws CoreException
	 *            if this method fails to update a member.
	 */
	public static void removePersistFileProperties(final IContainer container, final String reasonKey, List<IResource> updatedResources) throws CoreException
	{
		for (IResource resource : container.members(IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS | IContainer.INCLUDE_HIDDEN))
		{
			//try and remove the property
			boolean resourceUpdated = removePersistFileProperty(resource, reasonKey);

			// Each container's own property is updated too, but only files are added to
			// updatedResources. The list may be null.
			if (resource instanceof IContainer)
			{
				removePersistFileProperties((IContainer)resource, reasonKey, updatedResources );
			}
			//add to updated resources if necessary
			else if (resourceUpdated)
				if (updatedResources != null) updatedResources.add(resource);
			
		}
	}

	/**
	 * Refresh a file in the workspace that corresponds to the given file system location.
	 */
	public static void refreshFile(final File file, final IProgressMonitor monitor)
	{
		// retrieve the absolute path for the current file
		String fileName = file.getAbsolutePath();

		// retrieve the file for this path
		IFile ifile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(fileName));
		// getFileForLocation gives null when the location is not inside any workspace project.
		// That case is only logged at info level.
		if (ifile != null)
		{
			try
			{
				// refresh the contents of the file
				ifile.refreshLocal(IProject.DEPTH_ZERO, monitor);
			}
			catch (CoreException e)
			{
				logger.error(String.format("Exception refreshing file '%s'", ifile.getFullPath()), e); //$NON-NLS-1$
			}
		}
		else
		{
			logger.info(String.format("File '%s' is not contained in a project", fileName)); //$NON-NLS-1$
		}
	}
	
	/**
	 * Gets the project nature for the specified workspace project.
	 * @param project the workspace project.
	 * @return an <code>AbstractProjectNature</code> object if the project has a project nature definition or <code>null</code> if the project has no project nature definition.
	 * @exception IllegalArgumentException if the project argument is <code>null</code>.
	 */
	public static AbstractProjectNature getProjectNature(IProject project)
	{
		AbstractProjectNature projectNature = null;
		if (project == null)
		{
			throw new IllegalArgumentException("The project argument cannot be null.");
		}
		
		try
		{
			IProjectDescription desc = project.getDescription();
			String[] natureIds = desc.getNatureIds();
			// The first nature in description order that is an AbstractProjectNature is returned.
			// The result is null if none matches.
			for (String natureId : natureIds)
			{
				IProjectNature projNature = project.getNature(natureId);
				if (projNature instanceof AbstractProjectNature)
				{
					projectNature = (AbstractProjectNature)projNature;
					break;
				}
			}
		}
		catch (CoreException e)
		{
			// Any CoreException, such as from reading the description of a closed or missing
			// project, is rethrown unchecked.
			throw new RuntimeException(e);
		}
		
		return projectNature;
	}
}
