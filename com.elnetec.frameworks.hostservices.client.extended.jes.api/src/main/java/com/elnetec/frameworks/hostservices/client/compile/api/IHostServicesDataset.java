package com.elnetec.frameworks.hostservices.client.compile.api;

/**
 * One dataset used while compiling, with the member names taken from it.
 */
public interface IHostServicesDataset
{
    /**
     *
     * @return  Dataset name of included used for compiling source
     */
    String getDatasetName();

    /**
     *
     * @return  Member array of the used dataset
     */
    String[] getMemberNames();
}
