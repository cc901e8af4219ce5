/*
 * Stand-in for the ISPW client library's host record CVLR (Component version: a component at a level with its dates, task and assignment). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Component version: a component at a level with its dates, task and assignment.
 */
public class CVLR extends DataGroup {

	private String applid = ""; //$NON-NLS-1$
	private String strmname = ""; //$NON-NLS-1$
	private String mname = ""; //$NON-NLS-1$
	private String mtype = ""; //$NON-NLS-1$
	private String mclas = ""; //$NON-NLS-1$
	private String clvl = ""; //$NON-NLS-1$
	private String crelpath = ""; //$NON-NLS-1$
	private String membenv = ""; //$NON-NLS-1$
	private String projno = ""; //$NON-NLS-1$
	private String filedate = ""; //$NON-NLS-1$
	private String filetime = ""; //$NON-NLS-1$
	private String lastdate = ""; //$NON-NLS-1$
	private String lasttime = ""; //$NON-NLS-1$
	private char action = ' ';
	private byte[] taskid;
	private byte[] cmpnid;
	private byte[] ocmpnid;
	private short cmpvid;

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

	public String getClvl() {
		return clvl;
	}

	public void setClvl(String clvl) {
		this.clvl = clvl;
	}

	public String getCrelpath() {
		return crelpath;
	}

	public void setCrelpath(String crelpath) {
		this.crelpath = crelpath;
	}

	public String getMembenv() {
		return membenv;
	}

	public void setMembenv(String membenv) {
		this.membenv = membenv;
	}

	public String getProjno() {
		return projno;
	}

	public void setProjno(String projno) {
		this.projno = projno;
	}

	public String getFiledate() {
		return filedate;
	}

	public void setFiledate(String filedate) {
		this.filedate = filedate;
	}

	public String getFiletime() {
		return filetime;
	}

	public void setFiletime(String filetime) {
		this.filetime = filetime;
	}

	public String getLastdate() {
		return lastdate;
	}

	public void setLastdate(String lastdate) {
		this.lastdate = lastdate;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	public char getAction() {
		return action;
	}

	public void setAction(char action) {
		this.action = action;
	}

	public byte[] getTaskid() {
		return taskid;
	}

	public void setTaskid(byte[] taskid) {
		this.taskid = taskid;
	}

	public byte[] getCmpnid() {
		return cmpnid;
	}

	public void setCmpnid(byte[] cmpnid) {
		this.cmpnid = cmpnid;
	}

	public byte[] getOcmpnid() {
		return ocmpnid;
	}

	public void setOcmpnid(byte[] ocmpnid) {
		this.ocmpnid = ocmpnid;
	}

	public short getCmpvid() {
		return cmpvid;
	}

	public void setCmpvid(short cmpvid) {
		this.cmpvid = cmpvid;
	}
}
