package com.elnetec.frameworks.hostservices.zosfilesystem.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.zosfilesystem.IZosFileStore;
import com.elnetec.frameworks.hostservices.zosfilesystem.ZosFileSystem;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Collection of useful z/OS file system related utilities
 *
 */
public class ZosFileSystemUtilities {
	
	// holds instance to logger for global usage
		private static final HostServicesLogger LOGGER = new HostServicesLogger(ZosFileSystemUtilities.class);

	// The ID from the plugin.xml file for the decorator.
	private static final String PROJECT_RESOURCE_DECORATOR_ID = "com.elnetec.frameworks.hostservices.projects.internal.decorators.ProjectResourceDecorator"; //$NON-NLS-1$

	/**
	 * Compared case-sensitively against the location URI scheme.
	 */
	public static final String SCHEMA_ISPW = "ispw";

	/**
	 * Hidden utilities constructor
	 */
	private ZosFileSystemUtilities() {
	}

	/**
	 * Checks if &quot;warning&quot; indicates, that a binary data warning occurred. If yes, the user might be offered
	 * to overwrite the remote changes.
	 * 
	 * @param response
	 *            host services response, which to investigate for the warning
	 * @return <code>true</code> if the host services warning refers to the case, that a binary data was encountered in
	 *         a resource opened in edit mode.
	 */
	public static boolean hasBinaryDataWarning(IHostServicesResponse response) {

		boolean hasBinaryDataWarning = false;

		if (response != null) {
			// Reason codes are compared exactly. A null response, or a null reason code, yields
			// false.
			if ("hostservices_resource_contains_binary_edit_warning".equals(response.getReasonCode()) //$NON-NLS-1$
					|| "hostservices_resource_contains_binary".equals(response.getReasonCode())) { //$NON-NLS-1$
				hasBinaryDataWarning = true;
			}
		}

		return hasBinaryDataWarning;
	}

	/**
	 * Checks if &quot;warning&quot; indicates, that translation failed. If yes the user might be offered to overwrite
	 * the remote changes.
	 * 
	 * @param response
	 *            host services response, which to investigate for the warning
	 * @return <code>true</code> if the host services warning refers to the case, that a translation failure was
	 *         encountered in a resource opened in edit mode.
	 */
	public static boolean hasFailedTranslationWarning(IHostServicesResponse response) {

		boolean hasFailedTranslationWarning = false;

		if (response != null) {
			// As with the binary check, only these two exact reason codes count. A null response
			// or reason code yields false.
			if ("hostservices_resource_translation_failed_edit_warning".equals(response.getReasonCode()) //$NON-NLS-1$
					|| "hostservices_resource_translation_failed".equals(response.getReasonCode())) { //$NON-NLS-1$
				hasFailedTranslationWarning = true;
			}
		}

		return hasFailedTranslationWarning;
	}

	/**
	 * Static helper for determining if a given file is from the z/os file system
	 * 
	 * @param file
	 *            file resource to determine if it's from the z/os file system
	 * @return <code>true</code> if the resource is from the z/os file system and <code>false</code> otherwise.
	 * 
	 */
	public static boolean isZosFileSystemFile(IFile file) {

		boolean isZosSystemFile = false;

		// Only linked files qualify. A file that is not linked returns false even if its location
		// uses the "zosfs" scheme. A null file also returns false.
		if (file != null && isLinkedFile(file)) {
			URI locationUri = file.getLocationURI();
			if (locationUri != null && "zosfs".equals(locationUri.getScheme())) { //$NON-NLS-1$
				isZosSystemFile = true;
			}
		}

		return isZosSystemFile;
	}
	
	/**
	 * Static helper for determining if a given resource is an ispw file system file
	 * 
	 * @param resource
	 *            resource to determine if it's from the ispw file system
	 * @return <code>true</code> if the resource is from the ispw file system and <code>false</code> otherwise.
	 * 
	 */
	public static boolean isIspwFileSystemResource(IResource resource) {

		boolean isIspwResource = false;

		// Folders are accepted whether linked or not, but files only when linked. A null resource
		// fails both checks and returns false without dereferencing.
		if (isLinkedFile(resource) || (resource instanceof IFolder)) {
			URI locationUri = resource.getLocationURI();
			if (locationUri != null && SCHEMA_ISPW.equals(locationUri.getScheme())) {
				isIspwResource = true;
			}
		}

		return isIspwResource;
	}

	/**
	 * Test to see if this resource is represents a linked file.
	 * 
	 * @param resource
	 *            resource to check link status
	 * @return <code>true</code> if the resource is a file and it is linked and <code>false</code> otherwise.
	 */
	private static boolean isLinkedFile(IResource resource) {

		if (resource instanceof IFile) {
			IFile file = (IFile) resource;
			if (file.isLinked()) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Returns true if that file uri is a dataset otherwise false.
	 * @param uri
	 *            z/OS file system URI to check
	 * @return <code>true</code> if the URI denotes a PDS dataset and <code>false</code> otherwise.
	 */
	public static boolean isPdsDataset(URI uri) {
		boolean isDataset = false;
		
		if ("zosfs".equals(uri.getScheme())) {
			isDataset = "PDS".equals(uri.getQuery());
		}
		
		return isDataset;
	}


	/**
	 * Retrieves the host resource, representing the mapped z/OS file.
	 * 
	 * @param resource
	 *            z/OS file, which to find the host resource if the resource does represent such a file. Otherwise
	 *            <code>null</code> is returned.
	 * @return host resource related the z/OS file or <code>null</code> if the resource does not represent a z/OS file.
	 * @throws CoreException
	 *             in case of retrieving the remote properties of the resource failed.
	 * @throws HostServicesException
	 *             thrown by Host Services client for a host resource.
	 * @throws URISyntaxException
	 *             in case the URI string of the host resource is not valid.
	 */
	public static IHostResourceEx getHostResource(IFile resource) throws CoreException, URISyntaxException,
			HostServicesException {

		// Stays null when the file is not a linked "zosfs" file, because the URI string below is
		// then null.
		IHostResourceEx hostResource = null;

		// first of all determine the URI of the host resource
		String strHostResourceURI = getHostResourceUriString(resource);

		// if the resource is not a z/OS file, the URI is null and all steps below are omitted
		if (strHostResourceURI != null) {

			// create a host resource URI object
			IHostResourceURI hostResourceURI = HostResourceURI.createInstance(strHostResourceURI);

			// the host URI is not a part of the host resource URI - so it must be determined from the
			// project resource
			String strProjectHostURI = getHostUriString(resource);

			// create a host URI object
			IHostURI projectHostURI = HostURI.createInstance(strProjectHostURI);

			// need to get the resource name only without the other junk
			String resourceName = hostResourceURI.getResourceName();
			// Element 0 is later passed as the dataset name and element 1 as the member name, so
			// the split result must have at least two entries.
			String[] nameParts = DatasetUtilities.splitDatasetName(resourceName);

			// even though the workflow so far is mainframe specific, no command provider is set (it is null)
			// when null, the first available command provider is used, which might be not the HMC
			// because of that the default command provider is set explicitly
			String commandProvider = "HostServicesMainframeCommandProvider"; //$NON-NLS-1$

			// Use random schema for host resource token as the value is not relevant - any value will do
			IHostResourceToken hostResourceToken = createHostResourceToken("file:///", nameParts[0], nameParts[1], //$NON-NLS-1$
					projectHostURI, commandProvider);
			// try to get the host resource
			hostResource = HostResourceManagerEx.getInstance().getHostResource(hostResourceToken, false);
		}

		return hostResource;
	}

	/**
	 * Creates host resource token that can be used to get a host resource from host resource manager
	 * 
	 * @param resourceScheme host resource URI schema.
	 * @param datasetName z/OS dataset name part of the resource.
	 * @param memberName z/OS member name or <code>null</code> if not a member resource.
	 * @param hostURI URI of the host the resource resides on.
	 * @param commandProvider host services command provider messaging schema.
	 * @return created host resource token defining the requested resource.
	 * @throws HostServicesException
	 * @throws URISyntaxException
	 */
	public static IHostResourceToken createHostResourceToken(String resourceScheme, String datasetName, String memberName, IHostURI hostURI,
			String commandProvider) throws HostServicesException, URISyntaxException {

		// create the host resource URI
		String strHostResourceURI = new StringBuilder(String.valueOf(resourceScheme)).append(datasetName).toString();

		if (memberName != null) {
			strHostResourceURI = new StringBuilder(strHostResourceURI).append("(").append(memberName).append(")")
					.toString();
		}

		IHostResourceURI resourceURI = HostResourceURI.createInstance(strHostResourceURI);

		// create a host resource token
		return HostResourceManagerEx.getInstance().createHostResourceToken(hostURI,
				resourceURI, commandProvider);
		
	}

	/**
	 * Creates a URI string of a host resource mapped to the project resource. For non-z/OS file resources
	 * <code>null</code> is returned.
	 * 
	 * @param resource
	 *            project resource, which to convert to the host resource URI string
	 * @return string representation of the host resource URI or <code>null</code> if the resource is not a z/OS file.
	 */
	public static String getHostResourceUriString(IFile resource) {

		// indicates if the resource is supported by the mainframe support
		String hostResourceUri = null;

		// verify, if the project resource points to a z/OS file system file, because only then the mapped host resource
		// file must be found
		if (isZosFileSystemFile(resource)) {
			// take the URI of the project resource related to the z/OS file
			URI locationUri = resource.getLocationURI();
			// split drops trailing empty strings but keeps the leading one. So "/A.B/C" gives ["",
			// "A.B", "C"] (length 3, member) and "/A.B" gives ["", "A.B"] (length 2, dataset
			// only).
			String path = locationUri.getPath(); // path is in the form of "/${dsn}/${member}" or
													// "/${dsn}"
			String[] pathSegments = path.split("/"); //$NON-NLS-1$

			// in case segments length is 3, the resource represents a dataset member, otherwise it represents
			// a sequential dataset
			if (pathSegments.length == 3) {
				// the URI of the host resource is composed the following way:
				// "file:///${dataset-name}({member-name})"
				hostResourceUri = String.format("file:///%s(%s)", //$NON-NLS-1$
						pathSegments[1], pathSegments[2]);
			}
			// If the dataset is an SDS that was shared through a PDS member
			else if (pathSegments.length == 2) {
				hostResourceUri = String.format("file:///%s", //$NON-NLS-1$
						pathSegments[1]);
			}
			else {

				// Reached for paths such as "/" or "/A/B/C", which have any other segment count.
				// hostResourceUri is not assigned in this branch.
				LOGGER.error(String.format(
						"Unexpected path length while trying to get host resource URI for path '%s'.", path)); //$NON-NLS-1$
			}
			// Un-encode any encoded characters
			hostResourceUri = HostServicesCommonUtilities.getInstance().
					fromURIEncodingToSpecialChar(hostResourceUri);
		}

		return hostResourceUri;
	}

	/**
	 * Creates a URI string of a host mapped to the project resource. The host is taken from a project resource, it is
	 * not part of the project resource.
	 * 
	 * @param resource
	 *            project resource, which to convert to the host URI string
	 * @return string representation of the host URI or <code>null</code> if the resource is not a z/OS file.
	 * @throws CoreException
	 *             in case of retrieving the remote properties of the resource failed.
	 */
	public static String getHostUriString(IFile resource) throws CoreException {

		// indicates if the resource is supported by the mainframe support
		String hostUri = null;

		// verify, if the project resource points to a z/OS file system file, because only then the mapped host resource
		// file must be found
		if (isZosFileSystemFile(resource)) {
			// take the URI of the project resource related to the z/OS file
			URI locationUri = resource.getLocationURI();

			// the URI of the host is composed the following way: "hci://${hostname}:${port}"
			hostUri = String.format("hci://%s:%d", locationUri.getHost(), locationUri.getPort()); //$NON-NLS-1$
			// Un-encode any encoded characters
			hostUri = HostServicesCommonUtilities.getInstance().
					fromURIEncodingToSpecialChar(hostUri);
		}

		return hostUri;
	}

	/**
	 * Force an icon update for the given file.
	 * 
	 * @param fileStore
	 *            file to have Eclipse force update the icon.
	 * @throws CoreException
	 *             exception from using the iFileStore fetchInfo method.
	 */
	public static void forceIconUpdate(IZosFileStore fileStore) throws CoreException{
		

			// Force an update of all of the file info.
			fileStore.fetchInfo(ZosFileSystem.FORCE_REFRESH, null);

			// Have Eclipse update the decoration on the UI thread.
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					// This runs later on the UI thread through asyncExec, so the decorator refresh
					// happens after forceIconUpdate has returned. The refresh targets only the
					// project resource decorator.
					PlatformUI.getWorkbench().getDecoratorManager()
							.update(PROJECT_RESOURCE_DECORATOR_ID);

				}
			});
	}
}
