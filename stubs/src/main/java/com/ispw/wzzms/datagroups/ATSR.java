/*
 * Stand-in for the ISPW client library's host record ATSR (Audit set task: a component a set moved, and the level it went to). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Audit set task: a component a set moved, and the level it went to.
 */
public class ATSR extends DataGroup {

	private String applid = ""; //$NON-NLS-1$
	private String mname = ""; //$NON-NLS-1$
	private String mtype = ""; //$NON-NLS-1$
	private String optlvl = ""; //$NON-NLS-1$

	public String getApplid() {
		return applid;
	}

	public void setApplid(String applid) {
		this.applid = applid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getOptlvl() {
		return optlvl;
	}

	public void setOptlvl(String optlvl) {
		this.optlvl = optlvl;
	}
}
