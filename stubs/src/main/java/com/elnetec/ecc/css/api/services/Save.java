/*
 * Stand-in for the mainframe client library's (CSS) Save: the request to write a data set or member
 * (under the lock taken to edit it), and its answer.
 */
package com.elnetec.ecc.css.api.services;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.ecc.css.api.io.MainframeOutputStream;

/**
 * Request: data set, member, lock key ("in use" key), and the data: lines of text, or records as
 * the host's bytes (from a translator, or binary data with its block size). The data is taken at
 * once, so the caller may close its reader right after.
 */
public class Save extends ServiceBase {

	private String m_dsn;
	private String m_member;
	private String m_inUseKey;
	private DataSetMetaData m_metaData;
	private List<String> m_lines;
	private List<byte[]> m_records;
	private byte[] m_binaryData;
	private int m_blockSize = -1;

	public Save() {
	}

	/**
	 * A request whose data is the object: text (a String or a Reader), or the host's bytes; a
	 * Properties object gives the metadata.
	 */
	public Save(Object data) throws IOException {
		if (data instanceof String) {
			m_lines = lines(new java.io.StringReader((String) data));
		} else if (data instanceof Reader) {
			m_lines = lines((Reader) data);
		} else if (data instanceof byte[]) {
			m_binaryData = (byte[]) data;
		} else if (data instanceof Properties) {
			m_metaData = new DataSetMetaData().readFrom((Properties) data);
		}
	}

	private static List<String> lines(Reader reader) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(reader);
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			lines.add(line);
		}
		return lines;
	}

	public String getDsn() {
		return m_dsn;
	}

	public void setDsn(String dsn) {
		m_dsn = dsn;
	}

	public String getMember() {
		return m_member;
	}

	public void setMember(String member) {
		m_member = member;
	}

	public String getInUseKey() {
		return m_inUseKey;
	}

	public void setInUseKey(String inUseKey) {
		m_inUseKey = inUseKey;
	}

	public DataSetMetaData getMetaData() {
		return m_metaData;
	}

	public void setMetaData(DataSetMetaData metaData) {
		m_metaData = metaData;
	}

	/**
	 * Takes the text, one line a record.
	 */
	public void setData(InputStreamReader reader, DataSetMetaData metaData, boolean binaryTransfer) throws IOException {
		setData(reader, metaData, binaryTransfer, null);
	}

	/**
	 * Takes the text, one line a record; with binary transfer and a translator, each line is turned
	 * into the record's bytes by the translator.
	 */
	public void setData(InputStreamReader reader, DataSetMetaData metaData, boolean binaryTransfer,
			MainframeOutputStream.ITranslator translator) throws IOException {
		if (metaData != null) {
			m_metaData = metaData;
		}
		List<String> lines = lines(reader);
		if (binaryTransfer && translator != null) {
			m_records = new ArrayList<byte[]>();
			for (String line : lines) {
				m_records.add(translator.toBytes(line));
			}
			m_lines = null;
		} else {
			m_lines = lines;
			m_records = null;
		}
	}

	/**
	 * @return the lines of text, or null when the data came as bytes
	 */
	public List<String> getLines() {
		return m_lines;
	}

	/**
	 * @return the records as the host's bytes, or null
	 */
	public List<byte[]> getRecords() {
		return m_records;
	}

	public byte[] getBinaryData() {
		return m_binaryData;
	}

	public void setBinaryData(byte[] binaryData) {
		m_binaryData = binaryData;
		m_lines = null;
		m_records = null;
	}

	public int getBlockSize() {
		return m_blockSize;
	}

	public void setBlockSize(int blockSize) {
		m_blockSize = blockSize;
	}
}
