package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.util;

import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Class that groups all Dataset Type utility methods as static methods.
 * 
 */
public abstract class DSTypeUtil
{
	/**
	 * Checks if argument dataset type means partioned dataset
	 * 
	 * @param dsType
	 * @return true if dsType is PDS
	 */
	public static boolean isDatasetTypePDS(IObservableValue dsType)
	{
		// The match is exact and case-sensitive, so "pds" or "PDS " do not count, and a null value
		// throws.
		return dsType.getValue().equals("PDS"); //$NON-NLS-1$
	}
}
