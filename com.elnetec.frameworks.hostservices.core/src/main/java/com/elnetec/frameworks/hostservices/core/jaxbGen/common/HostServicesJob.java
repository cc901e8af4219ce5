/*
 * Carries one job's record as an XML root element: identity strings such as jobName, jobid and
 * owner, queue and system fields, numeric counters, and submit, start and end dates and times held
 * as strings. HostServicesJobList collects these records. Element order comes from propOrder, not
 * from field declaration order. Every mapped field must stay listed there exactly once, or
 * JAXBContext creation fails.
 */
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "jobName", "jobid", "owner", "completionCode", "returncCode", "jobClass", "asidx", 
		"phase", "queueType", "activeSystem", "position", "status", "executionSystem", "pgmrname", "scpu", "excpcnt", "cput", "cpup", 
		"submitDate","submitTime","startDate","startTime","endDate", "endTime" })
@XmlRootElement(name = "HostServicesJob")
public class HostServicesJob {

	@XmlElement(required = true)
	protected String jobName;
	@XmlElement(required = true)
	protected String jobid;
	@XmlElement(required = true)
	protected String owner;
	// completionCode is an int while returncCode below is a String. Both are stored as given, and
	// no link is kept between them.
	protected int completionCode;
	@XmlElement(required = true)
	protected String returncCode;
	@XmlElement(required = true)
	protected String jobClass;
	// The int, long and double fields have no absent state. Unset ones default to 0 or 0.0 and are
	// still written.
	protected int phase;
	@XmlElement(required = true)
	protected String queueType;
	// asidx is the only element marked not required. Although it is declared later, propOrder
	// places it right after jobClass and before phase, so it is written there; a null value leaves
	// it out.
	@XmlElement(required = false)
	protected String asidx;
	@XmlElement(required = true)
	protected String activeSystem;
	protected int position;
	@XmlElement(required = true)
	protected String status;
	@XmlElement(required = true)
	protected String executionSystem;
	@XmlElement(required = true)
	protected String pgmrname;
	protected int scpu;
	protected long excpcnt;
	protected double cput;
	protected double cpup;
	// The six date and time fields are plain strings that are never parsed or compared, so an end
	// before a start goes unnoticed.
	@XmlElement(required = true)
	protected String submitDate;
	@XmlElement(required = true)
	protected String submitTime;
	@XmlElement(required = true)
	protected String startDate;
	@XmlElement(required = true)
	protected String startTime;
	@XmlElement(required = true)
	protected String endDate;
	@XmlElement(required = true)
	protected String endTime;
	
	public String getJobName() {
		return jobName;
	}

	public void setJobName(String value) {
		this.jobName = value;
	}

	public String getJobid() {
		return jobid;
	}

	public void setJobid(String value) {
		this.jobid = value;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String value) {
		this.owner = value;
	}

	public int getCompletionCode() {
		return completionCode;
	}

	public void setCompletionCode(int value) {
		this.completionCode = value;
	}

	public String getReturncCode() {
		return returncCode;
	}

	public void setReturncCode(String value) {
		this.returncCode = value;
	}

	public String getJobClass() {
		return jobClass;
	}

	public void setJobClass(String value) {
		this.jobClass = value;
	}

	public int getPhase() {
		return phase;
	}

	public void setPhase(int value) {
		this.phase = value;
	}

	public String getQueueType() {
		return queueType;
	}

	public void setQueueType(String value) {
		this.queueType = value;
	}

	public String getActiveSystem() {
		return activeSystem;
	}

	public void setActiveSystem(String value) {
		this.activeSystem = value;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int value) {
		this.position = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getExecutionSystem() {
		return executionSystem;
	}

	public void setExecutionSystem(String value) {
		this.executionSystem = value;
	}

	public String getPgmrname() {
		return pgmrname;
	}

	public void setPgmrname(String value) {
		this.pgmrname = value;
	}

	public int getScpu() {
		return scpu;
	}

	public void setScpu(int value) {
		this.scpu = value;
	}

	public long getExcpcnt() {
		return excpcnt;
	}

	public void setExcpcnt(long value) {
		this.excpcnt = value;
	}

	public double getCput() {
		return cput;
	}

	public void setCput(double value) {
		this.cput = value;
	}

	public double getCpup() {
		return cpup;
	}

	public void setCpup(double value) {
		this.cpup = value;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String value) {
		this.submitDate = value;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String value) {
		this.submitTime = value;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String value) {
		this.startDate = value;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String value) {
		this.startTime = value;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String value) {
		this.endDate = value;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String value) {
		this.endTime = value;
	}

	public String getAsidx() {
		return asidx;
	}

	// The parameter shares the field's name, so this. is needed to assign the field rather than
	// the parameter.
	public void setAsidx(String asidx) {
		this.asidx = asidx;
	}

        
}
