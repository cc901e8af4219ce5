/*
 * Builds the smartcard preference page: a two-column group holding read-only text fields for
 * security provider, keystore type and the two object identifiers, a use-OID checkbox, and a
 * code-page combo filled from the code page manager's table. The field editors are loaded and
 * saved through the base page. The combo sits outside that mechanism, so the page fills it in
 * setCodePage and saves it itself in performOk. The constructor sets the smartcard store before
 * createFieldEditors runs, so every editor binds to that store.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal.ui.preferences;

import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.CodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api.ICodePageManager;
import com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal.SmartcardActivator;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.smartcard.core.resources.SmartcardMessageConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The main Preferences page for Smartcard.
 */
public final class SmartcardPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    private static final String COLON = ":";

    private Composite m_smartCardGroup = null;
    private StringFieldEditor m_securityProvider = null;
    private StringFieldEditor m_keystoreType = null;
    private StringFieldEditor m_objectIdIbmExt = null;
    private StringFieldEditor m_objectIdX509Ext = null;
    private BooleanFieldEditor m_useObjectId = null;
    /**
     * Each row holds a description in column 0, which is shown in the combo, and a code page value
     * in column 1, which is the value stored. A combo item's index equals its row index, and
     * performOk and setCodePage rely on that.
     */
    private String[][] m_codePageTable;
    private Combo m_codePageCombo;

    public static final String ID = "com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal.ui.preferences.SmartcardPreferencePage";

    public SmartcardPreferencePage() {
        super(FieldEditorPreferencePage.GRID);
        // Set here in the constructor so the field editors created later read and write the
        // smartcard store rather than a default store.
        setPreferenceStore(SmartcardActivator.getDefault().getPreferenceStore());
        setDescription(SmartcardMessageConstants.smartcard_preference_description_smartcard_setting);
        setTitle(SmartcardMessageConstants.smartcard_preference_title_smartcard);
    }

    @Override
	public void init(IWorkbench workbench) {
    }

    protected void createFieldEditors() {
        GridLayout gridLayout = new GridLayout(1, false);
        GridData groupData = new GridData(SWT.LEFT, SWT.TOP, false, false);
        GridLayout groupLayout = new GridLayout(2, false);

        gridLayout.marginWidth = 0;

        // The group has two columns, one for labels and one for controls. Each editor, and the
        // code-page label and combo pair, fills one row.
        m_smartCardGroup = createComposite(getFieldEditorParent(), groupData, groupLayout);
        // Two blank labels fill both columns of one row, leaving an empty spacer row.
        createLabel(m_smartCardGroup, " ");
        createLabel(m_smartCardGroup, " ");
        m_securityProvider = new StringFieldEditor("HostServicesSmartcardSecurityProvider", SmartcardMessageConstants.smartcard_preference_label_securityprovider
                + COLON, 20, m_smartCardGroup);

        m_keystoreType = new StringFieldEditor("HostServicesSmartcardKeystoreType", SmartcardMessageConstants.smartcard_preference_label_keystore
                + COLON, 20, m_smartCardGroup);

        // The provider and keystore fields cannot be edited. Their values change only through the
        // store, for example when Restore Defaults is pressed.
        m_securityProvider.getTextControl(m_smartCardGroup).setEditable(false);
        m_keystoreType.getTextControl(m_smartCardGroup).setEditable(false);

        createLabel(m_smartCardGroup, SmartcardMessageConstants.smartcard_preference_label_codepage
                + COLON);

        GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        m_codePageCombo = createCombo(m_smartCardGroup, gridData);

        ICodePageManager codePageManager = null;

        // If getInstance throws, the manager stays null and the one-row fallback table below is
        // used.
        try {
            codePageManager = CodePageManager.getInstance();
        } catch (HostServicesCoreException hsce) {
            /*
             * codePageManager is null
             */
        }

        if (codePageManager != null) {
            m_codePageTable = codePageManager.obtainCodePageTable();
        } else {
            // The fallback table has one row: a description and "1047". With only one item,
            // enableSmartcatdGroup disables the combo.
            m_codePageTable = new String[1][2];
            m_codePageTable[0][0] = SmartcardMessageConstants.smartcard_preference_code_page_text;
            m_codePageTable[0][1] =
                    "1047";
        }

        // Descriptions are copied in row order, so item i in the combo is row i of the table.
        String[] descriptionArray = new String[m_codePageTable.length];

        for (int i = 0; i < m_codePageTable.length; i++) {
            descriptionArray[i] = m_codePageTable[i][0];
        }

        m_codePageCombo.setItems(descriptionArray);
        // This must run after setItems, because it selects an item by its index.
        setCodePage();
        createLabel(m_smartCardGroup, " ");
        createLabel(m_smartCardGroup, " ");

        m_useObjectId = new BooleanFieldEditor(
                "HostServicesSmartcardUseOID",
                SmartcardMessageConstants.smartcard_preference_label_use_oid,
                m_smartCardGroup);
        m_objectIdIbmExt = new StringFieldEditor("HostServicesSmartcardObjectIdentifier", SmartcardMessageConstants.smartcard_preference_label_objectidentifier_ibm
                + COLON, 20, m_smartCardGroup);
        m_objectIdIbmExt.getTextControl(m_smartCardGroup).setEditable(false);
        m_objectIdX509Ext =
                new StringFieldEditor(
                        "HostServicesSmartcardObjectIdentifierX509",
                        SmartcardMessageConstants.smartcard_preference_label_objectidentifier_x509
                                + COLON,
                        20,
                        m_smartCardGroup);
        m_objectIdX509Ext.getTextControl(m_smartCardGroup).setEditable(false);

        // Only these five editors are registered. The base page never loads or stores the code
        // page, which is why performOk handles it separately.
        addField(m_securityProvider);
        addField(m_keystoreType);
        addField(m_useObjectId);
        addField(m_objectIdIbmExt);
        addField(m_objectIdX509Ext);

        Dialog.applyDialogFont(getFieldEditorParent());

    }

    @Override
	protected void initialize() {
        // super.initialize loads each registered editor from the store. The enabled states are
        // applied after that.
        super.initialize();
        enableSmartcatdGroup(true);
    }

    @Override
	public boolean performOk() {

        if (m_codePageCombo != null) {
            String codePage = null;

            // The index is -1 when no item is selected, for example when the stored code page
            // matched no row. In that case nothing is written and the stored code page stays as it
            // was.
            int cpSelectionIndex = m_codePageCombo.getSelectionIndex();

            if (cpSelectionIndex != -1) {
                // Example: with the fallback table, selecting item 0 stores "1047".
                codePage = m_codePageTable[cpSelectionIndex][1];
            }

            IPreferenceStore store = getPreferenceStore();

            if (store != null && codePage != null) {
                store.setValue("HostServicesSmartcardCodePage", codePage);
            }
        }

        // super.performOk stores the field editor values. Its result is ignored, and the method
        // returns true so the page can always close.
        super.performOk();

        return true;
    }

    @Override
	public void performDefaults() {
        // Resets the store directly, then super loads the defaults into every field editor, so
        // that OK or Apply does not store the old values again. The combo is reloaded here.
        PreferenceInitializer.restoreDefaultSmartcardPreferences();
        super.performDefaults();
        setCodePage();
    }

    /**
     * Sets the enabled state of the four text editors from the argument and leaves the checkbox
     * alone. The combo's state ignores the argument: it is enabled unless it holds exactly one
     * item.
     */
    private void enableSmartcatdGroup(boolean enabled) {
        if (m_securityProvider != null) {
            m_securityProvider.setEnabled(enabled, m_smartCardGroup);
        }

        if (m_keystoreType != null) {
            m_keystoreType.setEnabled(enabled, m_smartCardGroup);
        }

        if (m_objectIdIbmExt != null) {
            m_objectIdIbmExt.setEnabled(enabled, m_smartCardGroup);
        }

        if (m_objectIdX509Ext != null) {
            m_objectIdX509Ext.setEnabled(enabled, m_smartCardGroup);
        }
        if (m_codePageCombo != null) {
            if (m_codePageCombo.getItemCount() != 1) {
                m_codePageCombo.setEnabled(true);
            } else {
                m_codePageCombo.setEnabled(false);
            }
        }
    }

    /**
     * Creates a <code>Composite</code> within a specified <code>Composite<code> with the specified GridData and GridLayout
     * @param parent the <code>Composite</code> this new  <code>Composite</code> will be created within.
     * @param gridData the <code>GridData</code> used for the layout data of the new <code>Composite</code>.
     * @param gridLayout the <code>GridLayout</code> used for the layout of the new <code>Composite</code>.
     * @return the <code>Composite</code> that was created.
     */
    private Composite createComposite(Composite parent, GridData gridData, GridLayout gridLayout) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(gridData);
        composite.setLayout(gridLayout);
        return composite;
    }

    /**
     * Creates a <code>Label<code> with the specified text and places it into the specified
     * <code>Composite</code> 
     * @param parent The <code>Composite<code> which the new <code>Label</code> will be placed into.
     * @param text The text to add to the label.
     * @return the <code>Label</code> that was created.
     */
    private Label createLabel(Composite parent, String text) {
        Label label = new Label(parent, SWT.NONE);
        GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        label.setLayoutData(gridData);
        label.setText(text);
        return label;
    }

    /**
     * Creates a combo with the specified GridData
     * 
     * @param parent The <code>Composite</code> which this Combo will be created in.
     * @param gridData the <code>GridData</code> used for the layout data of the new <code>Combo</code>.  
     * @return The newly created ComboBox
     */
    private Combo createCombo(Composite parent, GridData gridData) {
        // Because the combo is READ_ONLY, the user can only pick listed entries, so every
        // selection index points to a row of m_codePageTable.
        Combo combo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY
                | SWT.V_SCROLL);

        combo.setLayoutData(gridData);

        // Shows up to 10 entries before the list scrolls.
        combo.setVisibleItemCount(10);

        return combo;
    }

    /**
     * Sets the text in the CodePageCombo widget.
     */
    private void setCodePage() {
        // This value is used only if there is no store.
        String codePage = "1047";
        IPreferenceStore store = getPreferenceStore();

        if (store != null) {
            // Once PreferenceInitializer has run, an unset key reads its default, "1047".
            codePage = store.getString("HostServicesSmartcardCodePage");
        }

        for (int i = 0; i < m_codePageTable.length; i++) {

            String cpValue = m_codePageTable[i][1];

            // The comparison ignores case, and the first matching row is selected. If no row
            // matches, the selection is left unchanged, which is no selection when the page first
            // opens.
            if (cpValue.equalsIgnoreCase(codePage)) {

                m_codePageCombo.select(i);
                break;
            }
        }
    }

}
