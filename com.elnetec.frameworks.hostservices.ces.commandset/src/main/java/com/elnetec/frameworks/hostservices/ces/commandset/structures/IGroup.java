/*
 * A group identified by a string id, with a name.
 */
package com.elnetec.frameworks.hostservices.ces.commandset.structures;

public interface IGroup {

	public String getId();
	
	public String getName();
}
