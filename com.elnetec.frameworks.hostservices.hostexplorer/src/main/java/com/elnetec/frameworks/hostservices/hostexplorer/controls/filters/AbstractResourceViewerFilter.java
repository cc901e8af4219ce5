package com.elnetec.frameworks.hostservices.hostexplorer.controls.filters;

import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Base class for the implementation of viewer filters that use the ToggleToolBar
 * to determine the filtering that is required.
 */
public abstract class AbstractResourceViewerFilter extends ViewerFilter
{
  /**
   * Bit mask representing the toggle state that is currently in use.
   */
  protected int toggleState;
  
  /**
   * Creates an instance with the specified initial toggle state.
   * 
   * @param initialToggleState The toggle state to use for the initial toggle state.
   */
  public AbstractResourceViewerFilter(int initialToggleState)
  {
    toggleState = initialToggleState;
  }
  
  /**
   * Sets the toggle state to use when filtering resources for display.
   * 
   * @param toggleState The new toggle state.
   */
  public void setToggleState(int toggleState)
  {
    // Only the mask is stored; the filter does not re-run, so a viewer already showing content
    // keeps its current rows until it is refreshed.
    this.toggleState = toggleState;
  }
}
