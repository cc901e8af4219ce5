package com.elnetec.frameworks.hostservices.core.jaxb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Additional data a server returns in the any part of a HostServicesResponse: JAXB objects keyed
 * by name (for example the enqueue owners of a resource, keyed by the class name of
 * HostServicesEnqOwnerList).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "HostServicesServerResponseData")
public class HostServicesServerResponseData
{
	@XmlElement(name = "map")
	@XmlJavaTypeAdapter(MapAdapter.class)
	private Map<String, Object> m_Map;

	/**
	 * Returns the data map (live; created when first asked for).
	 * 
	 * @return map of key to JAXB object
	 */
	public Map<String, Object> getMap()
	{
		if (m_Map == null)
		{
			m_Map = new HashMap<String, Object>();
		}
		return m_Map;
	}

	/**
	 * XML form of the map: a list of entries.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "HostServicesServerResponseDataMap")
	public static class MapEntries
	{
		@XmlElement(name = "entry")
		protected List<MapEntry> entries = new ArrayList<MapEntry>();
	}

	/**
	 * One map entry: the key as attribute and the value as the element of a JAXB object.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "HostServicesServerResponseDataEntry")
	public static class MapEntry
	{
		@XmlAttribute
		protected String key;
		@XmlAnyElement(lax = true)
		protected Object value;
	}

	/**
	 * Converts the map to and from its list of entries.
	 */
	public static class MapAdapter extends XmlAdapter<MapEntries, Map<String, Object>>
	{
		@Override
		public Map<String, Object> unmarshal(MapEntries entries) throws Exception
		{
			Map<String, Object> map = new HashMap<String, Object>();
			for (MapEntry entry : entries.entries)
			{
				map.put(entry.key, entry.value);
			}
			return map;
		}

		@Override
		public MapEntries marshal(Map<String, Object> map) throws Exception
		{
			MapEntries entries = new MapEntries();
			for (Map.Entry<String, Object> mapEntry : map.entrySet())
			{
				MapEntry entry = new MapEntry();
				entry.key = mapEntry.getKey();
				entry.value = mapEntry.getValue();
				entries.entries.add(entry);
			}
			return entries;
		}
	}
}
