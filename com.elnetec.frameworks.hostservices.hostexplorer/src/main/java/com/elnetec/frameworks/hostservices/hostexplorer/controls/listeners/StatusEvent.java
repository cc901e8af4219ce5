package com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Represents a status message change event on a widget.
 */
public class StatusEvent extends TypedEvent
{
  /**
   * Serial version UID used during serialization.
   */
  private static final long serialVersionUID = 3333070995614067618L;
  
  /**
   * The status.
   */
  public IStatus status;
  
  /**
   * Constructs an event object with the specified source.
   * 
   * @param source                  The object on which the event occurred.
   * @param status                  The status.
   */
  public StatusEvent(Composite source, IStatus status)
  {
    super(source);
    // Display.getCurrent() returns null off a UI thread, so display is only set when the event is
    // built on the display thread.
    display = Display.getCurrent();
    widget = source;
    this.status = status;
  }
  
  /**
   * Constructs an event object with a status object created from the specified
   * parameters using the host services explorer plugin.
   * 
   * @param source                  The object on which the event occurred.
   * @param severity                The severity of the status message.
   * @param message                 The status message.
   */
  public StatusEvent(Composite source, int severity, String message)
  {
    // The plugin id is always the host explorer's, whichever plugin raises the event. The status
    // gets code 0 and no exception.
    this(source, new Status(severity, "com.elnetec.frameworks.hostservices.hostexplorer", message)); //$NON-NLS-1$
  }
}
