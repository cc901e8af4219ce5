/*
 * Stand-in for the ISPW client library's host record CVLI (component version query). Read by the
 * stand-in session (com.elnetec.ispw.wzzms.IspwSession).
 */
package com.ispw.wzzms.datagroups;

/**
 * Component version query: the application, stream, level, type, name and relative path asked
 * for ("*" ends a path pattern, "" is the root only), and the history flag ('I' = the level and
 * the levels above it, 'N' = the level only). Blank fields match everything. The two filler fields
 * are carried but not read.
 */
public class CVLI extends DataGroup {

	private String applid = ""; //$NON-NLS-1$
	private String strmname = ""; //$NON-NLS-1$
	private String mtype = ""; //$NON-NLS-1$
	private String mclas = ""; //$NON-NLS-1$
	private String mname = ""; //$NON-NLS-1$
	private String slvl = ""; //$NON-NLS-1$
	private String crelpath = ""; //$NON-NLS-1$
	private byte[] cmpnid;
	private char histflag = ' ';
	private String filler1 = ""; //$NON-NLS-1$
	private byte[] ocmpnid;
	private String filler2 = ""; //$NON-NLS-1$

	public CVLI() {
	}

	public CVLI(String applid, String strmname, String mtype, String mclas, String mname, String slvl, String crelpath, byte[] cmpnid, char histflag, String filler1, byte[] ocmpnid, String filler2) {
		this.applid = applid;
		this.strmname = strmname;
		this.mtype = mtype;
		this.mclas = mclas;
		this.mname = mname;
		this.slvl = slvl;
		this.crelpath = crelpath;
		this.cmpnid = cmpnid;
		this.histflag = histflag;
		this.filler1 = filler1;
		this.ocmpnid = ocmpnid;
		this.filler2 = filler2;
	}

	public String getApplid() {
		return applid;
	}

	public void setApplid(String applid) {
		this.applid = applid;
	}

	public String getStrmname() {
		return strmname;
	}

	public void setStrmname(String strmname) {
		this.strmname = strmname;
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

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getSlvl() {
		return slvl;
	}

	public void setSlvl(String slvl) {
		this.slvl = slvl;
	}

	public String getCrelpath() {
		return crelpath;
	}

	public void setCrelpath(String crelpath) {
		this.crelpath = crelpath;
	}

	public byte[] getCmpnid() {
		return cmpnid;
	}

	public void setCmpnid(byte[] cmpnid) {
		this.cmpnid = cmpnid;
	}

	public char getHistflag() {
		return histflag;
	}

	public void setHistflag(char histflag) {
		this.histflag = histflag;
	}

	public String getFiller1() {
		return filler1;
	}

	public void setFiller1(String filler1) {
		this.filler1 = filler1;
	}

	public byte[] getOcmpnid() {
		return ocmpnid;
	}

	public void setOcmpnid(byte[] ocmpnid) {
		this.ocmpnid = ocmpnid;
	}

	public String getFiller2() {
		return filler2;
	}

	public void setFiller2(String filler2) {
		this.filler2 = filler2;
	}
}
