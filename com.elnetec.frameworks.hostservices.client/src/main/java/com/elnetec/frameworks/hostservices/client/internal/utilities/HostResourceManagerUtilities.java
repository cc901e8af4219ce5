/*
 * Marks a host resource as opened or not opened in an editor by casting the HostResourceManagerEx
 * singleton to its implementation class and delegating to it.
 */
package com.elnetec.frameworks.hostservices.client.internal.utilities;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceManagerExImpl;

/**
 * Provides utility functions to the host resource manager implementation. 
 *
 */
public class HostResourceManagerUtilities 
{

	private HostResourceManagerUtilities()
	{
	}
	
	public static void setIsOpenedInEditor(IHostResourceEx resource, boolean isOpenedInEditor)
	{
		try
		{
			// If getInstance returns any other implementation, this cast throws
			// ClassCastException, which is not caught here.
			HostResourceManagerExImpl manager = (HostResourceManagerExImpl)HostResourceManagerEx.getInstance();
			manager.setIsOpenedInEditor(resource, isOpenedInEditor);			
		}
		catch (HostServicesException e)
		{
			// Wrapping the checked exception means callers need no throws clause.
			throw new IllegalStateException("HostResourceMangagerEx service does not exist.",e); //$NON-NLS-1$
		}
	}

}
