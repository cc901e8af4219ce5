package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

/**
 * Extended interface (see {@link IMemberResource}) for a Member Resource of a Partitioned Dataset (PDS)
 *
 */
public interface IMemberResourceEx extends IHostResourceEx {
  /** Returns the name of the dataset containing the member */
  String getDatasetName();
  
  /** Returns a reference to the {@link IDatasetResourceEx dataset} containing this member.
   * 
   * @return The dataset containing the member
   */
  IDatasetResourceEx getDataset();
}
