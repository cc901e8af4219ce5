package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.swt.widgets.Listener;

/**
 * ValidateListener interface is called to validate user's input.
 * 
 */
public interface ValidateListener extends Listener 
{
	
	/*****************************************************************************************************************
	 * Expects call-back for assuring that user's input is valid.
	 */
	public void handleValidate();
}
