package com.elnetec.frameworks.hostservices.client.extended.jes.api;

/**
 * ISubmitResponseEx Interface for data returned after JCL submit
 * 
 *
 */
public interface ISubmitResponseEx {
    /**
     * Name and ID of the submitted job, the pair that the other IJESManagerEx calls take.
     */
    public String getJobName();
    
    public String getJobID();
}
