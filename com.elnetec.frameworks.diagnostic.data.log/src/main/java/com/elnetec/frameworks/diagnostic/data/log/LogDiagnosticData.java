package com.elnetec.frameworks.diagnostic.data.log;

import com.elnetec.frameworks.diagnostic.DiagnosticData;
import com.elnetec.frameworks.diagnostic.DiagnosticException;
import com.elnetec.frameworks.diagnostic.IDiagnosticData;
import com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>LogDiagnosticData</code>
 * 
 * <p>
 * Diagnostic data that collects the OSGi and Tanuki wrapper log files into a temporary zip file.
 * </p>
 * 
 */
public class LogDiagnosticData
    extends DiagnosticData
    implements IDiagnosticData
{
    // ---- Constants ------------------------------------------------------

    private static final long serialVersionUID = 1L;

    private static final int BUFFER_SIZE = 4096;

    // ---- Fields ---------------------------------------------------------

    private transient Logger logger = LoggerFactory.getLogger( LogDiagnosticData.class );

    // ---- Constants ------------------------------------------------------

    private static final String OSGI_LOGFILE = "osgi.logfile";

    // ---- Fields ---------------------------------------------------------

    private File fileDiagnosticLogs;

    // ---- Constructors ---------------------------------------------------

    /**
     * <code>LogDiagnosticData</code> constructor.
     */
    public LogDiagnosticData()
    {
        this.initResources();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize()
        throws Throwable
    {
        // cleanup the temp log file
        if ( this.fileDiagnosticLogs != null )
        {
            this.fileDiagnosticLogs.delete();

            this.fileDiagnosticLogs = null;
        }

        super.finalize();
    }

    /**
     * Rebuilds the resource list from the OSGi and Tanuki log files that exist.
     */
    private void initResources()
    {
        // clear the current list
        this.resetResources();

        // get the OSGi logs
        String logFilenameOSGi = System.getProperty( OSGI_LOGFILE );

        if ( logFilenameOSGi != null )
        {
            File file = new File( logFilenameOSGi );

            if ( file.exists() )
            {
                addLogResource( file, "osgi" );
            }
        }

        String area = System.getProperty( "osgi.instance.area.default" );

        if ( area != null )
        {
            String logFilenameTanuki = area + "/log/kernel/wrapper.logfile";

            File file = new File( logFilenameTanuki );

            if ( file.exists() )
            {
                addLogResource( file, "tanuki" );
            }
        }
    }

    /**
     * @param logFile the log file to add
     * @param source the source of the log file
     */
    private void addLogResource( File logFile, String source )
    {
        // log:// file://{filename}#source={osgi|tanuki},size={file.size()},modified={file.lastModified()}
        URI uriFile = logFile.toURI();

        // craet the uri by copying the file uri and added log specific fragments
        String schema = "log";
        String ssp = "//";
        ssp += uriFile.getPath();

        String fragment = "source=" + source;
        fragment += ",size=" + logFile.length();
        fragment += ",modified=" + logFile.lastModified();

        URI uri = null;

        try
        {
            uri = new URI( schema, ssp, fragment );

            this.addResource( uri );
        }
        catch ( URISyntaxException e )
        {
            this.logger.warn( "unabled to create diagnostic data resource: " + logFile, e );
        }
    }

    /**
     * @return the temporary log zip file
     */
    public File getLogZipFile()
    {
        return this.fileDiagnosticLogs;
    }

    /**
     * @param uri the log resource to read
     * @return the content of the log file
     */
    public String getLogFile( URI uri )
        throws DiagnosticException
    {
        ZipFile zipFile = null;

        try
        {
            // open the zip file
            zipFile = new ZipFile( this.fileDiagnosticLogs );

            String filename = uri.getPath();

            // get the zip entry for the log file
            ZipEntry logEntry = zipFile.getEntry( zipPath( filename ) );

            if ( logEntry == null )
            {
                throw new DiagnosticException( "Unable to load diagnostic log resource: " + filename );
            }

            // get the input stream to the log file data
            InputStream iStream = zipFile.getInputStream( logEntry );

            // prepare an output stream to convert to a string
            ByteArrayOutputStream oStream = new ByteArrayOutputStream();

            // copy the data
            copyData( iStream, oStream );

            // close the zip file
            zipFile.close();

            // return the string
            return oStream.toString();

        }
        catch ( Exception e )
        {
            DiagnosticException xDiag = new DiagnosticException( "Error procssing diagnostic log resource" );
            xDiag.initCause( e );

            throw xDiag;
        }
        finally
        {
            closeQuietly( zipFile );
        }
    }

    /**
     * @throws DiagnosticException
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture()
     */
    public void capture()
        throws DiagnosticException
    {
        // init the resource list
        this.initResources();

        // capture the log files
        this.captureLogFiles();
    }

    /**
     * @param resources
     * @throws DiagnosticException
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(java.net.URI[])
     */
    public void capture( URI[] resources )
        throws DiagnosticException
    {
        // init the resource list
        this.resetResources();

        // add all requested resources
        for ( URI uri : resources )
        {
            this.addResource( uri );
        }

        // capture the log files
        this.captureLogFiles();
    }

    /**
     * @param description
     * @throws DiagnosticException
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#capture(com.elnetec.frameworks.diagnostic.IDiagnosticDataDescription)
     */
    public void capture( IDiagnosticDataDescription description )
        throws DiagnosticException
    {
        // capture with defaults
        this.capture();
    }

    /**
     * Zips all listed log resources into a new temp zip file.
     */
    private void captureLogFiles()
        throws DiagnosticException
    {
        URI[] logResources = this.listResources();

        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        InputStream iStream = null;

        // create temp file for zip file
        try
        {
            // create a new temp zip file for the log resources
            this.genTempZipFile();

            // output stream of temp zip
            fos = new FileOutputStream( this.fileDiagnosticLogs );

            // zip the data from each of the log resources
            zos = new ZipOutputStream( fos );

            // if no resrouces, create a default
            if ( logResources.length > 0 )
            {
                for ( URI uri : logResources )
                {
                    // get the filename from the URI
                    String filename = uri.getPath();

                    // the log file to read
                    File logFile = new File( filename );

                    // create a zip entry
                    ZipEntry zipEntry = new ZipEntry( zipPath( filename ) );

                    // add the zip entry for the log file
                    zos.putNextEntry( zipEntry );

                    // get an input stream for the log file
                    iStream = new FileInputStream( logFile );

                    // copy log data to zipped stream
                    this.copyData( iStream, zos );

                    // close input stream
                    iStream.close();

                    // complete the zip entry
                    zos.closeEntry();
                }
            }
            else
            {
                // create a zip entry
                ZipEntry zipEntry = new ZipEntry( "no-logs" );

                // add the placeholder zip entry
                zos.putNextEntry( zipEntry );

                // get an input stream for the placeholder data
                ByteArrayInputStream bais = new ByteArrayInputStream( "no-logs".getBytes() );

                // copy placeholder data to zipped stream
                this.copyData( bais, zos );

                // close input stream
                bais.close();

                // complete the zip entry
                zos.closeEntry();
            }

            // close zip output stream
            zos.close();

            // close file output stream
            fos.close();
        }
        catch ( IOException e )
        {
            DiagnosticException xDiag = new DiagnosticException( "Unable to create temp log zip file." );
            xDiag.initCause( e );

            throw xDiag;
        }
        finally
        {
            closeQuietly( iStream );
            closeQuietly( zos );
            closeQuietly( fos );
        }
    }

    /**
     * @param stream the stream to close, may be null
     */
    private void closeQuietly( Closeable stream )
    {
        if ( stream != null )
        {
            try
            {
                stream.close();
            }
            catch ( IOException e )
            {
                // nothing more to do
            }
        }
    }

    private String zipPath( String path )
    {
        // strip lead scheme
        int idx = path.indexOf( ':' );

        if ( idx != -1 )
        {
            // remove scheme to normalize the paths
            path = path.substring( idx + 1 );
        }

        return path;
    }

    /**
     * @param iStream the stream to read from
     * @param oStream the stream to write to
     * @throws IOException
     */
    private void copyData( InputStream iStream, OutputStream oStream )
        throws IOException
    {
        // copy file data to temp file
        byte[] buf = new byte[ BUFFER_SIZE ];
        int len;

        while ( ( len = iStream.read( buf ) ) > 0 )
        {
            oStream.write( buf, 0, len );
        }
    }

    /**
     * @param inStream
     * @throws DiagnosticException
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#load(java.io.InputStream)
     */
    public void load( InputStream inStream )
        throws DiagnosticException
    {
        FileOutputStream fos = null;

        try
        {
            // create a temp output filename
            this.fileDiagnosticLogs = genTempZipFile();

            // output stream of temp zip
            fos = new FileOutputStream( this.fileDiagnosticLogs );

            this.copyData( inStream, fos );

            fos.close();
        }
        catch ( Exception e )
        {
            DiagnosticException xDiag = new DiagnosticException( "Unable to load diagnostic log data manifest." );
            xDiag.initCause( e );

            throw xDiag;
        }
        finally
        {
            closeQuietly( fos );
        }
    }

    /**
     * @return the new temp zip file
     * @throws IOException
     */
    private File genTempZipFile()
        throws IOException
    {
        // delete existing temp zip file
        if ( this.fileDiagnosticLogs != null )
        {
            // cleanup the temp log file
            this.fileDiagnosticLogs.delete();

            // clear the reference to the file
            this.fileDiagnosticLogs = null;
        }

        String zipFilename = "diag_logs_" + System.currentTimeMillis();
        this.fileDiagnosticLogs = File.createTempFile( zipFilename, ".zip" );
        return this.fileDiagnosticLogs;
    }

    /**
     * @param outStream
     * @throws DiagnosticException
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#save(java.io.OutputStream)
     */
    public void save( OutputStream outStream )
        throws DiagnosticException
    {
        // is there zip log file
        if ( this.fileDiagnosticLogs == null || !this.fileDiagnosticLogs.exists() )
        {
            throw new DiagnosticException( "Missing diagnostic data" );
        }

        FileInputStream iStream = null;

        // save the zip file to the caller's outputs stream
        try
        {
            // input stream of temp zip
            iStream = new FileInputStream( this.fileDiagnosticLogs );

            // copy data to caller
            this.copyData( iStream, outStream );

            // close input stream
            iStream.close();
        }
        catch ( IOException e )
        {
            DiagnosticException xDiag = new DiagnosticException( "Unable to create temp log zip file." );
            xDiag.initCause( e );

            throw xDiag;
        }
        finally
        {
            closeQuietly( iStream );
        }
    }

    /**
     * @return
     * @throws DiagnosticException
     * @see com.elnetec.frameworks.diagnostic.IDiagnosticData#getLoadFilter()
     */
    public String getLoadFilter()
        throws DiagnosticException
    {
        // add the appropriate filter for load
        return "(&(diagnostic.name=elnetec.frameworks.logging)(diagnostic.version=1.*))";
    }
}
