package com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners;

import java.util.EventListener;

/**
 * Defines the protocol for providing a listener for status message change events.
 */
public interface IStatusChangedListener extends EventListener
{
	/**
   * Called after the status value has changed.
   *
   * @param statusEvent The status event.
   */
  public void statusChanged(StatusEvent statusEvent);
}
