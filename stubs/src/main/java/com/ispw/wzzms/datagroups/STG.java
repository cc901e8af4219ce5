/*
 * Stand-in for the ISPW client library's host record STG (Set: the stream it belongs to). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Set: the stream it belongs to.
 */
public class STG extends DataGroup {

	private String strmname = ""; //$NON-NLS-1$

	public String getStrmname() {
		return strmname;
	}

	public void setStrmname(String strmname) {
		this.strmname = strmname;
	}
}
