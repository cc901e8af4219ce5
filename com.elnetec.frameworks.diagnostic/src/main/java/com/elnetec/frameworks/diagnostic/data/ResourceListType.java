package com.elnetec.frameworks.diagnostic.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds Resource elements. Unlike PropertyListType, entries with the same URI are kept.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourceListType", propOrder = {
    "resource"
})
public class ResourceListType {

    @XmlElement(name = "Resource", required = true)
    protected List<ResourceType> resource;

    /**
     * Gets the value of the resource property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the resource property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getResource().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ResourceType }
     *
     *
     */
    public List<ResourceType> getResource() {
        if (resource == null) {
            resource = new ArrayList<ResourceType>();
        }
        return this.resource;
    }

    // Uses the same lazy creation as getResource, so both return the same list.
    public List<ResourceType> getResourceTypeList() {
        if (this.resource == null) {
            resource = new ArrayList<ResourceType>();
        }
        return this.resource;
    }

    // Replaces the list object, so lists returned earlier by getResource no longer track this
    // instance.
    public void resetResourceTypeList() {
        this.resource = new ArrayList<ResourceType>();
    }

    public ResourceType[] listResources() {
        List<ResourceType> listResources = this.getResourceTypeList();
        return listResources.toArray(new ResourceType[listResources.size()]);

    }

    // There is no duplicate check, so the same URI may be added more than once.
    public void addResource (ResourceType resourceType) {
        List<ResourceType>  resourceList = getResourceTypeList();
        resourceList.add(resourceType);
    }

    // Returns the first match. Every stored resource needs a non-null URI, since the comparison
    // calls getUri().equals.
    public ResourceType findReource (String uri) {
        List<ResourceType> listResources = this.getResourceTypeList();
        for (ResourceType resourceType : listResources) {
            if (resourceType.getUri().equals(uri)) {
                return resourceType;
            }
        }

        return null;
    }

    // Order does not matter. The lists are equal when their counts match and every URI here
    // occurs the same number of times in both lists.
    @Override
    public boolean equals( final Object obj )
    {
        boolean result = false;
        if ( obj instanceof ResourceListType)
        {
            final ResourceListType list2 = (ResourceListType)obj;
            final ResourceType[] listResources1 = this.listResources();
            final ResourceType[] listResources2 = list2.listResources();

            if(listResources1.length == listResources2.length ) {
                result = true;
                for ( int i=0; i < listResources1.length; i++ ) {
                    final ResourceType resource1 = listResources1[i];
                    final ResourceType resource2 = list2.findReource(resource1.getUri());
                    if(( resource2 == null) || countUri(listResources1, resource1.getUri())
                            != countUri(listResources2, resource1.getUri())) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    // Combines the count with the hash of each URI, independent of list order.
    @Override
    public int hashCode()
    {
        final ResourceType[] propList1 = this.listResources();
        int result = 17;
        result = 31 * result + propList1.length;
        for ( int i=0; i < propList1.length; i++ ) {
            final ResourceType value1 = propList1[i];
            result += value1.getUri().hashCode();
        }
        return result;
    }

    private static int countUri(final ResourceType[] list, final String uri) {
        int count = 0;
        for (ResourceType resourceType : list) {
            if (resourceType.getUri().equals(uri)) {
                count++;
            }
        }
        return count;
    }
}
