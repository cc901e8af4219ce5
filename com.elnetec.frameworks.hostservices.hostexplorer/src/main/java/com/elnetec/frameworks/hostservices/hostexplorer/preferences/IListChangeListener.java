package com.elnetec.frameworks.hostservices.hostexplorer.preferences;

import java.util.Set;

/**
* This interface is used to inform the caller that the lists have been changed or renamed.
 */
public interface IListChangeListener
{
	/**
	 * These signatures match AdjustableComboFieldEditor.setEntryNamesAndValues(Set) and
	 * valueRenamed.
	 */
	public void listsChanged(Set<String> listNames);
	
	public void listRenamed(String oldName, String newName);
}
