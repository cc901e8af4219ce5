package com.elnetec.frameworks.hostservices.server.core.internal.providers;

import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Command provider of the file system of this machine (types LocalFiles and WINFiles): lists
 * drives, folders and files, reads their properties, and reads, writes and deletes files. A
 * resource URI is file:/// followed by the path with forward slashes and without its leading slash
 * (file:///C:/temp/a.txt, file:///tmp/a.txt).
 */
public class FileSystemCommandProvider extends HostServicesCommandProvider
{
	private static final String SLASH = "/"; //$NON-NLS-1$

	/**
	 * Host properties: LocalFiles shows the Drives category, HostOSName names the operating system
	 * that file names are checked against.
	 */
	@Override
	public Properties retrieveHostProperties(IHostURI hostURI, String commandProviderKey, String userAccessToken)
	{
		Properties hostProperties = new Properties();
		hostProperties.setProperty("LocalFiles", "enabled"); //$NON-NLS-1$ //$NON-NLS-2$
		hostProperties.setProperty("HostOSName", System.getProperty("os.name")); //$NON-NLS-1$ //$NON-NLS-2$
		return hostProperties;
	}

	/**
	 * Lists the folders and files of a folder. startLocation is the resource URI of a drive or
	 * folder, or else the filter: a folder's path ("C:" stands for "C:/"), a path whose last name
	 * holds wildcards (* and ?, any case), or "*" for the drives. Hidden files are left out when the
	 * properties say showHidden=false.
	 */
	@Override
	public Vector<HostServicesResource> listResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, String startLocation,
			String filter, Object providerParmObject) throws HostServicesCoreException
	{
		FileSystemHostProvider.validateAccessToken(hostURI, userAccessToken);
		boolean showHidden = !(providerParmObject instanceof Properties)
				|| !"false".equalsIgnoreCase(((Properties) providerParmObject).getProperty("showHidden")); //$NON-NLS-1$ //$NON-NLS-2$
		File[] files;
		Pattern namePattern = null;
		if (startLocation != null && startLocation.startsWith(IHostResourceURI.SCHEME_FILE))
		{
			files = toFile(createResourceURI(startLocation)).listFiles();
		}
		else
		{
			String path = (filter == null) ? startLocation : filter;
			if (path == null || path.trim().isEmpty() || "*".equals(path.trim())) //$NON-NLS-1$
			{
				files = File.listRoots();
			}
			else
			{
				path = path.trim();
				if (path.length() == 2 && path.charAt(1) == ':')
				{
					path = path + SLASH;
				}
				File folder = new File(path);
				if (!folder.isDirectory() && (folder.getName().contains("*") || folder.getName().contains("?"))) //$NON-NLS-1$ //$NON-NLS-2$
				{
					namePattern = Pattern.compile(("\\Q" + folder.getName() + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
							Pattern.CASE_INSENSITIVE);
					folder = folder.getParentFile();
				}
				files = (folder == null) ? null : folder.listFiles();
			}
		}
		Vector<HostServicesResource> resources = new Vector<HostServicesResource>();
		if (files != null)
		{
			Arrays.sort(files);
			for (File file : files)
			{
				if ((showHidden || !file.isHidden()) && (namePattern == null || namePattern.matcher(file.getName()).matches()))
				{
					resources.add(createResource(hostURI, commandProviderKey, file));
				}
			}
		}
		return resources;
	}

	/**
	 * Returns the drive, folder or file of the resource URI.
	 */
	@Override
	public HostServicesResource getResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
			Object providerParmObject) throws HostServicesCoreException
	{
		FileSystemHostProvider.validateAccessToken(hostURI, userAccessToken);
		File file = toFile(hostResourceURI);
		if (!file.exists())
		{
			String[] msgArgs = { file.getPath(), hostURI.getHostNameURIAsString() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_hostresource_doesnot_exist", msgArgs); //$NON-NLS-1$
		}
		return createResource(hostURI, commandProviderKey, file);
	}

	/**
	 * Reads a file: its content type is its extension ("data" without one).
	 */
	@Override
	public HostServicesResourceData loadResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI,
			HostServicesLoadResourceDataParms loadParms) throws HostServicesCoreException
	{
		getResource(hostURI, commandProviderKey, userAccessToken, resourceURI, null);
		File file = toFile(resourceURI);
		HostServicesFileData fileData = new HostServicesFileData();
		HostServicesJAXBUtilities.getInstance().setResourceDataObject(fileData, file);
		return HostServicesObjectFactory.createHostServicesResourceData(HostServicesCoreUtilities.getFileType(file.getName(), "data"), fileData); //$NON-NLS-1$
	}

	/**
	 * Writes a file, replacing what it held, from the data: a File or an InputStream.
	 */
	@Override
	public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI,
			HostServicesSaveResourceData resourceData, boolean releaseLock, Object providerParmObject, boolean retryLockKey) throws HostServicesCoreException
	{
		FileSystemHostProvider.validateAccessToken(hostURI, userAccessToken);
		File file = toFile(resourceURI);
		Object data = resourceData.getResourceData();
		try (InputStream in = (data instanceof File) ? new FileInputStream((File) data) : (InputStream) data)
		{
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			String[] msgArgs = { file.getPath(), hostURI.getHostNameURIAsString(), hostURI.getHostNameURIAsString(), e.toString() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_saveresourcedata_exception", msgArgs); //$NON-NLS-1$
		}
		String[] msgArgs = { file.getPath() };
		return HostServicesObjectFactory.createHostServicesResourceData(
				HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_saved", msgArgs)); //$NON-NLS-1$
	}

	/**
	 * Writes a new file; a file that exists is refused.
	 */
	@Override
	public HostServicesResourceData saveResourceDataAs(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI,
			HostServicesSaveResourceData resourceData, Object providerParmObject) throws HostServicesCoreException
	{
		FileSystemHostProvider.validateAccessToken(hostURI, userAccessToken);
		if (toFile(resourceURI).exists())
		{
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_alreadyexists", null); //$NON-NLS-1$
		}
		return saveResourceData(hostURI, commandProviderKey, userAccessToken, resourceURI, resourceData, false, providerParmObject, false);
	}

	/**
	 * Deletes files and empty folders; each action gets its response.
	 */
	@Override
	public void deleteResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<HostServicesResourceAction> resourceDeleteList)
			throws HostServicesCoreException
	{
		FileSystemHostProvider.validateAccessToken(hostURI, userAccessToken);
		for (HostServicesResourceAction resourceDelete : resourceDeleteList)
		{
			String[] msgArgs = { resourceDelete.getResourcename(), hostURI.getHostNameURIAsString() };
			HostServicesMessage message = toFile(createResourceURI(resourceDelete.getResourceuri())).delete()
					? HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_deleted_on_host", msgArgs) //$NON-NLS-1$
					: HostServicesObjectFactory.createHostServicesErrorMessage("hostservices_resourcedelete_error", msgArgs); //$NON-NLS-1$
			resourceDelete.setResponse(HostServicesObjectFactory.createResponseByMessage(message));
		}
	}

	/**
	 * The file of a resource URI: its resource name is the path without the leading slash, a drive
	 * path on Windows and a path from the root elsewhere.
	 */
	static File toFile(IHostResourceURI resourceURI)
	{
		String path = resourceURI.getResourceName();
		return new File(File.separatorChar == '/' ? SLASH + path : path);
	}

	private static IHostResourceURI createResourceURI(String resourceURI) throws HostServicesCoreException
	{
		try
		{
			return HostResourceURI.createInstance(resourceURI);
		}
		catch (URISyntaxException e)
		{
			String[] msgArgs = { resourceURI };
			throw HostServicesCoreUtilities.createHostServicesCoreException("uri_syntaxerror", msgArgs); //$NON-NLS-1$
		}
	}

	/*
	 * A drive (a root of the file system), folder or file with its size and the time it was last
	 * changed (short date and time of the default locale).
	 */
	private static HostServicesResource createResource(IHostURI hostURI, String commandProviderKey, File file) throws HostServicesCoreException
	{
		String path = file.getAbsolutePath().replace(File.separatorChar, '/');
		while (path.startsWith(SLASH))
		{
			path = path.substring(1);
		}
		boolean isDrive = file.getParentFile() == null;
		String type = isDrive ? "Drive" : (file.isDirectory() ? "Directory" : "File"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		HostServicesResource resource = HostServicesObjectFactory.createHostServicesResource(hostURI, commandProviderKey,
				createResourceURI(IHostResourceURI.SCHEME_FILE + path), isDrive ? file.getPath() : file.getName(), type, !"File".equals(type)); //$NON-NLS-1$
		Properties properties = resource.getResourceProperties();
		if (file.isFile())
		{
			properties.setProperty("CurrentSize", Long.toString(file.length())); //$NON-NLS-1$
		}
		properties.setProperty("LastModifiedWithTimestamp", //$NON-NLS-1$
				DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(file.lastModified())));
		return resource;
	}
}
