package com.elnetec.frameworks.hostservices.client.ui;

import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.LicensedProduct;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import org.eclipse.core.runtime.Plugin;

/**
 * The {@link IHostUI} interface enables clients to utilize user interface
 * functionality provided by the HostServices framework.
 * 
 */
public interface IHostUI
{

	/**
	 * IHostUI version supported by the class.
	 */
	public static final String VERSION = "1.0";

	/**
	 * Indicates host connection was closed from normal UI, meaning the user
	 * clicked on a menu to disconnect.
	 */
	public static final int HOST_CLOSE_TYPE_NORMAL_UI = 1;

	/**
	 * Indicates host connection was closed due to inactivity.
	 */
	public static final int HOST_CLOSE_TYPE_INACTIVITY = 2;

	/**
	 * Indicates host connection was closed due to some event that did not
	 * involve the UI.
	 */
	public static final int HOST_CLOSE_TYPE_NON_UI = 3;

	/**
	 * Opens a host to provide access to host services. <br>
	 * 
	 * @param hostUri
	 *            URI of host system
	 * @return true if host opened successfully; false otherwise.
	 */
	public boolean openHost(IHostURI hostUri, boolean showProgressMonitor);

	/**
	 * Compares the version of host services plugins with the file aid services
	 * host library plugin and displays message if incompatible.
	 * 
	 * @param hostUri
	 *            URI of host system
	 */
	public void checkVersionCompatibility(IHostURI hostUri);

	/**
	 * Closes a host connection. <br>
	 * 
	 * @param hostUri
	 *            URI of host system
	 * @param type
	 *            one of {@link #HOST_CLOSE_TYPE_NORMAL_UI},
	 *            {@link #HOST_CLOSE_TYPE_INACTIVITY}, or
	 *            {@link #HOST_CLOSE_TYPE_NON_UI}
	 */
	public void closeHost(IHostURI hostUri, int type);

	/**
	 * Displays host response messages to the UI.
	 * 
	 * @param responses
	 */
	public void displayResponses(IHostServicesResponse[] responses);

	/**
	 * Marks the UI as busy. This will need to be followed by a call to
	 * {@link #showDefaultCursor()} when the UI is no longer busy. This helps
	 * prevent flickering in the UI from turning on and off the busy flag for
	 * short durations.
	 */
	public void showWaitCursor();

	/**
	 * Sets the UI back to default mode. This should be called after a call to
	 * {@link #showWaitCursor()}.
	 */
	public void showDefaultCursor();

	/**
	 * Displays the user an error indicating that no license was found for their
	 * product and gives them the option of retrying or cancelling.
	 * <p>
	 * <strong>Note:</strong>This method will cause to a full shutdown if user
	 * clicks the 'Cancel' button.
	 * </p>
	 * 
	 * @param parentPlug
	 *            the plugin that owns the product that didn't find a license
	 * @param dialogTitle
	 *            the title of the dialog
	 * @param ddName
	 *            the name of the dataset that should be allocated
	 * @param licensedProduct
	 *            the licensed product object that will be used to refresh the
	 *            license.
	 * @param modal
	 *            flag that controls whether the dialog should be displayed as
	 *            modal or non-modal.
	 * 
	 */
	public boolean showLicenseManagerErrorDialog(Plugin parentPlug, String dialogTitle, String ddName,
			LicensedProduct licensedProduct, String helpID, boolean modal, boolean showError);

}
