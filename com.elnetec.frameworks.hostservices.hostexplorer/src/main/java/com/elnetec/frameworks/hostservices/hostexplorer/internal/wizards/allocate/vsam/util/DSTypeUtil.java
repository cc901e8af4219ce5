package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.vsam.util;

import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Contains utility functions relating to the k sds, rrds, and linear dataset types
 *
 */
public abstract class DSTypeUtil
{
	/**
	 * Determines if the specified observable value holds the KSDS dataset type
	 * @param dsType the dataset type observable
	 * @return true if the dataset type is KSDS; false otherwise
	 */
	public static boolean isDatasetTypeKSDS(IObservableValue dsType)
	{
		// The comparison is exact and case-sensitive, so "ksds" does not count as KSDS.
		return dsType.getValue().equals("KSDS"); //$NON-NLS-1$
	}
	
	/**
	 * Determines if the specified observable value holds KSDS or RRDS the dataset type
	 * @param dsType the dataset type observable
	 * @return true if the dataset type is KSDS or RRDS; false otherwise
	 */
	public static boolean isDatasetTypeKSDSOrRRDS(IObservableValue dsType)
	{
		boolean result = true;
		
		// True only when the value is exactly "KSDS" or "RRDS". Any other type, LINEAR included,
		// gives false.
		if (!dsType.getValue().equals("KSDS") && !dsType.getValue().equals("RRDS")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Determines if the specified observable value holds the LINEAR dataset type
	 * @param dsType the dataset type observable
	 * @return true if the dataset type is LINEAR; false otherwise
	 */
	public static boolean isDatasetTypeLinear(IObservableValue dsType)
	{
		// Like the other checks here, this matches the exact upper-case name only.
		return dsType.getValue().equals("LINEAR"); //$NON-NLS-1$
	}
}
