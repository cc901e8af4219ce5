package com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners;

import java.util.EventListener;

/**
 * Defines the protocol for providing a listener for resource type toggle change events.
 */
public interface IResourceTypeToggleListener extends EventListener
{
	/**
   * Called after the resource type toggle value has changed.
   *
   * @param statusEvent The resource type toggle event.
   */
  public void resourceTypeToggled(ResourceTypeToggleEvent statusEvent);
}
