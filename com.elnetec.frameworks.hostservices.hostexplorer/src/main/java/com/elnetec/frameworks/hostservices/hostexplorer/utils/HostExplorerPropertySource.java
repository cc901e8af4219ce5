package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerPropertyLabels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource2;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * This class implements IPropertySource2 and it's associated label provide to display host properties
 * from a Properties object that the user can select from the UI.
 *
 */
public class HostExplorerPropertySource implements IPropertySource2 
{
    private final Properties m_properties;
    private final LabelProvider m_labelProvider;

    /**
     * Built on the first call and cached. Keys added to the properties afterwards do not appear.
     */
    private IPropertyDescriptor[] m_propertyDescriptors;
 
    /**
     * Just pass in the host properties that are to be displayed 
     */
    public HostExplorerPropertySource(Properties properties)
    {
        m_properties = properties;
        m_labelProvider = new LabelProvider();
    }
    public boolean isPropertyResettable(Object id) {
        return false;
    }

    public boolean isPropertySet(Object id) {
        return false;
    }

    public Object getEditableValue() {
        return null;
    }

    /**
     * Walk through the list of properties and display only those that are defined in the label file
     */
    public IPropertyDescriptor[] getPropertyDescriptors() 
    {
    	PropertyDescriptor propertyDescriptor;
    	String internalLabel;
    	String displayableLabel;
    	
        if (m_propertyDescriptors == null) 
        {
        	List<IPropertyDescriptor> propDescList = new ArrayList<IPropertyDescriptor>();
        	
        	// Null properties give an empty descriptor array.
        	if (m_properties != null)
        	{
        		Iterator<Object> iterator = m_properties.keySet().iterator();
        		
        		while(iterator.hasNext())
        		{
        			// Keys are cast to String, so a non-String key throws ClassCastException.
        			internalLabel = (String)iterator.next();
        			displayableLabel = HostExplorerPropertyLabels.getDisplayableLabel(internalLabel);
                    
        			// Keys without a displayable label are skipped. The label lookup decides what
        			// is shown.
        			if (displayableLabel != null)
        			{
        				// The internal key is the descriptor id, which getPropertyValue uses for
        				// its lookup.
        				propertyDescriptor = new PropertyDescriptor(internalLabel, displayableLabel);
        				// One label provider is shared by all descriptors.
        				propertyDescriptor.setLabelProvider(m_labelProvider);
        				propDescList.add(propertyDescriptor);
        			}
        		}
        	}
        	
            m_propertyDescriptors = propDescList.toArray(new IPropertyDescriptor[0]);
        }

        return m_propertyDescriptors;
    }

    // Property key must match property descriptor id
    public Object getPropertyValue(Object id) 
    {
        // Values are decoded from URI encoding for display. setPropertyValue stores its value as
        // given, and it is decoded again when read back.
        String value = (String )m_properties.get(id);
        value = HostServicesCoreUtilities.fromURIencodingToSpecialChar(value);
        return value;
    }

    public void resetPropertyValue(Object id) 
    {
    }

    public void setPropertyValue(Object id, Object value) 
    {
        // Both the id and the value must be Strings, otherwise a ClassCastException is thrown.
        m_properties.setProperty((String) id, (String) value);
    }
}
