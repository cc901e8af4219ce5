package com.elnetec.frameworks.hostservices.hostexplorer.utils;

/**
 * Holds an entry with a start offset, a length and its data.
 * 
 *
 */
public class Symbol {
	private int m_startOffset;
	private int m_length;
	private String m_data;
	
	/**
	 * Values are stored exactly as given. There are no range or null checks, and no setters after
	 * construction.
	 */
	public Symbol(int startOffset, int length, String data) {
		m_startOffset = startOffset;
		m_length = length;
		m_data = data;
	}
	/*
	 * Getters
	 */
	public int getStartOffset() {
		return m_startOffset;
	}
	public int getLength() {
		return m_length;
	}
	public String getData() {
		return m_data;
	}

}
