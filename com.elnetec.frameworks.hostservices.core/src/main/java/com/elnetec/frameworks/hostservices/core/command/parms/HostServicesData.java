package com.elnetec.frameworks.hostservices.core.command.parms;

import java.io.Serializable;

/**
 * HostServicesData defines a container class used for transferring data between the client and host-side of the
 * communications channel.  This class can be used as a 2 bean direction object, where the client sends data
 * to the host side, and the host sends data back using the data fields contained in this object.
 *
 */
public class HostServicesData implements Serializable
{
    /**
     * Fixed so that instances serialized across the channel stay compatible while the field layout
     * is unchanged.
     */
    private static final long serialVersionUID = -7183062188083465450L;

    /**
     * The MIME type of the data contained in the objects content field.
     */
    private String m_ContentType;
    
    /**
     * An lock object to pass to the provider when saving data.
     */
    private Object m_LockKey;

    /**
     * The data associated with the object.
     */
    private Object m_Data;
    
    /**
     * Boxed so that "never set" can be told apart from every int value; getRecordLength reports
     * that case as -1.
     */
    private Integer m_recordLength;

    /**
     * HostServicesData object constructor
     * @param resourceData the data for the object.  This allows for client-side setting 
     * of resource data during "Save" command calls.  
     *  
     * In the case where a command sends back Load resource data, an object of this type 
     * is returned from the command call.  In this case, the resource data and content 
     * type are extracted from the members of the object.
     */
    public HostServicesData(Object resourceData) {
        m_Data = resourceData;
        if(m_Data != null){
            // With no explicit type, the content type defaults to the data's runtime class name.
            // Null data leaves it null.
            m_ContentType = resourceData.getClass().getName();
        }
    }

    /**
     * Unlike the one-argument form, the content type is taken as given, even when null. No default
     * is derived from the data.
     */
    public HostServicesData(String contentType, Object resourceData) {
        m_ContentType = contentType;
        m_Data = resourceData;
    }
    
    public HostServicesData(String contentType, Object resourceData, Object lockKey) {
        m_ContentType = contentType;
        m_Data = resourceData;
        m_LockKey = lockKey;
    }

    /**
     * Sets the resource content type.  This is typically the mime-type for the data 
     * being returned, but not necessarily so.
     * @param contentType
     */
    public void setContentType(String contentType) {
        m_ContentType = contentType;
    }

    public String getContentType() {            
        return m_ContentType;
    }
    
    public void setResourceData(Object resourceData) {
        m_Data = resourceData;
    }

    public Object getResourceData() {
        return m_Data;
    }
    
    public void setLockKey(Object lockKey) {
    	m_LockKey = lockKey;
    }
    
    public Object getLockKey() {
    	return m_LockKey;
    }
    
    public void setRecordLength(int recordLength) {
        this.m_recordLength = recordLength;
    }

    public int getRecordLength() {
        // -1 means no record length was ever set.
        if(m_recordLength == null){
            return -1;
        } else{
            return m_recordLength;
        }
    }
}
