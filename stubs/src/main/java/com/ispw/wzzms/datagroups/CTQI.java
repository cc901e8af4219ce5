/*
 * Stand-in for the ISPW client library's host record CTQI (Transport request: the source and target side of a component copy). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Transport request: the source and target side of a component copy.
 */
public class CTQI extends DataGroup {

	private String ctqcompt = ""; //$NON-NLS-1$
	private String ctreqtyp = ""; //$NON-NLS-1$
	private String sectoken = ""; //$NON-NLS-1$
	private String sctsrvnm = ""; //$NON-NLS-1$
	private char swlbcode = ' ';
	private char swlbdfmt = ' ';
	private String swlbtype = ""; //$NON-NLS-1$
	private String swlbname = ""; //$NON-NLS-1$
	private String sstorkey = ""; //$NON-NLS-1$
	private String tctsrvnm = ""; //$NON-NLS-1$
	private char twlbcode = ' ';
	private char twlbdfmt = ' ';
	private String twlbtype = ""; //$NON-NLS-1$
	private String twlbname = ""; //$NON-NLS-1$
	private String tstorkey = ""; //$NON-NLS-1$

	public String getCtqcompt() {
		return ctqcompt;
	}

	public void setCtqcompt(String ctqcompt) {
		this.ctqcompt = ctqcompt;
	}

	public String getCtreqtyp() {
		return ctreqtyp;
	}

	public void setCtreqtyp(String ctreqtyp) {
		this.ctreqtyp = ctreqtyp;
	}

	public String getSectoken() {
		return sectoken;
	}

	public void setSectoken(String sectoken) {
		this.sectoken = sectoken;
	}

	public String getSctsrvnm() {
		return sctsrvnm;
	}

	public void setSctsrvnm(String sctsrvnm) {
		this.sctsrvnm = sctsrvnm;
	}

	public char getSwlbcode() {
		return swlbcode;
	}

	public void setSwlbcode(char swlbcode) {
		this.swlbcode = swlbcode;
	}

	public char getSwlbdfmt() {
		return swlbdfmt;
	}

	public void setSwlbdfmt(char swlbdfmt) {
		this.swlbdfmt = swlbdfmt;
	}

	public String getSwlbtype() {
		return swlbtype;
	}

	public void setSwlbtype(String swlbtype) {
		this.swlbtype = swlbtype;
	}

	public String getSwlbname() {
		return swlbname;
	}

	public void setSwlbname(String swlbname) {
		this.swlbname = swlbname;
	}

	public String getSstorkey() {
		return sstorkey;
	}

	public void setSstorkey(String sstorkey) {
		this.sstorkey = sstorkey;
	}

	public String getTctsrvnm() {
		return tctsrvnm;
	}

	public void setTctsrvnm(String tctsrvnm) {
		this.tctsrvnm = tctsrvnm;
	}

	public char getTwlbcode() {
		return twlbcode;
	}

	public void setTwlbcode(char twlbcode) {
		this.twlbcode = twlbcode;
	}

	public char getTwlbdfmt() {
		return twlbdfmt;
	}

	public void setTwlbdfmt(char twlbdfmt) {
		this.twlbdfmt = twlbdfmt;
	}

	public String getTwlbtype() {
		return twlbtype;
	}

	public void setTwlbtype(String twlbtype) {
		this.twlbtype = twlbtype;
	}

	public String getTwlbname() {
		return twlbname;
	}

	public void setTwlbname(String twlbname) {
		this.twlbname = twlbname;
	}

	public String getTstorkey() {
		return tstorkey;
	}

	public void setTstorkey(String tstorkey) {
		this.tstorkey = tstorkey;
	}
}
