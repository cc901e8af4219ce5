/*
 * Binds the root XML element named Description through JAXB field access, holding a property list
 * and a resource list as child elements plus five string attributes. The constructor seeds both
 * lists empty, so the add, list and configure methods work on a fresh object. Properties go
 * through PropertyListType, which replaces any entry with the same name, while resources are
 * appended to ResourceListType with no duplicate check. Equality and hashing combine four
 * attributes with the two lists, whose own comparisons ignore order.
 */
package com.elnetec.frameworks.diagnostic.data;

import java.net.URI;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the overall description class.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DescriptionType", propOrder = {
    "propertyList",
    "resourceList"
})
@XmlRootElement(name = "Description")
public class DescriptionType {

    @XmlElement(name = "PropertyList", required = true)
    protected PropertyListType propertyList;
    @XmlElement(name = "ResourceList", required = true)
    protected ResourceListType resourceList;
    @XmlAttribute
    protected String name;
    @XmlAttribute
    protected String version;
    @XmlAttribute
    protected String category;
    @XmlAttribute
    protected String typeDescription;
    @XmlAttribute
    protected String typeData;

    // Starting with empty lists rather than null lets addProperty, addResource and the list
    // methods run at once; passing null to a list setter undoes this.
    public DescriptionType()
    {
        this.propertyList = new PropertyListType();
        this.resourceList = new ResourceListType();
    }
    /**
     * Gets the value of the propertyList property.
     *
     * @return
     *     possible object is
     *     {@link PropertyListType }
     * 
     */
    public PropertyListType getPropertyList() {
        return propertyList;
    }

    /**
     * Sets the value of the propertyList property.
     *
     * @param value
     *     allowed object is
     *     {@link PropertyListType }
     * 
     */
    public void setPropertyList(PropertyListType value) {
        this.propertyList = value;
    }

    /**
     * Gets the value of the resourceList property.
     *
     * @return
     *     possible object is
     *     {@link ResourceListType }
     * 
     */
    public ResourceListType getResourceList() {
        return resourceList;
    }

    /**
     * Sets the value of the resourceList property.
     *
     * @param value
     *     allowed object is
     *     {@link ResourceListType }
     * 
     */
    public void setResourceList(ResourceListType value) {
        this.resourceList = value;
    }

    // attr - name
    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
    }

    // attr - version
    public String getVersion() {
        return version;
    }
    public void setVersion(String value) {
        this.version = value;
    }

    // attr - category
    public String getCategory() {
        return category;
    }
    public void setCategory(String value) {
        this.category = value;
    }

    public String getDescriptionType() {
        return this.typeDescription;
    }

    public String getDataType() {
        return this.typeData;
    }

    public void setDescriptionType(String value) {
        this.typeDescription = value;
    }

    public void setDataType(String value) {
        this.typeData = value;
    }

    // Adding a name that already exists drops the older entry first, so this path keeps at most
    // one property per name.
    public void addProperty(String name, String value) {
        propertyList.addProperty(name, value);
    }

    // Only the URI's string form is stored; adding the same URI twice keeps both entries, and a
    // null uri throws NullPointerException.
    public void addResource(URI uri) {
        ResourceType resourceType = new ResourceType();
        resourceType.setUri(uri.toString());
        this.resourceList.addResource(resourceType);
    }

    // Swaps in a new list object, so a ResourceListType obtained earlier from getResourceList
    // still holds the old resources.
    public void resetResourceList () {
        this.resourceList = new ResourceListType();
    }

    // The array is new and sized to the list, so changing its slots leaves the list unchanged,
    // though the ResourceType objects are shared.
    public ResourceType[] listResourceTypes() {
        List<ResourceType> listResources = this.resourceList.getResourceTypeList();
        return listResources.toArray(new ResourceType[listResources.size()]);
    }
    public PropertyType[] listPropertyTypes() {
        List<PropertyType> listProperties = this.propertyList.getPropertyTypeList();
        return listProperties.toArray(new PropertyType[listProperties.size()]);
    }

    // Earlier resources are discarded, then one entry is appended per array element in order; two
    // URIs give exactly two resources, and an empty array gives an empty list.
    public void configureResources(URI[] resources) {
        this.resourceList = new ResourceListType();
        for (URI uri : resources) {
            ResourceType resourceType = new ResourceType();
            resourceType.setUri(uri.toString());
            this.resourceList.addResource(resourceType);
        }
    }

    // version is not compared, so descriptions that differ only in version are equal. Each
    // compared attribute is read from the argument first, so it must be non-null there.
    @Override
    public boolean equals( final Object obj )
    {
        boolean result = false;
        if ( obj instanceof DescriptionType )
        {
            final DescriptionType desc = (DescriptionType)obj;
            if (desc.getName().equals(this.getName()) &&
                    desc.getCategory().equals(this.getCategory()) &&
                    desc.getDescriptionType().equals(this.getDescriptionType()) &&
                    desc.getDataType().equals(this.getDataType()) &&
                    desc.getPropertyList().equals(this.getPropertyList()) &&
                    desc.getResourceList().equals(getResourceList()) ) {
                result = true;
            }
        }
        return result;
    }

    // Uses the same six values as equals, so equal objects hash equally; the list hashes ignore
    // order, matching their equals. Each attribute must be non-null.
    @Override
    public int hashCode()
    {
        // If every attribute and list hashed to 0, the result would be 17 times 31 six times, in
        // int arithmetic that wraps on overflow.
        int result = 17;
        result = 31 * result + this.getName().hashCode();
        result = 31 * result + this.getCategory().hashCode();
        result = 31 * result + getDescriptionType().hashCode();
        result = 31 * result + this.getDataType().hashCode();
        result = 31 * result + this.getPropertyList().hashCode();
        result = 31 * result + this.getResourceList().hashCode();
        return result;
    }
}
