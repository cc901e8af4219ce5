package com.elnetec.frameworks.hostservices.hostexplorer;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import java.util.Properties;

/**
 * This interface must be implemented by ALL Host Services client filter provider plugins.
 * <br><br>
 * This interface defines the method required to obtain Host Services specific properties needed to submit a filter request 
 * on the host.
 * <br><br>
 */
public interface IHostExplorerFilterProperties
{
	/**
	 * Creates and initializes a property set containing any Host Services specific information required to perform a Host Services
	 * filter operation.
	 *  @param parent the parent host for the filter properties.
	 *  @param subparent the subparent host resource for the filter properties.
	 * @param filter the filter operation for which the properties need to be applied.
	 * @return Properties containing any Host Services related information required to perform the host filter operation;
	 *  	   <b>null</b> if properties cannot be extracted from the current Host Explorer tree selection.
	 */
	public Properties getFilterProperties(IHostEx parent, IHostResourceEx subparent, IHostFilter filter);
}
