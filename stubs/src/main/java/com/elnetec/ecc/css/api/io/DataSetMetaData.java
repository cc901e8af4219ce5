/*
 * Stand-in for the mainframe client library's (CSS) DataSetMetaData: the record format, record
 * length, block size and code page of a data set, handed between client and server in Properties.
 */
package com.elnetec.ecc.css.api.io;

import java.util.Properties;

import com.elnetec.java.utilities.ICUCommonUtils;

/**
 * The record format, record length (negative: not known), block size and code page of a data set.
 * {@link #writeTo(Properties)} and {@link #readFrom(Properties)} carry them as
 * <code>RecordFormat</code>, <code>LogicalRecordLength</code>, <code>BlockSize</code> and
 * <code>HostCodepage</code>.
 */
public class DataSetMetaData {

	public static final String RECORD_FORMAT_KEY = "RecordFormat"; //$NON-NLS-1$
	public static final String RECORD_LENGTH_KEY = "LogicalRecordLength"; //$NON-NLS-1$
	public static final String BLOCK_SIZE_KEY = "BlockSize"; //$NON-NLS-1$
	public static final String CODE_PAGE_KEY = "HostCodepage"; //$NON-NLS-1$

	/**
	 * Record formats: fixed or variable, blocked, with ASA (A) or machine (M) control characters;
	 * undefined (U); UNKNOWN when the format is not given.
	 */
	public enum RECORD_FORMAT {
		F, FA, FM, FB, FBA, FBM, FBS, V, VA, VM, VB, VBA, VBM, VBS, U, UNKNOWN;

		/**
		 * @return the format of the text (any case, blanks ignored), UNKNOWN when it is none
		 */
		public static RECORD_FORMAT parseFormat(String text) {
			if (text != null) {
				String name = text.replace(" ", "").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
				for (RECORD_FORMAT format : values()) {
					if (format.name().equals(name)) {
						return format;
					}
				}
			}
			return UNKNOWN;
		}

		public boolean isFixed() {
			return name().startsWith("F"); //$NON-NLS-1$
		}

		public boolean isVariable() {
			return name().startsWith("V"); //$NON-NLS-1$
		}
	}

	private RECORD_FORMAT m_format = RECORD_FORMAT.UNKNOWN;
	private int m_recordLength = -1;
	private int m_blockSize = -1;
	private String m_codePage;

	public DataSetMetaData() {
	}

	public RECORD_FORMAT getFormat() {
		return m_format;
	}

	public void setFormat(RECORD_FORMAT format) {
		m_format = format == null ? RECORD_FORMAT.UNKNOWN : format;
	}

	/**
	 * @return the record length, negative when it is not known
	 */
	public int getRecordLength() {
		return m_recordLength;
	}

	public void setRecordLength(int recordLength) {
		m_recordLength = recordLength;
	}

	public int getBlockSize() {
		return m_blockSize;
	}

	public void setBlockSize(int blockSize) {
		m_blockSize = blockSize;
	}

	public String getCodePage() {
		return m_codePage;
	}

	public void setCodePage(String codePage) {
		m_codePage = codePage;
	}

	/**
	 * @return whether the data can go between client and host as the host's bytes: a fixed or
	 *         variable format with a known record length and a code page with a charset
	 */
	public boolean canUseBinaryTransfer() {
		if (!(m_format.isFixed() || m_format.isVariable()) || m_recordLength <= 0 || m_codePage == null) {
			return false;
		}
		try {
			ICUCommonUtils.getIbmCharset(m_codePage);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes the values that are known.
	 */
	public void writeTo(Properties properties) {
		if (m_format != RECORD_FORMAT.UNKNOWN) {
			properties.setProperty(RECORD_FORMAT_KEY, m_format.name());
		}
		if (m_recordLength >= 0) {
			properties.setProperty(RECORD_LENGTH_KEY, Integer.toString(m_recordLength));
		}
		if (m_blockSize >= 0) {
			properties.setProperty(BLOCK_SIZE_KEY, Integer.toString(m_blockSize));
		}
		if (m_codePage != null) {
			properties.setProperty(CODE_PAGE_KEY, m_codePage);
		}
	}

	/**
	 * Reads the values the properties hold; others keep theirs.
	 *
	 * @return this
	 */
	public DataSetMetaData readFrom(Properties properties) {
		if (properties == null) {
			return this;
		}
		String format = properties.getProperty(RECORD_FORMAT_KEY);
		if (format != null) {
			setFormat(RECORD_FORMAT.parseFormat(format));
		}
		m_recordLength = toInt(properties.getProperty(RECORD_LENGTH_KEY), m_recordLength);
		m_blockSize = toInt(properties.getProperty(BLOCK_SIZE_KEY), m_blockSize);
		String codePage = properties.getProperty(CODE_PAGE_KEY);
		if (codePage != null && !codePage.trim().isEmpty()) {
			m_codePage = codePage.trim();
		}
		return this;
	}

	private static int toInt(String value, int defaultValue) {
		try {
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
