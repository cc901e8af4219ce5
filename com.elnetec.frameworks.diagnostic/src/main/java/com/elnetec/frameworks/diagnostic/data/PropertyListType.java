package com.elnetec.frameworks.diagnostic.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the Property List class.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyListType", propOrder = {
    "listProperties"
})
public class PropertyListType {

    // Created lazily. Methods in this class reach it through getProperty, so it is never null when
    // read there.
    @XmlElement(name = "Property", required = true)
    protected List<PropertyType> listProperties;

    /**
     * Gets the value of the listProperties property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the listProperties property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getProperty().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PropertyType }
     *
     *
     */
    public List<PropertyType> getProperty() {
        if (listProperties == null) {
            listProperties = new ArrayList<PropertyType>();
        }
        return this.listProperties;
    }

    public List<PropertyType> getPropertyTypeList() {
        return getProperty();
    }

    // A property with the same name replaces any earlier one.
    public void addProperty (String name, String value) {
        PropertyType propertyType = new PropertyType();
        propertyType.setName(name);
        propertyType.setValue(value);
        addProperty(propertyType);
    }

    // Removing first keeps names unique in the list. The new property always goes to the end, so a
    // replaced name moves to the last position.
    public void addProperty (PropertyType propertyType) {
        removePropertyType(propertyType.getName());
        getPropertyTypeList().add(propertyType);
    }

    public PropertyType[] listProperties () {
        return getPropertyTypeList().toArray(new PropertyType[getPropertyTypeList().size()]);
    }

    // Stored names must be non-null, since the comparison calls getName().equals. A null name
    // argument matches nothing and returns null.
    public PropertyType findProperty (String name) {
        for (PropertyType propertyType : getPropertyTypeList()) {
            if (propertyType.getName().equals(name)) {
                return propertyType;
            }
        }
        return null;
    }

    public PropertyType removePropertyType (String name) {
        PropertyType propertyType = null;
        for (PropertyType propertyType1 : getPropertyTypeList()) {
            if (propertyType1.getName().equals(name)) {
                propertyType = propertyType1;
                // Breaking right after the removal avoids a ConcurrentModificationException from
                // the for-each iterator.
                listProperties.remove(propertyType1);
                break;
            }
        }
        return propertyType;
    }

    // Order does not matter. The lists are equal when their counts match and each name here is
    // found in the other list with an equal value. Values must be non-null.
    @Override
    public boolean equals( final Object obj )
    {
        boolean result = false;
        if ( obj instanceof PropertyListType)
        {
            final PropertyListType list2 = (PropertyListType)obj;
            final PropertyType[] propList1 = this.listProperties();
            final PropertyType[] propList2 = list2.listProperties();

            if(propList1.length == propList2.length ) {
                result = true;
                for ( int i=0; i < propList1.length; i++ ) {
                    final String name1 = propList1[i].getName();
                    final String value1 = propList1[i].getValue();
                    final PropertyType propType = list2.findProperty(name1);
                    if(( propType == null|| !propType.getValue().equals(value1)) ) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    // Names are not hashed. The hash uses only the count and the sum of the value hashes, so order does not matter.
    @Override
    public int hashCode()
    {
        final PropertyType[] propList1 = this.listProperties();
        int result = 17;
        result = 31 * result + propList1.length;
        for ( int i=0; i < propList1.length; i++ ) {
            final String value1 = propList1[i].getValue();
            result += value1.hashCode();
        }
        return result;
    }


}
