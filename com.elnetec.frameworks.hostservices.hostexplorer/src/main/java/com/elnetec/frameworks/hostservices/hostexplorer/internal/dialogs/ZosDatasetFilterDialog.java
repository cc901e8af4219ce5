package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostExplorerTreeFilterString;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This dialog allows the user to specify a dataset filter for PDS and non-PDS
 * datasets.
 *
 *
 */
public class ZosDatasetFilterDialog extends FilterDialog {

	// Constants
	private static final String OPEN_PAREN = "("; //$NON-NLS-1$
	private static final String ASTERISK = "*"; //$NON-NLS-1$
	private static final String PERCENT = "%"; //$NON-NLS-1$

	// Registered category type
	private String categoryType;

	// Host Uri
	private IHostURI hostUri;

	@Override
	protected Composite createDialogControls(Composite parent) {

		// Create the parent composite
		Composite parentComp = super.createDialogControls(parent);

		// Create the toolkit for the form widgets
		final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
		parent.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		// The parent is adapted to the form toolkit so the example labels below share its look.
		toolkit.adapt(parent, true, false);
		toolkit.paintBordersFor(parent);

		// Create the label indicating the examples
		GridData gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		// Dialog units keep the spacing in proportion to the dialog font.
		gridData.verticalIndent = convertVerticalDLUsToPixels(10);
		SWTFactory.createLabel(toolkit, parentComp, HostExplorerMessages.examples, gridData);

		// Add the layout for the examples
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;

		// Dataset example
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		// Each example is indented by the same 20 dialog units, so they line up under the heading.
		gridData.horizontalIndent = convertHorizontalDLUsToPixels(20);
		SWTFactory.createLabel(toolkit, parentComp,
		        HostExplorerMessages.examples_single_dataset, gridData);

		// Single Qualifier wildcard example
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		gridData.horizontalIndent = convertHorizontalDLUsToPixels(20);
		SWTFactory.createLabel(toolkit, parentComp,
		        HostExplorerMessages.examples_single_qualifier_wildcard, gridData);

		// Multiple Qualifier wildcard example
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		gridData.horizontalIndent = convertHorizontalDLUsToPixels(20);
		SWTFactory.createLabel(toolkit, parentComp,
				HostExplorerMessages.examples_mult_qualifier_wildcard, gridData);

		// Single Char wildcard example
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		gridData.horizontalIndent = convertHorizontalDLUsToPixels(20);
		SWTFactory.createLabel(toolkit, parentComp,
		        HostExplorerMessages.examples_single_char_wildcard, gridData);

		// Member qualifier example
		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		gridData.horizontalIndent = convertHorizontalDLUsToPixels(20);
		SWTFactory.createLabel(toolkit, parentComp,
		        HostExplorerMessages.examples_member_qualifier, gridData);

		return parentComp;
	}

	/**
	 * @see FilterDialog#setDialogData(IHostEx, String, String, Properties)
	 *
	 */
	@Override
	public void setDialogData(IHostEx host, String parmCategoryType, String filterText,
			Properties propertiesArg) {

		// Call the super method
		super.setDialogData(host, parmCategoryType, filterText, propertiesArg);

		// Set data members
		categoryType = parmCategoryType;
		// setDialogData must be called before OK is pressed. Otherwise categoryType and hostUri
		// are null and okPressed throws.
		this.hostUri = host.getHostURI();
	}

	/**
	 * Overrides the default okPressed implementation to verify the user entered
	 * a dataset filter
	 */
	@Override
	protected void okPressed() {

		// Stored trimmed even when validation fails, so the field text and m_userFilter can
		// differ.
		m_userFilter =
		        StringUtils.trimToEmpty(m_filterText.getText());

		// May be null. The filter string is still built without a code page.
		String codePage = this.getCodePage(hostUri);
		HostExplorerTreeFilterString filterString =
		        new HostExplorerTreeFilterString(m_userFilter, codePage);

		// Only the "categoryZOSFiles" category is accepted. The filter must pass the z/OS filter
		// check or be a parenthesised GDS or member filter.
		final boolean isValid =
		        categoryType.equalsIgnoreCase("categoryZOSFiles")
		                && (HostExplorerUtilities.isValidZOSFilter(hostUri,
		                        m_userFilter) || (filterString.hasParenthesis()
		                                && filterString.isGdsOrMemberFilter()));

		// Ensures no wildcards precede the opening parenthesis
		boolean maskValid = true;

		// The mask check runs only for filters that already passed, so the invalid-filter message
		// takes priority.
		if (isValid) {
			maskValid = isMaskedDatasetValid(m_userFilter);
		}

		if (!isValid) {
			setMessage(
			        HostServicesMessages.getInstance().getLocalizedMessage(
			                "hostservices_filter_msg_invalid",
			                null), IMessageProvider.ERROR);
			m_filterText.setFocus();
			m_filterText.selectAll();
		} else if (!maskValid) {
			setMessage(
			        HostServicesMessages
					.getInstance().getLocalizedMessage(
			                "hostservices_fully_qualified_dsn_required", null),
			        IMessageProvider.ERROR);
			m_filterText.setFocus();
			m_filterText.selectAll();
		} else {
			super.okPressed();
		}
	}

	/**
	 * Ensures that masked dataset filters have no wildcards that precede the
	 * first qualifier parenthesis
	 *
	 * @param userFilter
	 *            - dataset filter that was entered
	 *
	 * @return - true if the filter is valid
	 */
	private boolean isMaskedDatasetValid(String userFilter) {

		// Validate the filter
		boolean validity = true;

		// Only the text before the first "(" is checked. "A*.B(MEM)" and "A%.B(MEM)" fail,
		// "A.B(M*)" passes, and a filter without "(" always passes.
		if ((userFilter.contains(OPEN_PAREN)
		        && userFilter.substring(0, userFilter.indexOf(OPEN_PAREN)).contains(ASTERISK))
		        || (userFilter.contains(OPEN_PAREN)
		                && userFilter.substring(0, userFilter.indexOf(OPEN_PAREN))
		                        .contains(PERCENT))) {
			validity = false;
		}

		return validity;
	}

	/**
	 * @param hostURI - the host which we need to get the code page for
	 * @return The code page for the host, or null if it could not be determined
	 */
	public String getCodePage(IHostURI hostURI) {
		String codePage;
		try {
			// Any HostServicesException gives a null code page. Other exceptions reach the caller.
			final IHostEx host = HostManagerEx.getInstance().getHost(hostURI);

			codePage = host.getHostCredentials().getCodePage();
		} catch (HostServicesException e) {
			// just don't set it for now
			codePage = null;
		}

		return codePage;
	}
}
