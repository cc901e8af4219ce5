package com.elnetec.frameworks.hostservices.copybooks.local;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * Provides convenience methods to work with local copybooks.
 */
public class LocalCopybooksUtilities {

	private static final HostServicesLogger logger = new HostServicesLogger(LocalCopybooksUtilities.class);

	/**
	 * Only static helpers, so instances are never needed.
	 */
	private LocalCopybooksUtilities() {
		super();
	}

	/**
	 * Simply checks to see if the given resource is in a project with the local copybooks
	 * nature.
	 *
	 * @param resource The resource to check.
	 * @return {@code true} iff the containing project has the local copybooks nature.
	 */
	public static boolean hasLocalCopybooksNature(IResource resource){
		boolean hasNature = false;

		if (resource != null) {
			IProject project = resource.getProject();
			// Closed or missing projects are reported as not having the nature rather than
			// querying them.
			if ((project != null) && (project.isAccessible())) {
				try {
					hasNature = project.hasNature("com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature");
				} catch (CoreException e) {
					logger.error(String.format("Unable to determine project natures for project %s.", project.getName()), e);
				}
			}
		}

		return hasNature;
	}

	/**
	 * Get the list of paths used to resolved copybooks references.
	 *
	 * @param program The program to check.
	 * @return An array of copybook paths.
	 */
	public static String[] getCopybookPaths(IFile program){

			// Order is the project root first, then folders depth-first in member order. Folders
			// a, a/b and c give [P, P/a, P/a/b, P/c].
			List<String> copybookPaths = new ArrayList<>();

			IProject project = program.getProject();
			// Not null-checked, so the first entry is null when the project has no local
			// file-system location.
			copybookPaths.add(getOsPath(project));
			addSubfolders(copybookPaths, project);

			return copybookPaths.toArray(new String[copybookPaths.size()]);
	}

	/**
	 * Recursive method to add all subdirectories of a folder to the list of folders to be searched.
	 *
	 * @param copybookPaths The list of paths
	 * @param container The current folder to add subdirectories.
	 */
	private static void addSubfolders(List<String> copybookPaths, IContainer container) {
		try {
			// Only containers are followed; files are skipped.
			Stream.of(container.members())
				.filter(IContainer.class::isInstance)
				.map(member -> (IContainer) member)
				.forEach(subfolder -> {
					String osPath = getOsPath(subfolder);
					// A folder without a location is skipped along with its whole subtree.
					if (osPath != null) {
						copybookPaths.add(getOsPath(subfolder));
						addSubfolders(copybookPaths, subfolder);
					}
				});
		} catch (CoreException e) {
			// On failure the paths gathered so far are kept and the rest of this branch is
			// skipped.
			logger.error(String.format("Could not get members from %s.", container.getName()), e);
		}
	}

	/**
	 * Gets the OS path, or {@code null} if there is none available.
	 * @param container The container to check for an OS path.
	 * @return The container's OS path, or {@code null} if no absolute paths are available.
	 */
	private static String getOsPath(IContainer container){
		IPath location = container.getLocation();
		if (location != null) {
			return location.toOSString();
		}

		return null;
	}

}
