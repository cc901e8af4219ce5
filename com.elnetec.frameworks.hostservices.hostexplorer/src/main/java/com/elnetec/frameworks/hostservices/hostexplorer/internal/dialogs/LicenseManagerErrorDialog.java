/*
 * Shows a license error whose text is built from the caller's message plus localized hints. The
 * canRetry flag picks one of two button sets and the matching hint: either retry and preferences,
 * or a details button. Both sets end with a Close button. Retry sets RETRY_ID as the return code
 * and closes the dialog; the preferences button asks HostExplorer to show its preferences. A
 * product and a feature name can be added to a license-required line at the end of the text.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.LicensedProduct;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.messaging.IHostServicesMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.AbstractDetailsDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Constants;

public class LicenseManagerErrorDialog extends AbstractDetailsDialog
{
	/**
	 * A custom button id one above CLIENT_ID, so it does not clash with the standard JFace button
	 * ids.
	 */
	private static int PREFERENCES_ID = IDialogConstants.CLIENT_ID + 1;

    protected Button m_retryButton;
    protected Button m_preferencesButton;
	
	/**
	 * True shows the retry and preferences buttons with the preferences hint; false shows a
	 * details button with the details hint.
	 */
	private boolean m_canRecover;
	
	public LicenseManagerErrorDialog(Plugin plugin, String mainMessage,
			String details, LicensedProduct product, String featureName, boolean canRetry,
			boolean showLicenseRequiredMessage) 
	{
		super(Display.getCurrent().getActiveShell(), (String)plugin.getBundle().getHeaders().get(Constants.BUNDLE_NAME),
				Display.getCurrent().getSystemImage(SWT.ICON_ERROR), null,
			   ElnetecImages.getInstance().getImage("IMG_TOPAZ_WORKBENCH_ICON")); //$NON-NLS-1$
		
		m_title = HostExplorerMessages.topaz_license_success_dialog_title;
		m_plugin = plugin;
		m_details = details;
		m_canRecover = canRetry;
			
		// A null product falls back to a default product, so the license-required text always has
		// a product description to use.
		if (product == null)
			product = LicensedProduct.CW_TOPAZ_BASE;
			
		// Runs last, after m_canRecover has been set, because createDialogText reads that field to
		// choose its hint.
		m_message = createDialogText(mainMessage, product, featureName, showLicenseRequiredMessage);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{	
		if (m_canRecover) {
			m_retryButton = createButton(parent, IDialogConstants.RETRY_ID,
					HostServicesMessages.getInstance().getLocalizedMessage("hostservices_licenseerrordialog_button_try_again"), //$NON-NLS-1$
					false);
			
			m_preferencesButton = createButton(parent, PREFERENCES_ID,
					HostServicesMessages.getInstance().getLocalizedMessage("hostservices_licenseerrordialog_button_preferences"), //$NON-NLS-1$
					false);
		}
		else {			
			m_detailsButton = createButton(parent, IDialogConstants.DETAILS_ID,
					IDialogConstants.SHOW_DETAILS_LABEL, false);
		}

		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CLOSE_LABEL, false);
	}

	@Override
	protected void buttonPressed(int id)
	{
		// The id is stored as the return code before the dialog closes, so the caller can read
		// RETRY_ID as the result of open().
		if (id == IDialogConstants.RETRY_ID) {
			setReturnCode(IDialogConstants.RETRY_ID);
			close();
		}
		else if (id == PREFERENCES_ID) {
			// open preferences page
			HostExplorer.showPreferences(1024, 1024);
		}
	
		super.buttonPressed(id);
	}


	/**
	 * Builds up to three parts, separated by blank lines: the main message, a hint chosen by
	 * m_canRecover, and, only when showLicenseRequiredMessage is true, a license-required line.
	 * With a feature name, the product description and the feature are both message arguments; a
	 * null or empty feature name, for example "", selects the no-feature message with only the
	 * description.
	 */
	protected String createDialogText(String mainMessage, LicensedProduct product, String featureName, boolean showLicenseRequiredMessage)
	{
		StringBuffer dialogText = new StringBuffer(""); //$NON-NLS-1$
		IHostServicesMessages hsMessages = HostServicesMessages.getInstance();
		String[] msgArgs = null;

		dialogText.append(mainMessage);
		
		if (m_canRecover) {
			dialogText.append("\n\n"); //$NON-NLS-1$
			
		   String actionText = hsMessages.getLocalizedMessage("hostservices_licenseerrordialog_select_preferences"); //$NON-NLS-1$
		   dialogText.append(actionText);
		}
		else {
			dialogText.append("\n\n"); //$NON-NLS-1$
			
		   String actionText = hsMessages.getLocalizedMessage("hostservices_licenseerrordialog_select_details"); //$NON-NLS-1$
		   dialogText.append(actionText);
		}

		if (showLicenseRequiredMessage) {
			if ((featureName == null) || (featureName.length() == 0)) {
				msgArgs = new String[] {product.getDescription()};
				
				dialogText.append("\n\n"); //$NON-NLS-1$
				
				String licenseRequiredText = hsMessages.getLocalizedMessage("hostservices_licenseerrordialog_required_no_feature", msgArgs); //$NON-NLS-1$
				dialogText.append(licenseRequiredText);
			}
			else {
				msgArgs = new String[] {product.getDescription(), featureName};
				
				dialogText.append("\n\n"); //$NON-NLS-1$
				
				String licenseRequiredText = hsMessages.getLocalizedMessage("hostservices_licenseerrordialog_required_feature", msgArgs); //$NON-NLS-1$
				dialogText.append(licenseRequiredText);
			}
		}
		
		return dialogText.toString();
	}
}
