/*
 * Serializable wrapper around a String-keyed HashMap in which setObject drops null values, so
 * passing null neither adds a key nor clears an existing one.
 */
package com.elnetec.frameworks.hostservices.common.utilities;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HostServicesHashMap implements Serializable
{
	private static final long serialVersionUID = -5962415467188112967L;
	private Map<String, Object> wrappedlHashMap = null;

	public HostServicesHashMap()
	{
		wrappedlHashMap = new HashMap<String, Object>();
	}

	public void setObject(String name, Object value)
	{
		if(value != null)
		{
			wrappedlHashMap.put(name, value);
		}
	}

	public Object getObject(String name)
	{
		return wrappedlHashMap.get(name);
	}

	public boolean hasObject(String name)
	{
		return wrappedlHashMap.containsKey(name);
	}

	public Object removeObject(String name)
	{
		return wrappedlHashMap.remove(name);
	}

	/**
	 * Entries are copied with putAll, which bypasses the null check in setObject; null or empty
	 * data leaves the map unchanged.
	 */
	public Map<String, Object> addToHashMap(Map<String, Object> data)
	{
		if (( data != null ) && ( !data.isEmpty() ))
		{
			wrappedlHashMap.putAll(data);
		}

		return wrappedlHashMap;
	}

	/**
	 * Returns the backing map itself, so changes made through it show up in this object.
	 */
	public Map<String, Object> getHashMap()
	{
		return wrappedlHashMap;
	}

	public boolean isEmpty()
	{
		return wrappedlHashMap.isEmpty();
	}

	public void clear()
	{
		wrappedlHashMap.clear();
	}

	public int size()
	{
		return wrappedlHashMap.size();
	}
}
