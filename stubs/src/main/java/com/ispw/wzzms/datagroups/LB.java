/*
 * Stand-in for the ISPW client library's host record LB (Application library: the storage type of a component type at a level (PDS, HFS or WS)). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Application library: the storage type of a component type at a level (PDS, HFS or WS).
 */
public class LB extends DataGroup {

	private String wlbtype = ""; //$NON-NLS-1$

	public String getWlbtype() {
		return wlbtype;
	}

	public void setWlbtype(String wlbtype) {
		this.wlbtype = wlbtype;
	}
}
