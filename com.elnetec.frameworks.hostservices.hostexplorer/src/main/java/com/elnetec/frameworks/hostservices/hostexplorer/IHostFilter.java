package com.elnetec.frameworks.hostservices.hostexplorer;

import com.elnetec.frameworks.hostservices.client.extended.api.IProperties;

/**
 * Defines the properties common to all host (program) compile/link type filters.
 */
public interface IHostFilter extends IProperties
{	
	/**
	 * Sets the display text.
	 * 
	 * @param text the text to be set on the compile display.
	 */
	public abstract void setText(String text);

	/**
	 * @return the filter display text, set to null if no text was specified.
	 */
	public abstract String getText();
	
}
