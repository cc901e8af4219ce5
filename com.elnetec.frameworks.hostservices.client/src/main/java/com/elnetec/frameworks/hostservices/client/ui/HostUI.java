package com.elnetec.frameworks.hostservices.client.ui;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesUtilities;

/**
 * Access point for API to IHostUI
 * 
 */
public class HostUI
{
	/**
	 * Get instance of the {@link IHostUI} interface.
	 * 
	 * @return IHostUI
	 * @throws HostServicesException
	 */
	public static IHostUI getInstance() throws HostServicesException
	{
		Class<? extends IHostUI> clazz = IHostUI.class;

		// Null comes back when the provider fails to load. That case falls through to the
		// exception below, as does a provider of another type.
		Object objProvider = HostServicesUtilities.getHostServiceProvider("HostUI");

		if (objProvider instanceof IHostUI)
		{
			return (IHostUI) objProvider;
		}

		// Message arguments are the interface name and the API version this code expects.
		String[] args = new String[2];
		args[0] = clazz.getName();
		args[1] = IHostUI.VERSION;
		throw HostServicesException.createInstance("hostServices_api_instance_notdefined", args);

	}
}
