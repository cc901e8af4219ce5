/*
 * JAXB adapter between java.util.Properties and its XML entry list, TypeProperties; null stays
 * null in both directions.
 */
package com.elnetec.frameworks.hostservices.core.jaxb;

import com.elnetec.frameworks.hostservices.core.jaxbGen.common.TypeProperties;

import java.util.Properties;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Converts java.util.Properties to and from its XML form, TypeProperties.
 */
public class PropertiesAdapter extends XmlAdapter<TypeProperties, Properties>
{
	@Override
	public Properties unmarshal(TypeProperties typeProperties) throws Exception
	{
		if (typeProperties == null)
		{
			return null;
		}
		Properties properties = new Properties();
		for (TypeProperties.Entry entry : typeProperties.getEntry())
		{
			// Properties rejects null keys and values with a NullPointerException, so an
			// incomplete entry is dropped instead of failing the whole unmarshal.
			if (entry.getKey() != null && entry.getValue() != null)
			{
				properties.setProperty(entry.getKey(), entry.getValue());
			}
		}
		return properties;
	}

	@Override
	public TypeProperties marshal(Properties properties) throws Exception
	{
		if (properties == null)
		{
			return null;
		}
		TypeProperties typeProperties = new TypeProperties();
		// stringPropertyNames includes keys from the defaults, which getProperty also reads, so
		// defaults are written as ordinary entries; pairs whose key or value is not a String are
		// skipped.
		for (String key : properties.stringPropertyNames())
		{
			TypeProperties.Entry entry = new TypeProperties.Entry();
			entry.setKey(key);
			entry.setValue(properties.getProperty(key));
			typeProperties.getEntry().add(entry);
		}
		return typeProperties;
	}
}
