package com.elnetec.frameworks.hostservices.common.eventing;

import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Class that represents an event. IHostServices can fire events of this type 
 * to HostServicesEventListeners. They are also fired automatically fired to
 * HostServicesEventListeners in some cases. IHostServices can also accept
 * events from HostServicesEventListeners. Any HostServicesEvent instance
 * can have arbitrary properties set on it.
 * 
 */
public class HostServicesEvent implements Serializable {

	/**
	 * Java serialization checks this value, so keep it unchanged while the serialized form is
	 * meant to stay compatible. Property values are held as Object, and each stored value must
	 * itself be serializable for the event to serialize.
	 */
	private static final long serialVersionUID = 4858964723465460165L;

	private static final HostServicesLogger logger = new HostServicesLogger(
			HostServicesEvent.class);

	/**
	 * Same string as HostServicesEventConstants.EVENT_DATE. Both must stay equal, or getProperty
	 * with the public constant misses the value. The same holds for EVENT_USER_ID and
	 * EVENT_HOST_URI below.
	 */
	private static final String EVENT_DATE = "EVENT_DATE";

	private static final String EVENT_USER_ID = "EVENT_USER_ID";

	private static final String EVENT_HOST_URI = "EVENT_HOST_URI";

	/**
	 * The topic of this event.
	 */
	private final String m_topic;

	/**
	 * The map used to store properties for this event.
	 */
	private final HashMap<String, Object> m_properties;

	/**
	 * Creates a new HostServicesEvent with the given topic identifier. It is
	 * not assigned a user id or a HostURI.
	 * 
	 * @param topic
	 *            The topic identifier
	 */
	public HostServicesEvent(String topic) {
		this(topic, null, null);
	}

	/**
	 * Creates a new HostServicesEvent with the given topic identifier and
	 * HostURI. It is not assigned a user id.
	 * 
	 * @param topic
	 *            The topic identifier
	 * 
	 * @param hostURI
	 *            The HostURI associated with this event.
	 */
	public HostServicesEvent(String topic, IHostURI hostURI) {
		this(topic, hostURI, null);
	}

	/**
	 * Creates a new HostServicesEvent with the given topic identifier and
	 * user id. It is not assigned a HostURI.
	 * 
	 * @param topic
	 *            The topic identifier
	 * 
	 * @param userID
	 *            The User id  of the user associated with this event.
	 */
	public HostServicesEvent(String topic, String userID) {
		this(topic, null, userID);
	}

	/**
	 * Creates a new HostServicesEvent with the given topic identifier and
	 * HostURI and user id.
	 * 
	 * @param topic
	 *            The topic identifier
	 * 
	 * @param hostURI
	 *            The HostURI associated with this event.
	 * 
	 * @param userID
	 *            The User id  of the user associated with this event.
	 */
	public HostServicesEvent(String topic, IHostURI hostURI, String userID) {
		// The copy constructor skips this check, but it copies a topic that was checked here, so
		// m_topic is never null.
		if (topic == null)
			throw new IllegalArgumentException("event 'topic' parameter is null.");

		this.m_topic = topic;

		// HashMap rounds 6 up to 8 buckets. With the default 0.75 load factor it resizes after the
		// sixth entry, which leaves room for the three built-in keys plus three caller properties.
		m_properties = new HashMap<String, Object>(6);
		// Host URI and user id are stored only when present, so an event without them has no such
		// key. The date is always stored.
		setHostURI(hostURI);
		setUserID(userID);
		setDate(new Date());
	}

	/**
	 * Create HostServicesEvent from a copy of another one. The property map
	 * is shared with the given event.
	 * 
	 * @param hsEvent
	 *            The HostServicesEvent from which to copy
	 */
	public HostServicesEvent(HostServicesEvent hsEvent) {
		// The map is shared, not copied. setProperty or setDate on either event is visible through
		// the other, and the date is not refreshed.
		m_topic = hsEvent.m_topic;
		m_properties = hsEvent.m_properties;
	}

	/**
	 * Get the topic associated with this event
	 * 
	 * @return The topic identifier
	 */
	public String getTopic() {
		return m_topic;
	}

	/**
	 * Get the HostURI associated with this event.
	 * 
	 * @return The HostURI associated with this event. Null if the
	 *         HostURI has not been set or cannot be created.
	 */
	public IHostURI getHostURI() {
		Object propObject = getProperty(EVENT_HOST_URI);
		if (propObject instanceof URI) {
			try {
				// A new IHostURI is built from the stored URI on every call. A value of any other
				// type stored under this key yields null.
				return HostURI.createInstance((URI) propObject);
			} catch (URISyntaxException ex) {
				logger.debug(ex.getMessage());
				return null;
			}
		}
		return null;
	}

	/**
	 * Set the HostURI associated with this event.
	 * 
	 * @param hostURI
	 *            The HostURI associated with this event.
	 */
	public void setHostURI(IHostURI hostURI) {
		// A null argument leaves any earlier value in place, so this method cannot clear the host
		// URI.
		if (hostURI != null) {
			setProperty(EVENT_HOST_URI, hostURI.getIPAddressURI());
		}
	}

	/**
	 * Get the user id associated with this event.
	 * 
	 * @return The user id of the user associated with this event. Null if the
	 *         user id has not been set.
	 */
	public String getUserID() {
		Object propObject = getProperty(EVENT_USER_ID);
		if (propObject instanceof String) {
			return (String) propObject;
		}
		return null;
	}

	/**
	 * Set the user id associated with this event.
	 * 
	 * @param userID
	 *            The User id  of the user associated with this event.
	 */
	public void setUserID(String userID) {
		// An empty string is treated like null: nothing is stored, and any earlier user id stays.
		if (userID != null && userID.length() != 0) {
			setProperty(EVENT_USER_ID, userID);
		}
	}

	/**
	 * Set the date property for this event.
	 * 
	 * @param date
	 *            The date for this event.
	 */
	public void setDate(Date date) {
		m_properties.put(EVENT_DATE, date);
	}

	/**
	 * Return the date property for this event.
	 * 
	 * @return The date property for this event or null if no date is set.
	 */
	public Date getDate() {
		Object propObject = getProperty(EVENT_DATE);
		if (propObject instanceof Date) {
			return (Date) propObject;
		}
		return null;
	}

	/**
	 * HashMap accepts a null key and null values. toString skips keys whose value is null.
	 */
	public void setProperty(String key, Serializable value) {
		m_properties.put(key, value);
	}

	public Object getProperty(String key) {
		return m_properties.get(key);
	}

	/**
	 * Returns a String representation of this HostServicesEvent. This should
	 * not be used to produce a String suitable for sending over a network
	 * because any property values will be converted to Strings using
	 * Object.toString().
	 * 
	 * @return A String representation of this HostServicesEvent
	 */
	@Override
	public String toString() {
		StringBuilder strBuf = new StringBuilder("HostServicesEvent["); //$NON-NLS-1$
		strBuf.append("TOPIC: "); //$NON-NLS-1$
		strBuf.append(m_topic);

		// HashMap iteration order is unspecified, so the order of properties in the output can
		// vary between runs.
		Set<String> keySet = m_properties.keySet();
		Iterator<String> keyIterator = keySet.iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			Object value = m_properties.get(key);
			if (value != null) {
				strBuf.append(" "); //$NON-NLS-1$
				strBuf.append(key);
				strBuf.append(": "); //$NON-NLS-1$

				if (value instanceof Date) {
					// Formatted with the default locale and time zone, so the same date prints
					// differently on different machines.
					strBuf.append(DateFormat.getDateTimeInstance().format((Date) value));
				} else if (value instanceof String) {
					strBuf.append((String) value);
				} else {
					strBuf.append(value.toString());
				}
			}
		}

		strBuf.append("]"); //$NON-NLS-1$
		return strBuf.toString();
	}
}
