/*
 * Represents one member of a partitioned dataset, addressed by a URI whose path is
 * "/dataset/member". The constructor takes the member name from the path, flags copybooks from the
 * URI fragment, and registers the name with the parent dataset store. getParent rebuilds the
 * parent URI with the "PDS" query and takes the store from the file system's per-URI map.
 * Migration state passes from member to parent, and the parent passes it back to its members.
 */
package com.elnetec.frameworks.hostservices.zosfilesystem.internal;

import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 *
 * The implementation of {@link IFileStore} for PDS member types.
 * 
 *
 */
public class DatasetMemberFileStore extends ZosFileStore {

	private final static HostServicesLogger logger = new HostServicesLogger(DatasetMemberFileStore.class);
	
	boolean isCopybook;
	
	/**
	 * Constructor.
	 * @param uri The file store URI.
	 */
	public DatasetMemberFileStore(URI uri) {
		super(uri);

		final String uriPath = uri.getPath().substring(1);
		final int slashIndex = uriPath.indexOf('/');
		
		// For "/A.B/M1" the path becomes "A.B/M1" and slashIndex is 3, giving name "M1"; an index
		// of -1 (no member part) or 0 (empty dataset name) is rejected, and ZosFileSystem.getStore
		// logs that exception and returns null.
		if (slashIndex < 1) {
			throw new IllegalArgumentException("Invalid PDS member URI"); //$NON-NLS-1$
		}
		final String name = uriPath.substring(slashIndex + 1);
		setName(name);
		
		final String fragment = toURI().getFragment();
		if (fragment != null) {
			// A fragment containing ";Copybook" anywhere marks the member as a copybook.
			final int posn = fragment.indexOf(";Copybook"); //$NON-NLS-1$
			if (posn != -1) {
				isCopybook = true;
			}
		}
		
		// Add the member name to the parent PDS.
		final DatasetFileStore parent = (DatasetFileStore)getParent();
		parent.addMemberName(getName());
	}

    @Override
    public String[] childNames(int options, IProgressMonitor monitor) throws CoreException {
        return new String[0];
    }

	@Override
	protected boolean isDirectory() {
		return false;
	}

	@Override
	public IFileStore getChild(String name) {
		// Only on a PDS
		return null;
	}

	@Override
	protected boolean isCopybook() {
		return isCopybook;
	}

	@Override
	public IFileStore getParent() {
		IFileStore parent = null;

		final URI uri = toURI();
		try {
			final String uriPath = uri.getPath();
			final int slashLastIndex = uriPath.lastIndexOf('/');
			// Cutting at the last slash turns "/A.B/M1" into "/A.B", the dataset's own path.
			final String parentPath = uriPath.substring(0, slashLastIndex);
			
			final URI parentURI = new URI(
					uri.getScheme(),
					null,
					uri.getHost(),
					uri.getPort(),
					parentPath, "PDS", //$NON-NLS-1$
					null);
			parent = getFileSystem().getStore(parentURI);
		} 
		catch (URISyntaxException e) {
			logger.error("Exception getting file store parent", e); //$NON-NLS-1$
		}
		return parent;
	}

	@Override
	public IHostResourceURI getHostResourceUri() throws URISyntaxException {
		return HostResourceURI.createInstanceForPartitionedDatasetMember(getParent().getName(), getName());
	}

	@Override
	protected void setMigrated(boolean isMigrated) throws CoreException {
		// This check ends the round trip when the parent sets the same state back on its members.
		if (this.isMigrated != isMigrated) {
			this.isMigrated = isMigrated;
			// Need to also set migrated state on the parent PDS.
			final ZosFileStore parent = (ZosFileStore)getParent();
			parent.setMigrated(isMigrated);
		}
	}

}
