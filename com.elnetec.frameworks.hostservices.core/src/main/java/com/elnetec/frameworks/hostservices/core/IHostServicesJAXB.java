/*
 * Converts between Java objects and XML, with factory classes selecting the bound types.
 * Conversions take either one factory or several and work on text, streams, bytes or DOM elements.
 * Methods named for Host Services objects take no factory argument. Failures surface as
 * HostServicesCoreException.
 */
package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.w3c.dom.Element;

public interface IHostServicesJAXB
{
  Class<?> getCommonFactory();    
  Class<?> getManualFactory();    
  /**
   * Returns an array that fits the Class<?>[] overloads below.
   */
  Class<?>[] getHostServicesFactories();
  /**
   * Ready-made Properties, like encodingUTF8 below, of the type the props overloads accept.
   */
  Properties formatted();
  Properties encodingUTF8();
  String convertJavaToXml(Object obj, Class<?> factory)
    throws HostServicesCoreException;
  String convertJavaToXml(Object obj, Class<?>[] factories)
    throws HostServicesCoreException;
  String convertJavaToXml(Object obj, Properties props, Class<?> factory)
    throws HostServicesCoreException;
  String convertJavaToXml(Object obj, Properties props, Class<?>[] factories)
    throws HostServicesCoreException;
  void convertJavaToStream(Object obj, OutputStream os, Properties props, Class<?> factory)
    throws HostServicesCoreException;
  void convertJavaToStream(Object obj, OutputStream os, Properties props, Class<?>[] factories)
    throws HostServicesCoreException;
  /**
   * Turns a DOM element into XML text without needing a factory.
   */
  String elementToXml(Element element)
    throws HostServicesCoreException;      
  String convertHostServicesObjectToXml(Object obj)
    throws HostServicesCoreException;
  Element convertHostServicesObjectToElement(Object obj)
    throws HostServicesCoreException;
  Object convertXmlToJava(String xml, Class<?> factory)
    throws HostServicesCoreException;
  Object convertXmlToJava(String xml, Class<?>[] factories)
    throws HostServicesCoreException;
  Object convertXmlStreamToJava(InputStream is, Class<?> factory)
    throws HostServicesCoreException;
  Object convertXmlStreamToJava(InputStream is, Class<?>[] factories)
    throws HostServicesCoreException;
  Object convertByteXmlToJava(byte[] xml, Class<?> factory)
    throws HostServicesCoreException;
  /**
   * Host Services variant of the byte reader that takes no factory argument.
   */
  Object convertByteXmlToHostServicesObject(byte[] xml)
    throws HostServicesCoreException;
  Object convertXmlToHostServicesObject(String xml)
    throws HostServicesCoreException;
  Object convertElementToHostServicesObject(Element element)
    throws HostServicesCoreException;
}
