/*
 * Holds a category name and a category type, set once by the constructor and read back through two
 * getters; neither value is checked, so either may be null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.importExport;

public class CategoryInformation
{
	private String m_categoryName = null;
	private String m_categoryType = null;
	
	public CategoryInformation(String name, String type)
	{
		m_categoryName = name;
		m_categoryType = type;
	}
	
	public String getCategoryName()
	{
		return m_categoryName;
		
	}
	
	public String getCategoryType()
	{
		return m_categoryType;
	}
}
