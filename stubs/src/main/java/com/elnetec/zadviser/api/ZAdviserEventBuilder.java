/*
 * Stand-in for the zAdviser client library (usage events): builds a usage event and queues it.
 * Queued events are recorded in the log when they are published; nothing is sent anywhere.
 */
package com.elnetec.zadviser.api;

import java.util.Map;

import com.elnetec.zadviser.api.events.ComplexEventData;
import com.elnetec.zadviser.api.events.IZAdviserEventType;
import com.elnetec.zadviser.api.events.IZAdviserProductInfo;
import com.elnetec.zadviser.communications.api.ZAdviserCommunicationServicesProvider;

/**
 * Builds one usage event: its kind, its data, the LPAR and the user it happened for.
 */
public class ZAdviserEventBuilder {

	private final IZAdviserEventType m_eventType;
	private final ComplexEventData m_data;
	private String m_lpar = ""; //$NON-NLS-1$
	private String m_userId = ""; //$NON-NLS-1$

	protected ZAdviserEventBuilder(IZAdviserEventType eventType, ComplexEventData data) {
		m_eventType = eventType;
		m_data = data;
	}

	public static ZAdviserEventBuilder getDefault(ComplexEventData data) {
		return new ZAdviserEventBuilder(data.getEventType(), data);
	}

	public static ZAdviserEventBuilder getDefault(IZAdviserEventType eventType) {
		return new ZAdviserEventBuilder(eventType, null);
	}

	public ZAdviserEventBuilder setLpar(String lpar) {
		m_lpar = lpar == null ? "" : lpar; //$NON-NLS-1$
		return this;
	}

	public ZAdviserEventBuilder setUserId(String userId) {
		m_userId = userId == null ? "" : userId; //$NON-NLS-1$
		return this;
	}

	/**
	 * Queues the event until the next publish. Never throws.
	 */
	public void send() {
		try {
			ZAdviserCommunicationServicesProvider.queue(toString());
		} catch (RuntimeException e) {
			// a usage event must never disturb the job that reports it
		}
	}

	/**
	 * @return the event as it is recorded: id, product, LPAR, user and the data fields
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("zAdviser event ").append(m_eventType.getEventId()); //$NON-NLS-1$
		try {
			IZAdviserProductInfo product = m_eventType.getProductInfo();
			if (product != null) {
				text.append(" product=").append(product.getProductName()).append('/') //$NON-NLS-1$
						.append(product.getProductCode()).append('/').append(product.getProductRelease());
			}
		} catch (RuntimeException | LinkageError e) {
			// the product cannot tell its version here (e.g. outside the OSGi framework)
			text.append(" product=unknown (").append(e).append(')'); //$NON-NLS-1$
		}
		text.append(" lpar=").append(m_lpar).append(" user=").append(m_userId); //$NON-NLS-1$ //$NON-NLS-2$
		if (m_data != null) {
			for (Map.Entry<String, String> field : m_data.getFields().entrySet()) {
				text.append(' ').append(field.getKey()).append('=').append(field.getValue());
			}
		}
		return text.toString();
	}
}
