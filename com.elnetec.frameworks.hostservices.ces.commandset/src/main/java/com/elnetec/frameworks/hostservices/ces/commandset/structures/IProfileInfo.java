/*
 * Profile id, name, editable flag and its list of IGroup entries.
 */
package com.elnetec.frameworks.hostservices.ces.commandset.structures;

import java.util.List;

public interface IProfileInfo {

	public String getId();
	public String getName();
	
	public List<IGroup> getGroups();
	
	public boolean isEditable();
}
