package com.elnetec.frameworks.hostservices.hostexplorer.preferences;

import java.util.Properties;

import org.eclipse.swt.widgets.TabFolder;

/**
 * Classes that implement this interface are used by the connection dialog
 * to create a tab folder within that dialog.  The job of the tab folder is to
 * create its own set of tabs and return the OK'ing properties.
 */
public interface IConnectionTabFolder {
	
	/**
	 * This method will create the tab and should <strong>not</strong> set the preference context.
	 * 
	 * @param aTabFolder - The TabFolder that houses the tabs for the connection dialog.
	 */
	public void createTab (TabFolder aTabFolder);	

	/**
	 * Performs all the ok processing of a tab. This often includes setting preference context values.
	 */
	public Properties okPressed();
	

	/**
	 * Check if the current tab can leave the page.
	 * @return true if the transition is allowed, false otherwise
	 */
	public boolean canLeavePage();

	/**
	 * This method is executed before any focus is given to a non-zero index
	 * tab.
	 */
	public void preFocusInitialize();
}
