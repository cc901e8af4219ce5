package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesByteData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesFileData;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceData;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesJAXBUtilities;
import com.elnetec.java.utilities.IOUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Implementation of {@link IHostResourceDataEx}
 * Encapsulates the binary data associated with a host resource.
 * 
 *  For APIs that return binary data, this class provides access to that data.
 * {@link #HostResourceDataImpl(String, HostServicesResourceData, boolean)} associates
 * the passed in binary data with a file accessible by clients.  Byte data is kept
 * in memory and accessible through {@link #getData()}.
 * 
 */
public class HostResourceDataImpl implements IHostResourceDataEx
{
    /** 
     * The logger.
     */
    private static final HostServicesLogger logger =
        new HostServicesLogger( HostResourceDataImpl.class );
    
    /**
     * Data is read from the jaxb objects in 2MB buffers.
     */
    private static final int DATAREAD_SIZE = 2097152; // 2 megs
    
    /** data */
    private File m_DataFile;
    /**
     * Taken first from the byte data. When the resource also has file data, createRepositoryFile
     * or createLocalFile replaces it with the file's metadata.
     */
    private Object m_MetadataObject; /* keep it metadata generic so we are futureproof if we put more metadata */
    private Object m_DataObject;
    private String m_ContentType;
    /**
     * Null when the file was made read-only or when the file data supplied no lock key.
     */
    private String m_LockKey; /* passing lockkey along */
    private IHostServicesResponse m_Response; /* track response that helped to create this object */
    private IProject m_project;    
    
    /**
     * Construct using a file repository file pre-created by the framework.
     * 
     * Create a binary data wrapper around a host data file.
     *
     * @param filePrefix String name of the file to create.
     * @param hsResouceData HostServicesResourceData from createHostResource call.
     * @param bReadOnly boolean - if true make file read only.
     * @throws Exception
     */
    public HostResourceDataImpl( String filePrefix, HostServicesResourceData hsResouceData, boolean bReadOnly )
        throws Exception
    {
        // A null project makes createRepositoryFile use the file repository project.
        this( filePrefix, hsResouceData, bReadOnly, null );
    }

    /**
     * Construct using a file repository file pre-created by the framework.
     * 
     * Create a binary data wrapper around a host data file.
     *
     * @param filePrefix String name of the file to create.
     * @param hsResouceData HostServicesResourceData from createHostResource call.
     * @param bReadOnly boolean - if true make file read only.
     * @param project project to create the file in; the file repository project is used if null.
     * @throws Exception
     */
    public HostResourceDataImpl( String filePrefix, HostServicesResourceData hsResouceData, boolean bReadOnly, IProject project )
        throws Exception
    {
        logger.debug("Creating class: " + HostResourceDataImpl.class.getName());
    
        m_MetadataObject = null;
        m_DataObject = null;
        m_DataFile = null;
        m_project = project;
    
        // hsResouceData must not be null. A non-empty content type becomes the file name suffix.
        m_ContentType = hsResouceData.getContenttype();
    
        HostServicesByteData hsByteData = hsResouceData.getHostServicesByteData();
        // Byte data is read first. If file data is also present, createRepositoryFile then
        // replaces the metadata and clears m_DataObject, so file data wins.
        if (( hsByteData != null ))
        {
            m_MetadataObject = HostServicesJAXBUtilities.getInstance().getResourceMetaDataObject( hsByteData );
            m_DataObject = HostServicesJAXBUtilities.getInstance().getResourceDataObject( hsByteData );
        }
                
        // Returns normally with no file when the file data or the file prefix is null or the
        // project location cannot be resolved; a failed write throws instead.
        createRepositoryFile( filePrefix, hsResouceData.getHostServicesFileData(), bReadOnly );
    }

    /**
     * Construct using a workspace file.
     * 
     * Create a binary data wrapper around a host data file.
     *
     * @param ifile workspace file to write the data to.
     * @param hsResouceData HostServicesResourceData from createHostResource call.
     * @throws IOException 
     * @throws CoreException 
     */
    public HostResourceDataImpl( IFile ifile, HostServicesResourceData hsResouceData )
	    throws CoreException, IOException
    {
	    logger.debug("Creating class: " + HostResourceDataImpl.class.getName());
	
	    m_MetadataObject = null;
	    m_DataObject = null;
	    m_DataFile = null;
	
	    m_ContentType = hsResouceData.getContenttype();
	
	    HostServicesByteData hsByteData = hsResouceData.getHostServicesByteData();
	    if (( hsByteData != null ))
	    {
	        m_MetadataObject = HostServicesJAXBUtilities.getInstance().getResourceMetaDataObject( hsByteData );
	        m_DataObject = HostServicesJAXBUtilities.getInstance().getResourceDataObject( hsByteData );
	    }

	    // buildFile reads the lock key from the file data without a null check, so this
	    // constructor needs the resource data to carry file data.
	    buildFile( ifile, hsResouceData.getHostServicesFileData() );
    }

    /**
     * Construct using a binary data wrapper around a host data file.
     * 
     * @param localfile File handle for the file to associate with the resource data.
     * @param hsResouceData HostServicesResourceData from createHostResource call.
     * @throws IOException 
     */
    public HostResourceDataImpl( File localfile, HostServicesResourceData hsResouceData )
	    throws IOException
    {
	    logger.debug("Creating class: " + HostResourceDataImpl.class.getName());
	
	    m_MetadataObject = null;
	    m_DataObject = null;
	    m_DataFile = null;
	
	    m_ContentType = hsResouceData.getContenttype();
	
	    HostServicesByteData hsByteData = hsResouceData.getHostServicesByteData();
	    if (( hsByteData != null ))
	    {
	        m_MetadataObject = HostServicesJAXBUtilities.getInstance().getResourceMetaDataObject( hsByteData );
	        m_DataObject = HostServicesJAXBUtilities.getInstance().getResourceDataObject( hsByteData );
	    }
	
	    // Local files are always made read-only, so m_LockKey always ends null here.
	    createLocalFile( localfile, hsResouceData.getHostServicesFileData(), true );
    }

    /**
     * Get the metadata object for the data
     * 
     * These objects contain the host specific data for the resource that is not directly transported in the
     * binary data.
     * 
     * The metadata object is a jaxb object
     * 
     * @return detail data for this resource or NULL if not defined.
     */
    public Object getMetadata()
    {
        return m_MetadataObject; /* no need to clone, should be treated as read only */
    }

    /**
     * get a handle to the temporary data file for the request.
     * 
     * @return File handle to temporary file storing resource data.
     */
    @Override
    public File getFileData()
    {
        return m_DataFile; /* no need to clone, should be treated as read only */
    }

    /**
     * get the content type
     * @return String - contentType of this stream
     */
    @Override
    public String getContentType()
    {
        return m_ContentType;
    }
    
    /**
     * 
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceDataEx#getLockKey()
     */
    @Override
    public String getLockKey()
    {
        return m_LockKey;
    }
    
    /**
     * get the data object for the data.  The in-memory data object is returned if present,
     * otherwise the data file.
     * 
     * @return Object containing the data specified by the resource.
     * @see #getFileData()
     * @see #getData()
     */
    public Object getDataObject()
    {
        // The in-memory object takes priority. After a file was written from file data it has been
        // cleared, so the File is returned instead.
        if( m_DataObject != null )
        {
            return m_DataObject; /* no need to clone, should be treated as read only */
        }
        else if ( m_DataFile != null )
        {
            return m_DataFile; /* no need to clone, should be treated as read only */
        }
        return null;
    }
    
    /**
     * get data as array of bytes.
     * @return byte array of data (could be NULL if data is stored in a file).
     * @see #getFileData()
     * @see #getDataObject()
     */
    public byte[] getData()
    {
        Object obj = getDataObject();
        // Returns bytes only when the data object is a byte array; file-backed data gives null.
        if ( obj instanceof byte[] )
        {
            return (byte[])obj;
        }
        return null;
    }

    /**
     * @return Returns the Response that helped to create this object.
     */
    public IHostServicesResponse getResponse()
    {
        return m_Response;
    }

    /**
     * @param response the Response identifier to set
     */
    public void setResponse( IHostServicesResponse response )
    {
        this.m_Response = response;
    }

    //---------------------------------------------------------------------------------------------
    
    private File createRepositoryFile( String filePrefix,
                                       HostServicesFileData fileDataObject,
                                       boolean bReadOnly )
        throws Exception
    {

        // m_DataFile is null when called from the constructor. When the file data or the file
        // prefix is null, no file is created and null is returned.
        if (( m_DataFile == null ) && ( fileDataObject != null ) && ( filePrefix != null ))
        {
            m_MetadataObject = HostServicesJAXBUtilities.getInstance().getResourceMetaDataObject( fileDataObject );
            m_DataObject = null; /* not a byte stream - using a file */
    
            // For content type "txt" and prefix "ABC" the file is "ABC.txt". For prefix "ABC.txt"
            // no second suffix is added. With an empty content type the suffix stays "".
            String suffix = ((m_ContentType == null) || (m_ContentType.length() == 0)) ? "" : "." + m_ContentType; //$NON-NLS-1$ //$NON-NLS-2$
    
            if (( filePrefix.endsWith( suffix )))
            {
                suffix = "";
            }
            
            try
            {
                // Fall back to the file repository project if none was given.
                IProject project = m_project;
                if( project == null )
                {
                project = HostServicesFileRepositoryFacade.getProject();
                }
                // The path is built on the local file system from the project location, not
                // through the workspace API.
                String projectPath = project.getLocation().toOSString();
                
                String filename = projectPath + File.separatorChar + filePrefix + suffix;
                                          
                m_DataFile = new File( filename );
                
                /* delete it if it exists */
                if( m_DataFile.exists() )
                {
                    // Removing an earlier copy first lets the new stream be opened even if that
                    // copy was set read-only below. The result of delete is not checked.
                    m_DataFile.delete();
                }
            }
            catch( Exception ex )
            {
                // A failure to resolve the project or path is logged and swallowed; the object is
                // then built with getFileData returning null.
                logger.error( "ERROR: Unable to create temporary data file.", ex ); //$NON-NLS-1$
                m_DataFile = null;
            }
    
            if( m_DataFile != null )
            {
                FileOutputStream fos = null;
                InputStream is = null;
                try
                {
                    is = HostServicesJAXBUtilities.getInstance().getResourceDataObject( fileDataObject );
                    fos = new FileOutputStream( m_DataFile );
                    // Each call allocates a 2 MB buffer, whatever the size of the data.
                    byte buffer[] = new byte[DATAREAD_SIZE];
                
                    while( true )
                    {
                        // A read may fill only part of the buffer, so only amountRead bytes are
                        // written; -1 marks end of stream.
                        int amountRead = is.read( buffer );
                
                        if( amountRead == -1 )
                        {
                            break;
                        }
                
                        fos.write( buffer, 0, amountRead );
                    }
                
                    /* make sure done with stream and data is flushed */
                    try
                    {
                        is.close();
                        is = null;
                    }
                    catch( Exception ex )
                    {
                    /* ignore error */
                    }
                    // The output is closed before the file is made read-only, so all data is
                    // written first.
                    fos.close();
                    fos = null;
                    
                    /* we need to protect this file from being changed */
                    if( bReadOnly )
                    {
	                    m_DataFile.setReadOnly();
                        // A read-only file is never locked, so any lock key in the file data is
                        // ignored.
                        m_LockKey = null; /* no locking if this is read only */
                    }
                    else
                    {
                        m_LockKey = fileDataObject.getLockkey();
                        
                        /* a lockable resource without a lock key is made read-only */
                        if( (m_LockKey == null) && (fileDataObject.isLockingSupported()) )
                        {
                            m_DataFile.setReadOnly();
                        }
                    }
                }
                catch( Exception ex )
                {
                    // On a write failure the partial file is deleted and the exception rethrown,
                    // so the constructor fails rather than leaving a truncated file.
                    if( is != null )
                    {
                        try
                        {
                            is.close();
                        }
                        catch( Exception ex2 )
                        {
                        /* ignore any errors from close */
                        }
                        is = null;
                    }
                    logger.error(  
                                   "ERROR: Unable to save data to temporary file." , ex); //$NON-NLS-1$
                    if( fos != null )
                    {
                        try
                        {
                            fos.close();
                        }
                        catch( Exception ex2 )
                        {
                        /* ignore any errors from close */
                        }
                        fos = null;
                    }
                    if( m_DataFile != null )
                    {
                        m_DataFile.delete();
                    }
                    throw ex;
                }
            }
        }
    
        return( m_DataFile );
    }
    

    /**
     * Writes through the workspace API instead of java.io. The metadata is not replaced from the
     * file data here, so it stays as set from any byte data.
     */
    private final void buildFile(IFile ifile, HostServicesFileData fileDataObject)
		    throws CoreException, IOException
    {
		// The lock key is taken as is; workspace files are never made read-only here.
		m_LockKey = fileDataObject.getLockkey();

		if (m_DataFile == null)
        {
			// create an InputStream for the contents
			InputStream inputStream = HostServicesJAXBUtilities.getInstance().getResourceDataObject( fileDataObject );

			// set the contents
			if (ifile.exists())
		    {
				// An existing workspace file has its contents replaced, keeping local history.
				ifile.setContents( inputStream, true, true, new NullProgressMonitor());
		    }
		    else
		    {
				ifile.create( inputStream, true, new NullProgressMonitor() );
				// The charset is set only on newly created files; existing files keep theirs.
				ifile.setCharset("UTF-8", null);
		    }
		
			// set the file
			m_DataFile = ifile.getRawLocation().toFile();
        }
    }
    
    /**
     * Same flow as createRepositoryFile, but the caller's File is used at its given path and the
     * data is copied with IOUtilities.writeFile.
     */
    private File createLocalFile( File file,
                                  HostServicesFileData fileDataObject,
                                  boolean bReadOnly )
    throws IOException
    {

        if (( m_DataFile == null ) && ( fileDataObject != null ))
        {
            m_MetadataObject = HostServicesJAXBUtilities.getInstance().getResourceMetaDataObject( fileDataObject );
            m_DataObject = null; /* not a byte stream - using a file */
    
            String filePrefix = file.getAbsolutePath();
            String suffix = ((m_ContentType == null) || (m_ContentType.length() == 0)) ? "" : "." + m_ContentType; //$NON-NLS-1$ //$NON-NLS-2$
    
            if (( filePrefix.endsWith( suffix )))
            {
                suffix = "";
            }
            
            try
            {          
                // The caller's file is overwritten: any existing file at that path is deleted
                // first.
                m_DataFile = file;
    
                /* delete it if it exists */
                if( m_DataFile.exists() )
                {	    
                    m_DataFile.delete();
                }
            }
            catch( Exception ex )
            {
                logger.error( "ERROR: Unable to create temporary data file.", ex ); //$NON-NLS-1$
                m_DataFile = null;
            }
    
            if( m_DataFile != null )
            {
                FileOutputStream fos = null;
                try
                {
                    InputStream is = HostServicesJAXBUtilities.getInstance().getResourceDataObject( fileDataObject );
                    fos = new FileOutputStream( m_DataFile );
                    IOUtilities.writeFile(fos, is);
                                
                    /* make sure stream is closed and data is flushed */
                    fos.close();
                    fos = null;
                    
                    /* we need to protect this file from being changed */
                    if( bReadOnly )
                    {
	                    m_DataFile.setReadOnly();
                        m_LockKey = null; /* no locking if this is read only */
                    }
                    else
                    {
                        m_LockKey = fileDataObject.getLockkey();
                        if( (m_LockKey == null) && (fileDataObject.isLockingSupported()) )
                        {
                            m_DataFile.setReadOnly();
                        }
                    }
                }
                catch( IOException ex )
                {
                    // On failure the partial file is deleted and the IOException rethrown to the
                    // constructor.
                    logger.error( "ERROR: Unable to save data to temporary file." , ex); //$NON-NLS-1$
                    if( fos != null )
                    {
                        try
                        {
                            fos.close();
                        }
                        catch( Exception ex2 )
                        {
                        /* ignore any errors from close */
                        }
                        fos = null;
                    }
                    if( m_DataFile != null )
                    {
                        m_DataFile.delete();
                    }
                    throw ex;
                }
            }
        }
    
        return( m_DataFile );
    }    
}
