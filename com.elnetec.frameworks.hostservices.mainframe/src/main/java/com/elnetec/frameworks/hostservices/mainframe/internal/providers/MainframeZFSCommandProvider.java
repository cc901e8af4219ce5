package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.ZFSCommandSet;
import com.elnetec.ecc.css.api.structures.ZFSReadFileResult;
import com.elnetec.ecc.css.api.structures.ZFSWriteFileResult;
import com.elnetec.ecc.css.api.structures.ZFSWritefileBinary;
import com.elnetec.ecc.css.api.structures.ZFSWritefileData;
import com.elnetec.ecc.css.api.structures.ZFSWritefileTranslated;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.common.utilities.ZfsNameValidator;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesLoadResourceDataParms;
import com.elnetec.frameworks.hostservices.core.command.parms.HostServicesSaveResourceData;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAction;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceRename;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSetFactory;
import com.elnetec.frameworks.hostservices.hss.structures.HSZFSDirEntry;
import com.elnetec.frameworks.hostservices.hss.structures.HSZFSListPath;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesCommandProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * This class provides an Mainframe implementation for Unix text file access
 * 
 */
public class MainframeZFSCommandProvider extends HostServicesCommandProvider
{

	/**
	 * One logger is shared by all instances; the debug lines below mask the access token as
	 * asterisks and never print it.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(MainframeZFSCommandProvider.class);
	/**
	 * Separator used to join a directory path and an entry name when building child paths and
	 * URIs.
	 */
	private static final String SLASH = "/";
	/**
	 * Prefixes for the debug lines logged by listResources and loadResourceData; saveResourceData
	 * writes the same text as literals.
	 */
	private static final String HOST_TAG = "Host: ";
	private static final String ACCESS_TOKEN_TAG = "User Access Token: ";

	/**
	 * Holds no state; the constructor only logs, so each operation depends only on its arguments
	 * and the host connection it looks up.
	 */
	public MainframeZFSCommandProvider()
	{
		logger.debug("Creating class: " + MainframeZFSCommandProvider.class.getName());
	}

	/**
	 * Help populate extra properties based on resource data to identify this provider
	 * 
	 * @param hsResource
	 * @param resourceURIStr
	 * @param absPath
	 * @param commandProviderKey
	 * @throws URISyntaxException
	 */
	private void populateExtraProps(IHostURI hostURI, HostServicesResource hsResource, String resourceURIStr, String absPath, String commandProviderKey)
			throws URISyntaxException
	{
		IHostResourceURI resourceURI = HostResourceURI.createInstance(resourceURIStr);
		HostServicesObjectFactory.addHostServicesStringProperty(hsResource, "ZFSPath", absPath);
		HostServicesObjectFactory.addHostServicesStringProperty(hsResource, "HostURI", hostURI.getHostNameURIAsString());
		HostServicesObjectFactory.addHostServicesStringProperty(hsResource, "ProviderName", commandProviderKey);
		HostServicesObjectFactory.addHostServicesStringProperty(hsResource, "ResourceURI", resourceURI.toString());
	}

	/**
	 * Sets owner, group and other permissions on one path, then returns an informational message
	 * naming the path and host.
	 */
	public HostServicesMessage changePermissions(IHostURI hostUri, String commandProviderKey, String userAccessToken, IHostResourceURI resourceUri,
			Properties properties) throws HostServicesCoreException
	{
		HostServicesMessage hsMessage = null;
		String path = StringUtils.substring(resourceUri.toString(), "zfs://".length());

		// Turns URI escapes back into the literal characters that the host command expects as a
		// path.
		path = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(path);
		String ownerPermissions = "";
		String groupPermissions = "";
		String otherPermissions = "";

		// When properties are null or empty, all three permission strings stay empty and are still
		// sent to the host.
		if (properties != null && !properties.isEmpty())
		{
			ownerPermissions = properties.getProperty("ZFSOwnerPermissions", "");
			groupPermissions = properties.getProperty("ZFSGroupPermissions", "");
			otherPermissions = properties.getProperty("ZFSOtherPermissions", "");
		}
		try
		{
			// Each call looks up or reconnects the host system for this token, so no connection is
			// kept between calls.
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostUri.getIPAddressURI(), userAccessToken);
			ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());
			zfsCommandSet.changePermissions(path, ownerPermissions, groupPermissions, otherPermissions);

			String[] msgArgs =
			{ path, hostUri.getHostNameURIAsString() };
			hsMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_permissions_changed", msgArgs);
		} catch (OutOfMemoryError e)
		{
			// The catch order matters: the specific exceptions are handled before the final
			// Exception catch, which would otherwise turn them into a generic message.
			throw handleOutOfMemoryException("ZFSChangePermissions", properties, path, hostUri, e);
		} catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("ZFSChangePermissions", properties, path, hostUri, e);
		} catch (EccException e)
		{
			// EccException from the host layer is turned into a HostServicesCoreException by
			// MainframeUtils and not wrapped under this method's own message key.
			throw MainframeUtils.toHostServicesCoreException(e);
		} catch (Exception e)
		{
			String[] msgArgs =
			{ path, hostUri.getHostNameURIAsString(), e.getLocalizedMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_change_permissions_exception", msgArgs);
		}
		return hsMessage;
	}

	/**
	 * Returns the host's answer from fileExists. Every failure throws instead of returning false,
	 * so a false result always comes from the host.
	 */
	public boolean checkResourceExists(IHostURI hostUri, String commandProviderKey, String userAccessToken, IHostResourceURI resourceUri)
			throws HostServicesCoreException
	{
		boolean resourceExists = false;
		String path = StringUtils.substring(resourceUri.toString(), "zfs://".length());

		path = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(path);

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostUri.getIPAddressURI(), userAccessToken);
			ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());
			resourceExists = zfsCommandSet.fileExists(path);
		} catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("ZFSCheckResourceExists", null, path, hostUri, e);
		} catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("ZFSCheckResourceExists", null, path, hostUri, e);
		} catch (EccException e)
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		} catch (Exception e)
		{
			String[] msgArgs =
			{ path, hostUri.getHostNameURIAsString(), e.getLocalizedMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_exists_exception", msgArgs);
		}
		return resourceExists;
	}

	/**
	 * Passes the encoding string to the host unchanged. The same string appears first in both the
	 * success message and the failure message.
	 */
	public HostServicesMessage changeEncoding(IHostURI hostUri, String commandProviderKey, String userAccessToken, IHostResourceURI resourceUri,
			String encoding) throws HostServicesCoreException
	{
		HostServicesMessage hsMessage = null;
		String path = StringUtils.substring(resourceUri.toString(), "zfs://".length());

		path = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(path);

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostUri.getIPAddressURI(), userAccessToken);
			ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());
			zfsCommandSet.changeEncoding(path, encoding);

			String[] msgArgs =
			{ encoding, path, hostUri.getHostNameURIAsString() };
			hsMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_encoding_changed", msgArgs);
		} catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("ZFSChangeEncoding", encoding, path, hostUri, e);
		} catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("ZFSChangeEncoding", encoding, path, hostUri, e);
		} catch (EccException e)
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		} catch (Exception e)
		{
			String[] msgArgs =
			{ encoding, path, hostUri.getHostNameURIAsString(), e.getLocalizedMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_change_encoding_exception", msgArgs);
		}
		return hsMessage;
	}

	/**
	 * Creates a directory or an empty file, depending on the ResourceType property; a file is
	 * created with the optional ZFSCcsid value.
	 */
	public HostServicesMessage createResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI,
			Object createParmObject) throws HostServicesCoreException
	{
		HostServicesMessage hsMessage = null;
		String path = StringUtils.substring(resourceURI.toString(), "zfs://".length());

		path = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(path);
		// The name is checked before any host connection is made, so a bad path fails without a
		// round trip.
		validatePath(path);

		// This default applies only when createParmObject is not a Properties. It then falls
		// through to the invalid-resource-type error.
		String resourceType = "<unknown>";
		String ccsid = null;
		if (createParmObject instanceof Properties)
		{
			Properties properties = (Properties) createParmObject;
			resourceType = properties.getProperty("ResourceType");
			ccsid = properties.getProperty("ZFSCcsid");
		}

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());

			// Both the plain and the ZFS-prefixed type names are accepted. Any other value is
			// rejected with the original URI and the offending type in the message.
			if (resourceType.equals("Directory") || resourceType.equals("ZFSDirectory"))
			{
				zfsCommandSet.createDirectory(path);
			} else if (resourceType.equals("File") || resourceType.equals("ZFSFile"))
			{
				// When ZFSCcsid is absent, ccsid is null and is passed through as null.
				zfsCommandSet.createFile(path, ccsid);
			} else
			{
				String[] msgArgs =
				{ resourceURI.toString(), hostURI.getHostNameURIAsString(), resourceType };
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_invalid_resource_type", msgArgs);
			}

			String[] msgArgs =
			{ path, hostURI.getHostNameURIAsString() };
			hsMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_created", msgArgs);
		} catch (HostServicesCoreException hsce)
		{
			// The invalid-type exception thrown inside the try is rethrown unchanged here, so the
			// generic Exception catch below does not rewrap it.
			throw hsce;
		} catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("ZFSCreateResource", createParmObject, path, hostURI, e);
		} catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("ZFSCreateResource", createParmObject, path, hostURI, e);
		} catch (EccException e)
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		} catch (Exception e)
		{
			String[] msgArgs =
			{ path, hostURI.getHostNameURIAsString(), e.getLocalizedMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_createresource_exception", msgArgs);
		}
		return hsMessage;
	}

	/**
	 * Validates that the path is not too long and that its file name is not too long, contains no invalid characters
	 * and is not reserved.
	 * 
	 * @param path
	 *            Path of the file
	 * @throws HostServicesCoreException
	 *             May contain a ZFS specific exception detailing the detected problem.
	 */
	private void validatePath(String path) throws HostServicesCoreException
	{
		// The validator reports one result for the whole path. getFilename supplies the last name
		// component for the error messages.
		ZfsNameValidator validator = new ZfsNameValidator(path);
		ZfsNameValidator.ZfsNameFailure validationResult = validator.getValidationResult();

		String[] argsLength;
		String[] argsChars;
		String[] argsToLong;

		// ZFS_NAME_GOOD is the only case that returns normally. Each failure case throws with a
		// message key and its own arguments.
		switch (validationResult)
		{
		case ZFS_NAME_GOOD:
			break;
		case ZFS_NAME_PATH_LENGTH_EXCEEDED:
			argsLength = new String[]
			{ String.valueOf(ZfsNameValidator.ZFS_PATH_LENGTH_LIMIT), path };
			throw HostServicesCoreUtilities.createHostServicesCoreException("unix_path_too_long", argsLength);
		case ZFS_NAME_INVALID_CHARACTERS:
			argsChars = new String[]
			{ validator.getFilename() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("unix_name_invalid_characters", argsChars);
		case ZFS_NAME_TOO_LONG:
			argsToLong = new String[]
			{ String.valueOf(ZfsNameValidator.MAX_ZFS_FILE_SIZE), validator.getFilename() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("unix_name_too_long", argsToLong);
		case ZFS_NAME_RESERVED:
		{
			String[] msgArgs =
			{ validator.getFilename() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("unix_name_reserved", msgArgs);
		}
		default:
			// Fires only if the validator enum gains a value that this switch does not handle. It
			// throws IllegalArgumentException rather than a HostServicesCoreException.
			throw new IllegalArgumentException("Internal error ZFS Validator returned an unknown failure.");
		}
	}

	/**
	 * Deletes each entry in list order and stores a response message on the entry itself. A host
	 * EccException for one entry is recorded on that entry and the loop goes on. Any other failure
	 * throws and stops the loop, so earlier entries keep their responses and later ones are left
	 * untouched.
	 */
	public void deleteResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<HostServicesResourceAction> resourceDeleteList)
			throws HostServicesCoreException
	{
		String resourceURI;
		boolean isDirectory;
		String path;

		for (HostServicesResourceAction resourceDelete : resourceDeleteList)
		{
			resourceURI = resourceDelete.getResourceuri();
			path = StringUtils.substring(resourceURI, "zfs://".length());
			path = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(path);

			// Only the exact type "ZFSDirectory" selects deleteDirectory. Any other type,
			// including "Directory", is deleted as a file.
			isDirectory = resourceDelete.getResourcetype().equals("ZFSDirectory");

			try
			{
				// The system lookup happens once per entry, so a lost connection can be
				// re-established between entries.
				HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
				ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());
				try
				{
					if (isDirectory)
					{
						zfsCommandSet.deleteDirectory(path);
					} else
					{
						zfsCommandSet.deleteFile(path);
					}

					String[] msgArgs =
					{ resourceDelete.getResourcename(), hostURI.getHostNameURIAsString() };
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_deleted_on_host",
							msgArgs);
					resourceDelete.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				} catch (EccException e)
				{
					// The host's return code, message key and arguments are copied into the
					// per-entry response instead of being thrown.
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(e.getReturnCode(), e.getMessageKey(),
							e.getMessageArgs());
					resourceDelete.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
			} catch (OutOfMemoryError e)
			{
				// The path reported here is the one for the entry being processed when the failure
				// happened.
				throw handleOutOfMemoryException("ZFSDeleteResources", resourceDeleteList, path, hostURI, e);
			} catch (SocketTimeoutException e)
			{
				throw handleSocketTimeoutException("ZFSDeleteResources", resourceDeleteList, path, hostURI, e);
			} catch (Exception e)
			{
				String[] msgArgs =
				{ path, hostURI.getHostNameURIAsString(), e.getLocalizedMessage() };
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourcedelete_exception", msgArgs);
			}
		}
	}

	/**
	 * Works in two modes. A startLocation that is non-empty and not "$ROOT$" lists that directory.
	 * Otherwise the filter is sent to the host as the path pattern. Every returned entry gets
	 * identifying properties, and dot-named entries are dropped when showHidden is false.
	 */
	public Vector<HostServicesResource> listResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, String startLocation,
			String filter, Object providerParmObject) throws HostServicesCoreException
	{
		// A null filter becomes empty so that the filter mode and the error-location logic below
		// can use it safely.
		if (filter == null)
		{
			filter = "";
		}

		logger.debug("MainframeZFSCommandProvider.listResources");
		logger.debug(HOST_TAG + hostURI.getHostNameURIAsString());
		logger.debug(ACCESS_TOKEN_TAG + (StringUtils.isEmpty(userAccessToken) ? "" : "********"));
		logger.debug("Start Location: " + startLocation);
		logger.debug("Filter: " + filter);
		logger.debug("providerParmObject" + providerParmObject);

		Vector<HostServicesResource> resourceList = new Vector<HostServicesResource>();

		boolean showHidden = true;

		if (providerParmObject instanceof Properties)
		{
			Properties prop = (Properties) providerParmObject;
			// showHidden defaults to true. Any value other than "true", ignoring case, parses to
			// false and hides dot-named entries.
			String hiddenProperty = prop.getProperty("showHidden", "true");
			showHidden = Boolean.parseBoolean(hiddenProperty);
		}
		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			HSSCommandSet hssCommandSet = HSSCommandSetFactory.getHSSCommandSet(hciSystem.getHCIComm());

			// "$ROOT$" is compared ignoring case and sends the call to the filter branch, just
			// like an empty start location.
			if (startLocation != null && startLocation.length() != 0 && !startLocation.equalsIgnoreCase("$ROOT$"))
			{
				// populate providerProperties used to identify provider from UI
				String path = startLocation.substring("zfs://".length());
				// The start location is decoded here, and the decoded form is used to build each
				// child's URI and path below.
				path = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(path);
				HSZFSListPath listPath = hssCommandSet.listPath(path);

				// The host's vector becomes the result itself, and entries are removed from it in
				// place.
				resourceList = listPath.getDirEntries();
				logger.debug("resourceList.size=" + resourceList.size());

				HSZFSDirEntry zfsDirEntry;
				Iterator<HostServicesResource> iter = resourceList.iterator();
				while (iter.hasNext())
				{
					HostServicesResource hsResource = iter.next();
					// The cast relies on every entry returned by listPath being an HSZFSDirEntry.
					zfsDirEntry = (HSZFSDirEntry) hsResource;
					String fileName = zfsDirEntry.getFileName();

					String resourceURIStr = "zfs://" + this.trimEndSlash(path) + SLASH + fileName;
					String absPath = this.trimEndSlash(path) + SLASH + fileName;
					absPath = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(absPath);
					// Properties are added before the hidden check, so they are also set on
					// entries that are removed next.
					populateExtraProps(hostURI, hsResource, resourceURIStr, absPath, commandProviderKey);

					if (fileName.startsWith(".") && showHidden == false)
					{
						// Removing through the iterator avoids a ConcurrentModificationException
						// on the vector being walked.
						iter.remove(); // remove dotted directory
					}
				}

				return resourceList;
			}

			// In this branch the filter is the whole request, for example "/u/user/ab*" or
			// "/u/user/".
			HSZFSListPath listPath = hssCommandSet.listPath(filter);

			Vector<HostServicesResource> resourceListResult = listPath.getDirEntries();

			// A null entry list leaves the empty vector created above, so the caller gets an empty
			// result rather than null.
			if (resourceListResult != null)
			{
				resourceList = resourceListResult;
			}

			logger.debug("resourceList.size=" + resourceList.size());

			HSZFSDirEntry zfsDirEntry;
			Iterator<HostServicesResource> iter = resourceList.iterator();
			while (iter.hasNext())
			{
				HostServicesResource hsResource = iter.next();
				zfsDirEntry = (HSZFSDirEntry) hsResource;

				String fileName = zfsDirEntry.getFileName();

				String resourceURIStr = "zfs://" + this.findDirPath(filter) + SLASH + fileName;
				String absPath = this.findDirPath(filter) + SLASH + fileName;
				absPath = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(absPath);
				populateExtraProps(hostURI, hsResource, resourceURIStr, absPath, commandProviderKey);

				if (fileName.startsWith(".") && showHidden == false)
				{
					iter.remove(); // remove dotted directory
				}
			}

			return resourceList;

		} catch (OutOfMemoryError e)
		{
			// The filter is reported as the failing location, or the start location when the
			// filter is empty.
			String location = filter;
			if (StringUtils.isEmpty(filter))
			{
				location = startLocation;
			}
			throw handleOutOfMemoryException("ZFSListPath", resourceList, location, hostURI, e);
		} catch (SocketTimeoutException e)
		{
			String location = filter;
			if (StringUtils.isEmpty(filter))
			{
				location = startLocation;
			}
			throw handleSocketTimeoutException("ZFSListPath", resourceList, location, hostURI, e);
		} catch (EccException e)
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		} catch (Exception e)
		{
			String[] msgArgs =
			{ hostURI.getHostNameURIAsString(), startLocation, e.getMessage() };
			// The message gets the host first and then the start location, an order that differs
			// from the other methods' messages.
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_listresourcedata_server_exception", msgArgs);
		}
	}

	public HostServicesResource getResource(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI,
			Object providerParmObject) throws HostServicesCoreException
	{
		HostServicesResource result = null;
		String resourceName = StringUtils.substringAfter(resourceURI.toString(), "zfs://");
		final char wildcard = '*';
		final String filter = resourceName + wildcard;

		try
		{
			// An empty startLocation forces listResources into its filter branch.
			Vector<HostServicesResource> hostResourceList = this.listResources(hostURI, commandProviderKey, userAccessToken, "", filter,
					providerParmObject);

			if (hostResourceList != null)
			{
				if (1 == hostResourceList.size())
				{
					result = hostResourceList.firstElement();
				} else
				{
					// otherwise search the resources by matching the ResourceURI property.
					for (HostServicesResource resource : hostResourceList)
					{
						String strResourceURI = HostServicesObjectFactory.getHostServicesStringProperty(resource, "ResourceURI");
						if (strResourceURI != null && strResourceURI.equalsIgnoreCase(resourceURI.toString()))
						{
							// found the match
							result = resource;
							break;
						}
					}
				}
			}

		} catch (HostServicesCoreException e)
		{
			// Errors from listResources already carry their own message key and are passed through
			// unchanged.
			throw e;
		} catch (Exception e)
		{
			String[] msgArgs =
			{ resourceName, hostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_getresource_exception", msgArgs);
		}

		return result;
	}

	/**
	 * Reads a file and returns its content together with a lock key for a later save. newline
	 * translation and the edit flag are set from loadParms. When the provider object is not a
	 * Properties, the read uses edit flag 'N' and the default newline setting.
	 */
	public HostServicesResourceData loadResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
			HostServicesLoadResourceDataParms loadParms) throws HostServicesCoreException
	{
		logger.debug("MainframeZFSCommandProvider.loadResourceData");
		logger.debug(HOST_TAG + hostURI.getHostNameURIAsString());
		logger.debug(ACCESS_TOKEN_TAG + (StringUtils.isEmpty(userAccessToken) ? "" : "********"));
		logger.debug("hostResourceURI: " + hostResourceURI.toString());
		logger.debug("loadParms" + loadParms);

		ZFSReadFileResult zfsReadFileResult = null;
		HostServicesResourceData resourceData = null;

		// Default values for ZFS specific parms
		boolean translateNewline = true;
		String path = StringUtils.substringAfter(hostResourceURI.toString(), "zfs://");

		logger.debug("Loading HCI resource: path = " + path + " in ZFS");

		String ccsid = null;
		char editFlag = 'N';
		if (loadParms != null && loadParms.getProviderParmObject() instanceof Properties)
		{
			Properties properties = (Properties) loadParms.getProviderParmObject();
			ccsid = properties.getProperty("ZFSCcsid");
			translateNewline = Boolean.parseBoolean(properties.getProperty("translateNewLine", "true"));
			// A read-only load asks for edit flag 'N'. Otherwise 'Y' is sent, which can be set
			// only inside this Properties branch.
			editFlag = loadParms.isReadOnly() ? 'N' : 'Y';
		}

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());
			// The file type is taken from the path, with "data" passed as the fallback. Only types
			// accepted by isZfsTextType can have their newlines translated.
			String fileType = HostServicesCoreUtilities.getFileType(path, "data");

			// Reading translates newlines only when the file type is in
			// HostServicesCoreConstants.ZFS_TEXT_TYPE and translateNewLine, which defaults to true,
			// has not been turned off.
			if (HostServicesCoreUtilities.isZfsTextType(fileType) && translateNewline)
			{
				// The third argument turns on newline translation. It is true only for a text type
				// when translateNewLine has not been set to "false".
				zfsReadFileResult = zfsCommandSet.readFile(path, editFlag, true, ccsid);
			} else
			{
				zfsReadFileResult = zfsCommandSet.readFile(path, editFlag, false, ccsid);
			}
			if (zfsReadFileResult != null)
			{
				// create instance of file data that supports locking and locking key
				HostServicesFileData fileDataContent = new HostServicesFileData();
				fileDataContent.setLockingSupported(true);
				// The lock key comes from the third response part of the read. Callers must keep
				// it for saveResourceData and releaseResourceData.
				fileDataContent.setLockkey(zfsReadFileResult.getResp3().getLockKey());

				resourceData = HostServicesObjectFactory.createHostServicesResourceData(fileType, fileDataContent);
				// The content is set on the same file data object that resourceData already holds,
				// so it reaches the caller even though it is set after resourceData is created.
				HostServicesJAXBUtilities.getInstance().setResourceDataObject(fileDataContent, zfsReadFileResult.getResp2());
			}
		} catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("ZFSReadFile", resourceData, path, hostURI, e);
		} catch (SocketTimeoutException s)
		{
			throw handleSocketTimeoutException("ZFSReadFile", resourceData, path, hostURI, s);
		} catch (EccException e)
		{
			// Only the load path uses the enqueue-aware conversion. The other methods use the
			// plain toHostServicesCoreException.
			throw MainframeUtils.toHostServicesCoreExceptionWithEnqueue(e);
		} catch (Exception e)
		{
			String[] msgArgs =
			{ path, hostURI.getHostNameURIAsString(), e.toString() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_loadresourcedata_exception", msgArgs);
		}
		return resourceData;
	}

	/**
	 * Forwards to the full overload with retryLockKey set to true.
	 */
	public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
			HostServicesSaveResourceData resourceData, boolean releaseLock, Object providerParmObject) throws HostServicesCoreException
	{
		return saveResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, resourceData, releaseLock, providerParmObject, true);
	}

	/**
	 * Writes content to an existing file under the lock key held in resourceData. A copy-overwrite
	 * request may go ahead without a key. In that case the lock returned by the write is released
	 * once the write is done. The returned resource data carries only a confirmation message.
	 */
	public HostServicesResourceData saveResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
			HostServicesSaveResourceData resourceData, boolean releaseLock, Object providerParmObject, boolean retryLockKey) throws HostServicesCoreException
	{
		logger.debug("MainframeZFSCommandProvider.saveResourceData");
		logger.debug("Host: " + hostURI.getHostNameURIAsString());
		logger.debug("User Access Token: " + (StringUtils.isEmpty(userAccessToken) ? "" : "********"));
		logger.debug("hostResourceURI: " + hostResourceURI.toString());
		logger.debug("providerParmObject: " + providerParmObject);

		String path = StringUtils.substringAfter(hostResourceURI.toString(), "zfs://");
		logger.debug("Loading HCI resource: path = " + path + " in ZFS");

		// Default values for ZFS specific parms
		String ccsid = null;
		boolean translateNewline = true;
		boolean copyOverwriteOperation = false;
		ZFSWriteFileResult writingResult = null;

		if (providerParmObject instanceof Properties)
		{
			Properties properties = (Properties) providerParmObject;
			ccsid = properties.getProperty("ZFSCcsid");
			// A missing translateNewLine property parses to false. That value is used only if
			// getFileType returns null.
			translateNewline = Boolean.parseBoolean(properties.getProperty("translateNewLine"));
			copyOverwriteOperation = Boolean.parseBoolean(properties.getProperty("copy_overwrite_operation"));
		}

		HostServicesMessage returnMessage = null;

		// Decide if newlines needs translation or not.

		String fileType = HostServicesCoreUtilities.getFileType(path, "data");
		// Whenever a file type is found, it alone decides translation: text types are translated
		// and all others are written as binary, whatever the property says.
		if (fileType != null)
		{
			translateNewline = false;
			if (HostServicesCoreUtilities.isZfsTextType(fileType))
			{
				translateNewline = true;
			}
		}

		InputStream fileStream = null;
		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());
			ZFSWritefileData writeData;
			InputStream zfsInputStream;

			String lockKey = (String) resourceData.getLockKey();

			// Normal saves need the key returned by loadResourceData. A blank key is rejected
			// before any data is read, unless this is a copy-overwrite.
			if (StringUtils.isBlank(lockKey) && !copyOverwriteOperation)
			{
				String[] msgArgs =
				{ hostResourceURI.toString(), hostURI.getHostNameURIAsString() };
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_saveresourcedata_exception_notLocked", msgArgs);
			}

			Object dataObject = resourceData.getResourceData();

			// Data is either an in-memory stream or a File. Any other object fails the cast below
			// and is reported through the generic save exception.
			if (dataObject instanceof ByteArrayInputStream)
			{
				// lets get our inputStream
				zfsInputStream = (ByteArrayInputStream) dataObject;
			} else
			{
				File file = (File) dataObject;
				// Only a stream opened here is tracked in fileStream, so the finally block closes
				// it. A caller's ByteArrayInputStream is left open.
				fileStream = new FileInputStream(file);
				zfsInputStream = fileStream;
			}

			if (translateNewline)
			{
				// Translated writes decode the stream as UTF-8 characters and pass the optional
				// CCSID to the host side.
				writeData = new ZFSWritefileTranslated(new InputStreamReader(zfsInputStream, StandardCharsets.UTF_8), translateNewline, ccsid);
			} else
			{
				writeData = new ZFSWritefileBinary(zfsInputStream);
			}
			// The lock key is sent as given. In a copy-overwrite it can be blank, and the result's
			// lock key is used for the release below.
			writingResult = zfsCommandSet.writeFile(path, lockKey, writeData);
			String[] msgArgs =
			{ path };
			returnMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_saved", msgArgs);
		} catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("save", resourceData, path, hostURI, e);
		} catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("save", resourceData, path, hostURI, e);
		} catch (EccException e)
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		} catch (Exception e)
		{
			String[] msgArgs =
			{ path, hostURI.getHostNameURIAsString(), e.toString() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_saveresourcedata_exception", msgArgs);
		} finally
		{
			if (fileStream != null)
			{
				try
				{
					fileStream.close();
				} catch (IOException e)
				{
					logger.debug("Could not close input file: " + e.toString());
				}
			}
		}

		// The release runs outside the try, so a failure to unlock throws even though the write
		// has already happened.
		if (copyOverwriteOperation && writingResult != null)
		{
			releaseResourceData(hostURI, commandProviderKey, userAccessToken, hostResourceURI, writingResult.getResp3().getLockKey(), providerParmObject);
		}
		return HostServicesObjectFactory.createHostServicesResourceData(returnMessage);
	}

	/**
	 * Saves content under a new name in four steps. It creates the resource, which validates the
	 * name and needs a ResourceType property; loads the empty file to get a lock key; saves with
	 * that key; then releases the key. The release is in a finally, so the lock is freed even when
	 * the save fails.
	 */
	public HostServicesResourceData saveResourceDataAs(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI,
			HostServicesSaveResourceData dataToSave, Object providerParmObject) throws HostServicesCoreException
	{
		this.createResource(hostURI, commandProviderKey, userAccessToken, resourceURI, providerParmObject);
		HostServicesLoadResourceDataParms loadParms = new HostServicesLoadResourceDataParms(false, 0, 0, providerParmObject);
		HostServicesResourceData emptyData = this.loadResourceData(hostURI, commandProviderKey, userAccessToken, resourceURI, loadParms);

		dataToSave.setLockKey(emptyData.getHostServicesFileData().getLockkey());

		HostServicesResourceData returnData;
		try
		{
			// The explicit overload is called with releaseLock false and retryLockKey false.
			// Unlocking is left to the finally block.
			returnData = this.saveResourceData(hostURI, commandProviderKey, userAccessToken, resourceURI, dataToSave, false,
					providerParmObject, false);
		} finally
		{
			releaseResourceData(hostURI, commandProviderKey, userAccessToken, resourceURI, emptyData.getHostServicesFileData().getLockkey(), providerParmObject);
		}

		return returnData;
	}

	/**
	 * The host unlocks by key alone. The path is used only in the success and failure messages and
	 * is not decoded.
	 */
	public HostServicesMessage releaseResourceData(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI hostResourceURI,
			String lockKey, Object providerParmObject) throws HostServicesCoreException
	{
		HostServicesMessage hsMessage = null;
		String path = StringUtils.substringAfter(hostResourceURI.toString(), "zfs://");

		try
		{
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());
			zfsCommandSet.unlockFile(lockKey);
			String[] msgArgs =
			{ path };
			hsMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_unlocked", msgArgs);
		} catch (OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("release", null, path, hostURI, e);
		} catch (SocketTimeoutException e)
		{
			throw handleSocketTimeoutException("release", null, path, hostURI, e);
		} catch (EccException e)
		{
			throw MainframeUtils.toHostServicesCoreException(e);
		} catch (Exception e)
		{
			String[] msgArgs =
			{ path, e.toString() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourceunlock_exception", msgArgs);
		}
		return hsMessage;
	}

	private String findDirPath(String path)
	{
		if (path.endsWith((SLASH)))
		{
			return path.substring(0, path.length() - 1);
		} else if (path.endsWith("/*"))
		{
			return path.substring(0, path.length() - 2);
		} else if (path.endsWith("*"))
		{
			String dirPath = path;
			int index = path.lastIndexOf(SLASH);
			if (index != -1)
			{
				dirPath = path.substring(0, index);
			}
			return dirPath;
		} else
		{
			return path;
		}
	}

	/**
	 * Removes at most one trailing slash. For example, "/u/a//" becomes "/u/a/", and "/" becomes
	 * an empty string.
	 */
	private String trimEndSlash(String path)
	{
		if (path.endsWith((SLASH)))
		{
			return path.substring(0, path.length() - 1);
		} else
		{
			return path;
		}
	}

	public Properties retrieveResourceProperties(IHostURI hostURI, String commandProviderKey, String userAccessToken, IHostResourceURI resourceURI)
			throws HostServicesCoreException
	{
		String resourcePath = StringUtils.substringAfter(resourceURI.toString(), "zfs://");

		String resourceName = resourcePath.substring(resourcePath.lastIndexOf('/') + 1);

		String filter = resourcePath.substring(0, resourcePath.lastIndexOf('/'));

		try
		{
			// A null provider object leaves showHidden at true, so dot-named files can still be
			// found.
			Vector<HostServicesResource> hostResourceList = this.listResources(hostURI, commandProviderKey, userAccessToken, "",
					filter, null);

			if (hostResourceList != null)
			{

				for (HostServicesResource resource : hostResourceList)
				{
					Properties properties = resource.getResourceProperties();
					if (resourceName.equals((properties.getProperty("ResourceName"))))
					{
						return properties;
					}
				}
			}

		} catch (HostServicesCoreException e)
		{
			throw e;
		} catch (Exception e)
		{
			String[] msgArgs =
			{ resourcePath, hostURI.getHostNameURIAsString(), e.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resource_properties_exception", msgArgs);
		}

		return new Properties();
	}

	/**
	 * Declares no checked exception and reports problems only through the log. It uses an existing
	 * connection found by IP and port. With no connection it returns empty Properties. It adds the
	 * home directory only when the host's API version supports ZFS.
	 */
	public Properties retrieveHostProperties(IHostURI hostURI, String commandProviderKey, String userAccessToken)
	{
		Properties hostProperties = new Properties();

		String connectionHost = hostURI.getIPAddress();
		int connectionPort = hostURI.getPort();

		HCIConnection hciConnection = HCIConnectionsManager.getHCIConnection(connectionHost, connectionPort);
		if (hciConnection != null)
		{
			hostProperties.setProperty("HostCSSAPIVersion", hciConnection.getAPIVersion());
			hostProperties.setProperty("HostProductVersion", hciConnection.getProductVersion());
			if (HostServicesVersion.isZFSSupported(hciConnection.getAPIVersion()))
			{
				// ZFSFiles is set before the home directory lookup. If the lookup fails, the
				// result still says enabled but has no ZFSHomeDir.
				hostProperties.setProperty("ZFSFiles", "enabled");
				try
				{
					HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
					ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());
					String homeDir = zfsCommandSet.getHomePath();
					hostProperties.setProperty("ZFSHomeDir", homeDir);
				} catch (Exception e)
				{
					String[] msgArgs =
					{ hostURI.getHostNameURIAsString(), e.toString() };
					HostServicesCoreException x = HostServicesCoreUtilities.createHostServicesCoreException("hostservices_retrievehostproperties_exception",
							msgArgs);
					// The exception is built only to be logged. The caller still receives the
					// properties gathered so far.
					logger.error(x);
				}
			}
		}
		return hostProperties;
	}

	/**
	 * Renames each entry in list order, with the same handling as deleteResources. A host
	 * EccException becomes that entry's response and the loop goes on, while any other failure
	 * stops the loop and throws. Both the old and the new URI are stripped and decoded the same
	 * way.
	 */
	public void renameResources(IHostURI hostURI, String commandProviderKey, String userAccessToken, List<HostServicesResourceRename> resourceRenameList)
			throws HostServicesCoreException
	{
		String resourceURI;
		String path;
		String newPath;

		for (HostServicesResourceRename resourceRename : resourceRenameList)
		{
			resourceURI = resourceRename.getResourceuri();
			path = StringUtils.substring(resourceURI, "zfs://".length());
			path = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(path);

			newPath = StringUtils.substring(resourceRename.getResourcenewuri(), "zfs://".length());
			newPath = HostServicesCommonUtilities.getInstance().fromURIEncodingToSpecialChar(newPath);

			try
			{
				HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
				ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(hciSystem.getHCIComm());
				try
				{
					zfsCommandSet.renameResource(path, newPath);
					String[] msgArgs =
					{ resourceRename.getResourcenewname() };
					// The success message names the entry's new name, not the new path.
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_resource_renamed", msgArgs);
					resourceRename.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				} catch (EccException e)
				{
					HostServicesMessage hsMessage = HostServicesObjectFactory.createHostServicesExceptionMessage(e.getReturnCode(), e.getMessageKey(),
							e.getMessageArgs());
					resourceRename.setResponse(HostServicesObjectFactory.createResponseByMessage(hsMessage));
				}
			} catch (OutOfMemoryError e)
			{
				throw handleOutOfMemoryException("ZFSRenameResources", resourceRenameList, path, hostURI, e);
			} catch (SocketTimeoutException e)
			{
				throw handleSocketTimeoutException("ZFSRenameResources", resourceRenameList, path, hostURI, e);
			} catch (Exception e)
			{
				String[] msgArgs =
				{ path, hostURI.getHostNameURIAsString(), e.getLocalizedMessage() };
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_resourcerename_excetpion", msgArgs);
			}
		}
	}

}
