/*
 * Reads a host dataset or member by issuing one browse request on first use, then delegating to a
 * local reader over the response. read and skip trigger the browse. close, mark, reset, ready and
 * markSupported act only on a reader that already exists, so before the first read they do nothing
 * or return false.
 */
package com.elnetec.frameworks.hostservices.mainframe.io;

import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.ecc.css.api.io.MainframeStreamReader;
import com.elnetec.ecc.css.api.services.Browse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;

/**
 * Provides read access to a host resource.
 */
public class HostResourceReader extends Reader {

	private IHostResourceEx dataset;
	private Reader reader;
	private boolean isBinaryTransfer;

	/**
	 * Creates an instance for reading the contents of a host resource.
	 * 
	 * @param dataset A reference to the host resource.
	 * @param isBinaryTransfer Whether the host resource is read using binary transfer.
	 */
	public HostResourceReader(IHostResourceEx dataset, boolean isBinaryTransfer) {
		this.dataset = dataset;
		this.isBinaryTransfer = isBinaryTransfer;
	}
	
	private Reader getReader() throws IOException
	{
		// Created once; later calls reuse the same reader and never browse again.
		if(reader == null)
		{
			try
			{
				IHostEx host = dataset.getHost();
				URI hostUri = host.getHostURI().getIPAddressURI();
				HCISystem hciSystem = HCICommandsUtilities.getHCISystem(hostUri, host.getUserAccessToken());
				HCICommunication hciComm = hciSystem.getHCIComm();
				CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciComm);
				// Both the dataset and the member are split out of the fully qualified name,
				// whatever the resource's type.
				String datasetName = DatasetUtilities.getDataset(dataset.getFullyQualifiedName());
				String memberName = DatasetUtilities.getMember(dataset.getFullyQualifiedName());
				final Browse browseReq = new Browse();
				browseReq.setDsn(datasetName);
				browseReq.setMember(memberName);
				browseReq.setEditFlag('N');
				browseReq.setBinaryTransferFlag(isBinaryTransfer);
				final Browse browseResp = cssCommandSet.browse(browseReq);
				// A non-zero return code, like any other failure in this block, leaves the method
				// as an IOException wrapping the cause.
				if(browseResp.getReturnCode() != 0) {
					throw new IllegalStateException();
				}
				// Binary blocks are decoded with metadata from HostResourceExMetaData (record
				// format, lengths and host code page); in text mode, or when no blocks came back,
				// the response's text data is used.
				if (isBinaryTransfer && browseResp.getBinaryData().getBlocks() != null) {
					DataSetMetaData metadata = new HostResourceExMetaData(this.dataset);
					Reader buffReader = new MainframeStreamReader(browseResp.getBinaryData().getBlocks(), metadata);
					reader = buffReader;
				} else {
					reader = new StringReader(browseResp.getDataInput().toString());					
				}
			}
			catch (Exception e)
			{
				throw new IOException(e.getMessage(), e);
			}
		}
		return reader;
	}
	/* (non-Javadoc)
	 * @see java.io.Reader#close()
	 */
	@Override
	public void close() throws IOException
	{
		// Does not clear reader, so a later read goes to the closed delegate rather than browsing
		// again.
		if(reader != null)
		{
			reader.close();
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Reader#read(char[], int, int)
	 */
	@Override
	public int read(char[] charBuffer, int offset, int length) throws IOException
	{
		return getReader().read(charBuffer, offset, length);
	}
	
	@Override 
	public void mark(int readAheadLimit) throws IOException
	{
		if(reader != null)
		{
			reader.mark(readAheadLimit);
		}
	}
	
	@Override
	public boolean markSupported() {
		// Reports false until the first read or skip has created the reader.
		if(reader != null && reader.markSupported()) {
			return true;
		} else {
			return false;
		}
	}
	@Override 
	public void reset() throws IOException 
	{
		if(reader != null)
		{
			reader.reset();
		}
	}
	
	@Override
	public long skip(long n) throws IOException 
	{
		return getReader().skip(n);
	}
	
	@Override
	public boolean ready() throws IOException 
	{
		if(reader != null && reader.ready())
		{
			return true;
		}
		return false;
	}
}
