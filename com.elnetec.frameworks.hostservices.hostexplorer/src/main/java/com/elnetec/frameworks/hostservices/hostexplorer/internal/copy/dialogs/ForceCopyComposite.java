package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * The base class for the force copy composite which is used on the host target move/copy dialog options and general
 * tabs.  
 *
 */
public class ForceCopyComposite extends Composite
{   
    protected Button forceCheckBox;
    protected Label padCharLabel;
    protected Combo padCharCombo;
    protected boolean paddingReadOnly;
    protected boolean forceSelected;
    /**
     * Default pad text, written into the combo only when the padding controls are built.
     */
    protected String padChar = HostExplorerMessages.move_copy_pad_space;
    protected boolean showPaddingControls;
        
    /**
     * Constructor
     * 
     * @param parent
     *          the parent composite
     * @param showPaddingControlsArg
     *          show padding controls if true, else only show force checkbox
     */
    public ForceCopyComposite(Composite parent, boolean showPaddingControlsArg)
    {
        super(parent, SWT.NULL);
        showPaddingControls = showPaddingControlsArg;        
        // Must run after showPaddingControls is assigned, because createControls decides from it
        // whether to build the pad label and combo.
        createControls();
    }
    
    /**
     * A force check-box plus whatever other SWT controls we want to add to the composite
     */
    private void createControls()
    {
        GridLayout glMainComposite = new GridLayout(1, false);
        glMainComposite.marginWidth = 0;
        glMainComposite.marginHeight = 0;
        this.setLayout(glMainComposite);
        
        /*
         * The Force label
         */
        GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        forceCheckBox = SWTFactory.createButton(this, gridData, HostExplorerMessages.host_target_move_copy_dialog_force_option_label, SWT.CHECK);

        // When false, padCharLabel and padCharCombo stay null, so every later use of them is
        // guarded by the same flag.
        if (showPaddingControls)
        {
            GridLayout glPadChar = new GridLayout(2, false);
            glPadChar.marginWidth = 0;
            glPadChar.marginHeight = 0;
            GridData gdPadChar = new GridData(SWT.LEFT, SWT.CENTER, false, false);
            gdPadChar.horizontalIndent = 10;
            Composite padCharComposite = SWTFactory.createComposite(this, gdPadChar, glPadChar, SWT.NULL);
            
            createPadCharacterComposite(padCharComposite);
            
            // At construction forceSelected still holds its default false, so the box starts
            // unchecked and the pad controls show the space choice.
            forceCheckBox.setSelection(forceSelected);
            padCharCombo.setText(padChar);
        }
        
        // Keeps forceSelected in step with user clicks, then recomputes pad control enablement
        // from the new state.
        forceCheckBox.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                forceSelected = forceCheckBox.getSelection();
                enableForceOptions();
            }
        });
        
    }

    /**
     * Create the pad character composite for holding the pad label and combo
     * 
     * @param parent
     *          the parent composite
     */
    protected void createPadCharacterComposite(Composite parent)
    {
        GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        padCharLabel = SWTFactory.createLabel(parent, HostExplorerMessages.move_copy_pad_char, gridData);
        gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        padCharCombo = SWTFactory.createCombo(parent, gridData, new String[] { HostExplorerMessages.move_copy_pad_null, HostExplorerMessages.move_copy_pad_space });
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Control#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        
        // The checkbox is enabled explicitly before enableForceOptions runs, because that method
        // reads forceCheckBox.isEnabled().
        forceCheckBox.setEnabled(enabled);
        enableForceOptions();
    }
    
    /**
     * Enables/disables the force options pad char combo and label
     */
    protected void enableForceOptions()
    {
        // Pad controls are active only when the checkbox is enabled and force is selected;
        // read-only padding also keeps the combo disabled.
        boolean enable = forceCheckBox.isEnabled() && forceSelected;
        if (showPaddingControls)
        {
            padCharLabel.setEnabled(enable);
            padCharCombo.setEnabled(enable && !paddingReadOnly);
        }
        
    }
    
    /**
     * Return force checkbox selection value
     * 
     * @return the force check box selection value
     */
    public boolean getForceSelection()
    {
        return forceSelected;
    }
    
    /**
     * Set the force checkbox value
     * 
     * @param selected
     *          selected to check the check box
     */
    public void setForceSelection(boolean selected)
    {
        forceSelected = selected;
        // A programmatic setSelection sends no selection event in SWT, so pad control enablement
        // is recomputed here.
        forceCheckBox.setSelection(forceSelected);
        enableForceOptions();
    }
    
    /**
     * Get the selection from the force check box
     * 
     * @return
     *      true if force check box is selected, false if not selected
     */
    public boolean isForceSelected()
    {
        return forceSelected;
    }
    
    /**
     * Set the selection for the padding combo 
     * 
     * @param padding
     *          e.g. is one of [Space, Null]
     */
    public void setPadding(String padding)
    {
        if (showPaddingControls)
        {
            padCharCombo.setText(padding);
        }
    }

    /**
     * Get the selected padding, returns one of [Space, Null]
     * 
     * @return
     *          the selected padding text
     */
    public String getPadding()
    {
        // Returns an empty string when the padding controls were not built.
        String padText = "";
        if (showPaddingControls)
        {
            padText =  padCharCombo.getText();
        }
        return padText;
    }
    
    /**
     * Enable/disable the padding combo 
     * @param enabled
     *        enabled if true, else disabled
     */
    public void setPaddingEnabled(boolean enabled)
    {
        if (showPaddingControls)
        {
            // This bypasses the force and read-only rule; the next enableForceOptions call
            // overrides it.
            padCharCombo.setEnabled(enabled);
        }
    }
    
    /**
     * Sets the padding read-only state.  When readonly is true, the padding combo
     * will be disabled and only reset with a call to setPadding
     * 
     * @param readOnly
     *        read-only if true, else not read only
     */
    public void setPaddingReadOnly(boolean readOnly)
    {
        // Only stored here; it takes effect on the next enableForceOptions call, from setEnabled
        // or a checkbox click.
        paddingReadOnly = readOnly;
    }

    /**
     * 
     * @return
     *      paddingReadOnly true if padding is read only, else false if editable
     */
    public boolean isPaddingReadOnly()
    {
        return paddingReadOnly;
    }

}
