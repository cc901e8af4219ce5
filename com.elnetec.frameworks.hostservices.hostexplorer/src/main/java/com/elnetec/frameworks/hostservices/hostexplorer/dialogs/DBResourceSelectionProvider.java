/*
 * Supplies fixed settings for picking database resources, with schemas as parent resources and
 * tables as child resources, and selects hosts of five database types.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.util.HashSet;
import java.util.Set;

public class DBResourceSelectionProvider implements IResourceSelectionProvider
{
	public boolean isFilterTextUpper() { return false; }
	public String getCommandProviderType() { return "database"; }
	/**
	 * Every filter counts as valid, since neither the host URI nor the filter text is examined.
	 */
	public boolean isValidFilter(IHostURI hostURI, String filterText) { return true; }
	public String getNoResourcesMatchFilterMessage() {
		return HostExplorerMessages.message_schema_selection_dialog_no_schemas_match_filter;
	}
	
	public String getParentResourceSectionTitle() {
    	return HostExplorerMessages.title_schemas;
	}
	
	public String getChildResourceSectionTitle() {
    	return HostExplorerMessages.title_tables;
	}

    /**
     * Each call returns a new, mutable set, so a caller may change it without affecting later
     * calls.
     */
    public Set<String> getHostTypeFilter() {
		Set<String> filters = new HashSet<String>();
		filters.add("databaseSQLSERVER");
		filters.add("databaseDB2");
		filters.add("databaseORACLE");
		filters.add("databaseSYBASE");
		filters.add("databaseUDB");
		return filters;
    }
}
