package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

/**
 * Extended interface (see {@link ISequentialDataset}) for a Sequential Dataset
 *
 */
public interface ISequentialDatasetEx extends IDatasetResourceEx {

}
