/*
 * Customer name, number and site id, inherited by both license interfaces.
 */
package com.elnetec.frameworks.hostservices.ces.commandset.structures;

public interface ICustomerInfo {

	public String getCustomerName();
	
	public String getCustomerNumber();
	
	public String getCustomerSiteId();
}
