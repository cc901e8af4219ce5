/*
 * Buffers text written for a z/OS sequential dataset or PDS member in a local UTF-8 temp file,
 * then sends it to the host as one save when closed. write converts each line to the host code
 * page only to check it against the logical record length, then appends the original characters to
 * the temp file. close takes a host lock and builds a Save request that re-reads the file and
 * encodes it with the z/OS charset. It deletes the file and releases the lock afterwards, whether
 * or not the save worked. Any failure during construction or write closes and nulls the writer,
 * after which write and close both throw "writer invalid". The required call order is construct,
 * write any number of times, then close once.
 */
package com.elnetec.frameworks.hostservices.mainframe.io;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.ecc.css.api.io.MainframeOutputStream;
import com.elnetec.ecc.css.api.services.Save;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.ArgumentValidator;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.java.utilities.EbcdicConverter;
import com.elnetec.java.utilities.ICUCommonUtils;
import com.elnetec.java.utilities.exceptions.InvalidShiftPlaceholderException;
import com.elnetec.java.utilities.exceptions.UnsupportedCharsetException;
import com.ibm.icu.charset.CharsetICU;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.UnmappableCharacterException;
import java.nio.file.Files;

public class HostResourceExStreamWriter {
	private static final HostServicesLogger logger = new HostServicesLogger(HostResourceExStreamWriter.class);

   
 
	/* instance variables used to manage state */
    private OutputStreamWriter outputStreamWriter;
    private final IHostResourceEx hostResource;
    private File dataFile;
    private String dataSetName;
    private String memberName;
    private String fullResourceName;
    /**
     * Host lock token, set only by close through getEnqueue and passed to the save as the in-use
     * key; null means there is nothing to release.
     */
    private String lockKey;
    private String codePage;
	/**
	 * Record length from the metadata; a negative value turns off the length check in write.
	 */
	private int logicalRecordLength;
	private DataSetMetaData metaData = null;
	/**
	 * Bytes still allowed in the current record; it carries across write calls, so a line split
	 * over two calls is checked as a whole.
	 */
	private int currentLrecl;
	/**
	 * When true, over-long lines are accepted instead of failing write.
	 */
	private boolean ignoreAttributeMismatch;
	
    public HostResourceExStreamWriter(IHostResourceEx resourceArg, boolean ignoreAttributeMismatchArg) throws IOException
    { 	
    	this.ignoreAttributeMismatch = ignoreAttributeMismatchArg;
    	this.hostResource = resourceArg;
		ArgumentValidator.validateIsNotNull(this.hostResource, "hostResource"); //$NON-NLS-1$
		// Only sequential datasets and PDS members can be written; anything else ends here with an
		// IOException, because throwIoException always throws.
		if ((!(this.hostResource instanceof ISequentialDatasetEx)) && (!(this.hostResource instanceof IPartitionedDatasetMemberEx)))
		{
			HostServicesCoreException exception = new HostServicesCoreException(-1, "hostservices_client_api_type_not_supported_for_writing_data", null);
			throwIoException(exception);
		}
		if (this.hostResource instanceof ISequentialDatasetEx) {
			this.dataSetName = this.hostResource.getName().trim();
			this.memberName = null;
			this.fullResourceName = this.hostResource.getFullyQualifiedName();
		} else if (this.hostResource instanceof IPartitionedDatasetMemberEx) {
			IPartitionedDatasetMemberEx pdsMemResource = (IPartitionedDatasetMemberEx) this.hostResource;
			this.dataSetName = pdsMemResource.getDatasetName().trim();
			this.memberName = pdsMemResource.getName();
			// For example, dataset A.B.C and member MEM1 give "A.B.C(MEM1)", which is used in
			// error messages.
			this.fullResourceName = (new StringBuilder(dataSetName).append('(').append(memberName).append(')')).toString();
		}
        
		// The temp file is opened before the code page and metadata are read, so a
		// RuntimeException from those steps goes through cleanupBadWrite, which closes and deletes
		// it.
		this.outputStreamWriter = getOutputStreamWriter();
		// Lines are converted with the host's code page (its credentials', else the one stored for
		// the host), not the metadata's HostCodepage.
		try {
		this.codePage = getCodePage();
 		metaData = new HostResourceExMetaData(hostResource);
        logicalRecordLength = metaData.getRecordLength();
		} catch (RuntimeException e) {
			cleanupBadWrite(e);
			throw e;
		}
        currentLrecl = logicalRecordLength;
        
        logger.debug((new StringBuilder("Created instance of: ")).append(getClass().getSimpleName()).append(" for host resource ").append(hostResource.getName()).toString()); //$NON-NLS-1$
    }
    
    /**
     * Only validates the chunk line by line; the characters are appended unchanged to the temp
     * file, and nothing reaches the host until close.
     */
    public void write(char[] dataBuffer, int offset, int length)throws IOException, HostServicesCoreException
	{

        if(outputStreamWriter != null)
        {
        	String lineText = null;
        	int currentOffset = offset;
        	int currentLength = length;
        	int end = offset + length;
        	// Counts lines in this call only, so the record number in an unmappable-character
        	// message is relative to the current write call.
        	long recordCount = 0;
        	byte[] recordBytes;

        	try {
        	// Each pass takes one line ending at the next CR or LF, or at the end of the buffer.
        	// Trace with lrecl 80 and "AB\r\nCD": "AB" is checked against 80, and the CR LF run is
        	// skipped. "CD" is then checked against 80 again. It has no terminator, so 2 bytes are
        	// subtracted, and the next write call checks its first line against 78 (assuming
        	// single-byte conversion).
        	while (currentLength != -1)
        	{
	        	// length is a count from offset; end is the exclusive end index into
	        	// dataBuffer.
	        	currentLength = findIndexOfNewLine(dataBuffer, currentOffset, end);
	        	if (currentLength == -1)
	        	{
	 	           lineText = new String(dataBuffer, currentOffset, end - currentOffset);
	
	        	} else {
		        	lineText = new String(dataBuffer, currentOffset, currentLength - currentOffset);
	        	}
	        	
	        	recordCount++; //Used to add extra context to any unmappable character errors that may occur
	        	// The converted bytes are only measured here, never stored.
	        	recordBytes = EbcdicConverter.utfToEbcdic(lineText, this.codePage);
	        	int numBytes = recordBytes.length;
	        	if (currentLrecl >= 0)
	            {
	        		// lrecl != undefined
	            	
	                // ensure the data length does not exceed the logical record length of the dataset
	                if (numBytes > currentLrecl && !ignoreAttributeMismatch)
	                {
	                    String[] messageArgs = { fullResourceName };
	                    String reason = "hostservices_client_api_logical_record_length_exceeded"; //$NON-NLS-1$
	                    // Thrown inside the try, so the catch below turns it into an IOException
	                    // after cleanup.
	                    throw HostServicesCoreUtilities.createHostServicesCoreException(reason, messageArgs);
	                }
	            }
	        	
	        	if (currentLength == -1)
	        	{
	        		// With ignoreAttributeMismatch set, this can go negative, which skips the
	        		// check until the next line break resets it.
	        		currentLrecl -= numBytes;	        		
        		} else {
	            	// Skips the whole run of CR and LF characters, so CR LF counts as one break
	            	// and empty lines are never checked.
	            	currentOffset = findIndexOfNonNewLine(dataBuffer, currentLength, end);
	            	currentLrecl = logicalRecordLength;
        		}
        		
        		// A value of -1 here means the buffer ended on line breaks, so no further line
        		// remains to check.
        		if (currentOffset < 0)
        		{
        			break;
        		}
        	}

            // Reached only when every line passed; writes the original characters, line breaks
            // included.
            outputStreamWriter.write(dataBuffer, offset, length);	        	
        	
        	} catch (UnsupportedCharsetException | InvalidShiftPlaceholderException | HostServicesCoreException e){
                cleanupBadWrite(e);
                throwIoException(e);        		
        	} catch (UnmappableCharacterException e) {       		
        		String inputLength = String.valueOf(e.getInputLength());
        		String recordCountStr = String.valueOf(recordCount);
                String[] messageArgs = {recordCountStr, inputLength, fullResourceName, codePage};
                String reason = "hostservices_client_api_unmappale_character_error"; //$NON-NLS-1$
                cleanupBadWrite(e);
                throw HostServicesCoreUtilities.createHostServicesCoreException(reason, messageArgs);
        	} catch (IOException e) {
                cleanupBadWrite(e);
                throw e;
        	}
        }
        else
        {
        	// The writer was already closed, or was invalidated by an earlier failure.
        	throw new IOException("hostservices_client_api_writer_invalid"); //$NON-NLS-1$
        }
	}
    
    /**
     * Nulls the writer so later write and close calls fail, deletes the temp file, and releases
     * any lock; during construction and write no lock is held yet, so the release does nothing
     * there.
     */
    private void cleanupBadWrite(Exception e)
    {
    	logger.debug((new StringBuilder("Validation failed, writer is now invalid. Reason: ")).append(e.getMessage()).toString()); //$NON-NLS-1$
		if (outputStreamWriter != null)
		{
			try
			{
				outputStreamWriter.close();
			} catch (IOException e1)
			{
				logger.warn("Exception encountered while trying to close a Writer", e1); //$NON-NLS-1$
			}
			outputStreamWriter = null;
		}
		deleteTempFile();
		releaseEnqueue();
    }
    
    /**
     * closes the writer and saves the data
     */
    public void close() throws IOException
    {
        try
        {
        	if(this.outputStreamWriter == null)
        	{
        		throw new IOException("hostservices_client_api_writer_invalid"); //$NON-NLS-1$
        	}
			this.outputStreamWriter.close();
			this.outputStreamWriter = null;
			// The lock is taken only after the temp file is complete and before the save, because
			// buildSaveRequest passes lockKey as the in-use key.
			this.lockKey = getEnqueue();
			writeData();
		}
        finally
        {
			logger.debug((new StringBuilder("Closed instance of: ")).append(getClass().getSimpleName()).append(" for host resource ").append(hostResource.getName()).toString()); //$NON-NLS-1$
			// Runs even when the save fails, so the temp file is removed and the lock released;
			// failures of either step are only logged.
			deleteTempFile();
			releaseEnqueue();
        }
    }

    /**
     * Connects to the host, reconnecting if needed, and locks the dataset, or one member when
     * memberName is set; memberName is null for a sequential dataset.
     */
    private String getEnqueue()
            throws IOException 
    {
		String lockString = null;
        try {
            IHostURI hostURI = hostResource.getHostURI();
            String connectionToken = hostResource.getHost().getUserAccessToken();
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), connectionToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            lockString = cssCommandSet.lock(this.dataSetName, this.memberName);
		} catch (EccException e) {
			// Keeps the host's return code, message key and arguments in the wrapped exception.
			throwIoException(HostServicesCoreUtilities.createHostServicesCoreException(e.getReturnCode(), e.getMessageKey(), e.getMessageArgs()));
		} catch (Exception e) {
            throwIoException(e);
		}
		// Reached only on success, since both catches throw.
		return lockString;
    }
    
    /**
     * Creates the OutputStreamWriter that will be used
     * @throws IOException 
     */
    private OutputStreamWriter getOutputStreamWriter() throws IOException
    {
        // Reuses an existing temp file, otherwise creates one in the system temp directory; UTF-8
        // lets any Java string be buffered before conversion to the host code page.
        if (dataFile == null)
        {
        	dataFile = File.createTempFile("Topaz-API-", ".txt"); //$NON-NLS-1$ //$NON-NLS-2$
        }
		Charset utf8Charset = null;
	    utf8Charset = CharsetICU.forNameICU("UTF-8");
		return new OutputStreamWriter(new FileOutputStream(dataFile), utf8Charset);
    }

   
    /**
     * Deletes the temp file used to store the data
     */
    private void deleteTempFile()
    {
    	if (dataFile != null && dataFile.exists())
    	{
			try
			{
				Files.delete(dataFile.toPath());
				logger.debug(	String.format("Deleted data file %s for host resource %s.", dataFile.getAbsolutePath(), hostResource.getName()));
			} catch (IOException e)
			{
				logger.error(	String.format("Failed to delete data file %s for host resource %s.",dataFile.getAbsolutePath(), hostResource.getName()), e);
			}
    		// Cleared even when the delete fails, so a later call does not retry; the failure is
    		// only logged.
    		dataFile = null;
    	} 
    }

    /**
     * Used to release the enqueue that was taken out on the host resource
     */
    private void releaseEnqueue()
    {
    	if (lockKey != null)
    	{
            try {
                IHostURI hostURI = hostResource.getHostURI();
                String connectionToken = hostResource.getHost().getUserAccessToken();
                HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), connectionToken);
                CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
				cssCommandSet.release(lockKey);
				// Cleared only after a successful release; errors are logged at debug level and
				// swallowed, so they do not replace the outcome of close.
				lockKey = null;
			} catch (Exception e) {
				logger.debug((new StringBuilder("Error releasing enque on ")).append(hostResource.getFullyQualifiedName()).toString(), e); //$NON-NLS-1$
			}
    	}
    }

    /**
     * Returns the code page of a z/OS host (credentials that name none, as a user ID and password
     * logon gives, fall back to the code page stored for the host), else of the credentials
     */
	private String getCodePage()
    {
        IHostEx host = hostResource.getHost();
        return (host instanceof IZOSHostEx) ? ((IZOSHostEx) host).getCodePage() : host.getHostCredentials().getCodePage();
    }
		
	   
    /**
     * Writes the change data to the host
     * @throws IOException 
     */
    private void writeData() throws IOException
    {
        try
        {
            IHostURI hostURI = hostResource.getHostURI();
            String connectionToken = hostResource.getHost().getUserAccessToken();
            HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), connectionToken);
            CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciSystem.getHCIComm());
            // Whether the host supports binary transfer is passed on to setData with the file
            // contents.
            Save saveReq = buildSaveRequest(cssCommandSet.isBinaryTransferSupported());
            Save saveResp = cssCommandSet.save(saveReq);
            // A null response and a positive return code are both treated as failures; return
            // codes of zero or below count as success.
            if(saveResp == null)
            {
            	String hostDisplayName = hostResource.getHost().getName();
                String[] messageArgs = {fullResourceName, hostDisplayName};
                String reason = "hostservices_client_api_missing_save_instance"; //$NON-NLS-1$
                throw HostServicesCoreUtilities.createHostServicesCoreException(reason, messageArgs);
            }
            else if(saveResp.getReturnCode() > 0)
            {
            	// Carries the save's return and reason codes to the EccException handler below,
            	// which adds the host and resource names.
            	EccException eccException = new EccException("");
                eccException.setReturnCode(saveResp.getReturnCode());
            	eccException.setMessageKey(saveResp.getReasonCode());
            	throw eccException;
            }
		} catch (EccException e)
        {  	
        	String[] messageArgs = new String[] { hostResource.getHost().getName(), hostResource.getName()};
			throwIoException(HostServicesCoreUtilities.createHostServicesCoreException(e, "Save failure", messageArgs));
		} catch (Exception e)
		{
            throwIoException(e);
		}
    }
       
    /**
     * Encodes each text chunk handed to it into bytes of the given z/OS charset; as an inner class
     * it is created with this.new in buildSaveRequest.
     */
    public class Win2ZosCopyTranslator implements MainframeOutputStream.ITranslator {
    	private Charset zosCharset;
    	
		public Win2ZosCopyTranslator(Charset zosCharsetArg) {
			this.zosCharset = zosCharsetArg;
		}

		@Override
		public byte[] toBytes(String text) throws IOException {
			return text.getBytes(this.zosCharset);
		}
     }
   
    
    /**
     * Construct the save request for writting the changed data
     * @throws IOException
     */
    private Save buildSaveRequest(boolean hostSupportsBinary) throws IOException
    {
		Charset utf8Charset;
		utf8Charset = CharsetICU.forNameICU("UTF-8");
		Save req = new Save();

	    // Re-reads the temp file with the same UTF-8 charset it was written in; the reader is
	    // closed as soon as setData returns.
	    try (FileInputStream fstream = new FileInputStream(dataFile);
	    		InputStreamReader isr = new InputStreamReader(fstream, utf8Charset)){
	    	req.setMetaData(metaData);
	    	
	// figure out z/OS charset
    		Charset zosCharset = ICUCommonUtils.getIbmCharset(codePage);
	        req.setData(isr, metaData, hostSupportsBinary, this.new Win2ZosCopyTranslator(zosCharset));
	    }catch (UnsupportedCharsetException e) {
	    	throw new IOException(e);
	    }
		req.setDsn(this.dataSetName);
		// Null for a sequential dataset.
		req.setMember(this.memberName);			
        req.setInUseKey(lockKey);

        return req;
    }

	/**
	 * The third parameter is an exclusive end index, not a count: the search covers offset up to
	 * but not including it, and a null buffer gives -1.
	 */
	private static int findIndexOfNewLine(char[] cBuffer, int offset, int length)
	{
		// Returns the index of the first '\n' or '\r' character in the char buffer; otherwise -1
		int index = -1;
		if (cBuffer != null)
		{
			for (int i = offset; i < length; i++)
			{
				if (cBuffer[i] == '\r' || cBuffer[i] == '\n')
				{
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	
	/**
	 * Uses the same range rules; returns -1 when only CR and LF characters remain before the end
	 * index.
	 */
	private static int findIndexOfNonNewLine(char[] cBuffer, int offset, int length)
	{
		//Returns the index of the first character in the buffer that is not '\n' or '\r'
		int index = -1;
		
		if (cBuffer != null)
		{
			for (int i = offset; i < length; i++)
			{
				if (cBuffer[i] != '\r' && cBuffer[i] != '\n')
				{
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	
	/**
	 * Logs the exception and rethrows it wrapped in an IOException.
	 */
	private static void throwIoException(Exception ex) throws IOException
	{
		// Always throws, so code after a call to this method is never reached; the new exception's
		// message is the cause's localized message.
		logger.debug(String.format("Exception occurred in %s! ", HostResourceExStreamWriter.class.getName()),ex); //$NON-NLS-1$
		throw new IOException(ex.getLocalizedMessage(), ex);
	}
	
}
