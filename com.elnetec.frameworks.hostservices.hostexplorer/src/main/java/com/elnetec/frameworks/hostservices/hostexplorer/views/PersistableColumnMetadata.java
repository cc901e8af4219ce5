package com.elnetec.frameworks.hostservices.hostexplorer.views;

/**
 * Exposes metadata used to define a table column that is persisted to/from the persistence file
 * 
 * @see IMemento 
 */
public class PersistableColumnMetadata
{
    private String m_columnKey;
    private Object m_columnObject;
    
    public PersistableColumnMetadata(String columnKey, Object columnObject)
    {
        m_columnKey = columnKey;
        m_columnObject = columnObject;
    }
    
    /**
     * Leaves the column object null, so getColumnObject returns null for this key.
     */
    public PersistableColumnMetadata(String columnKey)
    {
        m_columnKey = columnKey;
    }
    
    public String getColumnKey()
    {
        return m_columnKey;
    }
    
    public Object getColumnObject()
    {
        return m_columnObject;
    }
}
