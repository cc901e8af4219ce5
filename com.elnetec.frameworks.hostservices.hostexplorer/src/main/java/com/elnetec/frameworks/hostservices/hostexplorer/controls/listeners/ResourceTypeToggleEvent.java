package com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Represents a resource type toggle event on a widget.
 */
public class ResourceTypeToggleEvent extends TypedEvent
{
  /**
   * Serial version UID used during serialization.
   */
  private static final long serialVersionUID = -3697956235311337919L;
  
  /**
   * The previous toggle state.
   */
  public int oldToggleState;
  
  /**
   * The new or current toggle state.
   */
  public int newToggleState;
  
  /**
   * Constructs an event object with the specified source.
   * 
   * @param source                  The object on which the event occurred.
   * @param oldToggleState          The previous toggle state.
   * @param newToggleState          The new or current toggle state.
   */
  public ResourceTypeToggleEvent(Composite source, int oldToggleState, int newToggleState)
  {
    super(source);
    // Display.getCurrent() returns null off a UI thread, so the event only carries a display when
    // it is built on the display thread.
    display = Display.getCurrent();
    widget = source;
    
    this.oldToggleState = oldToggleState;
    this.newToggleState = newToggleState;
  }
}
