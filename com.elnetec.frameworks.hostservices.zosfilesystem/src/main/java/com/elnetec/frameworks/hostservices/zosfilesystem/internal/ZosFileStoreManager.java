package com.elnetec.frameworks.hostservices.zosfilesystem.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.filesystem.provider.FileInfo;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Enumeration that manages {@link ZosFileStore} objects.
 * Responsible for restoring and persisting stored state to disk.
 *
 */
public enum ZosFileStoreManager implements IWorkbenchListener {
	
	/**
	 * Enum singleton: the constructor, and so restoreState, runs once on first use.
	 */
	INSTANCE;
	
	private final HostServicesLogger
		logger = new HostServicesLogger(ZosFileStoreManager.class);

	private static final String
		PREF_KEY_FILE_STORES = "ZFS"; //$NON-NLS-1$
	
	private static final String
		PREF_KEY_URI = "URI"; //$NON-NLS-1$

	private static final String
		PREF_KEY_LAST_MODIFIED_DATE = "LMD"; //$NON-NLS-1$
	
	// Map of the file stores URI to associated file information
    private Map<URI, FileInfo> m_fileInfoMap = new HashMap<URI, FileInfo>();

    /**
     * Constructor
     */
    private ZosFileStoreManager() {
		restoreState();
    }
    
    /**
     * Get file information for given file store. If information does not exist it is created with size 0.
     * @param fileStoreUri  the file store uri.
     * @return file information of the given file store.
     */
    protected FileInfo getFileInfo(URI fileStoreUri) {
    	// An unknown URI gets a new entry with last-modified 0, which is kept and later persisted.
    	// Exists and length are reset on every call, so only last-modified carries real state.
    	FileInfo fileInfo = m_fileInfoMap.get(fileStoreUri);
    	if (fileInfo == null) {
    		fileInfo = createFileInfo(0);
    		m_fileInfoMap.put(fileStoreUri, fileInfo);
    	}
    	
    	// Always set exists to true and size to 0 since it is a host file.
    	fileInfo.setExists(true);
    	fileInfo.setLength(0);
    	
    	return fileInfo;
    }
    
    /**
     * Remove file information for given URI of the file store.
     * @param fileStoreUri  the uri.
     */
    protected void removeFileInfo(URI fileStoreUri) {
    	m_fileInfoMap.remove(fileStoreUri);
    }
    
	/** 
	 * Store the current state of all {@link ZosFileStore} created in this session.
	 */
	public void saveState() {
		final IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(ZosFileSystemConstants.PLUGIN_ID);
		final Preferences fileStoresNode = prefs.node(PREF_KEY_FILE_STORES);

		try {
			/*
			 * All previous ZosFileStore data must be removed from preferences.
			 * Since the data contains a dynamic key count, iterating and overwriting entries
			 * will lead to keys being left over after setting new values.
			 */

			// Remove all childs FileInfo preference nodes from the ZosFileStore preference node
			for (String childNode : fileStoresNode.childrenNames()) {
			    fileStoresNode.node(childNode).removeNode();
			}
			long count = 0;
			for(Entry<URI, FileInfo> entry : m_fileInfoMap.entrySet()) {
				//URI that are for PDS datasets should not be saved.
				if (!ZosFileSystemUtilities.isPdsDataset(entry.getKey())) {
					Preferences fileInfoNode = fileStoresNode.node(String.valueOf(++count));
					URI fileStoreUri = entry.getKey();
					fileInfoNode.put(PREF_KEY_URI, fileStoreUri.toString());

					FileInfo fileInfo = entry.getValue();
					fileInfoNode.putLong(PREF_KEY_LAST_MODIFIED_DATE, fileInfo.getLastModified());
				}
			}
			// A flush failure is only logged; the in-memory map is unchanged.
			fileStoresNode.flush();
		} 
		catch (BackingStoreException e) {
			logger.error("Exception persisting ZosFileStore data.", e); //$NON-NLS-1$
		}
	}

	/**
	 * Restore state of {@link ZosFileStore} objects from the last session.
	 */
	public void restoreState() {
		final IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(ZosFileSystemConstants.PLUGIN_ID);
		final Preferences fileStoresNode = prefs.node(PREF_KEY_FILE_STORES);
		try {
			// Always sync the preference node with its backing store before attempting to use it.
			fileStoresNode.sync();
			// The map is cleared before loading. An exception part-way stops the loop, leaving
			// only the entries read up to that point.
			m_fileInfoMap.clear();
			for(String fileInfoKey : fileStoresNode.childrenNames()) {
				Preferences fileInfoNode = fileStoresNode.node(fileInfoKey);
				long lastModifiedDate = fileInfoNode.getLong(PREF_KEY_LAST_MODIFIED_DATE, 0);
				FileInfo fileInfo = createFileInfo(lastModifiedDate);
				String uriString = fileInfoNode.get(PREF_KEY_URI, null);
				URI fileStoreUri = new URI(uriString);
				m_fileInfoMap.put(fileStoreUri, fileInfo);
			}
		}
		catch (BackingStoreException | URISyntaxException e) {
			logger.error("Exception restoring ZosFileStore data.", e); //$NON-NLS-1$
		}		
	}
	/**
	 * Creates and initializes file information.
	 * @param lastModifiedDate  the last modified date.
	 * @return file information.
	 */
	private FileInfo createFileInfo(long lastModifiedDate) {
		FileInfo fileInfo = new FileInfo(null);
		fileInfo.setLastModified(lastModifiedDate);
		return fileInfo;
	}
    /*
        Implementation of IWorkbenchListener (below)
     */

	@Override
	public boolean preShutdown(IWorkbench workbench, boolean forced) {
		// State is saved while the workbench is still up. Returning true never vetoes shutdown.
		saveState();

		// Do not veto shutdown
		return true;
	}

	@Override
	public void postShutdown(IWorkbench workbench) {
	}
}
