/*
 * Stores per-resource properties as key/value entries in the project-scoped Eclipse preferences of
 * the resource's project, using one preference node per resource named after its workspace path.
 * Reads check the stored value first; for a few keys they then fall back to the host's code page
 * or to the parent folder. Writes put or remove keys and flush unless asked not to. The bulk copy,
 * move and set operations write every key unflushed and then flush once, and any
 * BackingStoreException is rethrown as a CoreException.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.resources.api.IResourceAttributeProvider;
import com.elnetec.frameworks.hostservices.resources.api.ResourceApiExtensionManager;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.osgi.service.prefs.BackingStoreException;

/**
 *  Get, set, and delete persistent properties of resources.
 *
 */
public class ResourcePropertyManager {
	/**
	 * All members are static, so no instance is ever needed.
	 */
	private ResourcePropertyManager() {
	}

	/**
	 * These keys name entries inside a resource's preference node and are shared by every caller
	 * that reads or writes them.
	 */
	public final static String HOST_RESOURCE_URI_KEY = "hostResourceURI"; //$NON-NLS-1$
	public final static String HOST_URI_KEY = "hciURI"; //$NON-NLS-1$
	public final static String HOST_CODE_PAGE_KEY = "hostCodePage"; //$NON-NLS-1$
	public final static String RECORD_LENGTH_KEY = "recordLength"; //$NON-NLS-1$
	public final static String RECORD_FORMAT_KEY = "recordFormat"; //$NON-NLS-1$
	public final static String RESOURCE_TYPE_KEY = "resourceType"; //$NON-NLS-1$
	public final static String PROJECT_VERSION_KEY = "projectVersion"; //$NON-NLS-1$
	public final static String EXPLICIT_ADD_KEY = "explicitAdd"; //$NON-NLS-1$
	public final static String COMMAND_PROVIDER_KEY = "commandProvider"; //$NON-NLS-1$
	public final static String SYNC_PARTICIPATION_KEY = "zosSyncParticipation"; //$NON-NLS-1$
	public final static String SYNC_BASE_BYTES = "baseBytes"; //$NON-NLS-1$
	public final static String SYNC_REMOTE_BYTES = "remoteBytes"; //$NON-NLS-1$
	public final static String SYNC_PRESERVE_BASE_BYTES = "preserveBaseBytes"; //$NON-NLS-1$
	public final static String SYNC_PRESERVE_REMOTE_BYTES = "preserveRemoteBytes"; //$NON-NLS-1$
	public final static String SYNC_IS_DIRTY = "isDirty"; //$NON-NLS-1$
	public final static String PROJECT_SOURCE_FOLDER = "projectSourceFolder"; //$NON-NLS-1$
	public final static String PROJECT_COPYBOOK_FOLDER = "projectCopybookFolder"; //$NON-NLS-1$
	public final static String PROJECT_NODE_TYPE = "projectNodeType"; //$NON-NLS-1$
	public final static String COPYBOOK_RANK_KEY = "copybookRankKey"; //$NON-NLS-1$
	
	/**
	 * Returns null when the resource is null or inaccessible, when the key is null, or when
	 * neither the stored value nor a fallback yields anything.
	 */
	public static String getStringProperty(IResource resource, String propertyKey) throws CoreException {
		String propertyValue = null;
		if ((resource != null) && resource.isAccessible() && (propertyKey != null)) {
			
			propertyValue = getPreferencePropertyStringValue(resource, propertyKey);

			if (propertyValue == null) {
				
				// Fallbacks apply only when the resource's own node has no value for the key.
				switch (propertyKey) {
				case HOST_CODE_PAGE_KEY:
					// The code page comes from the z/OS host that the resource's registered
					// attribute provider reports, and stays null if there is no provider or no
					// host.
					IResourceAttributeProvider attrProvider = ResourceApiExtensionManager.getInstance()
							.getAttributeProvider(resource);
					if (attrProvider != null) {
						IZOSHostEx zosHost = attrProvider.getZosHost(resource);
						if (zosHost != null) {
							propertyValue = zosHost.getCodePage();
						}
					}
					break;
				case RECORD_FORMAT_KEY:
				case RECORD_LENGTH_KEY:
					// This walks up one folder per recursion. For P/A/B/x with no value, it tries
					// P/A/B, then P/A, and stops with null once the parent is the project, which
					// is not an IFolder.
					if (resource.getParent() instanceof IFolder) {
						propertyValue = getStringProperty(resource.getParent(), propertyKey);
					}
					break;
				default:
					break;
				}
			}
		}
		return propertyValue;
	}

	public static void setStringProperty(IResource resource, String propertyKey, String propertyValue)
			throws CoreException {
		setStringProperty(resource, propertyKey, propertyValue, true);
	}

	/**
	 * A null value removes the key, so setting null clears the property. Nothing happens when no
	 * node can be found, for example for a null resource. With flush false the change is only
	 * persisted by a later flushPreferences call.
	 */
	public static void setStringProperty(IResource resource, String propertyKey, String propertyValue, boolean flush) throws CoreException {
		
		IEclipsePreferences resourceNode = getPreferencesNode(resource);
		if (resourceNode != null) {
			if (propertyValue != null) {
				resourceNode.put(propertyKey, propertyValue);
			} else {
				resourceNode.remove(propertyKey);
			}
			if (flush) {
				flushPreferencesNode(resourceNode);
			}
		}
	}

	/**
	 * The default notFoundValue doubles as the "missing" marker, so a stored value equal to it
	 * also triggers the parent lookup. Only RECORD_LENGTH_KEY falls back: with notFoundValue -1, a
	 * file with no length whose parent folder holds 80 returns 80.
	 */
	public static int getIntProperty(IResource resource, String propertyKey, int notFoundValue) throws CoreException {
		int propertyValue = notFoundValue;
		if ((resource != null) && resource.isAccessible() && (propertyKey != null)) {
			propertyValue = getPreferencePropertyIntValue(resource, propertyKey, notFoundValue);
			if ((propertyValue == notFoundValue) && propertyKey.equals(RECORD_LENGTH_KEY)
					&& (resource.getParent() instanceof IFolder)) {
				propertyValue = getIntProperty(resource.getParent(), propertyKey, notFoundValue);
			}
		}
		return propertyValue;
	}

	public static void setIntProperty(IResource resource, String propertyKey, Integer propertyValue)
			throws CoreException {
		setIntProperty(resource, propertyKey, propertyValue, true);
	}

	public static void setIntProperty(IResource resource, String propertyKey, Integer propertyValue, boolean flush)
			throws CoreException {
		IEclipsePreferences resourceNode = getPreferencesNode(resource);
		if (resourceNode != null) {
			if (propertyValue != null) {
				resourceNode.putInt(propertyKey, propertyValue);
			} else {
				resourceNode.remove(propertyKey);
			}
			if (flush) {
				flushPreferencesNode(resourceNode);
			}
		}
	}

	private static String getPreferencePropertyStringValue(IResource resource, String propertyKey) {
		String propertyValue = null;

		IEclipsePreferences prefNode = getPreferencesNode(resource);
		if (prefNode != null) {
			propertyValue = prefNode.get(propertyKey, null);
		}
		return propertyValue;
	}

	private static int getPreferencePropertyIntValue(IResource resource, String propertyKey, int notFoundValue) {
		int propertyValue = notFoundValue;

		IEclipsePreferences prefNode = getPreferencesNode(resource);
		if (prefNode != null) {
			propertyValue = prefNode.getInt(propertyKey, notFoundValue);
		}
		return propertyValue;
	}

	/**
	 * The node path is the full path without its leading slash. For example, /P/src/a.cbl maps to
	 * node "P/src/a.cbl" in project P's scope. The result is null for a null resource or one with
	 * no project.
	 */
	private static IEclipsePreferences getPreferencesNode(IResource resource) {
		IEclipsePreferences prefNode = null;

		if (resource != null) {
			IProject project = resource.getProject();
			if (project != null) {
				IScopeContext projectScope = new ProjectScope(project);
				prefNode = projectScope.getNode(resource.getFullPath().makeRelative().toPortableString());
			}
		}
		return prefNode;
	}

	private static void flushPreferencesNode(IEclipsePreferences resourceNode) throws CoreException {
		try {
			if (resourceNode != null) {
				resourceNode.flush();
			}
		} catch (BackingStoreException e) {
			throw convertToCoreException(e);
		}
	}

	/**
	 * Persists changes made by setters called with flush false.
	 */
	public static void flushPreferences(IResource resource) throws CoreException {
		flushPreferencesNode(getPreferencesNode(resource));
	}

	/**
	 * Returns an empty map when there is no node. Because entries are read back as strings, values
	 * stored with putInt appear in their string form.
	 */
	public static Map<String, String> getProperties(IResource resource) throws CoreException {
		Map<String, String> propertiesMap = new HashMap<String, String>();
		try {
			IEclipsePreferences resourceNode = getPreferencesNode(resource);
			if (resourceNode != null) {
				for (String key : resourceNode.keys()) {
					String value = getPreferencePropertyStringValue(resource, key);
					propertiesMap.put(key, value);
				}
			}
		} catch (BackingStoreException e) {
			throw convertToCoreException(e);
		}
		return propertiesMap;
	}

	/**
	 * A null value in the map removes that key, and all entries share a single flush at the end.
	 */
	public static void setProperties(IResource resource, Map<String, String> propertiesMap) throws CoreException {
		for (String key : propertiesMap.keySet()) {
			String value = propertiesMap.get(key);
			setStringProperty(resource, key, value, false);
		}
		flushPreferences(resource);
	}

	/**
	 * Copying happens before the old node is removed, so a failing write leaves the source
	 * properties intact. Nothing happens when the source has no properties.
	 */
	public static void moveProperties(IResource oldResource, IResource newResource) throws CoreException {
		Map<String, String> propertiesMap = getProperties(oldResource);
		if (!propertiesMap.isEmpty()) {
			setProperties(newResource, propertiesMap);
			removePreferenceNode(oldResource);
		}
	}

	/**
	 * Same as moveProperties except that the source node is kept.
	 */
	public static void copyProperties(IResource oldResource, IResource newResource) throws CoreException {
		Map<String, String> propertiesMap = getProperties(oldResource);
		if (!propertiesMap.isEmpty()) {
			setProperties(newResource, propertiesMap);
		}
	}

	public static void deleteProperties(IResource resource) throws CoreException {
		removePreferenceNode(resource);
	}

	/**
	 * The removal is persisted by flushing the parent resource's node, because flushing the
	 * removed node itself would not record it.
	 */
	private static void removePreferenceNode(IResource resource) throws CoreException {
		IEclipsePreferences resourceNode = getPreferencesNode(resource);
		IEclipsePreferences parentNode = getPreferencesNode(resource.getParent());
		try {
			if (resourceNode != null) {
				resourceNode.removeNode();
			}
			if (parentNode != null) {
				flushPreferencesNode(parentNode);
			}
		} catch (BackingStoreException e) {
			throw convertToCoreException(e);
		}
	}

	/**
	 * Wraps the preference-store failure as an ERROR status under this plug-in's id, keeping its
	 * message and cause.
	 */
	private static CoreException convertToCoreException(BackingStoreException backingStoreException) {
		return new CoreException(new Status(IStatus.ERROR,
				"com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR, //$NON-NLS-1$
				backingStoreException.getLocalizedMessage(), backingStoreException));
	}
}
