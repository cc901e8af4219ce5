/*
 * Stand-in for the zAdviser client library (usage events): gives the delivery service. The
 * stand-in's service records the queued events in the log; nothing is sent anywhere.
 */
package com.elnetec.zadviser.communications.api;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the service that delivers queued usage events. Events are queued by
 * {@link com.elnetec.zadviser.api.ZAdviserEventBuilder#send()}; delivering them writes each one to
 * the log (logger <code>com.elnetec.zadviser</code>, level INFO).
 */
public final class ZAdviserCommunicationServicesProvider {

	private static final Logger m_logger = LoggerFactory.getLogger("com.elnetec.zadviser"); //$NON-NLS-1$
	private static final List<String> m_queue = new ArrayList<String>();

	private static final IZAdviserCommunicationServices m_services = new IZAdviserCommunicationServices() {
		@Override
		public void publishEventsSyncExec() {
			List<String> events;
			synchronized (m_queue) {
				events = new ArrayList<String>(m_queue);
				m_queue.clear();
			}
			for (String event : events) {
				m_logger.info(event);
			}
		}

		@Override
		public void publishEvents() {
			publishEventsSyncExec();
		}
	};

	private ZAdviserCommunicationServicesProvider() {
	}

	public static boolean hasZAdviserCommunicationServices() {
		return true;
	}

	public static IZAdviserCommunicationServices getZAdviserCommunicationServices() {
		return m_services;
	}

	/**
	 * Queues an event, in its recorded form, until the next delivery.
	 */
	public static void queue(String event) {
		synchronized (m_queue) {
			m_queue.add(event);
		}
	}
}
