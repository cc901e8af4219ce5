/*
 * Stand-in for the ISPW client library's host record CRLI (Component relationship query: the component and level asked about, and how many levels of references to follow). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Component relationship query: the component and level asked about, and how many levels of references to follow.
 */
public class CRLI extends DataGroup {

	private String applid = ""; //$NON-NLS-1$
	private String clvl = ""; //$NON-NLS-1$
	private String mname = ""; //$NON-NLS-1$
	private String mtype = ""; //$NON-NLS-1$
	private byte[] cmpnid;
	private short cmpvid;
	private short crlvls;

	public String getApplid() {
		return applid;
	}

	public void setApplid(String applid) {
		this.applid = applid;
	}

	public String getClvl() {
		return clvl;
	}

	public void setClvl(String clvl) {
		this.clvl = clvl;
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

	public byte[] getCmpnid() {
		return cmpnid;
	}

	public void setCmpnid(byte[] cmpnid) {
		this.cmpnid = cmpnid;
	}

	public short getCmpvid() {
		return cmpvid;
	}

	public void setCmpvid(short cmpvid) {
		this.cmpvid = cmpvid;
	}

	public short getCrlvls() {
		return crlvls;
	}

	public void setCrlvls(short crlvls) {
		this.crlvls = crlvls;
	}
}
