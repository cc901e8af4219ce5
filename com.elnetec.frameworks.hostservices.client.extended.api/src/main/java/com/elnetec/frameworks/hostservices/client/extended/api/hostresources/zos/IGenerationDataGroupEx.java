package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;

import java.util.List;

/**
 * Extended interface (see {@link IGenerationDataGroup}) for a Generation Data Group
 *
 */
public interface IGenerationDataGroupEx extends IDatasetResourceEx {
	
  /** Returns a List of all datasets within this GDG.
   * 
   * @return The list of datasets
   * @throws  HostServicesException If unable to get list of datasets
   */
	List<IDatasetResourceEx> getGenerationList() throws HostServicesException;

}
