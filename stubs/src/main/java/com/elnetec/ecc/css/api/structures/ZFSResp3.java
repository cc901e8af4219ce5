/*
 * Stand-in for the part of the mainframe client library's zFS read and write answers that carries
 * the lock key (com.elnetec.ecc.css.api.structures; the library's own name for it is not known).
 */
package com.elnetec.ecc.css.api.structures;

/**
 * The lock key a zFS read for edit or a write holds the file with.
 */
public class ZFSResp3 {

	private final String m_lockKey;

	public ZFSResp3(String lockKey) {
		m_lockKey = lockKey;
	}

	/**
	 * @return the key of the lock, null when the file was not locked
	 */
	public String getLockKey() {
		return m_lockKey;
	}
}
