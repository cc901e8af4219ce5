/*
 * Stand-in for the zAdviser client library (usage events): the data fields of an event.
 */
package com.elnetec.zadviser.api.events;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data of a usage event: named values laid out as fixed-length fields.
 * <p>
 * Subclasses store their values with {@link #setValue(String, String)} (usually in their
 * constructor) and name the fields, in order and with their lengths, in {@link #defineLayout()}.
 * The layout is asked for only when the event is recorded.
 */
public abstract class ComplexEventData {

	private final Map<String, String> m_values = new HashMap<String, String>();
	private Map<String, Integer> m_layout;

	/**
	 * @return the kind of event this data belongs to
	 */
	public abstract IZAdviserEventType getEventType();

	/**
	 * Names the fields, in order, with {@link #addField(String, int)}.
	 */
	protected abstract void defineLayout();

	protected void setValue(String key, String value) {
		m_values.put(key, value);
	}

	/**
	 * Stores a flag as "Y" or "N".
	 */
	protected void setValue(String key, boolean value) {
		setValue(key, value ? "Y" : "N"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void addField(String name, int length) {
		m_layout.put(name, Integer.valueOf(length));
	}

	/**
	 * @return the fields in layout order, each value cut to its field length (a missing value is
	 *         empty)
	 */
	public Map<String, String> getFields() {
		if (m_layout == null) {
			m_layout = new LinkedHashMap<String, Integer>();
			defineLayout();
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Integer> field : m_layout.entrySet()) {
			String value = m_values.get(field.getKey());
			if (value == null) {
				value = ""; //$NON-NLS-1$
			}
			int length = field.getValue().intValue();
			fields.put(field.getKey(), value.length() > length ? value.substring(0, length) : value);
		}
		return fields;
	}
}
