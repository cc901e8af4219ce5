/*
 * Stand-in for the ISPW client library's host record AL (Application level: a level of an application and the level above it (blank at production)). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Application level: a level of an application and the level above it (blank at production).
 */
public class AL extends DataGroup {

	private String wlllvl = ""; //$NON-NLS-1$
	private String wllnlvl = ""; //$NON-NLS-1$

	public String getWlllvl() {
		return wlllvl;
	}

	public void setWlllvl(String wlllvl) {
		this.wlllvl = wlllvl;
	}

	public String getWllnlvl() {
		return wllnlvl;
	}

	public void setWllnlvl(String wllnlvl) {
		this.wllnlvl = wllnlvl;
	}
}
