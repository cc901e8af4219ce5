/*
 * Immutable name/value pair: both strings are set once in the constructor and only read
 * afterwards, and either may be null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

/**
 * Model class for a name/value property node
 */
public class PropertiesNode
{
    private String m_Name = null;
    private String m_Value = null;

    public PropertiesNode(String name,String value)
    {
        m_Name = name;
        m_Value = value;
    }

    public String getPropertyName()
    {
        return m_Name;
    }

    public String getPropertyValue()
    {
        return m_Value;
    }
}
