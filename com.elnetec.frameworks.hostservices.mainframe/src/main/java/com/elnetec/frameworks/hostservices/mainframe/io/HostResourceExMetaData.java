/*
 * Builds dataset metadata (record format, logical record length, block size and code page) from a
 * host resource's properties, all filled in by the constructor. For a PDS member, the first three
 * attributes are read from the member's containing dataset, and the code page comes from the host.
 * Missing or unparsable values leave whatever default the base class holds.
 */
package com.elnetec.frameworks.hostservices.mainframe.io;

import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IMemberResourceEx;

public class HostResourceExMetaData extends DataSetMetaData {
	public HostResourceExMetaData(IHostResourceEx dataset) {
		initFormat(dataset);
		initRecordLength(dataset);
		initBlockSize(dataset);
		initCodePage(dataset);
	}

	private final void initFormat(IHostResourceEx hostResource) {
		Object dataset = hostResource;
		if (hostResource instanceof IMemberResourceEx) {
			dataset = ((IMemberResourceEx)hostResource).getDataset();
		}
		// An absent property yields the empty string, which is passed to parseFormat unchanged.
		String recordFormat = ((IHostResourceEx)dataset).getProperty("RecordFormat",
				"");
		setFormat(RECORD_FORMAT.parseFormat(recordFormat));
	}

	private final void initRecordLength(IHostResourceEx hostResource) {
		Object dataset = hostResource;
		if (hostResource instanceof IMemberResourceEx) {
			dataset = ((IMemberResourceEx)hostResource).getDataset();
		}
		String recordLengthStr = ((IHostResourceEx)dataset).getProperty("LogicalRecordLength");
		try {
			// A missing property reaches parseInt as null, which throws NumberFormatException just
			// as non-numeric text does, so either case keeps the inherited record length.
			int length = Integer.parseInt(recordLengthStr);
			setRecordLength(length);
		} catch (NumberFormatException nfe) {
		}
	}

	private final void initBlockSize(IHostResourceEx hostResource) {
		String blockSizeStr = null;
		Object dataset = hostResource;
		if (hostResource instanceof IMemberResourceEx) {
			dataset = ((IMemberResourceEx)hostResource).getDataset();
		}
		blockSizeStr = ((IHostResourceEx)dataset).getProperty("BlockSize");
		try {
			int size = Integer.parseInt(blockSizeStr);
			setBlockSize(size);
		} catch (NumberFormatException nfe) {
		}
	}

	private final void initCodePage(IHostResourceEx hostResource) {
		// Read from the host rather than the dataset, so a member and its dataset get the same
		// code page.
		String codePage = hostResource.getHost().getProperty("HostCodepage");
		if (codePage != null) {
			setCodePage(codePage);
		}
	}
}
