package com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners;

import java.util.EventListener;

/**
 * Defines the protocol for providing a listener for host selection changed events.
 */
public interface IHostSelectionChangedListener extends EventListener
{
	/**
   * Called after the host selection has changed.
   *
   * @param hostSelectionChangedEvent The host selection changed event.
   */
  public void hostSelectionChanged(HostSelectionChangedEvent hostSelectionChangedEvent);
}
