/*
 * Stand-in for the mainframe client library's (CSS) Browse: the request to read a data set or member
 * (to edit it: with a lock), and its answer.
 */
package com.elnetec.ecc.css.api.services;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.ecc.css.api.io.MainframeStreamReader;
import com.elnetec.ecc.css.api.structures.BinaryData;

/**
 * Request: data set, member, edit flag (Y: edit, takes the lock; N: read; M: read one of several
 * members, F: the last of them), lock key, whether the records come as the host's bytes. Answer:
 * the text (one record a line) or the records' bytes, the number of records and the lock key.
 */
public class Browse extends ServiceBase {

	private String m_dsn;
	private String m_member;
	private char m_editFlag = 'N';
	private String m_lockKey;
	private boolean m_binaryTransferFlag;
	private StringBuffer m_dataInput = new StringBuffer();
	private BinaryData m_binaryData = new BinaryData(null);
	private int m_numRecs;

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

	public char getEditFlag() {
		return m_editFlag;
	}

	public void setEditFlag(char editFlag) {
		m_editFlag = editFlag;
	}

	public String getLockKey() {
		return m_lockKey;
	}

	public void setLockKey(String lockKey) {
		m_lockKey = lockKey;
	}

	public boolean isBinaryTransferFlag() {
		return m_binaryTransferFlag;
	}

	public void setBinaryTransferFlag(boolean binaryTransferFlag) {
		m_binaryTransferFlag = binaryTransferFlag;
	}

	public StringBuffer getDataInput() {
		return m_dataInput;
	}

	public void setDataInput(StringBuffer dataInput) {
		m_dataInput = dataInput;
	}

	/**
	 * @return the records as the host's bytes (without data unless a binary transfer was asked)
	 */
	public BinaryData getBinaryData() {
		return m_binaryData;
	}

	public void setBinaryData(BinaryData binaryData) {
		m_binaryData = binaryData;
	}

	public int getNumRecs() {
		return m_numRecs;
	}

	public void setNumRecs(int numRecs) {
		m_numRecs = numRecs;
	}

	/**
	 * @return the content as text: the records' bytes decoded with the metadata when they came as
	 *         bytes and the metadata allows it, else the text
	 */
	public Reader createReader(DataSetMetaData metaData) throws IOException {
		if (m_binaryData.hasData() && MainframeStreamReader.canReadTextFromBinary(metaData)) {
			return new MainframeStreamReader(m_binaryData.getBlocks(), metaData);
		}
		return new StringReader(m_dataInput.toString());
	}
}
