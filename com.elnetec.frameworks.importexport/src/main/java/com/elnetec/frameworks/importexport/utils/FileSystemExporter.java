package com.elnetec.frameworks.importexport.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exports workspace resources to the file system.
 */
public class FileSystemExporter {

	private static final Logger logger = LoggerFactory.getLogger(FileSystemExporter.class);

	/**
	 * Create the folder, deleting an existing one first if requested.
	 * 
	 * @param destinationPath
	 *            IPath
	 * @param deleteExisting
	 *            boolean
	 */

	public void createFolder(IPath destinationPath, boolean deleteExisting) {
		// An existing folder and all its contents are removed before mkdir; mkdir makes only the
		// last segment, so the parent folder must already exist.
		File folder = new File(destinationPath.toOSString());
		if (deleteExisting && folder.exists()) {
			delete(folder);
		}

		folder.mkdir();
	}

	/**
	 * Extract the resource into the file system
	 * 
	 * @param resource
	 *            IResource
	 * @param destinationPath
	 *            IPath
	 * @throws CoreException 
	 * @throws IOException 
	 */

	public void write(IResource resource, IPath destinationPath) throws CoreException, IOException {
		// No folder is made for a container here: its children are written straight under
		// destinationPath, while writeResource makes a folder for each nested container.
		if (resource.getType() == IResource.FILE) {
			writeFile((IFile) resource, destinationPath);
		} else {
			writeChildren((IContainer) resource, destinationPath);
		}
	}

	/**
	 * Export the passed container's children.
	 * 
	 * @param folder
	 *            IContainer
	 * @param destinationPath
	 *            IPath
	 * @throws CoreException 
	 * @throws IOException 
	 */
	protected void writeChildren(IContainer folder, IPath destinationPath) throws CoreException, IOException {
		if (folder.isAccessible()) {
			IResource[] children = folder.members();
			for (IResource child : children) {
				writeResource(child, destinationPath.append(child.getName()));
			}
		}
	}

	/**
	 * Write the passed file to the path.
	 * 
	 * @param file
	 *            IFile
	 * @param destinationPath
	 *            IPath
	 * @throws CoreException 
	 * @throws IOException 
	 */
	protected void writeFile(IFile file, IPath destinationPath) throws CoreException, IOException {
		FileOutputStream output = null;
		InputStream contentStream = null;
		// Linked files in ISPW or Online projects are not exported
		if (withinOnlineOrIspwProject(file) && file.isLinked()) {
			return;
		}

		try {
			// With force false, Eclipse throws CoreException when the file is out of sync with the
			// local file system.
			contentStream = file.getContents(false);
			if (contentStream == null) {
				logger.debug("Content stream was null for file: " + file.getFullPath().toString());
				return;
			}
			// The output is opened only after content is known to exist, so a null stream leaves
			// no file behind.
			output = new FileOutputStream(destinationPath.toOSString());
			int chunkSize = contentStream.available();
			byte[] readBuffer = new byte[Math.max(chunkSize, 8192)];

			int n = contentStream.read(readBuffer);

			while (n > 0) {
				output.write(readBuffer, 0, n);
				n = contentStream.read(readBuffer);
			}
		} finally {
			// Either stream may still be null here if getContents or the output open threw.
			if (output != null) {
				output.close();
			}
			if (contentStream != null) {
				contentStream.close();
			}
		}
	}

	/**
	 * Export the passed resource to the destination path.
	 * 
	 * @param resource
	 *            IResource
	 * @param destinationPath
	 *            IPath
	 * @throws CoreException 
	 * @throws IOException 
	 */
	protected void writeResource(IResource resource, IPath destinationPath) throws CoreException, IOException {
		if (resource.getType() == IResource.FILE) {
			writeFile((IFile) resource, destinationPath);
		} else {
			createFolder(destinationPath, false);
			writeChildren((IContainer) resource, destinationPath);
		}
	}

	/**
	 * Delete a file or directory, including its contents.
	 * 
	 * @param file
	 */
	private void delete(File file) {
		// Children go first, since File.delete removes only empty directories.
		if (file.isDirectory()) {
			for (File child : file.listFiles()) {
				delete(child);
			}
		}

		file.delete();
	}

	/**
	 * Returns false for a missing or closed project and when the nature check throws.
	 */
	private static boolean withinOnlineOrIspwProject(IResource resource) {

		boolean withinOnlineProject = false;
		IProject project = resource.getProject();
		if ((project != null) && (project.isAccessible())) {
			try {
				if (project.hasNature("com.elnetec.ecc.core.natures.onlineProjectNature")
						|| project.hasNature("com.elnetec.ispw.project.natures.IspwProjectNature")) {
					withinOnlineProject = true;
				}
			} catch (CoreException e) {
			}

		}
		return withinOnlineProject;
	}
}
