/*
 * Declares a filter dialog that is given a host, category, filter name and properties, is opened
 * for an int result, and returns filter text and properties.
 */
package com.elnetec.frameworks.hostservices.hostexplorer;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import java.util.Properties;

public interface IHostExplorerFilterDialog
{

	public abstract void setDialogData(IHostEx host, String category, String filterName, Properties properties);

	public abstract int open();

	public abstract String getFilterText();

	public abstract Properties getFilterProperties();

}
