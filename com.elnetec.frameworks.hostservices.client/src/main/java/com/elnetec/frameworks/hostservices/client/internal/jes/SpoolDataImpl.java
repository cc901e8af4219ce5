package com.elnetec.frameworks.hostservices.client.internal.jes;

import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISpoolData;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSpoolData;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.java.utilities.IOUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * SpoolData implementation.
 */
class SpoolDataImpl
    implements
        ISpoolData
{

    // Static Data
    private static HostServicesLogger logger            = new HostServicesLogger(SpoolDataImpl.class);

    // Instance Data
    private HostServicesSpoolData     m_SpoolData;

    private File                      m_DataFile;

    private String                    m_FilePrefix      = "HostServices";

    private String                    m_ContentType     = "jes";

    /**
     * Constructor.
     * 
     * @param spoolData service response
     * @param filePrefix Prefix the filename
     * @param dataType Type of data, this string will be appended to filePrefix along with a period
     */
    public SpoolDataImpl(final String filePrefix, final HostServicesSpoolData spoolData, final String dataType)
    {
        logger.debug("Creating class: " + SpoolDataImpl.class.getName()); //$NON-NLS-1$
        
        m_SpoolData = spoolData;
        // filePrefix must be non-null, because both file methods call endsWith on it.
        m_FilePrefix = filePrefix;
        m_ContentType = dataType;
    }

    /**
     * {@inheritDoc}
     */
    public File getSpoolData()
    {
        // The file is built once and cached. A failure leaves m_DataFile null, so the next call
        // tries again.
        if (m_DataFile == null)
        {
            // Example: prefix "JOB1" and type "jes" give "JOB1.jes". If the prefix is already
            // "JOB1.jes", nothing is added. A null or empty type adds no suffix.
            String suffix = (m_ContentType != null && m_ContentType.length() != 0) ? ("." + m_ContentType) : ""; //$NON-NLS-1$ //$NON-NLS-2$
            if (m_FilePrefix.endsWith(suffix))
            {
                suffix = "";
            }
            try
            {
                IProject project = HostServicesFileRepositoryFacade.createProject();
                String projectPath = project.getLocation().toOSString();
                String filename = HostServicesCoreUtilities.replaceInvalidFilenameChars(m_FilePrefix + suffix);
                String completeFileNamePath = projectPath + File.separatorChar + filename;
                // The directories for the target must exist before the temporary file is renamed
                // into place or the empty file is created.
                HostServicesFileRepositoryFacade.createDirectoryStructureFor(new Path(filename));
                String tempFilename = m_SpoolData.getFilename();
                // This is set before the branches so the rename and createNewFile have a target.
                // Later failure paths reset it to null.
                m_DataFile = new File(completeFileNamePath);
                // Check to see if the service has returned a temporary data file.
                if (tempFilename != null)                
                {
                    File tempFile = new File(tempFilename);
                    if (tempFile.exists())
                    {
                        // If the file already exists in the project, refresh its contents from the
                        // temporary file. Otherwise rename the temporary file to the target path.
                        IFile jesFile = project.getFile(filename);
                        if (jesFile != null && jesFile.exists())
                        {                    
                            // An existing workspace file is rewritten through IFile rather than
                            // renamed over, so the resource stays in the project.
                            FileInputStream fis = new FileInputStream(tempFile);
                            try
                            {                       
                                // Refresh the iFile 
                                ResourceAttributes attributes = new ResourceAttributes();
                                // An earlier call may have left the file read-only. It is made
                                // writable for the write and set read-only again afterwards unless
                                // the content type is JCL.
                                attributes.setReadOnly(false);
                                jesFile.setResourceAttributes(attributes);
                                // Force is true and keepHistory is false, so no local history copy
                                // is kept.
                                jesFile.setContents(fis, true, false, new NullProgressMonitor());
                                jesFile.setCharset("UTF-8",null);
                                attributes.setReadOnly(!"jcl".equalsIgnoreCase(m_ContentType)); //$NON-NLS-1$
                                jesFile.setResourceAttributes(attributes);
                            }
                            finally
                            {
                                if (fis != null)
                                {
                                    fis.close();
                                    fis = null;
                                }
                            }
                        }
                        else
                        {
                            // The file does not exist in the Eclipse project. Rename the temporary file to the target path.
                            if (!tempFile.renameTo(m_DataFile))
                            {
                                logger.error("ERROR: Unable to move temporary data file."); //$NON-NLS-1$
                                m_DataFile = null;
                            }
                        }
                    }
                    else
                    {
                        // m_SpoolData is kept here, so a later call can retry.
                        logger.error("ERROR: Temporary data file does not exist."); //$NON-NLS-1$
                        m_DataFile = null;
                    }
                }
                else                
                {
                    // No temporary file was returned, so create an empty file.
                    m_DataFile.createNewFile();
                }
            }
            catch (Exception ex)
            {
                // This catches any exception, including a null project or response, and reports it
                // as a null file.
                logger.error("ERROR: Unable to create temporary data file.", ex); //$NON-NLS-1$
                m_DataFile = null;
            }
            if (m_DataFile != null)
            {
                // Set the file to be read only unless the content type is JCL
                if (!"jcl".equalsIgnoreCase(m_ContentType)) //$NON-NLS-1$
                {
                    // JCL output stays writable so it can be edited. All other types become
                    // read-only.
                    m_DataFile.setReadOnly();
                }
                // Null out the reference to heavyweight response data
                m_SpoolData = null;
            }
        }

        return m_DataFile;
    }

    /**
     * {@inheritDoc}
     */
    public File appendSpoolData(boolean clearFile)
    {
        // This only runs while no file is cached. Once getSpoolData or an earlier call has set
        // m_DataFile, the cached file is returned unchanged and nothing is appended.
        if (m_DataFile == null)
        {
            String suffix = (m_ContentType != null && m_ContentType.length() != 0) ? ("." + m_ContentType) : ""; //$NON-NLS-1$ //$NON-NLS-2$
            if (m_FilePrefix.endsWith(suffix))
            {
                suffix = "";
            }
            try
            {
               
                IProject project = HostServicesFileRepositoryFacade.createProject();
                String projectPath = project.getLocation().toOSString();
                // This path is built directly from the prefix, without the name replacement or
                // directory creation used in getSpoolData.
                String filename = projectPath + File.separatorChar + m_FilePrefix + suffix;
                m_DataFile = new File(filename);
                // m_SpoolData must be non-null. A NullPointerException here is caught below and
                // gives a null result.
                String tempFilename = m_SpoolData.getFilename();
                // true replaces any existing file with the temporary file. false appends the
                // temporary file to the target.
                if (clearFile)
                {
                    // Delete the file if it exists
                    if (m_DataFile.exists())
                    {
                        m_DataFile.setWritable(true);
                        if (!m_DataFile.delete())
                        {
                            throw new IOException("Unable to delete existing data file."); //$NON-NLS-1$
                        }
                    }
                    // Move the temporary file to this file location. 
                    if (tempFilename != null)                
                    {
                        File tempFile = new File(tempFilename);
                        if (tempFile.exists())
                        {
                            if (!tempFile.renameTo(m_DataFile))
                            {
                                throw new IOException("Unable to move temporary data file."); //$NON-NLS-1$
                            }
                        }
                        else
                        {
                            logger.error("ERROR: Unable to replace data file.  Temporary data file does not exist."); //$NON-NLS-1$
                            m_DataFile = null;
                        }
                    }
                    else                
                    {
                        // Nothing to set so just create the file
                        m_DataFile.createNewFile();
                    }
                }
                else
                {
                    // Add the contents of the temporary file to this file
                    if (tempFilename != null)
                    {
                        m_DataFile.setWritable(true);
                        IOUtilities.appendFiles(m_DataFile, new File(tempFilename));
                    }
                }
            }
            catch (Exception exception)
            {
                logger.error("ERROR: Unable to create temporary data file.", exception); //$NON-NLS-1$
                m_DataFile = null;
            }
            finally
            {
                // In the finally block, the file becomes read-only whatever the content type, so
                // unlike getSpoolData there is no JCL exception here.
                if (m_DataFile != null)
                {
                    m_DataFile.setReadOnly();
                }
            }
        }

        return m_DataFile;
    }
}
