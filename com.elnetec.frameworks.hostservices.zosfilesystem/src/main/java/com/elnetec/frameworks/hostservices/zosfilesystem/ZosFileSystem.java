package com.elnetec.frameworks.hostservices.zosfilesystem;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.zosfilesystem.internal.DatasetFileStore;
import com.elnetec.frameworks.hostservices.zosfilesystem.internal.DatasetMemberFileStore;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.provider.FileSystem;

/**
 * Implementation of a file system for Host Services Framework. This file system gives Eclipse
 * the ability to perform traditional file I/O on z/OS host resources (e.g. sequential and
 * partitioned datasets, and datasets members).
 *
 */
public class ZosFileSystem extends FileSystem {

	/**
	 * The class logger.
	 */
	private static final HostServicesLogger
		logger = new HostServicesLogger(ZosFileSystem.class);

	/** The scheme of a URI that is handled by this implementation */
	public final static String SCHEME = "zosfs"; // all lower case //$NON-NLS-1$

	/**
	 * Read an online / offline copy from this file store.
	 */
	public static final int CACHE = 0x1000;
	
	/**
	 * Allow fetching the resource's latest data from the
	 * host even if the {@link #ALLOW_CONNECT} option is not set
	 */
	public static final int ALLOW_DOWNLOAD = 0x2000;
	
	/**
	 * Allow connecting to the host
	 */
	public static final int ALLOW_CONNECT = 0x4000;
	
	/**
	 * The location match will be refreshed from server side.
	 */
	public static final int FORCE_REFRESH = 0x8000;
	
	/** In-memory cache is out of sync with server */
	public static final int OUT_OF_SYNC = 0x4;

	/**
	 * Stores are cached by URI, so repeated lookups of the same URI return the same instance. A
	 * member's getParent therefore reaches the very PDS store that holds its member list.
	 */
	private final Map<URI, IFileStore> m_fileStoreMap = new ConcurrentHashMap<URI, IFileStore>();

	/*
	 * This file system is read-write as it allows the file store
	 * to export readable and writeable file objects
	 */
	@Override
	public boolean canDelete() {
		return true;
	}

	@Override
	public boolean canWrite() {
		return true;
	}

	@Override
	public boolean isCaseSensitive() {
		return false;
	}

	@Override
	public IFileStore getStore(URI uri) {
		IFileStore fileStore = null;
		// The containsKey-then-create pair runs under the map lock, so two threads asking for one
		// URI never build two stores. The member constructor calls getStore again for its parent,
		// and the reentrant lock lets that nested call proceed.
		synchronized (m_fileStoreMap) {
			if (m_fileStoreMap.containsKey(uri)) {
				fileStore = m_fileStoreMap.get(uri);
			} 
			else {
				try {
					// "/A.B" splits into ["", "A.B"] (length 2) and becomes a dataset. "/A.B/MEM"
					// gives length 3 and becomes a member.
					String[] pathSegments = uri.getPath().split("/"); //$NON-NLS-1$
					if (pathSegments.length == 2) {
						fileStore = new DatasetFileStore(uri);
					} 
					else {
						fileStore = new DatasetMemberFileStore(uri);
					}
					// A store is only cached after its constructor succeeds. On
					// IllegalArgumentException nothing is stored and null is returned.
					m_fileStoreMap.put(uri, fileStore);

				} 
				catch (IllegalArgumentException e) {
					logger.error(String.format("Unable to create file store for URI: %s", uri), e); //$NON-NLS-1$
				}
			}
		}
		return fileStore;
	}

	/**
	 * Remove the file store object.
	 * @param fileStore  the file store.
	 */
	public void removeStore(IFileStore fileStore) {
		synchronized (m_fileStoreMap) {
			m_fileStoreMap.remove(fileStore.toURI());
		}
	}

}
