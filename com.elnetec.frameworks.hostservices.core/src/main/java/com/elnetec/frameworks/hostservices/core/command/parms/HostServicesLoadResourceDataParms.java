package com.elnetec.frameworks.hostservices.core.command.parms;

import java.io.Serializable;

/**  
 * HostServicesLoadResourceDataParms is used for transferring parameters to be used 
 * in the LoadResourceData command.  If these parameters are known at the load request,
 * then client-side code can pass this object in the LoadResourceData constructor to be 
 * used by the load resource data APIs.  
 * 
 * If the information is not yet know, an instance of this object can be passed to 
 * the command in the LoadResouceData APIs before the resource is actually loaded. 
 */
public class HostServicesLoadResourceDataParms implements Serializable
{
    private static final long serialVersionUID = -2160740081449389070L;
    
    protected long lastModifiedDate;
    protected long startEntry;
    protected long numEntries;
    protected boolean readOnly;
    protected Object providerParmObject;
    
    /**
     * All fields keep their Java defaults: start entry 0, zero entries, not read-only, and no
     * provider object.
     */
    public HostServicesLoadResourceDataParms() {
        
    }
    
    public HostServicesLoadResourceDataParms(boolean readOnly, Object providerParmObject) {
        this.readOnly = readOnly;
        this.providerParmObject = providerParmObject;
    }
    
    public HostServicesLoadResourceDataParms(boolean readOnly, long startEntry, long numEntries) {
        // Chains through the two-argument constructor, so providerParmObject starts as null here.
        this(readOnly, null);
        this.startEntry = startEntry;
        this.numEntries = numEntries;
    }
    
    public HostServicesLoadResourceDataParms(boolean readOnly, long startEntry, long numEntries, Object providerParmObject) {
        // Assigned after chaining, replacing the null that the three-argument constructor set.
        this(readOnly, startEntry, numEntries);
        this.providerParmObject = providerParmObject;
    }    

    /**
     * Indicates whether the file should be loaded as read-only.
     * @return
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /** 
     * Holds data accessible to the provider.  
     * @return
     */
    public Object getProviderParmObject() {
        return providerParmObject;
    }

    public void setProviderParmObject(Object providerParmObject) {
        this.providerParmObject = providerParmObject;
    }
    
    public void setStartEntry(long startEntry){
    	this.startEntry = startEntry;
    }
    
    public long getStartEntry(){
    	return startEntry;
    }
    
    public void setNumEntries(long numEntries){
    	this.numEntries = numEntries;
    }
    
    public long getNumEntries(){
    	return numEntries;
    }

}
