package com.elnetec.frameworks.diagnostic.data;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.elnetec.frameworks.diagnostic.data package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _Description_QNAME = new QName("", "Description");

    /**
     * Create a new ObjectFactory that can be used to 
     * create new instances of schema derived classes 
     * for package: com.elnetec.frameworks.diagnostic.data
     * 
     */
    public ObjectFactory() {
    }

    /**
     * This methods creates a {@link PropertyType }
     *
     * @return
     *     a PropertyType object.
     *
     */
    public PropertyType createPropertyType() {
        return new PropertyType();
    }

    /**
     * This methods creates a {@link ResourceType }
     *
     * @return
     *     a ResourceType object.
     *
     */
    public ResourceType createResourceType() {
        return new ResourceType();
    }

    /**
     * This methods creates a {@link ResourceListType }
     *
     * @return
     *     a ResourceListType object.
     *
     */
    public ResourceListType createResourceListType() {
        return new ResourceListType();
    }

    /**
     * This methods creates a {@link PropertyListType }
     *
     * @return
     *     a PropertyListType object.
     *
     */
    public PropertyListType createPropertyListType() {
        return new PropertyListType();
    }

    /**
     * This methods creates a {@link DescriptionType }
     *
     * @return
     *     a DescriptionType object.
     *
     */
    public DescriptionType createDescriptionType() {
        // The instance comes with empty property and resource lists already in place, set up by
        // the DescriptionType constructor.
        return new DescriptionType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DescriptionType }{@code >}}
     *
     * @param value
     *     an instance of a DescriptionType
     *     {@link DescriptionType }
     *
     * @return
     *     an instance of JAXBElement&lt;DescriptionType&gt;}
     */
    @XmlElementDecl(namespace = "", name = "Description")
    public JAXBElement<DescriptionType> createDescription(DescriptionType value) {
        // A null scope makes this a global element declaration. The given value is wrapped, not
        // copied, so later changes to it appear when marshalled.
        return new JAXBElement<DescriptionType>(_Description_QNAME, DescriptionType.class, null, value);
    }

}
