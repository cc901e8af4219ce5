package com.elnetec.frameworks.hostservices.core.exceptions;

import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

/**
 * HostServicesCoreExceptionModifier is a utility class used to modify exceptions before they 
 * are sent to the user.
 */
public class HostServicesCoreExceptionModifier {

	/**
	 * modifyException modifies the given exception
	 * @param e The exception to modify
	 * @return The given exception, possibly modified, or a new exception
	 */
	public static Exception modifyException(Exception e)
	{
		Exception newException = e;
		
		if (e instanceof HostServicesCoreException) {
			HostServicesCoreException hsce = (HostServicesCoreException) e;
			
			// Only reasons ending in the recovered out-of-memory or socket-timeout suffixes are
			// rebuilt. Every other exception, including non-core ones, is returned as is.
			if (hsce.getReason() != null && (hsce.getReason().endsWith("_outofmemoryrecovered_exception") || 
					hsce.getReason().endsWith("_sockettimeoutrecovered_exception"))) {
				String environmentText="";
				// The environment name depends on which bundles are present. "Eclipse" is used
				// when the workbench check fails.
				if (!HostServicesCommonUtilities.getInstance().isHostExplorerPresent())
				{
					environmentText+="File-AID Services";
				} else {
					if (HostServicesCoreUtilities.inTopazWorkbench())
					{
						environmentText="Topaz Workbench";
					}
					if (environmentText.equals(""))
					{
						environmentText="Eclipse";
					}
				}
				
				String[] currentMsgArgs = hsce.getMessageArgs();
				// Existing arguments fill the leading slots. Slots not filled before index 5 stay
				// null.
				String[] newMsgArgs = new String[6];
				
				for (int i = 0; i < currentMsgArgs.length; i++) {
					 newMsgArgs[i] = currentMsgArgs[i];
				}
				
				// the environment name is always passed as the sixth message argument
				newMsgArgs[5] = environmentText;
				
			    // The rebuilt exception has return code -1 and carries no reasonEx or exception
			    // data from the original.
			    newException = new HostServicesCoreException(hsce.getReason(), newMsgArgs);
			    
			    return newException;
			}
		}

		return newException;
	}
}
