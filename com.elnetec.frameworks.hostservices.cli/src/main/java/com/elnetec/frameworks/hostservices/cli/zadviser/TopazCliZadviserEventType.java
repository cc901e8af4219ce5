/*
 * Defines four event types, each with a fixed numeric string id.
 */
package com.elnetec.frameworks.hostservices.cli.zadviser;

import com.elnetec.zadviser.api.events.IZAdviserEventType;
import com.elnetec.zadviser.api.events.IZAdviserProductInfo;

public enum TopazCliZadviserEventType implements IZAdviserEventType
{
	CODE_COVERAGE("7000"),
	SCM_DOWNLOADER("7001"),
	JCL_SUBMISSION("7002"),
	ZADVISER_API("7003");

	private String eventId;

	TopazCliZadviserEventType(String eventId)
	{
		this.eventId = eventId;
	}

	@Override
	public String getEventId()
	{
		return eventId;
	}

	/**
	 * Every type returns the same TOPAZ_CLI constant, so all events share one product identity.
	 */
	@Override
	public IZAdviserProductInfo getProductInfo()
	{
		return TopazCliProductInfo.TOPAZ_CLI;
	}
}
