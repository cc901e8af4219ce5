package com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.java.utilities.AssertionUtilities;

import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Represents a host selection changed event on a control.
 */
public class HostSelectionChangedEvent extends TypedEvent
{
  /**
   * Serial version UID used during serialization.
   */
  private static final long serialVersionUID = -2356399171661221483L;

  /**
   * The selected host.
   */
  protected IHostEx selectedHost;

  /**
   * Constructs an event object with properties copied from the specified
   * source event and using the specified source.
   *
   * @param sourceEvent The event being copied for the properties to use
   * @param source The object on which the event occurred
   * @param selectedHost The selected host.
   */
  public HostSelectionChangedEvent(TypedEvent sourceEvent, Composite source, IHostEx selectedHost)
  {
    super(source);
    AssertionUtilities.assertParameterNotNull(selectedHost, "selectedHost"); //$NON-NLS-1$
    // Only display, time and data are copied from sourceEvent; widget is set to the new source
    // instead. A null sourceEvent throws NullPointerException here, after the host check.
    this.display = sourceEvent.display;
    this.widget = source;
    this.time = sourceEvent.time;
    this.data = sourceEvent.data;

    this.selectedHost = selectedHost;
  }

  /**
   * Returns the selected host of the event.
   *
   * @return The selected host.
   */
  public IHostEx getSelectedHost()
  {
    return this.selectedHost;
  }

  /**
   * Returns the control on which the event originated.
   *
   * @return The source control on which the event originated.
   */
  public Control getSourceControl()
  {
    // The cast always succeeds for events built here, because the constructor only accepts a
    // Composite and every Composite is a Control.
    return(Control)getSource();
  }
}
