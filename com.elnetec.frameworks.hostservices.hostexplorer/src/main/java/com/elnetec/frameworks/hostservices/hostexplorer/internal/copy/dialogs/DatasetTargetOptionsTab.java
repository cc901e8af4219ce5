package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Options tab for dataset target MoveCopyDialog.
 * 
 */
public class DatasetTargetOptionsTab extends AbstractMoveCopyOptionsTab
{
    private Button replaceButton;
    /**
     * Null unless append was enabled when the tab contents were built.
     */
    private Button appendButton;

    /**
     * The integer representation of the paste type.
     */
    protected Integer  pasteType          = ICopyDialogConstants.INVALID_MOVE_COPY;

    /*
     * Default values/choices for each paste control.
     */
    protected boolean  replaceSelected;
    protected boolean  appendSelected;
    protected boolean  replaceEnabled;
    protected boolean  appendEnabled;
    protected boolean  forceSelected;
    protected boolean  showPaddingControls;
    protected String   padChar            = HostExplorerMessages.move_copy_pad_space;
    protected CTabItem optionsTab;
    protected String   replaceButtonLabelText;

    /**
     * Default Constructor.
     */
    public DatasetTargetOptionsTab()
    {
        // Padding controls are shown unless setShowPaddingControls(false) is called before the
        // contents are built.
        showPaddingControls = true;
    }

    /**
     * Initialize the options tab.
     * 
     * @param props
     *            Properties used to initialize the options tab.
     */
    @Override
    public void initialize(Properties props)
    {
        // Read before initializeOptions, which picks the labels and append availability from it. A
        // missing entry keeps -1, which gives the overwrite label.
        Integer value = (Integer) props.get("CopyPasteType");

        if (null != value)
        {
            pasteType = value;
        }

        // Defaults are set first so that the saved flags below override them. In the reverse
        // order, replaceSelected would always end up true.
        initializeOptions();

        Boolean bValue = (Boolean) props.get("CopyAppendSelected");
        if (null != bValue)
        {
            appendSelected = bValue;
        }

        bValue = (Boolean) props.get("CopyReplaceSelected");
        if (null != bValue)
        {
            replaceSelected = bValue;
        }

        bValue = (Boolean) props.get("CopyForceSelected");
        if (null != bValue)
        {
            forceSelected = bValue;
        }

        String sValue = props.getProperty("CopyPaddingCharacter");
        if (null != sValue)
        {
            padChar = sValue;
        }
    }

    /**
     * Initializes the selections and labels used in the options section.
     */
    private void initializeOptions()
    {
        // Replace is always offered and is on by default.
        replaceEnabled = true;
        replaceSelected = true;

        switch (pasteType)
        {
            // Append is offered only for whole-dataset targets: sequential (1, 4) and VSAM (7).
            case ICopyDialogConstants.MEMS_TO_SEQDS:
            case ICopyDialogConstants.SEQDS_TO_SEQDS:
            case ICopyDialogConstants.VSAM_TO_VSAM:
                appendEnabled = true;
                replaceButtonLabelText = HostExplorerMessages.dataset_target_move_copy_dialog_overwrite_option_label;
                break;
            // Member-level targets use the replace-like-members label.
            case ICopyDialogConstants.MEMS_TO_PDS:
            case ICopyDialogConstants.MEM_TO_MEM:
            case ICopyDialogConstants.SEQDS_TO_PDS:
            case ICopyDialogConstants.SEQDS_TO_MEM:
                replaceButtonLabelText = HostExplorerMessages.dataset_target_move_copy_dialog_replace_like_members_option_label;
                break;
            // Unknown or uncomputed types (-1) use the overwrite label and add no append option.
            default:
                replaceButtonLabelText = HostExplorerMessages.dataset_target_move_copy_dialog_overwrite_option_label;
                break;
        }
    }

    @Override
    public void createTab(CTabFolder tabFolder)
    {
        optionsTab = new CTabItem(tabFolder, SWT.NONE);
        optionsTab.setText(HostExplorerMessages.host_target_move_copy_dialog_options_section_title);

        // create the top level tab folder composite
        Composite parent = new Composite(tabFolder, SWT.NONE);
        optionsTab.setControl(parent);
        GridLayout layout = new GridLayout();
        parent.setLayout(layout);
        parent.setLayoutData(new GridData(GridData.FILL_VERTICAL));

        createTabContents(parent);
    }

    /**
     * Set up the tab contents.
     * 
     * @param parent
     *            The parent composite.
     */
    public void createTabContents(Composite parent)
    {
        SelectionListener radioButtonSelListener = new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // One listener serves both buttons and re-reads both states on any selection.
                // appendButton may be absent.
                replaceSelected = replaceButton.getSelection();
                if (appendButton != null)
                {
                    appendSelected = appendButton.getSelection();
                }
            }
        };

        GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
        // Controls are built only for options enabled at this point. Later calls to
        // setAppendEnabled or setReplaceEnabled do not add them.
        if (appendEnabled)
        {   
            gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
            appendButton = SWTFactory.createButton(parent, gridData, HostExplorerMessages.dataset_target_move_copy_dialog_append_option_label,
                   SWT.RADIO);
            appendButton.addSelectionListener(radioButtonSelListener);
        }

        if (replaceEnabled)
        {
            // With append offered, replace is a radio button in the same group, so the two exclude
            // each other; alone, it is a check box that can be cleared.
            replaceButton = SWTFactory.createButton(parent, new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1),
                   replaceButtonLabelText, appendEnabled ? SWT.RADIO : SWT.CHECK);
            replaceButton.addSelectionListener(radioButtonSelListener);
        }

        GridData gdForceComposite = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        m_forceComposite = new ForceCopyComposite(parent, showPaddingControls);
        m_forceComposite.setLayoutData(gdForceComposite);
    }

    @Override
    public void populateControls()
    {
        // appendEnabled must still match its value at creation time, because the append button is
        // used here without a null check.
        if (appendEnabled)
        {
            appendButton.setSelection(appendSelected);
        }
        replaceButton.setSelection(replaceSelected);
        m_forceComposite.setForceSelection(forceSelected);
        m_forceComposite.setPadding(padChar);
    }

    /**
     * Gets the flag indicating if the padding controls should be displayed on this tab.
     * 
     * @return true if the padding controls should be displayed on this tab, false otherwise.
     */
    public boolean isShowPaddingControls()
    {
        return showPaddingControls;
    }

    /**
     * Sets the flag indicating if the padding controls should be displayed on this tab.
     * 
     * @param showPaddingControlsArg
     *            The padding controls visibility indicator.
     */
    public void setShowPaddingControls(boolean showPaddingControlsArg)
    {
        this.showPaddingControls = showPaddingControlsArg;
    }

    /**
     * Get the selection of the 'append' radio button.
     * 
     * @return True if the 'append' radio button is selected, false otherwise.
     */
    public boolean getAppendSelection()
    {
        return appendSelected;
    }

    /**
     * Set the selection of the 'append' radio button.
     * 
     * @param selected
     *            The selectio value.
     */
    public void setAppendSelection(boolean selected)
    {
        appendSelected = selected;
        // Requires the append button to exist, which means append was enabled when the contents
        // were built.
        appendButton.setSelection(appendSelected);
    }

    /**
     * Enable the 'append' radio button.
     * 
     * @param appendEnabledArg
     *            flag indicating if this control should be enabled.
     */
    public void setAppendEnabled(boolean appendEnabledArg)
    {
        // Must be called before createTabContents to have any effect on which controls are built.
        appendEnabled = appendEnabledArg;
    }

    /**
     * Get the selection of the 'replace' button.
     * 
     * @return True if the 'replace' button is selected, false otherwise.
     */
    public boolean getReplaceSelection()
    {
        return replaceSelected;
    }

    /**
     * Set the selection of the 'replace' button.
     * 
     * @param selected
     *            The selection value.
     */
    public void setReplaceSelection(boolean selected)
    {
        replaceSelected = selected;
        // Requires the replace button to exist, which means replace was enabled when the contents
        // were built.
        replaceButton.setSelection(replaceSelected);
    }

    /**
     * Enable the 'replace' button.
     * 
     * @param replaceEnabledArg
     *            flag indicating if this control should be enabled.
     */
    public void setReplaceEnabled(boolean replaceEnabledArg)
    {
        replaceEnabled = replaceEnabledArg;
    }

    /**
     * Sets the enablement of this tab and all controls contained within
     * 
     * @param enabled
     *            flag indicating the enablement of this tab and all controls contained within
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // A control is enabled only if both the tab and that option are enabled.
        replaceButton.setEnabled(enabled && replaceEnabled);
        if (appendButton != null)
        {
            appendButton.setEnabled(enabled && appendEnabled);
        }
        m_forceComposite.setEnabled(enabled);
    }

    /**
     * Gets the properties represented by the selection of this tab.
     * 
     * @return the properties represented by the selection of this tab
     */
    @Override
    public Properties getProperties()
    {
        // Replace/Append Selection
        m_properties.put("CopyReplaceSelected", replaceSelected);
        // Writes into the inherited m_properties and returns that same object, so every caller
        // shares it.
        m_properties.put("CopyAppendSelected", appendSelected);

        // Force
        m_properties.put("CopyForceSelected", m_forceComposite.getForceSelection());

        // Padding
        String padding = m_forceComposite.getPadding();
        m_properties.setProperty("CopyPaddingCharacter", padding);

        return m_properties;
    }

    /**
     * Get the option tab.
     * 
     * @return the CTabItem object.
     */
    public CTabItem getOptionsTab()
    {
        return optionsTab;
    }

    /**
     * Set the option tab.
     * 
     * @param optionsTab
     *            The option tab.
     */
    public void setOptionsTab(CTabItem optionsTab)
    {
        this.optionsTab = optionsTab;
    }
}
