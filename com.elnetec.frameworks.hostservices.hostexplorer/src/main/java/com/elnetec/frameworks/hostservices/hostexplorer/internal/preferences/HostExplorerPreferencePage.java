/*
 * Builds a grid-style workbench preference page whose field editors read and write the activator's
 * preference store. The editors are a radio choice for the default dataset-open action and boolean
 * checkboxes in editing, browsing, presentation and bidirectional-text groups. createFieldEditors
 * stacks the groups in one column, and each builder registers its editors with addField so the
 * base page loads and stores them. propertyChange keeps the left-to-right marks checkbox enabled
 * only while the Hebrew translation checkbox is checked, and sets the refresh flag when the
 * hidden-files checkbox differs from the stored value. performOk stores first, then refreshes the
 * explorer at most once, and performDefaults recomputes both states after defaults load.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Defines the preference page for host explorer.
 * 
 */
public class HostExplorerPreferencePage extends FieldEditorPreferencePage
        implements IWorkbenchPreferencePage
{

    /**
     * Identifier for the Host Explorer preference page (value
     * <code> "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostExplorerPreferences"</code>).
     */
    public static final String ID =
                                          "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostExplorerPreferences"; //$NON-NLS-1$

    /**
     * Flag indicating whether or not Explorer must be refreshed.
     */
    private boolean refresh = false;

    /**
     * Wraps the left-to-right marks editor in its own composite, because
     * BooleanFieldEditor.setEnabled needs the parent that holds the checkbox, and because this
     * composite carries the indented layout set at the end of createBidirectionalTextGroup.
     */
    private Composite m_insertLeftToRightParent;

    /**
     * Kept as a field so propertyChange and performDefaults can compare its checkbox with the
     * stored "displayHiddenFile" value to decide whether the explorer needs a refresh.
     */
    private BooleanFieldEditor m_showHiddenFilesField;

    /**
     * Kept as a field because the enablement of the left-to-right marks editor follows this
     * checkbox.
     */
    private BooleanFieldEditor m_translateHebrewField;

    /**
     * Kept as a field so its enablement can be switched whenever the Hebrew checkbox changes or
     * defaults are restored.
     */
    private BooleanFieldEditor m_insertLeftToRightMarksField;

    public HostExplorerPreferencePage()
    {
        // The store must be set in the constructor, since the base page hands getPreferenceStore()
        // to every added editor when it initializes them after createFieldEditors.
        super(GRID);
        setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());
        setDescription(HostExplorerMessages.preferences_msg_hostexplorer_settings);
        setTitle(HostExplorerMessages.host_explorer_dialog_title);
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors
     * ()
     */
    @Override
    protected void createFieldEditors()
    {
        // Fills horizontally and grabs space in both directions, while keeping the content pinned
        // to the top of the page.
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, true);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginWidth = 0;

        // One column with zero horizontal margin, so the groups stack vertically and line up with
        // the page edge.
        Composite comp =
                SWTFactory.createComposite(getFieldEditorParent(),
                                           gridData,
                                           gridLayout);

        // The call order here sets the top-to-bottom order of the groups on the page.
        createDefaultOpenActionGroup(comp);
        createEditingGroup(comp);
        createBrowsingGroup(comp);
        createPresntationGroup(comp);
        createBidirectionalTextGroup(comp);

        // Applies the dialog font to every control created above, then lays the parent out again
        // so sizes follow that font.
        Dialog.applyDialogFont(getFieldEditorParent());
        getFieldEditorParent().layout();
    }

    /**
     * Initialize preferences related to the action performed when a dataset is
     * opened.
     * 
     * @param parent
     *            the parent <code>Composite</code>
     */
    private void createDefaultOpenActionGroup(Composite parent)
    {
        // Each row is {label, stored value}, so the editor writes either "Browse" or "Edit" into
        // "defaultDatasetOpenAction".
        final String[][] labelAndValues = new String[][]
        {
         {
          HostExplorerMessages.preferences_label_browse_on_dataset_open,
          "Browse" }, //$NON-NLS-1$
          {
           HostExplorerMessages.preferences_label_edit_on_dataset_open,
           "Edit" } }; //$NON-NLS-1$

        // One column puts the two choices one under the other, and the final true makes the editor
        // frame them in its own titled group.
        final RadioGroupFieldEditor dblClickActionEditorField =
                new RadioGroupFieldEditor("defaultDatasetOpenAction", //$NON-NLS-1$
                                          HostExplorerMessages.preferences_label_default_dataset_open_action,
                                          1,
                                          labelAndValues,
                                          parent,
                                          true);

        addField(dblClickActionEditorField);
    }

    /**
     * Create the "Editing" group.
     * 
     * @param parent
     *            the parent <code>Composite</code>
     */
    private void createEditingGroup(Composite parent)
    {
        // Fills horizontally but does not grab vertical space, so the group is only as tall as its
        // checkboxes.
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        Group editingGroup =
                SWTFactory.createGroup(parent,
                                       HostExplorerMessages.preferences_label_editing,
                                       gridData,
                                       null);

        BooleanFieldEditor showWarningWhenEditingWithNonElnetecEditorField =
                new BooleanFieldEditor("showWarningWhenEditingWithNonElnetecEditor", //$NON-NLS-1$
                                       HostExplorerMessages.preferences_label_show_non_elnetec_editor_warning,
                                       editingGroup);

        addField(showWarningWhenEditingWithNonElnetecEditorField);

        BooleanFieldEditor convertBackslashesToYenSymbolsField =
                new BooleanFieldEditor("convertBackslashesToYenSymbols", //$NON-NLS-1$
                                       HostExplorerMessages.preferences_label_convert_backslashes_to_yen,
                                       editingGroup);

        addField(convertBackslashesToYenSymbolsField);
        // Set after the editors have created their controls, so the group ends up with a default
        // one-column grid.
        editingGroup.setLayout(new GridLayout());
    }

    /**
     * Create the "Browsing" group.
     * 
     * @param parent
     *            the parent <code>Composite</code>
     */
    private void createBrowsingGroup(Composite parent)
    {
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        Group browsingGroup =
                SWTFactory.createGroup(parent,
                                       HostExplorerMessages.preferences_label_browsing,
                                       gridData,
                                       null);

        // The only setting in the browsing group, and it is stored as a boolean under
        // "showWarningWhenBrowsingBinaryData".
        BooleanFieldEditor showWarningWhenBrowsingBinaryData =
                new BooleanFieldEditor("showWarningWhenBrowsingBinaryData", //$NON-NLS-1$
                                       HostExplorerMessages.preferences_label_show_binary_data_browsing_warning,
                                       browsingGroup);

        addField(showWarningWhenBrowsingBinaryData);
        browsingGroup.setLayout(new GridLayout());
    }

    /**
     * Create the "Presentation" group.
     * 
     * @param parent
     *            the parent <code>Composite</code>
     */
    private void createPresntationGroup(Composite parent)
    {
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
        Group presentationGroup =
                SWTFactory.createGroup(parent,
                                       HostExplorerMessages.preferences_label_presentation,
                                       gridData,
                                       null);

        BooleanFieldEditor showMigratedDatasetsField =
                new BooleanFieldEditor("displayMigratedDatasets", //$NON-NLS-1$
                                       HostExplorerMessages.preferences_label_display_migrated_datasets,
                                       presentationGroup);

        addField(showMigratedDatasetsField);

        // Unlike the other presentation editor, this one is held in a field because propertyChange
        // uses it to decide whether OK refreshes the explorer.
        m_showHiddenFilesField =
                new BooleanFieldEditor("displayHiddenFile", //$NON-NLS-1$
                                       HostExplorerMessages.preferences_label_display_hidden_files,
                                       presentationGroup);

        addField(m_showHiddenFilesField);
        presentationGroup.setLayout(new GridLayout());
    }

    /**
     * Create the "Bidirectional Text" group which contains the preferences
     * associated with the bidirectional preferences.
     * 
     * @param parent
     *            - the parent <code>Composite</code>
     */
    private void createBidirectionalTextGroup(Composite parent)
    {
        // Uses the same fill-and-top alignment as the other groups, with horizontal grab only.
        GridData gridData =
                GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).grab(true,
                                                                            false).create();

        Group bidirectionalTextGroup =
                SWTFactory.createGroup(parent,
                                       HostExplorerMessages.preferences_label_bidirectional_text,
                                       gridData,
                                       null);

        m_translateHebrewField =
                new BooleanFieldEditor("translateHebrew", //$NON-NLS-1$
                                       HostExplorerMessages.preferences_label_translate_hebrew,
                                       bidirectionalTextGroup);

        addField(m_translateHebrewField);

        // A fresh GridData is needed here because SWT layout data must not be shared between two
        // controls.
        gridData =
                GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).grab(true,
                                                                            false).create();

        // A nested composite, so the marks checkbox can be disabled and indented apart from the
        // Hebrew checkbox.
        m_insertLeftToRightParent =
                SWTFactory.createComposite(bidirectionalTextGroup,
                                           gridData,
                                           null);

        m_insertLeftToRightMarksField =
                new BooleanFieldEditor("insertLeftToRightMarks", //$NON-NLS-1$
                                       HostExplorerMessages.preferences_label_insert_left_to_right_marks,
                                       m_insertLeftToRightParent);

        addField(m_insertLeftToRightMarksField);

        // Initial enablement comes from the stored "translateHebrew" value, because the editors
        // are not loaded from the store until the base page initializes them after this method.
        IPreferenceStore store =
                HostExplorerUIActivator.getDefault().getPreferenceStore();

        // With no store, the marks checkbox keeps its default enabled state.
        if (store != null)
        {
            boolean isTranslateHebrew =
                    store.getBoolean("translateHebrew"); //$NON-NLS-1$

            m_insertLeftToRightMarksField.setEnabled(isTranslateHebrew,
                                                     m_insertLeftToRightParent);
        }

        // Adds the base page's note composite, which holds a note title and the message that a
        // restart is required.
        Composite note =
                createNoteComposite(bidirectionalTextGroup.getFont(),
                                    bidirectionalTextGroup,
                                    HostExplorerMessages.preferences_label_note,
                                    HostExplorerMessages.preferences_label_bidirectional_text_restart_required);

        note.setLayoutData(GridDataFactory.swtDefaults().span(2, 1).create());
        bidirectionalTextGroup.setLayout(GridLayoutFactory.swtDefaults().create());
        // The indent is 15 extra pixels on the left plus a 5-pixel margin width, so the marks
        // checkbox starts 20 pixels in under the Hebrew checkbox.
        m_insertLeftToRightParent.setLayout(GridLayoutFactory.swtDefaults().extendedMargins(15,
                                                                                            0,
                                                                                            0,
                                                                                            0).margins(5,
                                                                                                       0).create());
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.
     * IWorkbench)
     */
    public void init(IWorkbench workbench)
    {
        // Nothing to do here
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.preference.PreferencePage#performOk()
     */
    @Override
    public boolean performOk()
    {
        // Stores all editors before the refresh, so the explorer reads the new hidden-files value;
        // this method returns true whatever super returns.
        super.performOk();
        if (refresh)
        {
            HostExplorer.refreshHostExplorer();
            // Cleared so a later OK with no further change does not refresh again.
            refresh = false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse
     * .jface.util.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // Super first, so the base page still tracks editor validity.
        super.propertyChange(event);

        // The source is the field editor whose value changed.
        Object source = event.getSource();

        if (source.equals(m_translateHebrewField))
        {
            // getBooleanValue reads the checkbox itself, so enablement follows unsaved toggles.
            m_insertLeftToRightMarksField.setEnabled(m_translateHebrewField.getBooleanValue(),
                                                     m_insertLeftToRightParent);
        }
        else if (source.equals(m_showHiddenFilesField))
        {
            // Compares with the stored value, not the previous checkbox state. For example, with
            // true stored, unchecking sets refresh to true, and checking again sets it back to
            // false.
            IPreferenceStore store =
                    HostExplorerUIActivator.getDefault().getPreferenceStore();
            if (store != null)
            {
                boolean showHidden =
                        store.getBoolean("displayHiddenFile"); //$NON-NLS-1$
                // If state didn't change, don't do anything
                if (showHidden == m_showHiddenFilesField.getBooleanValue())
                {
                    refresh = false;
                }
                else
                {
                    refresh = true;
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.preference.PreferencePage#performDefaults()
     */
    @Override
    protected void performDefaults()
    {
        // Super loads default values into every editor's controls without writing them to the
        // store.
        super.performDefaults();

        // Enable or disable preference field related to Hebrew preference
        m_insertLeftToRightMarksField.setEnabled(m_translateHebrewField.getBooleanValue(),
                                                 m_insertLeftToRightParent);

        // Loading defaults fires no change event, so the hidden-files refresh flag is set here.
        IPreferenceStore store =
                HostExplorerUIActivator.getDefault().getPreferenceStore();
        if (store != null)
        {
            // For example, with false stored and a default of true, refresh becomes true and OK
            // will refresh the explorer.
            refresh = store.getBoolean("displayHiddenFile") != m_showHiddenFilesField.getBooleanValue(); //$NON-NLS-1$
        }
    }
}
