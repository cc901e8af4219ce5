/*
 * Result of a registry value query: the key identity kept by the superclass, plus the data type
 * name and parsed data, both fixed at construction.
 */
package com.elnetec.frameworks.hostservices.core.registry;

public class WindowsRegistryQueryResponse extends WindowsRegistryResponse {

	private String m_registryDataType = null;
	/**
	 * Holds whatever object the caller passed in.
	 */
	private Object m_registryData = null;
	
	public WindowsRegistryQueryResponse(String rootKey, String subKey, String valueName, String dataType, Object data) {
		super(rootKey, subKey, valueName);
		
		m_registryDataType = dataType;
		m_registryData = data;
	}
	
	public String getRegistryDataType()
	{
		return m_registryDataType;
	}
	
	public Object getRegistryData()
	{
		return m_registryData;
	}

}
