package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

/**
 * Extended interface (see {@link IDDIODataset}) for a Dataset configured with a DD/IO job
 *
 */
public interface IDDIODatasetEx extends IDatasetResourceEx{

}
