/*
 * A modal dialog that asks what to do when a move or copy target already exists. The choices are
 * copy data (replace or append, replace like PDS members, force with padding), delete and
 * allocate, or skip, plus an apply-to-all check box. createDialogControls builds the widgets, and
 * createActionsComposite wires listeners that copy radio choices into the m_ fields and enable or
 * disable the sub-options. okPressed captures the remaining widget states before closing. Callers
 * read the results through the accessors or getProperties, which use only fields, so they stay
 * valid after the widgets are disposed. Cancelling asks for confirmation first.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.Properties;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ActionExistingTargetDialog extends ElnetecTitleAreaDialog
{

    /**
     * Created together with the dialog and disposed through the dispose listener that
     * createDialogControls adds to the parent composite.
     */
    private final FormToolkit toolkit = new FormToolkit(Display.getDefault());

    protected Button m_copyDataRadioButton;
    protected Button m_deleteAllocateRadioButton;
    protected Button m_doNotCopyRadioButton;
    protected Label m_datasetsLabel;
    protected Button m_replaceRadioButton;
    protected Button m_appendRadioButton;
    protected Label m_pdsMembersLabel;
    protected Button m_replaceMembersButton;
    protected Button m_runInBackgroundButton;
    private Button m_applyToAll;

    private ForceCopyComposite m_forceComposite;

    /**
     * These defaults (copy data, replace, replace members, no force, space padding) seed the
     * widgets when createActionsComposite runs, and they hold the user's final choices after OK.
     */
    protected boolean m_copyDataSelected = true;
    protected boolean m_deleteAllocateSelected = false;
    protected boolean m_doNotCopySelected = false;
    protected boolean m_promptMeSelected = false;
    protected boolean m_replaceSelected = true;
    protected boolean m_appendSelected = false;
    protected boolean m_replaceMembersSelected = true;
    protected boolean m_forceSelected = false;
    protected String m_padChar = HostExplorerMessages.move_copy_pad_space;
    /**
     * Set only through setReadOnlyPadding and read only when the controls are built, so it must be
     * set before the dialog is opened.
     */
    protected boolean m_readOnlyPadding = false;
    protected boolean m_applyToAllSelected = false;
    protected IHostExplorerMoveCopyDialog.ActionType m_actionType;
    private IHostResourceEx m_hostResource;

    public ActionExistingTargetDialog(IHostExplorerMoveCopyDialog.ActionType actionType, IHostResourceEx hostResource)
    {
        // Display.getCurrent() returns null on a thread that is not a UI thread, so this
        // constructor must run on the UI thread.
        super(Display.getCurrent().getActiveShell(), HostExplorerMessages.action_existing_target_dialog_title,
            PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY") //$NON-NLS-1$
            );
        
        setHelpAvailable(false);
        m_hostResource = hostResource;
        m_actionType = actionType;
    }
    
    @Override
    protected void okPressed()
    {
        // Widget state is read here, before close() disposes the widgets. The three top-level
        // radio fields are not re-read because their listener already keeps them current.
        m_appendSelected = m_appendRadioButton.getSelection();
        m_replaceSelected = m_replaceRadioButton.getSelection();
        m_replaceMembersSelected = m_replaceMembersButton.getSelection();        
        m_forceSelected = m_forceComposite.getForceSelection();
        m_padChar = m_forceComposite.getPadding();
        m_applyToAllSelected = m_applyToAll.getSelection();

        // The return code is set explicitly because close() is called directly rather than through
        // super.okPressed(), and open() returns this code.
        setReturnCode(Window.OK);
        super.close();
    }
    
    @Override
    protected void cancelPressed()
    {
        boolean result = MessageDialogs.getInstance().showQuestion(
            HostExplorerMessages.move_copy_existing_dataset_dialog_cancel_message, HostExplorerMessages.host_explorer_dialog_title,
            PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_COPY")); //$NON-NLS-1$
        // Answering no keeps the dialog open; only a confirmed answer goes on to the normal
        // cancel.
        if(result == false)
            return;
        super.cancelPressed();
    }

    /**
     * Creates the controls
     * 
     * @param parent the parent composite
     */
    protected Composite createDialogControls(Composite parent)
    {
        // INHERIT_FORCE makes every child take the parent's background, so the toolkit's form
        // background shows behind all controls.
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        toolkit.adapt(parent, true, false);
        toolkit.paintBordersFor(parent);
        // The toolkit holds resources of its own, so it is disposed together with the dialog area
        // that uses it.
        parent.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                toolkit.dispose();
            }
        });

        setTitle(HostExplorerMessages.action_existing_target_dialog_title_area_title);
        setMessage(HostExplorerMessages.action_existing_target_dialog_title_area_message);

        Composite parentComp = SWTFactory.createComposite(parent, new GridData(SWT.FILL, SWT.FILL, true, true), new GridLayout(1, true));

        GridLayout gridLayout = new GridLayout(1, false);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite container = SWTFactory.createComposite(parentComp, gridData, gridLayout);
        gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        // The two header labels bind the host's display name and the resource's name into message
        // templates.
        SWTFactory.createLabel(toolkit, container, HostExplorerMessages.bind(HostExplorerMessages.action_existing_target_dialog_host_name_label, m_hostResource.getHost().getHostDisplayName()),
             gridData);
        gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        SWTFactory.createLabel(toolkit, container, HostExplorerMessages.bind(HostExplorerMessages.action_existing_target_dialog_dataset_name_label, m_hostResource.getName()),
            gridData);

        // This call must come before the selection below, because it is what creates
        // m_copyDataRadioButton.
        createActionsComposite(container);

        gridData = new GridData(SWT.LEFT, SWT.BOTTOM, false, false);
        gridData.verticalIndent = 10;
        m_applyToAll = SWTFactory.createButton(toolkit, container, gridData,
             HostExplorerMessages.action_existing_target_dialog_apply_to_all, SWT.CHECK);
 
        // Copy data is shown selected each time the controls are built, and apply-to-all starts
        // unchecked.
        m_copyDataRadioButton.setSelection(true);
        m_applyToAll.setSelection(false);

        return parentComp;
    }

    /**
     * This method creates a composite to hold control allowing the user to specify the action to use when the target resource already exists
     * 
     * @param parent the parent composite to this composite
     */
    public void createActionsComposite(Composite parent)
    {
        GridLayout gridLayout = new GridLayout(1, false);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        // The three top-level radios share this group as their parent, which is what makes SWT
        // treat them as a single exclusive set.
        Group optionGroup = SWTFactory.createGroup(parent, HostExplorerMessages.move_copy_dialog_options_label, gridData, gridLayout);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
        m_copyDataRadioButton = SWTFactory.createButton(optionGroup, gridData, HostExplorerMessages.host_target_move_copy_dialog_copy_data_option_label, SWT.RADIO);

        GridLayout glCopyDataComposite = new GridLayout(1, false);
        glCopyDataComposite.marginWidth = 0;
        glCopyDataComposite.marginHeight = 0;
        GridData gdCopyDataComposite = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        // Each nested sub-option composite is indented by 20 pixels, placing replace, append,
        // members and force visually under copy data.
        gdCopyDataComposite.horizontalIndent = 20;

        Composite copyDataComposite = SWTFactory.createComposite(optionGroup, gdCopyDataComposite, glCopyDataComposite, SWT.NONE);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        m_datasetsLabel = SWTFactory.createLabel(copyDataComposite, HostExplorerMessages.host_target_move_copy_dialog_seq_and_vsam_option_text, gridData);

        GridLayout glDatasetsComposite = new GridLayout(1, false);
        glDatasetsComposite.marginWidth = 0;
        glDatasetsComposite.marginHeight = 0;
        GridData gdDatasetsComposite = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        gdDatasetsComposite.horizontalIndent = 20;

        // Replace and append get a composite of their own so that they form a separate radio set
        // from the three top-level radios.
        Composite datasetsComposite = SWTFactory.createComposite(copyDataComposite, gdDatasetsComposite, glDatasetsComposite, SWT.NONE);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        m_replaceRadioButton = SWTFactory.createButton(datasetsComposite, gridData, HostExplorerMessages.host_target_move_copy_dialog_overwrite_option_label, SWT.RADIO);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        m_appendRadioButton = SWTFactory.createButton(datasetsComposite, gridData, HostExplorerMessages.host_target_move_copy_dialog_append_option_label, SWT.RADIO);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        m_pdsMembersLabel = SWTFactory.createLabel(copyDataComposite, HostExplorerMessages.host_target_move_copy_dialog_pds_members_option_text, gridData);

        GridLayout glPDSMembersComposite = new GridLayout(1, false);
        glPDSMembersComposite.marginWidth = 0;
        glPDSMembersComposite.marginHeight = 0;
        GridData gdPDSMembersComposite = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        gdPDSMembersComposite.horizontalIndent = 20;

        Composite pdsMembersComposite = SWTFactory.createComposite(copyDataComposite, gdPDSMembersComposite, glPDSMembersComposite, SWT.NONE);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        m_replaceMembersButton = SWTFactory.createButton(pdsMembersComposite, gridData, HostExplorerMessages.host_target_move_copy_dialog_replace_like_members_option_label, SWT.CHECK);

        GridData gdForceComposite = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        m_forceComposite = new ForceCopyComposite(copyDataComposite, true);
        m_forceComposite.setLayoutData(gdForceComposite);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
        m_deleteAllocateRadioButton = SWTFactory.createButton(optionGroup, gridData, HostExplorerMessages.host_target_move_copy_dialog_delete_allocate_option_label, SWT.RADIO);

        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
        m_doNotCopyRadioButton = SWTFactory.createButton(optionGroup, gridData, HostExplorerMessages.host_target_move_copy_dialog_skip_option_label, SWT.RADIO);

        /**
         * Create selection listeners on the radio group buttons.
         */
        SelectionListener copyDataButtonGroupSelListener = new SelectionAdapter()
        {
            // Both fields are re-read whenever either radio changes, so they mirror the pair's
            // selection and stay mutually exclusive.
            public void widgetSelected(SelectionEvent e)
            {
                m_replaceSelected = m_replaceRadioButton.getSelection();
                m_appendSelected = m_appendRadioButton.getSelection();
            }
        };
        m_replaceRadioButton.addSelectionListener(copyDataButtonGroupSelListener);
        // Replace is selected whenever append is not; with the defaults, append is false, so
        // replace starts selected.
        m_replaceRadioButton.setSelection(!m_appendSelected);
        m_appendRadioButton.addSelectionListener(copyDataButtonGroupSelListener);
        m_appendRadioButton.setSelection(m_appendSelected);
        
        m_replaceMembersButton.setSelection(m_replaceMembersSelected);
        // Force and padding are seeded from fields, so any values set before the dialog opens
        // appear in the composite.
        m_forceComposite.setForceSelection(m_forceSelected);
        m_forceComposite.setPadding(m_padChar);        


        /**
         * Create selection listeners on the radio buttons.
         */
        SelectionListener radioButtonSelListener = new SelectionAdapter()
        {
            // SWT sends selection events to both the newly selected and the deselected radio, and
            // each event copies all three states and refreshes sub-option enablement.
            public void widgetSelected(SelectionEvent e)
            {
                m_copyDataSelected = m_copyDataRadioButton.getSelection();
                m_deleteAllocateSelected = m_deleteAllocateRadioButton.getSelection();
                m_doNotCopySelected = m_doNotCopyRadioButton.getSelection();
                enableSubOptions();
            }
        };
        m_copyDataRadioButton.addSelectionListener(radioButtonSelListener);
        m_copyDataRadioButton.setSelection(m_copyDataSelected);
        m_deleteAllocateRadioButton.addSelectionListener(radioButtonSelListener);
        m_deleteAllocateRadioButton.setSelection(m_deleteAllocateSelected);
        m_doNotCopyRadioButton.addSelectionListener(radioButtonSelListener);
        m_doNotCopyRadioButton.setSelection(m_doNotCopySelected);

        m_forceComposite.setPaddingReadOnly(m_readOnlyPadding);
        // This sets the initial enablement from the starting selection; with the default of copy
        // data, every sub-option starts enabled.
        enableSubOptions();
    }
    
    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        // Any action type other than MOVE_ACTION is labelled as a copy in the shell title.
        if(m_actionType == IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION)
            shell.setText(HostExplorerMessages.bind(HostExplorerMessages.action_existing_target_dialog_title, HostExplorerMessages.move_camelcase));
        else
            shell.setText(HostExplorerMessages.bind(HostExplorerMessages.action_existing_target_dialog_title, HostExplorerMessages.copy_camelcase));
    }    
    
    /**
     * Enables/Disables the options that are sub-options to a main option.
     */
    public void enableSubOptions()
    {
        // Sub-options are enabled only while copy data is selected; choosing skip or
        // delete-and-allocate greys out replace, append, members and the force composite.
        m_datasetsLabel.setEnabled(m_copyDataSelected);
        m_replaceRadioButton.setEnabled(m_copyDataSelected);
        m_appendRadioButton.setEnabled(m_copyDataSelected);
        m_pdsMembersLabel.setEnabled(m_copyDataSelected);
        m_replaceMembersButton.setEnabled(m_copyDataSelected);
        m_forceComposite.setEnabled(m_copyDataSelected);
    }
    
    /**
     * Like the other accessors, this returns a field value captured by a listener or by okPressed,
     * so it can be read after the dialog has closed.
     */
    public boolean isAppendExisting()
    {
        return m_appendSelected;
    }
    
    public boolean isReplaceExisting()
    {
        return m_replaceSelected;
    }
    
    public boolean isReplaceMembers()
    {
        return m_replaceMembersSelected;
    }
    
    public boolean isForceCopy()
    {
        return m_forceSelected;
    }

    public String getPadCharacter()
    {
        return m_padChar;
    }

    public boolean isDoNotCopy()
    {
        return m_doNotCopySelected;
    }
    
    public boolean isDeleteAndReallocate()
    {
        return m_deleteAllocateSelected;
    }

    public boolean isApplyToAll()
    {
        return m_applyToAllSelected;
    }

    /**
     * Sets if the copy padding component is to be read-only or not.
     * 
     * @param readOnly set to true to make the padding read-only and false for not
     */
    public void setReadOnlyPadding(boolean readOnly)
    {
        // Takes effect only if called before the dialog's controls are created, because
        // createActionsComposite applies it once.
        m_readOnlyPadding = readOnly;
    }    
    
    public Properties getProperties()
    {
        Properties properties = new Properties();

        // The flags are stored with put as Boolean objects, and Properties.getProperty returns
        // null for values that are not Strings, so readers must fetch these flags with get.
        properties.put("CopyAppendSelected", m_appendSelected); //$NON-NLS-1$
        properties.put("CopyReplaceSelected", m_replaceSelected); //$NON-NLS-1$
        properties.put("CopyReplaceMembersSelected", m_replaceMembersSelected); //$NON-NLS-1$
        properties.put("CopyDeleteAllocateSelected", m_deleteAllocateSelected); //$NON-NLS-1$
        properties.put("CopyDoNotCopySelected", m_doNotCopySelected); //$NON-NLS-1$
        properties.put("CopyForceSelected", m_forceSelected); //$NON-NLS-1$
        // Only the pad character is stored as a String, so it is the only entry readable through
        // getProperty.
        properties.setProperty("CopyPaddingCharacter", m_padChar); //$NON-NLS-1$

        return properties;
    }
}
