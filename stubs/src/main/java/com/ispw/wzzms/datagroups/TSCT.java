/*
 * Stand-in for the ISPW client library's host record TSCT (Task transport location: where the task's component is stored on the host and the server that reaches it). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Task transport location: where the task's component is stored on the host and the server that reaches it.
 */
public class TSCT extends DataGroup {

	private String ctsrvnm = ""; //$NON-NLS-1$
	private String ctlbtype = ""; //$NON-NLS-1$
	private String ctlbname = ""; //$NON-NLS-1$
	private char ctlbcode = ' ';
	private char ctlbdfmt = ' ';
	private String storkey = ""; //$NON-NLS-1$
	private String ctqcompt = ""; //$NON-NLS-1$
	private String ctreqtyp = ""; //$NON-NLS-1$
	private String sectoken = ""; //$NON-NLS-1$
	private String srvraddr = ""; //$NON-NLS-1$
	private int srvrsock;
	private char srvrtls = ' ';

	public String getCtsrvnm() {
		return ctsrvnm;
	}

	public void setCtsrvnm(String ctsrvnm) {
		this.ctsrvnm = ctsrvnm;
	}

	public String getCtlbtype() {
		return ctlbtype;
	}

	public void setCtlbtype(String ctlbtype) {
		this.ctlbtype = ctlbtype;
	}

	public String getCtlbname() {
		return ctlbname;
	}

	public void setCtlbname(String ctlbname) {
		this.ctlbname = ctlbname;
	}

	public char getCtlbcode() {
		return ctlbcode;
	}

	public void setCtlbcode(char ctlbcode) {
		this.ctlbcode = ctlbcode;
	}

	public char getCtlbdfmt() {
		return ctlbdfmt;
	}

	public void setCtlbdfmt(char ctlbdfmt) {
		this.ctlbdfmt = ctlbdfmt;
	}

	public String getStorkey() {
		return storkey;
	}

	public void setStorkey(String storkey) {
		this.storkey = storkey;
	}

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

	public String getSrvraddr() {
		return srvraddr;
	}

	public void setSrvraddr(String srvraddr) {
		this.srvraddr = srvraddr;
	}

	public int getSrvrsock() {
		return srvrsock;
	}

	public void setSrvrsock(int srvrsock) {
		this.srvrsock = srvrsock;
	}

	public char getSrvrtls() {
		return srvrtls;
	}

	public void setSrvrtls(char srvrtls) {
		this.srvrtls = srvrtls;
	}
}
