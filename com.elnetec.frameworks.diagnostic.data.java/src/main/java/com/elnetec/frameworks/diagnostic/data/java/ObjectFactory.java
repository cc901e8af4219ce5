package com.elnetec.frameworks.diagnostic.data.java;

import com.elnetec.frameworks.diagnostic.data.PropertyListType;
import com.elnetec.frameworks.diagnostic.data.PropertyType;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * 
 * This object contains factory methods for each Java content interface and 
 * Java element interface generated from the 
 * schema2java package.
 *
 *<p>
 *An ObjectFactory allows you to programatically 
 *construct new instances of bodies of the Java content
 *trees.</p>
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _JAVAPROPERTYLIST_QNAME = new QName("", "JavaPropertyList");

    /**
     * Default constructor to instantiate an ObjectFactory. 
     */
    public ObjectFactory() {
        // JAXB instantiates this registry through its public no-arg constructor.
        super();
    }

    /**
     * Creates a new instance of the Java content interface
     * {PropertyType.java}.
     */
    public PropertyType createPropertyType() {
        return new PropertyType();
    }

    /**
     * Creates a new instance of the Java content interface
     * {PropertyListType.java}.
     */
    public PropertyListType createPropertyListType() {
        return new PropertyListType();
    }

    /**
     * Creates a new instance of the Java content interface
     * {JavaPropertyListType.java}.
     */
    public JavaPropertyListType createJavaPropertyListType() {
        return new JavaPropertyListType();
    }

    /**
     * Create an instance of {@link JAXBElement }}
     */
    @XmlElementDecl(namespace = "", name = "JavaPropertyList")
    public JAXBElement<JavaPropertyListType> createJavaPropertyList(JavaPropertyListType value) {
        // A null scope marks a global element; save() uses this to wrap the model in the
        // JavaPropertyList root.
        return new JAXBElement<JavaPropertyListType>(_JAVAPROPERTYLIST_QNAME, JavaPropertyListType.class, null, value);
    }

}
