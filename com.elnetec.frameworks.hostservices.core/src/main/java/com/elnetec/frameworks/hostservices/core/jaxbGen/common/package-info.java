/**
 * Registers PropertiesAdapter package-wide, so JAXB converts each java.util.Properties-typed
 * property in these classes through that adapter when marshalling and unmarshalling.
 */
@XmlJavaTypeAdapters(@XmlJavaTypeAdapter(value = PropertiesAdapter.class, type = Properties.class))
package com.elnetec.frameworks.hostservices.core.jaxbGen.common;

import com.elnetec.frameworks.hostservices.core.jaxb.PropertiesAdapter;

import java.util.Properties;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapters;
