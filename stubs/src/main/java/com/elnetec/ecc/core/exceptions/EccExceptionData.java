/*
 * Stand-in for the mainframe client library's (HCI/CSS) exception data: the named values a
 * failed host request hands back with its EccException (enq owners, TCB address, DD name).
 */
package com.elnetec.ecc.core.exceptions;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Named values attached to an {@link EccException}; null values are not stored.
 */
public class EccExceptionData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> m_values = new HashMap<String, Object>();

	public void setObject(String name, Object value) {
		if (value != null) {
			m_values.put(name, value);
		}
	}

	public Object getObject(String name) {
		return m_values.get(name);
	}

	public boolean hasObject(String name) {
		return m_values.containsKey(name);
	}

	public Map<String, Object> getHashMap() {
		return m_values;
	}
}
