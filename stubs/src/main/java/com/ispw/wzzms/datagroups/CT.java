/*
 * Stand-in for the ISPW client library's host record CT (Component type: member type, local file extension and content type (B = binary)). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Component type: member type, local file extension and content type (B = binary).
 */
public class CT extends DataGroup {

	private String membtype = ""; //$NON-NLS-1$
	private String fileext = ""; //$NON-NLS-1$
	private char conttype = ' ';

	public String getMembtype() {
		return membtype;
	}

	public void setMembtype(String membtype) {
		this.membtype = membtype;
	}

	public String getFileext() {
		return fileext;
	}

	public void setFileext(String fileext) {
		this.fileext = fileext;
	}

	public char getConttype() {
		return conttype;
	}

	public void setConttype(char conttype) {
		this.conttype = conttype;
	}
}
