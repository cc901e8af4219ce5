/*
 * Stand-in for the zAdviser client library (usage events): the product an event reports under.
 */
package com.elnetec.zadviser.api.events;

/**
 * The product a usage event is reported under.
 */
public interface IZAdviserProductInfo {

	String getProductName();

	String getProductCode();

	String getProductRelease();
}
