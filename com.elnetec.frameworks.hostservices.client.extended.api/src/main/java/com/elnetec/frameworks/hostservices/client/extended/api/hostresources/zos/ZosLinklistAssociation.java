package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

/**
 * Class representing a z/OS module and the name of the library in the linklist concatenation where the load module resides.
 *
 */
public class ZosLinklistAssociation {
	/**
	 * Module name corresponding to the load module
	 */
	private String moduleName;
	/**
	 * The name of the library in the linklist concatenation where the load module is actually located.  This is the name
	 * of the library that can be accessed via ISPF or other mainframe access facilities.
	 */
	private String linklistDsn;
	/**
	 * The name of the SLCxLOAD library to which the load module was really associated.
	 */
	private String slcxloadDsn;
	
	/**
	 * Blank Constructor
	 */
	public ZosLinklistAssociation() {
		// Fields start as empty strings, so the getters return non-null values until a setter or
		// the other constructor stores null.
		this.moduleName = "";
		this.linklistDsn = "";
		this.slcxloadDsn = "";
	}
	
	/**
	 * Parameterized Constructor
	 * @param module Module Name
	 * @param llDsn Linklist Library Name
	 * @param slcxDsn SLCxLOAD Name
	 */
	public ZosLinklistAssociation(String module, String llDsn, String slcxDsn) {
		// Arguments are stored as given, with no checks; null or blank values are kept and
		// returned unchanged by the getters.
		this.moduleName = module;
		this.linklistDsn = llDsn;
		this.slcxloadDsn = slcxDsn;
	}
	
	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return moduleName;
	}
	/**
	 * @param moduleName the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	/**
	 * @return the linklistDsn
	 */
	public String getLinklistDsn() {
		return linklistDsn;
	}
	/**
	 * @param linklistDsn the linklistDsn to set
	 */
	public void setLinklistDsn(String linklistDsn) {
		this.linklistDsn = linklistDsn;
	}
	/**
	 * @return the slcxloadDsn
	 */
	public String getSlcxloadDsn() {
		return slcxloadDsn;
	}
	/**
	 * @param slcxloadDsn the slcxloadDsn to set
	 */
	public void setSlcxloadDsn(String slcxloadDsn) {
		this.slcxloadDsn = slcxloadDsn;
	}
	
}
