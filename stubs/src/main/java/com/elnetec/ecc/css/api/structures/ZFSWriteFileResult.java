/*
 * Stand-in for the mainframe client library's zFS write answer
 * (com.elnetec.ecc.css.api.structures.ZFSWriteFileResult).
 */
package com.elnetec.ecc.css.api.structures;

/**
 * The lock a zFS write holds the file with.
 */
public class ZFSWriteFileResult {

	private final ZFSResp3 m_resp3;

	public ZFSWriteFileResult(String lockKey) {
		m_resp3 = new ZFSResp3(lockKey);
	}

	public ZFSResp3 getResp3() {
		return m_resp3;
	}
}
