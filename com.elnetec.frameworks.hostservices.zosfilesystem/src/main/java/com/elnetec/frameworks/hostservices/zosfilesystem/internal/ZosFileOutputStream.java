package com.elnetec.frameworks.hostservices.zosfilesystem.internal;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.mainframe.io.HostResourceExMetaData;
import com.elnetec.frameworks.hostservices.zosfilesystem.ZosFileSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;

/**
 * 
 * A class to wrap a FileOutputStream so that data and metadata are saved to
 * the host when closed.
 * 
 */
public class ZosFileOutputStream extends FileOutputStream {
    /**
     * The class logger.
     */
    private final static HostServicesLogger
        logger = new HostServicesLogger(ZosFileOutputStream.class);

    private File               m_file         = null;
    private IHostResourceEx    m_hostResource = null;
    private ZosFileStore       m_fileStore = null;
    
    /**
     * Constructor.
     * @param file              the file.
     * @param hostResource      the host file resource.
     * @param fileStore         the file store.
     * @throws FileNotFoundException if the file exists but is a directory rather than a regular file, does not exist
     * but cannot be created, or cannot be opened for any other reason
     */
    public ZosFileOutputStream(File file, IHostResourceEx hostResource, ZosFileStore fileStore) throws FileNotFoundException {
        super(file);
        m_file = file;
        m_hostResource = hostResource;
        m_fileStore = fileStore;

    }

    @Override
    public void close() throws IOException {
        // The local file is closed first, so the upload reads the complete content.
        super.close();

        try {
            // These fields are cleared in finally, so a repeated close does not upload again.
            if ((m_file != null) && (m_hostResource != null)) {
                final HostResourceExMetaData metaData = new HostResourceExMetaData(m_hostResource);
                final Properties properties = new Properties();
                // The host resource's metadata is copied into properties that are sent along with
                // the data.
                metaData.writeTo(properties);

                m_hostResource.saveResourceData(m_file, false, properties, true);
                // The refresh pulls the new host attributes after saving. A refresh failure is
                // only logged because the data is already saved. A save failure reaches the caller
                // as an IOException.
                m_fileStore.fetchInfo(ZosFileSystem.FORCE_REFRESH, null);
            }
        } 
        catch (HostServicesException e) {
            throw new IOException("Unable to save changes to mainframe: " + e.getMessage(), e); //$NON-NLS-1$
        } 
        catch (CoreException e) {
            logger.error("Unable to refresh file info after saving.", e); //$NON-NLS-1$
        }
        finally {
            m_file = null;
            m_hostResource = null;
        }
    }

}
