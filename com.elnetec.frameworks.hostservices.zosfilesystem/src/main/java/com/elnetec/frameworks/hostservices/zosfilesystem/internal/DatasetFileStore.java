package com.elnetec.frameworks.hostservices.zosfilesystem.internal;

import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 *
 * The implementation of IFileStore for PDS (partitioned dataset) and SEQ (sequential dataset) types.
 * 
 *
 */
public class DatasetFileStore 
extends ZosFileStore {

	/**
	 * The class logger.
	 */
	private final static HostServicesLogger
		logger = new HostServicesLogger(DatasetFileStore.class);
	
	/** For PDS files */
	private final List<String> m_memberNames;

	/** true if this is a PDS (partitioned data set) */
	private boolean m_isPds = false;

	/** true if this is a SEQ (sequential data set) */
	private boolean m_isSequential = false;

	/**
	 * Constructor.
	 * @param uri The file store URI.
	 */
	public DatasetFileStore(URI uri) {
		super(uri);
		// The name is the path without its leading slash, e.g. "/A.B.C" gives "A.B.C".
		setName(uri.getPath().substring(1));
		
		// The type comes from the URI query, so this needs the URI already set by super(uri). Only
		// "PDS" gets a member list; every other type leaves m_memberNames null.
		switch (getType()) {
			case "PDS": //$NON-NLS-1$
				m_isPds = true;
				m_memberNames = new ArrayList<String>();
				break;
			case "SEQ": //$NON-NLS-1$
				m_isSequential = true;
				m_memberNames = null;
				break;
			default:
				m_memberNames = null;
				break;
		}
	}

    @Override
    public String[] childNames(int options, IProgressMonitor monitor) throws CoreException {
        // This lists only names recorded through getChild or addMemberName. The host is not
        // queried here.
        if (m_memberNames == null) {
            return new String[0];
        }
        synchronized (m_memberNames) {
            return m_memberNames.toArray(new String[m_memberNames.size()]);
        }
    }

	@Override
	protected boolean isDirectory() {
		return m_isPds;
	}

	@Override
	public IFileStore getChild(String name) {
		IFileStore child = null;
		if(m_isPds) {
			// Duplicate names are skipped, so each member appears once in childNames.
			addMemberName(name);
			try {
				URI uri = toURI();
				StringBuilder childPath = new StringBuilder(uri.getPath());
				childPath.append('/');
				childPath.append(name);
				// The child keeps scheme, host and port, appends "/" plus the name and uses query
				// "PDSMEMBER". For example, "/A.B" with "MEM" gives "/A.B/MEM?PDSMEMBER". Going
				// through the file system returns the cached store when one exists.
				URI childURI = new URI(uri.getScheme(), null, uri.getHost(), uri.getPort(),
						childPath.toString(),"PDSMEMBER",null); //$NON-NLS-1$
				child = getFileSystem().getStore(childURI);
			} 
			catch (URISyntaxException e) {
				logger.error("Exception getting children.", e); //$NON-NLS-1$
			}
		}

		return child;
	}

	@Override
	public IFileStore getParent() {
		// A dataset has no parent store
		return null;
	}

	@Override
	public InputStream openInputStream(int options, IProgressMonitor monitor) throws CoreException {
		// Only a sequential dataset has readable content. PDS and other types return null, which
		// the interface defines as "could not be opened".
		if (m_isSequential) {
			return super.openInputStream(options, monitor);
		}
		return null;
	}

	@Override
	public OutputStream openOutputStream(int options, IProgressMonitor monitor) throws CoreException {
		if (m_isSequential) {
			return super.openOutputStream(options, monitor);
		}
		return null;
	}

	@Override
	public File toLocalFile(int options, IProgressMonitor monitor) throws CoreException {
		if (m_isSequential) {
			return super.toLocalFile(options, monitor);
		}
		return null;
	}

	/**
	 * Get the dataset type from the URI query.
	 * @return Returns the type of dataset as a short string such as "PDS" or "SEQ".
	 */
	public String getType() {
		return toURI().getQuery();
	}
	
	@Override
	public IHostResourceURI getHostResourceUri() throws URISyntaxException {
		return HostResourceURI.createInstanceForDataset(getName());
	}

	@Override
	protected synchronized void setMigrated(boolean isMigrated) throws CoreException {
		// The equality check ends the recursion: members push the flag to this PDS and this PDS
		// pushes it back to members. The second visit finds the value already set and returns.
		if (this.isMigrated != isMigrated) {
			this.isMigrated = isMigrated;
			if (m_isPds) {
				ZosFileSystemUtilities.forceIconUpdate(this);
				// also set migrated on MEMBERS under this PDS
				for (IFileStore child : childStores(EFS.NONE, null)) {
					final ZosFileStore store = (ZosFileStore)child;
					store.setMigrated(isMigrated);
				}
			}
		}
	}
	
	/**
	 * Add a member name to this PDS.
	 * @param name  the member name.
	 */
	public void addMemberName(String name) {
		// Called from the member constructor, so a member built straight from a URI still shows up
		// in childNames.
		synchronized (m_memberNames) {
			if (!m_memberNames.contains(name)) {
				m_memberNames.add(name);
			}
		}
	}
}
