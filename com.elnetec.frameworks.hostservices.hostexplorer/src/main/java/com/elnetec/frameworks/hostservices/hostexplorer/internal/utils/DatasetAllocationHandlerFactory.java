/*
 * Chooses an allocation handler for a dataset type string: four VSAM kinds and IAM get a VSAM
 * handler, while SEQ and PDS get a PDS/sequential one.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

public abstract class DatasetAllocationHandlerFactory
{
	public static IDatasetAllocationHandler createAllocationHandler(String dsType)
	{
		IDatasetAllocationHandler allocationHandler = null;
		
		if (dsType.equals("VSAM-K") //$NON-NLS-1$
			|| dsType.equals("VSAM-E") //$NON-NLS-1$
			|| dsType.equals("VSAM-R") //$NON-NLS-1$
			|| dsType.equals("VSAM-L") //$NON-NLS-1$
			|| dsType.equals("IAM") //$NON-NLS-1$
			)
		{
			allocationHandler = new VSAMDatasetAllocationHandler();
		}
		else if (dsType.equals("SEQ") //$NON-NLS-1$
				|| dsType.equals("PDS") //$NON-NLS-1$
				)
		{
			allocationHandler = new PDSSequentialDatasetAllocationHandler();
		}
		
		// Any other type, including a different letter case, yields null.
		return allocationHandler;
	}
}
