/*
 * Stand-in for the zAdviser client library (usage events): the service that delivers queued events.
 */
package com.elnetec.zadviser.communications.api;

/**
 * Delivers the queued usage events.
 */
public interface IZAdviserCommunicationServices {

	/**
	 * Delivers every queued event before returning.
	 */
	void publishEventsSyncExec();

	/**
	 * Delivers every queued event; the stand-in does it before returning too.
	 */
	void publishEvents();
}
