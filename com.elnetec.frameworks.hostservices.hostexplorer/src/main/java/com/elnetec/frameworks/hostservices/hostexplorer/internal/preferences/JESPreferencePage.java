/*
 * Builds the JES display-limit preference page: a JESThresholdEditor with an enable checkbox and a
 * limit text box, and beneath it an indented checkbox for the "showJesJobLimitPrompt" preference.
 * The prompt checkbox is enabled only while the job limit is enabled. initialize sets this after
 * values load, and propertyChange updates it whenever the threshold editor fires a value change.
 * The threshold editor receives this page so its validation can mark the page valid or invalid.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Defines the preferences page for the JES preferences
 * 
 */
public class JESPreferencePage extends FieldEditorPreferencePage
        implements IWorkbenchPreferencePage
{

    /**
     * Identifier for the JES preference page (value
     * <code>"com.elnetec.frameworks.hostservices.hostexplorer.preferences.JESPreferencePage"</code>).
     */
    public static final String ID =
                                          "com.elnetec.frameworks.hostservices.hostexplorer.preferences.JESPreferencePage"; //$NON-NLS-1$

    /**
     * Kept as a field so its enablement can follow the job-limit checkbox.
     */
    private BooleanFieldEditor showJobLimitPrompt;

    /**
     * Kept as a field so initialize can query it and propertyChange can recognise it as an event
     * source.
     */
    private JESThresholdEditor jesThresholdEditor;

    /**
     * The prompt checkbox's parent, which setEnabled needs and which carries the indented layout.
     */
    private Composite promptParent;

    /**
     * Create a new instance of <code>JESPreferencePage</code>
     */
    public JESPreferencePage()
    {
        super(GRID);
        // The store is set before the base page initializes and loads the editors.
        setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());
        setTitle(HostExplorerMessages.jes_explorer_dialog_title);
    }

    @Override
    protected void createFieldEditors()
    {
        GridData gridData1 = new GridData(SWT.FILL, SWT.FILL, true, true);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        Composite jesComp =
                SWTFactory.createComposite(getFieldEditorParent(),
                                           gridData1,
                                           gridLayout);

        // Does not grab extra space, so the group stays at its natural size.
        GridData jesGridData = new GridData(SWT.FILL, SWT.FILL, false, false);
        GridLayout jesGridLayout = new GridLayout();

        Group groupThreshold =
                SWTFactory.createGroup(jesComp,
                                       HostExplorerMessages.preferences_label_hostservices_jes_display_limit,
                                       jesGridData,
                                       jesGridLayout);

        SWTFactory.createLabel(groupThreshold,
                               HostExplorerMessages.preferences_msg_hostservices_jes_display_limit);

        // Passes this page so the editor's validation can call setValid on it.
        jesThresholdEditor = new JESThresholdEditor(this, groupThreshold);
        addField(jesThresholdEditor);

        GridData gridData =
                GridDataFactory.swtDefaults().align(SWT.FILL, SWT.TOP).grab(true,
                                                                            false).create();

        promptParent =
                SWTFactory.createComposite(groupThreshold, gridData, null);

        // only enabled if the job limit is enabled
        showJobLimitPrompt =
                new BooleanFieldEditor("showJesJobLimitPrompt", //$NON-NLS-1$
                                       HostExplorerMessages.preferences_label_hostservices_jes_display_limit_prompt,
                                       promptParent);

        this.addField(showJobLimitPrompt);

        Dialog.applyDialogFont(getFieldEditorParent());
        // Set after the editors exist, so the group ends up with a default one-column grid.
        groupThreshold.setLayout(new GridLayout());
        getFieldEditorParent().layout();

        // Indents the prompt checkbox by 15 extra pixels on the left plus a 5-pixel margin width,
        // 20 pixels in all.
        promptParent.setLayout(GridLayoutFactory.swtDefaults().extendedMargins(15,
                                                                               0,
                                                                               0,
                                                                               0).margins(5,
                                                                                          0).create());
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench)
    {
        // Nothing to do here
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.preference.FieldEditorPreferencePage#initialize()
     */
    @Override
    protected void initialize()
    {
        // Super loads the stored values into the editors first, so isJobLimitEnabled reads the
        // loaded checkbox state.
        super.initialize();
        showJobLimitPrompt.setEnabled(jesThresholdEditor.isJobLimitEnabled(),
                                      promptParent);
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse
     * .jface.util.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        super.propertyChange(event);

        Object source = event.getSource();

        // Other sources get only the base page's handling.
        if (source.equals(jesThresholdEditor))
        {
            // Enable or disable preference field related to job enable/disable
            Boolean isEnabled = (Boolean)event.getNewValue();
            // The new value is the checkbox state the threshold editor reports, so the prompt
            // follows it before anything is stored.
            showJobLimitPrompt.setEnabled(isEnabled, promptParent);
        }
    }
}
