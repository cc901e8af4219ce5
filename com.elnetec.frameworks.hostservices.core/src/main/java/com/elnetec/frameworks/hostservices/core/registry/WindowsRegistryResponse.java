/*
 * Carries the root key, sub key and value name of a registry request, set once by the constructor
 * and only read afterwards.
 */
package com.elnetec.frameworks.hostservices.core.registry;

public class WindowsRegistryResponse {

	protected String m_registryRootKey = null;
	protected String m_registrySubKey = null;
	protected String m_registryValueName = null;
	
	public WindowsRegistryResponse(String rootKey, String subKey, String valueName)
	{
		m_registryRootKey = rootKey;
		m_registrySubKey = subKey;
		m_registryValueName = valueName;
	}
	
	public String getRegistryRootKey()
	{
		return m_registryRootKey;
	}
	
	public String getRegistrySubkey()
	{
		return m_registrySubKey;
	}
	
	public String getRegistryValueName()
	{
		return m_registryValueName;
	}
	
	/**
	 * Joins the three parts with backslashes, for example HKLM, Software\X and Path give
	 * HKLM\Software\X\Path. Null parts appear as the text "null".
	 */
	public String getRegistryFullKey() 
	{
		return new StringBuilder(String.valueOf(m_registryRootKey)).append("\\").append(m_registrySubKey).append("\\").append(m_registryValueName).toString();
	}
}
