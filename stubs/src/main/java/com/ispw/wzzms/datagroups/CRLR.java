/*
 * Stand-in for the ISPW client library's host record CRLR (Component relationship: a component the asked one refers to (category INCL = included), and the assignment holding its task). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Component relationship: a component the asked one refers to (category INCL = included), and the assignment holding its task.
 */
public class CRLR extends DataGroup {

	private String refcat = ""; //$NON-NLS-1$
	private String asgnid = ""; //$NON-NLS-1$
	private String applid = ""; //$NON-NLS-1$
	private String mname = ""; //$NON-NLS-1$
	private String mtype = ""; //$NON-NLS-1$
	private String mclas = ""; //$NON-NLS-1$
	private byte[] cmpnid;
	private short cmpvid;

	public String getRefcat() {
		return refcat;
	}

	public void setRefcat(String refcat) {
		this.refcat = refcat;
	}

	public String getAsgnid() {
		return asgnid;
	}

	public void setAsgnid(String asgnid) {
		this.asgnid = asgnid;
	}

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

	public String getMclas() {
		return mclas;
	}

	public void setMclas(String mclas) {
		this.mclas = mclas;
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
}
