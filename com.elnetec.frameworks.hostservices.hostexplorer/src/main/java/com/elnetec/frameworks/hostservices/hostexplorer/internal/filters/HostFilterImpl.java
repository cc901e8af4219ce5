package com.elnetec.frameworks.hostservices.hostexplorer.internal.filters;

import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;

import java.util.Iterator;
import java.util.Properties;

/**
 * A filter text plus optional named properties. A flag records whether the properties changed
 * since the flag was last cleared.
 */
public class HostFilterImpl implements IHostFilter
{
    private String m_text;

    private final boolean m_caseSensitive;

    private Properties m_properties;
    
    private boolean m_propertiesUpdated;
    
    /**
     * Constructor.
     * @param text the filter text
     * @param caseSensitive whether the text is compared case sensitively
     * @param properties the filter properties
     */
    public HostFilterImpl(String text, boolean caseSensitive, Properties properties)
    {
        m_text = text;
        m_caseSensitive = caseSensitive;
        m_properties = properties;
        // A new filter starts flagged as updated, even when properties is null.
        m_propertiesUpdated = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter#setText(java.lang.String)
     */
    @Override
    public void setText(String text)
    {
        m_text = text;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter#getText()
     */
    @Override
    public String getText()
    {
        return m_text;
    }

    /**
     * Returns the value of the given property, or <code>null</code> if not set.
     */
    public String getProperty(String propertyName)
    {
        return getProperty(propertyName, null);
    }

    /**
     * Returns the value of the given property or the default value; <code>null</code> if there are no properties.
     */
    public String getProperty(String propertyName, String defaultValue)
    {
        // A null name or an absent property set returns null even when a default is given. The
        // default applies only when properties exist.
        String propertyValue = null;
        if (propertyName != null)
        {
            if (m_properties != null)
            {
                propertyValue = m_properties.getProperty(propertyName, defaultValue);
            }
        }
        return propertyValue;

    }

    /**
     * Sets a property, creating the properties if needed.
     * 
     * @return <code>true</code> if the property was set
     */
    public boolean setProperty(String propertyName, String propertyValue)
    {
        boolean propertySet = false;
        if (propertyName != null)
        {
            if (m_properties == null)
            {
                // Properties are created lazily on the first set.
                m_properties = new Properties();
            }
            // Properties is backed by Hashtable, so a null value throws NullPointerException.
            m_properties.setProperty(propertyName, propertyValue);
            setPropertiesUpdatedOn();
            propertySet = true;
        }
        return propertySet;
    }

    /**
     * Removes the given property.
     */
    public void removeProperty(String propertyName)
    {
        if (propertyName != null && m_properties != null)
        {
            // The updated flag is set even if the name was not present.
            m_properties.remove(propertyName);
            setPropertiesUpdatedOn();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter#getProperties()
     */
    @Override
    public Properties getProperties()
    {
        return m_properties;
    }

    /**
     * Replaces the properties.
     */
    public void setProperties(Properties properties)
    {
        m_properties = properties;
        setPropertiesUpdatedOn();
    }

    /**
     * Merges the given properties into the existing ones.
     */
    public void updateProperties(Properties properties)
    {
        if (m_properties == null)
        {
            // With no existing properties the given object is adopted itself, not copied. Later
            // setProperty calls change the caller's object, and a null argument leaves properties
            // null.
            m_properties = properties;
        }
        else
        {
            // A null argument throws NullPointerException here.
            m_properties.putAll(properties);
        }
        setPropertiesUpdatedOn();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter#isPropertiesEmpty()
     */
    @Override
    public boolean isPropertiesEmpty()
    {
        boolean propertiesEmpty = false;
        if (m_properties == null || m_properties.isEmpty())
        {
            propertiesEmpty = true;
        }

        return propertiesEmpty;
    }

    /**
     * Returns an iterator over the property names, or <code>null</code> if there are no properties.
     */
    public Iterator<Object> getPropertiesKeySetIterator()
    {
        Iterator<Object> iterator = null;
        if (m_properties != null)
        {
            // The iterator runs over the live key set. Changing the properties while iterating can
            // make it fail.
            iterator = m_properties.keySet().iterator();
        }
        return iterator;
    }
    
    /**
     * Sets to <code>true</code> to indicate that the properties have been updated/modified. 
     */
    public void setPropertiesUpdatedOn()
    {
        // Every mutator sets this flag. Only setPropertiesUpdatedOff clears it.
        m_propertiesUpdated = true;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter#setPropertiesUpdatedOff()
     */
    @Override
    public void setPropertiesUpdatedOff()
    {
        m_propertiesUpdated = false;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter#getPropertiesUpdatedFlag()
     */
    @Override
    public boolean getPropertiesUpdatedFlag()
    {
        return m_propertiesUpdated;
    }

    @Override
    public boolean equals(Object compareObj)
    {
        // Equality looks at the text and case sensitivity. Properties and the updated flag are
        // ignored, and filters that differ in case sensitivity are not equal unless both texts are null.
        if (this == compareObj)
        {
            return true;
        }

        if (compareObj instanceof HostFilterImpl == false)
        {
            return false;
        }

        final HostFilterImpl compareHostFilter = (HostFilterImpl)compareObj;
        final String compareHostFilterText = compareHostFilter.getText();
        // The exclusive or is true exactly when one text is null and the other is not.
        if ((m_text == null) ^ (compareHostFilterText == null))
        // one is null and other is notNull...
        {
            return false;
        }
        else if (m_text == null)
        // && compareHostFilterText == null, or else, entry into this else would not
        // have occurred
        {
            return true;
        }
        else if (m_caseSensitive != compareHostFilter.m_caseSensitive)
        {
            return false;
        }
        else if (m_caseSensitive)
        // both are not null...
        {
            return m_text.equals(compareHostFilterText);
        }
        else
        {
            return m_text.equalsIgnoreCase(compareHostFilterText);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {

        // This hash is consistent with equals for the text rule. For a case-insensitive filter,
        // "ABC" and "abc" both hash as 31 * 17 + "abc".hashCode().
        int result = 17;
        if (m_text != null)
        {
            if (m_caseSensitive)
            {
                result = 31 * result + m_text.hashCode();
            }
            else
            {
                result = 31 * result + m_text.toLowerCase().hashCode();
            }
        }
        else
        {
            // Every filter with null text hashes to 0, matching equals, which treats two null
            // texts as equal.
            result = 0;
        }
        return result;
    }
}
