package com.elnetec.frameworks.hostservices.core.utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class implements a bidirectional hash map that will allow the user to retrieve 
 * by key or value.  This class extends {@link HashMap} which does not support efficient
 * reverse look up.
 * 
 */
public class BidiHashMap<K,V> extends HashMap<K,V>
{

	/**
	 * default serial version id
	 */
	private static final long	serialVersionUID	= -3222651411002157238L;

	/**
	 * Allows reverse look up by a value for the key.
	 */
	@SuppressWarnings("unchecked")
	public Object getKey(Object value)
	{								
		Object key=null;
		Set<Map.Entry<K,V>> set=entrySet();
        Iterator<Map.Entry<K,V>> iter = set.iterator();      
        while (iter.hasNext())
        {  		
        	Map.Entry<K,V> entry = iter.next();
        	Object tempValue = entry.getValue();                 
        	if (tempValue == null ? value == null : tempValue.equals(value))
        	{
        		key = entry.getKey();
        		break;
        	}                                      
        }
		return key;
	}
	
}
