/*
 * Converts between Java objects and XML by handing factory class arrays to TopazJaxb. Each
 * single-factory overload wraps its class in a one-element array and delegates to the array
 * overload of the same name. The array overloads do the actual TopazJaxb call, log any
 * TopazJaxbException and rethrow it as a HostServicesCoreException. String and byte unmarshalling
 * also reject a CSS result that carries an Ssas part. DOM support goes through text: an object
 * becomes XML and is then parsed into a Document, and an Element is serialized back to XML with a
 * Transformer. The class keeps no per-instance state; only the static logger and factory constants
 * are shared.
 */
package com.elnetec.frameworks.hostservices.core.internal.jaxb;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesJAXB;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxb.ManualObjectFactory;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.CSS;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.ObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.workbench.jaxbmoxy.service.TopazJaxb;
import com.elnetec.workbench.jaxbmoxy.service.TopazJaxbException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Class which provides methods to perform the translations between XML and Java using the Host Services object model.
 * This implementation of IHostServicesJAXB supplies the Host Services JAXB2 ObjectFactory classes to TopazJaxb.
 */
public class HostServicesJAXB implements IHostServicesJAXB
{
    /**
     * A single static logger serves every instance, so the debug line in the constructor is
     * written once per construction.
     */
    private static HostServicesLogger logger = new HostServicesLogger(HostServicesJAXB.class);

    /**
     * The _MSG constants are message keys passed with arguments to
     * createHostServicesCoreException, while the MSG2 constants are String.format patterns used
     * only for the text written to the log.
     */
    private static final String UNMARSHALL_EXCEPTION_MSG = "hostservices_jaxb_unmarshalexception";
    private static final String UNMARSHALL_EXCEPTION_MSG2 = "Exception unmarshalling xmlData: %s";
    private static final String MARSHALL_EXCEPTION_MSG = "hostservices_jaxb_marshalexception";
    private static final String MARSHALL_EXCEPTION_MSG2 = "Exception marshalling object %s. ";
    
    /**
     * These two factory classes form the default pair that the host services conversion methods
     * pass to TopazJaxb, with the common factory always listed before the manual one.
     */
    private static final Class<ObjectFactory> HOSTSERVICES_COMMON_OBJECTFACTORY = ObjectFactory.class;
    private static final Class<ManualObjectFactory> HOSTSERVICES_MANUAL_OBJECTFACTORY = ManualObjectFactory.class;

    /**
     * Constructor
     */
    public HostServicesJAXB()
    {
        logger.debug("Creating class: " + HostServicesJAXB.class.getName());
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#getCommonFactory()
     */
    @Override
    public Class<?> getCommonFactory()
    {
        return HOSTSERVICES_COMMON_OBJECTFACTORY;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#getManualFactory()
     */
    @Override
    public Class<?> getManualFactory()
    {
        return HOSTSERVICES_MANUAL_OBJECTFACTORY;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#getHostServicesFactories()
     */
    @Override
    public Class<?>[] getHostServicesFactories()
    {
        // A new array is built on each call, so a caller that changes the returned array does not
        // affect the static constants or later calls.
        Class<?>[] factories =
            {
                HOSTSERVICES_COMMON_OBJECTFACTORY, HOSTSERVICES_MANUAL_OBJECTFACTORY
            };
        return factories;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#formatted()
     */
    @Override
    public Properties formatted()
    {
        // Property sets come straight from TopazJaxb, so a caller can pass them as
        // marshallerProperties to the convertJavaToXml or convertJavaToStream overloads.
        return TopazJaxb.formatted();
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#encodingUTF8()
     */
    @Override
    public Properties encodingUTF8()
    {
        return TopazJaxb.encodingUTF8();
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertJavaToXml(java.lang.Object,
     * Class)
     */
    @Override
    public String convertJavaToXml(Object javaObject, Class<?> objectFactoryClass)
        throws HostServicesCoreException
    {
        Class<?>[] objectFactoryClasses =
            {
                objectFactoryClass
            };
        // An empty Properties object means this overload sets no marshaller properties of its own
        // before the array overload runs.
        return convertJavaToXml(javaObject, new Properties(), objectFactoryClasses);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertJavaToXml(java.lang.Object,
     * Class[])
     */
    @Override
    public String convertJavaToXml(Object javaObject, Class<?>[] objectFactoryClasses)
            throws HostServicesCoreException
    {
    	// Same delegation as the single-factory form, but the caller's array is passed through
    	// without a wrapper.
    	return convertJavaToXml(javaObject, new Properties(), objectFactoryClasses);
    }
    
    
    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertJavaToXml(java.lang.Object,
     * java.util.Properties, Class)
     */
    @Override
    public String convertJavaToXml(Object javaObject, Properties marshallerProperties, Class<?> objectFactoryClass)
        throws HostServicesCoreException
    {
        Class<?>[] objectFactoryClasses =
            {
                objectFactoryClass
            };
        return convertJavaToXml(javaObject, marshallerProperties, objectFactoryClasses);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertJavaToXml(java.lang.Object,
     * java.util.Properties, Class[])
     */
    @Override
    public String convertJavaToXml(Object javaObject, Properties marshallerProperties, Class<?>[] objectFactoryClasses)
            throws HostServicesCoreException
    {
        // The empty-string start value is never returned, because the method either assigns the
        // marshalled text or throws.
        String xml = "";

        try
        {
            // The object is marshalled into a String using every factory in the array together, so
            // all the classes it references must be known to one of them.
            xml = TopazJaxb.marshal(javaObject, marshallerProperties, objectFactoryClasses);
        }
        catch (TopazJaxbException tpze)
        {
            // The TopazJaxbException message becomes the only argument filled into the localized
            // text for the marshal key, while the full exception and its stack go to the log.
            String messageArgs[] =
                {
                    tpze.getMessage()
                };
            HostServicesCoreException hsEx =
                HostServicesCoreUtilities.createHostServicesCoreException(MARSHALL_EXCEPTION_MSG, messageArgs);
            logger.error(String.format(MARSHALL_EXCEPTION_MSG2, javaObject.getClass().getName()), tpze);

            throw hsEx;
        }
        return xml;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertJavaToStream(java.lang.Object,
     * java.io.OutputStream, java.util.Properties, Class)
     */
    @Override
    public void convertJavaToStream(Object javaObj, OutputStream xmlStream, Properties marshallerProperties,
        Class<?> objectFactoryClass) throws com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException
    {
        // The single factory is wrapped into an array so that the stream path shares one
        // implementation with its array overload.
        Class<?>[] objectFactories =
            {
              objectFactoryClass
            };

        convertJavaToStream(javaObj, xmlStream, marshallerProperties, objectFactories);
    }

    /*
     * 
     * (non-Javadoc) @see
     * com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertJavaToStream(java.lang.Object,
     * java.io.OutputStream, java.util.Properties, java.lang.Class[])
     */
    @Override
    public void convertJavaToStream(Object javaObj, OutputStream xmlStream, Properties marshallerProperties,
        Class<?>[] objectFactories)
            throws HostServicesCoreException
    {
        try
        {
            // The writer uses the platform default charset and is not closed here, so xmlStream
            // stays open and its lifetime remains with the caller.
            OutputStreamWriter outstreamwriter = new java.io.OutputStreamWriter(xmlStream);

            TopazJaxb.marshal(javaObj, outstreamwriter, marshallerProperties, objectFactories);
        }
        catch (TopazJaxbException je)
        {
            String messageArgs[] =
                {
                    je.getMessage()
                };
            HostServicesCoreException hsEx =
                HostServicesCoreUtilities.createHostServicesCoreException(MARSHALL_EXCEPTION_MSG, messageArgs);
            // The log names the class of the object being marshalled, which the localized
            // exception text does not include.
            logger.error(String.format(MARSHALL_EXCEPTION_MSG2, javaObj.getClass().getName()), je);
            throw hsEx;
        }
    }

    @Override
    public Element convertHostServicesObjectToElement(Object javaObject)
        throws HostServicesCoreException
    {
        // When javaObject is null, the method returns null without marshalling or throwing.
        Element rootElement = null;

        if (javaObject != null)
        {
            try
            {
                // The object is marshalled with the common and manual factories first, and the
                // resulting text is then parsed, so any marshalling failure also ends up in the
                // catch below.
                String xml = convertHostServicesObjectToXml(javaObject);

                InputSource inputSource = new InputSource();
                inputSource.setCharacterStream(new StringReader(xml));

                // A new DocumentBuilderFactory and DocumentBuilder are created on each call, so
                // nothing from the parser is shared between calls.
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                
                final Document doc = dBuilder.parse(inputSource);
                // Only the root element is returned; it still belongs to the parsed Document,
                // which remains reachable through getOwnerDocument.
                rootElement = doc.getDocumentElement();
            }
            catch (Exception x)
            {
                // Every exception from the marshal, parser setup or parse steps, including a
                // HostServicesCoreException raised by the marshal, goes through the
                // single-argument createHostServicesCoreException.
                HostServicesCoreException hsEx = HostServicesCoreUtilities.createHostServicesCoreException(x);
                logger.error(
                    String.format("Exception converting Host Services Java object %s to DOM element", javaObject.toString()),
                    x);

                throw hsEx;
            }
        }

        return rootElement;
    }

    @Override
    public String elementToXml(Element rootElement)
        throws
        com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException
    {
        String xml = null;

        try
        {
            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            // The element is written without an XML declaration and with indentation, so the
            // result is a bare, formatted fragment suited to log text.
            trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            trans.setOutputProperty(OutputKeys.INDENT, "yes");

            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            DOMSource source = new DOMSource(rootElement);
            trans.transform(source, result);
            // The writer collects the whole transformed output, so xml holds the complete text
            // when the transform finishes.
            xml = writer.toString();
        }
        catch (Exception x)
        {
            HostServicesCoreException hsEx = HostServicesCoreUtilities.createHostServicesCoreException(x);
            logger.error("Exception converting Host Services Java object to DOM element", x);

            throw hsEx;
        }

        return xml;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertXmlToJava(java.lang.String,
     * Class)
     */
    @Override
    public Object convertXmlToJava(String xmlData, Class<?> objectFactoryClass) throws HostServicesCoreException
    {
        Class<?>[] objectFactories =
            {
                objectFactoryClass
            };

        // The single-factory call is wrapped into an array, so it also receives the CSS Ssas check
        // done by the array overload.
        return convertXmlToJava(xmlData, objectFactories);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertXmlToJava(java.lang.String,
     * Class[])
     */
    @Override
    public Object convertXmlToJava(String xmlData, Class<?>[] objectFactoryClasses)
            throws HostServicesCoreException
    {
        Object object = null;
        try
        {
            // The String is unmarshalled against the given factories, and the result type depends
            // on which factory knows the root element.
            object = TopazJaxb.unmarshal(xmlData, objectFactoryClasses);
        }
        catch (TopazJaxbException tpzex)
        {
            String messageArgs[] =
                {
                    tpzex.getMessage()
                };
            HostServicesCoreException hsEx =
                HostServicesCoreUtilities.createHostServicesCoreException(UNMARSHALL_EXCEPTION_MSG, messageArgs);
            logger.error(String.format(UNMARSHALL_EXCEPTION_MSG2, xmlData), tpzex);

            throw hsEx;
        }
        catch (IllegalArgumentException iae)
        {
            // toString is used here rather than getMessage, so the argument carries the exception
            // class name even when the message is null.
            String messageArgs[] =
                {
                    iae.toString()
                };
            HostServicesCoreException hsEx =
                HostServicesCoreUtilities.createHostServicesCoreException("hostservices_jaxb_argumentexception", messageArgs);
            logger.error(String.format(UNMARSHALL_EXCEPTION_MSG2, xmlData), iae);

            throw hsEx;
        }

        // If it's a CSS-wrapped object unmarshalled then detect if there is an SSAS error code in the object
        // and throw an exception.
        if (object instanceof CSS)
        {
            // A CSS result is returned only when its Ssas part is null; otherwise the rc and
            // reason from Ssas become the code and text of the exception thrown, and no object
            // reaches the caller.
            CSS cssObj = (CSS) object;
            CSS.Ssas ssasObj = cssObj.getSsas();
            if (ssasObj != null)
            {
                HostServicesCoreException hsEx =
                    HostServicesCoreUtilities.createHostServicesCoreException(ssasObj.getRc(), ssasObj.getReason(), null);
                logger.error("ERROR: Method: IHostServicesJAXB.convertXMLToJava - " + hsEx.getMessage());
                throw hsEx;
            }
        }

        return object;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertXmlStreamToJava(java.io.InputStream,
     * Class)
     */
    @Override
    public Object convertXmlStreamToJava(InputStream xmlStream, Class<?> objectFactoryClass) throws HostServicesCoreException {
        Class<?>[] factories =
        {
            objectFactoryClass
        };

        // The stream overload wraps the single factory and leaves the stream itself untouched
        // before delegating.
        return convertXmlStreamToJava(xmlStream, factories);
    }

    /*
     * 
     * (non-Javadoc) @see
     * com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertXmlStreamToJava(java.io.InputStream,
     * java.lang.Class[])
     */
    @Override
    public Object convertXmlStreamToJava(InputStream xmlStream, Class<?>[] objectFactories)
        throws HostServicesCoreException
    {
        Object object = null;
        try
        {
            // Unlike the String and byte paths, this path does not catch IllegalArgumentException
            // and does not check for CSS Ssas, so a CSS object with Ssas set is returned as it is.
            object = TopazJaxb.unmarshal(xmlStream, objectFactories);
        }
        catch (TopazJaxbException tpzex)
        {
            String messageArgs[] =
                {
                    tpzex.getMessage()
                };
            HostServicesCoreException hsEx =
                HostServicesCoreUtilities.createHostServicesCoreException(UNMARSHALL_EXCEPTION_MSG, messageArgs);
            // The log records the stream's toString rather than its content, because the stream is
            // not read again after unmarshalling.
            logger.error(String.format("Exception unmarshalling xmlStream: %s", xmlStream.toString()), tpzex);

            throw hsEx;
        }

        return object;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertByteXmlToJava(byte[], Class)
     */
    @Override
    public Object convertByteXmlToJava(byte[] xmlData, Class<?> objectFactoryClass) throws HostServicesCoreException
    {
        Object object = null;

        try
        {
            // The common and manual factories are always included. Passing the common factory
            // gives [common, manual], while passing another factory X gives [X, common, manual],
            // so a CSS wrapper around X content can still be resolved.
            if (objectFactoryClass.equals(HOSTSERVICES_COMMON_OBJECTFACTORY))
            {
                object = TopazJaxb.unmarshal(new ByteArrayInputStream(xmlData), new Class<?>[]
                    {
                        HOSTSERVICES_COMMON_OBJECTFACTORY, HOSTSERVICES_MANUAL_OBJECTFACTORY
                    });
            }
            else
            {
                object = TopazJaxb.unmarshal(new ByteArrayInputStream(xmlData), new Class<?>[]
                    {
                        objectFactoryClass, HOSTSERVICES_COMMON_OBJECTFACTORY, HOSTSERVICES_MANUAL_OBJECTFACTORY
                    });
            }
        }
        catch (TopazJaxbException tpze)
        {
            String messageArgs[] =
                {
                    tpze.getMessage()
                };
            HostServicesCoreException hsEx =
                HostServicesCoreUtilities.createHostServicesCoreException(UNMARSHALL_EXCEPTION_MSG, messageArgs);
            // The bytes are turned into log text with the platform default charset, which may not
            // match the encoding TopazJaxb read from the XML.
            logger.error(String.format(UNMARSHALL_EXCEPTION_MSG2, new String(xmlData)), tpze);

            throw hsEx;
        }
        catch (IllegalArgumentException iae)
        {
            String messageArgs[] =
                {
                    iae.toString()
                };
            HostServicesCoreException hsEx =
                HostServicesCoreUtilities.createHostServicesCoreException("hostservices_jaxb_argumentexception", messageArgs);
            logger.error(String.format(UNMARSHALL_EXCEPTION_MSG2, new String(xmlData)), iae);

            throw hsEx;
        }

        // If it's a CSS object unmarshalled then detect if there is an SSAS error code in the object
        // and throw an exception.
        if (object instanceof CSS)
        {
            // This is the same Ssas check as in the String path: a non-null Ssas turns the
            // returned CSS into a thrown exception built from its rc and reason.
            CSS cssObj = (CSS) object;
            CSS.Ssas ssasObj = cssObj.getSsas();
            if (ssasObj != null)
            {
                HostServicesCoreException hsEx =
                    HostServicesCoreUtilities.createHostServicesCoreException(ssasObj.getRc(), ssasObj.getReason(), null);
                logger.error("ERROR: Method: IHostServicesJAXB.convertXMLToJava - " + hsEx.getMessage());
                throw hsEx;
            }
        }

        return object;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertByteXmlToHostServicesObject(
     * byte[])
     */
    @Override
    public Object convertByteXmlToHostServicesObject(byte[] xmlData) throws HostServicesCoreException
    {
        // Because the common factory is passed, convertByteXmlToJava takes its first branch and
        // unmarshals with [common, manual].
        return convertByteXmlToJava(xmlData, HOSTSERVICES_COMMON_OBJECTFACTORY);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertXmlToHostServicesObject(
     * java.lang.String)
     */
    @Override
    public Object convertXmlToHostServicesObject(String xmlData) throws HostServicesCoreException
    {
        // This is the String counterpart of the byte method above, using the same factory pair and
        // the same CSS Ssas check.
        return convertXmlToJava(xmlData, new Class<?>[]
        {
            HOSTSERVICES_COMMON_OBJECTFACTORY, HOSTSERVICES_MANUAL_OBJECTFACTORY
        });
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.core.IHostServicesJAXB#convertHostServicesObjectToXml(java.
     * lang.Object)
     */
    @Override
    public String convertHostServicesObjectToXml(Object javaObject) throws HostServicesCoreException
    {
        // Both default factories are supplied, so the object may come from either the common or
        // the manual factory's classes.
        return convertJavaToXml(javaObject, new Class<?>[]
        {
            HOSTSERVICES_COMMON_OBJECTFACTORY, HOSTSERVICES_MANUAL_OBJECTFACTORY
        });
    }

    @Override
    public Object convertElementToHostServicesObject(Element rootElement)
        throws HostServicesCoreException
    {
        // Elements are unmarshalled directly from the DOM node, with no intermediate text, using
        // the default factory pair.
        Class<?>[] objectFactories =
        {
            HOSTSERVICES_COMMON_OBJECTFACTORY, HOSTSERVICES_MANUAL_OBJECTFACTORY
        };

        Object javaObject = null;
        // When rootElement is null, the method returns null without calling TopazJaxb.
        if (rootElement != null)
        {
            try
            {
                javaObject = TopazJaxb.unmarshal(rootElement, objectFactories);
            }
            catch (TopazJaxbException je)
            {
                String messageArgs[] =
                {
                    je.getMessage()
                };
                HostServicesCoreException hsEx =
                    HostServicesCoreUtilities.createHostServicesCoreException(UNMARSHALL_EXCEPTION_MSG, messageArgs);

                // The element is serialized only on failure, for the log. If elementToXml itself
                // throws, its exception propagates in place of hsEx and the log line is skipped.
                String xmlData = elementToXml(rootElement);
                logger.error(String.format(UNMARSHALL_EXCEPTION_MSG2, xmlData), je);
                throw hsEx;
            }
        }

        return javaObject;
    }
}
