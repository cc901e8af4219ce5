/*
 * Stand-in for the ISPW client library's host record TSGI (Task get query: the task asked for and the processing option). Filled by the stand-in
 * session (com.elnetec.ispw.wzzms.IspwSession) from its inventory folder; text fields come
 * blank-padded to their field widths, as the host sends them.
 */
package com.ispw.wzzms.datagroups;

/**
 * Task get query: the task asked for and the processing option.
 */
public class TSGI extends DataGroup {

	private String popt = ""; //$NON-NLS-1$
	private byte[] taskid;

	public String getPopt() {
		return popt;
	}

	public void setPopt(String popt) {
		this.popt = popt;
	}

	public byte[] getTaskid() {
		return taskid;
	}

	public void setTaskid(byte[] taskid) {
		this.taskid = taskid;
	}
}
