package com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks;

import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference Page for Elnetec cross editor hyperlink configuration values
 *
 */
public class HyperlinksPreferencePage extends PreferencePage
		implements IWorkbenchPreferencePage {
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HyperlinksPreferencePage"; //$NON-NLS-1$

	/**
	 * Extensions are entered without the leading period; any entry containing one is rejected.
	 */
	private static final String PERIOD = "."; //$NON-NLS-1$

	// Invalid Eclipse Filename Character Pattern (Windows + Unix/Mac OS X)
	private static final Pattern ILLEGAL_FILE_EXTENSION_CHARACTER_PATTERN = Pattern.compile("[\\\\/?:*\"><|]");//$NON-NLS-1$

	private Button m_displayHyperlinksPerFileExtensionButton;

	private Text m_addText;

	private List m_fileExtensionList;

	private Button m_addButton;

	private Button m_removeButton;

	/**
	 * Echo button selections and update the UI.
	 */
	private final SelectionListener m_selectionListener = new SelectionAdapter() {
		// One listener serves the check box, the list and both buttons, so each branch tests which
		// widget fired.
		public void widgetSelected(final SelectionEvent e) {
			if (e.widget.equals(m_displayHyperlinksPerFileExtensionButton)) {
				// Enable/Disable the file extension preferences based upon the
				// state
				// of the display hyperlinks per file extension
				// button
				if (m_displayHyperlinksPerFileExtensionButton.getSelection() == false) {
					// Clearing the pending text and selection keeps Add and Remove off while
					// disabled; the list items stay and are still saved by performOk.
					m_addText.setText(""); //$NON-NLS-1$
					m_addText.setEnabled(false);
					m_fileExtensionList.deselectAll();
					m_fileExtensionList.setEnabled(false);
					m_addButton.setEnabled(false);
					m_removeButton.setEnabled(false);
				} else {
					m_addText.setEnabled(true);
					m_fileExtensionList.setEnabled(true);
					updateButtonEnablement();
				}
			} else
				if (e.widget.equals(m_fileExtensionList)) {
					// Enable/Disable the buttons based upon set selection
					updateButtonEnablement();
				} else
					if (e.widget.equals(m_addButton)) {
						// Add the item to the list
						doAdd();
						// doAdd has emptied the text field, so Add turns off until new text is
						// typed.
						updateButtonEnablement();
					} else
						if (e.widget.equals(m_removeButton)) {
							// Remove items from the set when the Remove button
							// is
							// pressed
							doRemove();
							updateButtonEnablement();
						}
		}

	};

	/**
	 * Echo text modifications and update the UI
	 */
	private final ModifyListener m_modifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			if (e.widget.equals(m_addText)) {
				updateButtonEnablement();
			}
		}
	};

	/**
	 * Enter should work as a shortcut for triggering the Add button
	 */
	private final TraverseListener m_traverseListener = new TraverseListener() {
		public void keyTraversed(final TraverseEvent e) {
			// Enter adds only when the text field has focus and Add is enabled, that is, after the
			// input passed validateAddText.
			if (e.detail == SWT.TRAVERSE_RETURN && m_addText.isFocusControl() && m_addButton.isEnabled()) {
				doAdd();
				// Stops Enter from also running the dialog's default button.
				e.doit = false;
			}
		}
	};

	/**
	 * Default Constructor. Sets the preference store.
	 */
	public HyperlinksPreferencePage() {
		setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());

		setDescription(HostExplorerMessages.preferences_msg_hyperlinks);
	}

	public void init(IWorkbench workbench) {
	}

	protected Control createContents(Composite parent) {

		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite mainComposite = SWTFactory.createComposite(parent, gridData, gridLayout);

		gridLayout = new GridLayout(1, false);

		gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		Group fileExtensionsGroup = SWTFactory.createGroup(mainComposite, HostExplorerMessages.preferences_label_file_extensions, gridData, gridLayout);

		gridData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		m_displayHyperlinksPerFileExtensionButton = SWTFactory.createCheckBox(fileExtensionsGroup, gridData, HostExplorerMessages.preferences_label_display_hyperlinks_per_file_extension);
		m_displayHyperlinksPerFileExtensionButton.addSelectionListener(m_selectionListener);

		// Setup layout for left and right panel controls
		gridLayout = new GridLayout(2, false);
		gridLayout.marginLeft = this.convertHorizontalDLUsToPixels(8);
		gridLayout.marginRight = 0;
		gridLayout.marginHeight = 0;

		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		Composite textButtonComposite = SWTFactory.createComposite(fileExtensionsGroup, gridData, gridLayout);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_addText = SWTFactory.createText(textButtonComposite, gridData, false);
		m_addText.addModifyListener(m_modifyListener);

		gridData = new GridData(SWT.RIGHT, SWT.TOP, false, false);
		m_addButton = SWTFactory.createPushButton(textButtonComposite, gridData, HostExplorerMessages.title_add);
		m_addButton.addSelectionListener(m_selectionListener);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, true);
		gridData.heightHint = this.convertVerticalDLUsToPixels(50);
		m_fileExtensionList = new List(textButtonComposite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		m_fileExtensionList.setLayoutData(gridData);
		m_fileExtensionList.addSelectionListener(m_selectionListener);

		gridData = new GridData(SWT.RIGHT, SWT.TOP, false, false);
		m_removeButton = SWTFactory.createPushButton(textButtonComposite, gridData, HostExplorerMessages.title_remove);
		m_removeButton.addSelectionListener(m_selectionListener);

		// The listener sits on the shell, so it sees Enter from every control; the focus check
		// confines it to the text field.
		getShell().addTraverseListener(m_traverseListener);

		// Populate the controls from the preference store
		populateValuesAndUpdateControlEnablement(false);

		return parent;
	}

	/**
	 * @param defaults load the default values rather than the stored ones
	 */
	private void populateValuesAndUpdateControlEnablement(boolean defaults) {
		// Get the display hyperlinks per file extension preference value
		IPreferenceStore prefStore = this.getPreferenceStore();

		boolean displayHyperlinksPerFileExtensionValue = defaults
				? prefStore.getDefaultBoolean(HyperlinksPreferenceConstants.P_DISPLAY_HYPERLINKS_PER_FILE_EXTENSION)
				: prefStore.getBoolean(HyperlinksPreferenceConstants.P_DISPLAY_HYPERLINKS_PER_FILE_EXTENSION);

		// Get the approved file extensions preference value
		String fileExtensionCDString = defaults
				? prefStore.getDefaultString(HyperlinksPreferenceConstants.P_HYPERLINK_FILE_EXTENSION_LIST)
				: prefStore.getString(HyperlinksPreferenceConstants.P_HYPERLINK_FILE_EXTENSION_LIST);

		// Set the check box state
		m_displayHyperlinksPerFileExtensionButton.setSelection(displayHyperlinksPerFileExtensionValue);

		// Split the list and sort it
		String[] fileExtensionArray = HostServicesCommonUtilities.createStringArray(fileExtensionCDString);
		// Sorted only on load; entries added later are appended at the end.
		Arrays.sort(fileExtensionArray);
		m_fileExtensionList.setItems(fileExtensionArray);

		// Enable/Disable the file extension preferences based upon the state of
		// the display hyperlinks per file extension button
		m_addText.setEnabled(displayHyperlinksPerFileExtensionValue);
		m_fileExtensionList.setEnabled(displayHyperlinksPerFileExtensionValue);

		updateButtonEnablement();
	}

	private void doAdd() {
		// Entries are stored trimmed and lower-case, which is what the duplicate check in
		// validateAddText compares against.
		String name = m_addText.getText().trim().toLowerCase();
		m_fileExtensionList.add(name);
		m_addText.setText(""); //$NON-NLS-1$
		m_addText.setFocus();
	}

	private void doRemove() {
		// Removes every selected item, since the list allows multiple selection.
		m_fileExtensionList.remove(m_fileExtensionList.getSelectionIndices());
	}

	private void updateButtonEnablement() {

		boolean displayHyperlinksPerFileExtensionValue = m_displayHyperlinksPerFileExtensionButton.getSelection();

		m_addButton.setEnabled(displayHyperlinksPerFileExtensionValue && validateAddText());
		m_removeButton.setEnabled(displayHyperlinksPerFileExtensionValue && m_fileExtensionList.getSelectionCount() > 0);
	}

	protected void performDefaults() {

		// The controls are loaded with the default values; the store is written only on OK.
		populateValuesAndUpdateControlEnablement(true);

		super.performDefaults();
	}

	/**
	 * Save the preferences
	 */
	public boolean performOk() {
		IPreferenceStore prefStore = this.getPreferenceStore();

		// Set the display hyperlinks per file extension value
		boolean displayHyperlinksPerFileExtensionValue = m_displayHyperlinksPerFileExtensionButton.getSelection();

		prefStore.setValue(HyperlinksPreferenceConstants.P_DISPLAY_HYPERLINKS_PER_FILE_EXTENSION, displayHyperlinksPerFileExtensionValue);

		// The items are joined into the single string form that
		// populateValuesAndUpdateControlEnablement splits again on load.
		String fileExtensionCDList = HostServicesCommonUtilities.createCDString(m_fileExtensionList.getItems());

		// Save the approved file extension list CD string
		prefStore.setValue(HyperlinksPreferenceConstants.P_HYPERLINK_FILE_EXTENSION_LIST, fileExtensionCDList);

		return super.performOk();
	}

	private boolean validateAddText() {
		boolean isValid = true;

		String addTextStr = m_addText.getText().trim();
		String errorMessage = null;

		// Empty input only disables Add without a message. The checks run in this order and only
		// the first failure is reported.
		if (addTextStr.isEmpty()) {
			isValid = false;
		} else
			if (addTextStr.contains(PERIOD)) {
				isValid = false;
				errorMessage = HostExplorerMessages.preferences_msg_period_detected;
			} else if (m_fileExtensionList.indexOf(addTextStr.toLowerCase()) >= 0) {
				isValid = false;
				errorMessage = HostExplorerMessages.bind(HostExplorerMessages.preferences_msg_duplicate_detected, addTextStr);
			} else if (ILLEGAL_FILE_EXTENSION_CHARACTER_PATTERN.matcher(addTextStr).find()) {
				isValid = false;
				errorMessage = HostExplorerMessages.preferences_msg_invalid_character_detected;
			}

		// A null message clears any earlier error.
		this.setErrorMessage(errorMessage);
		return isValid;
	}
}
