package com.elnetec.frameworks.diagnostic.data.java;

import com.elnetec.frameworks.diagnostic.data.PropertyListType;
import com.elnetec.frameworks.diagnostic.data.PropertyType;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * JAXB binding type to a list of properties with name/value pairs describing Java system properties. 
 * The data content can be saved/loaded in XML format.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JavaPropertyListType", propOrder = {
    "propertyList"
})
@XmlRootElement(name="JavaPropertyList")
public class JavaPropertyListType {

	// Required, so the marshalled XML always has a PropertyList element; the constructor keeps the
	// field non-null for that.
	@XmlElement(name="PropertyList", required = true)
	protected PropertyListType propertyList;

    /**
     * Creates an empty list of properties.
     */
    public JavaPropertyListType() {
    	// JAXB uses this no-arg constructor when unmarshalling and then sets the field from the
    	// XML.
    	propertyList = new PropertyListType();
    }

    /**
     * Gets the value of the propertyList property.
     * 
     * @return possible object is {@link PropertyListType }
     */
    public PropertyListType getPropertyList() {
        return propertyList;
    }

    /**
     * Sets the value of the propertyList property.
     * 
     * @param value allowed object is {@link PropertyListType }
     */
    public void setPropertyList(PropertyListType value) {
        // There is no null check here; addProperty and listPropertyTypes need a non-null list.
        this.propertyList = value;
    }

    /**
     * Adds a diagnostic data property to the list of system properties.
     * 
     * @param name - the name of the diagnostic property
     * @param value - the value of the diagnostic property or <code>null</code> when not specified
     */
    public void addProperty(String name, String value) {
    	propertyList.addProperty(name, value);
    }

    /**
     * Provides list of available diagnostic properties.
     * 
     * @return the list of available diagnostic properties
     */
    public PropertyType[] listPropertyTypes() {
		List<PropertyType> listProperties = propertyList.getPropertyTypeList();
		
		// Returns a sized copy, so an empty list gives a zero-length array and changes to the
		// array leave the list unchanged.
		return listProperties.toArray(new PropertyType[listProperties.size()]);
    }
}
