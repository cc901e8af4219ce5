package com.elnetec.frameworks.hostservices.hostexplorer.internal.sourcemanagers;

/**
 * Holds one signed-out element as separate fields. Version and level are kept apart and joined
 * only by getVVLL.
 */
public class EndevorSignoutsElement {
	private boolean m_signin=false;
	private String m_owner;		//Name of the user that signed out the element
	private String m_member;	//Name of the signed out element
	private String m_version;	//Element's Version
	private String m_level ;	//Element's Level
	private String m_environment;		//The name of the environment the element exists in
	private String m_system;	//The name of the system the element exists in
	private String m_subsystem;	//The name of the subsystem the element exists in
	private String m_type;	//The type of the element 
	private String m_stage; //The stage where the signed out element resides 
	/**
	 * Starts as an empty string rather than null, so getResult gives "" until setResult is called.
	 */
	private String m_result="";	//Result message
	
	
	public String getOwner() {
		return m_owner;
	}
	public void setOwner(String m_owner) {
		this.m_owner = m_owner;
	}
	public String getMember() {
		return m_member;
	}
	public void setMember(String m_member) {
		this.m_member = m_member;
	}
	/**
	 * Joins version and level with a dot, e.g. "01" and "02" give "01.02". Fields never set print
	 * as "null".
	 */
	public String getVVLL() {
		return m_version+"."+m_level;
	}
	public void setVersion(String vv) {
		this.m_version = vv;
	}
	public void setLevel(String ll) {
		this.m_level = ll;
	}
	/**
	 * Expects "vv.ll": "01.02" sets version "01" and level "02". A value with no dot throws
	 * ArrayIndexOutOfBoundsException, and text after a second dot is dropped.
	 */
	public void setVVLL(String m_vvll) {
		String tkn[]=m_vvll.split("\\.");
		this.m_version = tkn[0];
		this.m_level = tkn[1];
	}
	public String getLevel() {
		return m_level;
	}
	public String getVersion() {
		return m_version;
	}
	public String getEnvironment() {
		return m_environment;
	}
	public void setEnvironment(String m_env) {
		this.m_environment = m_env;
	}
	public String getSystem() {
		return m_system;
	}
	public void setSystem(String m_sys) {
		this.m_system = m_sys;
	}
	public String getSubsystem() {
		return m_subsystem;
	}
	public void setSubsystem(String m_sub) {
		this.m_subsystem = m_sub;
	}
	public String getType() {
		return m_type;
	}
	public void setType(String m_type) {
		this.m_type = m_type;
	}
	public String getStage() {
		return m_stage;
	}
	public void setStage(String m_stg) {
		this.m_stage = m_stg;
	}
	public String getResult() {
		return m_result;
	}
	public void setResult(String m_result) {
		this.m_result = m_result;
	}
	public boolean getM_signin() {
		return m_signin;
	}
	public void setM_signin(boolean signin) {
		this.m_signin = signin;
	}
	

}
