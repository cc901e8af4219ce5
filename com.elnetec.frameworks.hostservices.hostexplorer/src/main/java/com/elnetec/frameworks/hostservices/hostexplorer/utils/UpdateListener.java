package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * UpdateListener interface is called as a result of specific control content's change during user interaction involved.
 * 
 *
 */
public interface UpdateListener extends Listener 
{
	/*****************************************************************************************************************
	 * Expects call-back for particular event.
	 * @param event - qualified SWT event
	 */
	public void handleEvent(Event event);
}
