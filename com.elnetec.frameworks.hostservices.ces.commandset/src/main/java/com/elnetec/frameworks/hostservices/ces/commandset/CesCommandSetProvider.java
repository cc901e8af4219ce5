package com.elnetec.frameworks.hostservices.ces.commandset;

import com.elnetec.frameworks.hostservices.ces.commandset.exceptions.NoCommandSetImplException;

/**
 * Provides access to the registered implementation of {@link ICesCommandSet}.
 * 
 */
public class CesCommandSetProvider
{
	/**
	 * Passing null to setCesCommandSet clears this, so getCesCommandSet throws again.
	 */
	private static ICesCommandSet m_commandSet = null;

	/**
	 * This non-instantiable class has only static methods.
	 */
	private CesCommandSetProvider()
	{
	}

	/**
	 * Returns the implementation registered with this provider.
	 * 
	 * @return The registered CES command set implementation.
	 * @throws NoCommandSetImplException
	 *             if no implementation has been registered.
	 */
	public static ICesCommandSet getCesCommandSet() throws NoCommandSetImplException
	{
		// NoCommandSetImplException is unchecked, so callers are not forced to handle the
		// unregistered case.
		if (null == m_commandSet)
			throw new NoCommandSetImplException();
		return m_commandSet;
	}

	/**
	 * Registers an implementation of {@link ICesCommandSet} with this provider.
	 * 
	 * @param commandSet
	 *            The command set to use in {@link #getCesCommandSet()}
	 */
	public static void setCesCommandSet(ICesCommandSet commandSet)
	{
		// Replaces any earlier registration.
		m_commandSet = commandSet;
	}
}
