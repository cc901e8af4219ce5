package com.elnetec.frameworks.hostservices.client.extended.jes.api;

/**
 * Holder returned by IJESManagerEx.getDDList for one job's DDs.
 */
public interface IDDList {
    
    /**
     * Returns an array of dd info structures describing the DDs of a job.
     *
     * @return ddInfo array
     */
    IDDInfo[] getDDList();
}
