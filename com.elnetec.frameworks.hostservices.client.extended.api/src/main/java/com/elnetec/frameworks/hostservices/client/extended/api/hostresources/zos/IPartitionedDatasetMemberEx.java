package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;

import java.util.List;

/**
 * Extended interface (see {@link IPartitionedDatasetMember}) for a Member of a Partitioned Dataset (PDS)
 *
 */
public interface IPartitionedDatasetMemberEx extends IMemberResourceEx {
	 /**
   * Parses host JCL file and indicates if the contents is valid JCL or has JCL syntax errors.
   * <p>
   * @param data List of JCL statements
   * @param options JCL syntax checker options
   * @return The operation response
   * @throws HostServicesException If unable to parse JCL file from host system
   */
  IHostServicesResponse parseJCL(List<String> data, String options) throws HostServicesException;

}
