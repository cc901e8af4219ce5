package com.elnetec.frameworks.hostservices.zosfilesystem.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A class to wrap a FileInputStream so that the file store's cache reference
 * is released after the stream is closed.
 * 
 */
public class ZosFileInputStream extends FileInputStream {

	private File      m_file      = null;
	private ZosFileStore  m_fileStore  = null;

	/**
	 * @param file  the file.
	 * @param fileStore  the file store.
	 * @throws FileNotFoundException
	 */
	public ZosFileInputStream(File file, ZosFileStore  fileStore)
	throws FileNotFoundException {
		super(file);
		m_file = file;
		m_fileStore = fileStore;
		// Each open stream holds one cache reference, which is released after close.
		m_fileStore.addCacheReference();
	}

	@Override
	public void close() throws IOException {
		super.close();
		try {
			// m_file is cleared in finally, so a second close schedules no second release and the
			// reference count stays balanced.
			if ((m_file != null) && (m_fileStore != null)) {
				final ZosFileStore finalFileStore = m_fileStore; // local variable for access
				final Job job = new Job("Online file cleanup") { //$NON-NLS-1$
					@Override
					public IStatus run(IProgressMonitor monitor) {
						finalFileStore.removeCacheReference();
						return Status.OK_STATUS;
					}
				};
				job.setUser(false);
				job.setPriority(Job.LONG);
				// The reference is dropped 3000 ms after close, in a background job that is not
				// shown to the user.
				job.schedule(3000); // delay before releasing the cache reference
			}
		} 
		finally {
			m_file = null;
		}
	}

}
