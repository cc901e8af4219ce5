package com.elnetec.frameworks.hostservices.client.extended.jes.api;

import com.elnetec.frameworks.hostservices.client.compile.api.DiagnosticSeverity;

/**
 * One DD of a job, as listed by IJESManagerEx.getDDList through IDDList. Step and procstep names
 * tell apart DDs with the same name in different steps. The highest severity is the
 * DiagnosticSeverity type also used for compile diagnostics.
 */
public interface IDDInfo {
	
    /**
     * Returns the name of the DD.
     *
     * @return The <code>String</code> object representing the DD.
     */
    String getName();
    
    /**
     * Returns the name of the step.
     *
     * @return The <code>String</code> object representing the step name.
     */
    String getStepName();
    
    /**
     * Returns the name of the procstep.
     *
     * @return The <code>String</code> object representing the procstep name.
     */
    String getProcStepName();
    
    /**
     * Returns the destination of the DD.
     *
     * @return The <code>String</code> object representing the destination of the DD.
     */
    String getDestination();
    
    /**
     * Returns the output class of the DD.
     *
     * @return The <code>String</code> object repesenting the output class of the DD.
     */
    String getOutputClass();
    
    /**
     * Returns the record count of the DD.
     *
     * @return The <code>int</code> object representing the record count of the DD.
     */
    int getRecordCount();
    
    /**
     * Returns the DS ID of the DD.
     *
     * @return The <code>String</code> object representing the DS ID of the DD.
     */
    String getDSID();
    
    /**
     * Returns the highest severity of the DD.
     *
     * @return The <code>DiagnosticSeverity</code> representing the severity value of the DD.
     */
    DiagnosticSeverity getHighestSeverity();
}
