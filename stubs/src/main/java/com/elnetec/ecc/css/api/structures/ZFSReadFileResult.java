/*
 * Stand-in for the mainframe client library's zFS read answer
 * (com.elnetec.ecc.css.api.structures.ZFSReadFileResult).
 */
package com.elnetec.ecc.css.api.structures;

/**
 * A file's content (a String when newlines were translated, else the bytes) and the lock taken.
 */
public class ZFSReadFileResult {

	private final Object m_data;
	private final ZFSResp3 m_resp3;

	public ZFSReadFileResult(Object data, String lockKey) {
		m_data = data;
		m_resp3 = new ZFSResp3(lockKey);
	}

	/**
	 * @return the content: a String (text) or a byte[] (binary)
	 */
	public Object getResp2() {
		return m_data;
	}

	public ZFSResp3 getResp3() {
		return m_resp3;
	}
}
