package com.elnetec.frameworks.hostservices.hostexplorer.preferences;

import com.elnetec.frameworks.hostservices.common.api.IServerURI;

import org.eclipse.swt.widgets.TabFolder;

/**
 * This interface defines a connection tab required by the host connection dialog. 
 * Classes that implement this interface are used by the connection dialog
 * to create a tab within that dialog.
 * 
 */
public interface IConnectionTab 
{
	/**
	 * This method will create the tab and should <strong>not</strong> set the preference context.
	 * 
	 * @param tabFolder - The TabFolder that houses the tabs for the connection dialog.
	 * @param serverURI
	 */
	public void createTab (TabFolder tabFolder, IServerURI serverURI);
	/**
	 * Updates the tab without recreating it. This is typically used to
	 * force a redraw after any connection data has been populated. 
	 */
	public void update();
	/**
	 * Updates the tab without recreating it. This is typically used to
	 * force a redraw after any connection data has been populated. 
	 */
	public void update(IServerURI serverURI);
	/**
	 * Performs all the ok processing of a tab. This often includes setting preference context values.
	 * Returns false if it cannot be performed.
	 */
	public boolean performOk();
	
	/**
	 * If the user hits cancel on a page all the processing for that tab will be performed here.
	 * Returns false if it cannot be performed.
	 */
	public boolean performCancel();
	
	/**
	 * This method is executed when transitioning from this tab to a different tab.
	 * @return true if the transition is allowed, false otherwise
	 */
	public boolean okToLeave();
	
	/**
	 * If there is an error with the data populated by this tab. 
	 * This string will state the error.
	 * @return String, null if there is no error.
	 */
	public String getErrorMessage ();
	
}
