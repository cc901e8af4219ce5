/*
 * Stand-in for the zAdviser client library (usage events): the kind of a usage event.
 */
package com.elnetec.zadviser.api.events;

/**
 * The kind of a usage event: its id and the product it belongs to.
 */
public interface IZAdviserEventType {

	String getEventId();

	IZAdviserProductInfo getProductInfo();
}
