package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * This field editor allows the user to enable or disable the JES threshold and
 * to change the threshold.
 * 
 */

public class JESThresholdEditor extends FieldEditor
{

    /**
     * The composite for this editor
     */
    private Composite m_comp;

    /**
     * The enablement button
     */
    private Button m_enableJobLimitButton;

    /**
     * The jobLimit text value
     */
    private Text m_jobLimitText;

    /**
     * The preference page where this client is being used.
     */
    private final PreferencePage m_jesPreferencePage;

    /**
     * Handler responsible for ensuring the both the enablement button and it's
     * corresponding text box are kept in sync.
     */
    private final SelectionAdapter m_selListener = new SelectionAdapter()
    {

        // Only the enable checkbox has this listener registered.
        @Override
        public void widgetSelected(SelectionEvent e)
        {
            if (e.widget.equals(m_enableJobLimitButton))
            {
                // The text box state is updated before validation, because validation checks the
                // text only while the box is checked.
                setThresholdEnabledState(m_enableJobLimitButton.getSelection());
                // Unchecking clears any error and makes the page valid again.
                validateJobLimit();

                // The old value is the opposite of the new selection.
                fireValueChanged(VALUE,
                                 !m_enableJobLimitButton.getSelection(),
                                 m_enableJobLimitButton.getSelection());
            }
        }
    };

    /**
     * Handler responsible for validating the input field on each key release.
     */
    private final KeyAdapter m_keyListener = new KeyAdapter()
    {

        @Override
        public void keyReleased(KeyEvent e)
        {
            // Revalidates on every key release, so OK stays disabled while the text is invalid.
            validateJobLimit();
        }
    };

    /**
     * @param jesPrefPage
     *            The preference page
     * @param parent
     *            The parent of this composite
     */
    public JESThresholdEditor(PreferencePage jesPrefPage, Composite parent)
    {
        m_jesPreferencePage = jesPrefPage;
        // No preference name is set. This editor reads and writes the keys "jesThresholdEnabled"
        // and "jesThresholdValue" itself.
        createControl(parent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.preference.FieldEditor#doFillIntoGrid(org.eclipse.swt
     * .widgets.Composite, int)
     */
    @Override
    protected void doFillIntoGrid(Composite parent, int numColumns)
    {

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Two columns: the checkbox first, then the limit text box.
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        m_comp =
                SWTFactory.createComposite(parent,
                                           gridData,
                                           gridLayout);

        GridData thresholdGridData = new GridData(SWT.FILL, SWT.FILL, false,
                                                  true);
        m_enableJobLimitButton =
                SWTFactory.createCheckBox(m_comp,
                                          thresholdGridData,
                                          HostExplorerMessages.preferences_label_hostservices_jes_limit_jobs);
        m_enableJobLimitButton.addSelectionListener(m_selListener);

        m_jobLimitText =
                new Text(m_comp, SWT.LEFT | SWT.BORDER);
        GridData jobExceedTextGridData = new GridData(SWT.FILL, SWT.FILL, true,
                                                      false);
        m_jobLimitText.setLayoutData(jobExceedTextGridData);
        m_jobLimitText.addKeyListener(m_keyListener);
        m_jobLimitText.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                validateJobLimit();
            }
        });

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doLoad()
     */
    @Override
    protected void doLoad()
    {
        // Does nothing if called before the controls exist.
        if ((m_enableJobLimitButton != null) && (m_jobLimitText != null))
        {
            setThresholdEnabledState();

            // The stored text is shown as-is.
            m_jobLimitText.setText(getPreferenceStore().getString("jesThresholdValue")); //$NON-NLS-1$
        }

    }

    /*
     * Get the status of the threshold (enabled/disabled) and set the
     * enablement
     * button and associated text value
     */
    private void setThresholdEnabledState()
    {
        // Only the exact string "true" enables the limit. Any other stored value means disabled.
        boolean thresholdEnabled =
                getPreferenceStore().getString("jesThresholdEnabled") //$NON-NLS-1$
                                    .equals(Boolean.TRUE.toString());

        m_enableJobLimitButton.setSelection(thresholdEnabled);
        setThresholdEnabledState(thresholdEnabled);
    }

    /*
     * Toggles the checkbox and text box for the job limit threshold
     * 
     * @param enabled
     */
    private void setThresholdEnabledState(boolean enabled)
    {
        // The checkbox is also set here, so it always matches the enabled value passed in.
        m_enableJobLimitButton.setSelection(enabled);
        // Both calls are needed: the text box is neither editable nor enabled while the limit is
        // off.
        m_jobLimitText.setEditable(enabled);
        m_jobLimitText.setEnabled(enabled);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doLoadDefault()
     */
    @Override
    protected void doLoadDefault()
    {
        if ((m_enableJobLimitButton != null) && (m_jobLimitText != null))
        {
            boolean wasEnabled = m_enableJobLimitButton.getSelection();
            // Defaults always turn the limit on, whatever default "jesThresholdEnabled" has.
            setThresholdEnabledState(true);

            m_jobLimitText.setText(getPreferenceStore().getDefaultString("jesThresholdValue")); //$NON-NLS-1$
            fireValueChanged(VALUE, wasEnabled, true);
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#doStore()
     */
    @Override
    protected void doStore()
    {
        // Stored as the string "true" or "false", matching the string compare in
        // setThresholdEnabledState.
        boolean thresholdEnabled = m_enableJobLimitButton.getSelection();

        // true or false
        getPreferenceStore().setValue("jesThresholdEnabled", //$NON-NLS-1$
                                      Boolean.toString(thresholdEnabled));

        setThresholdEnabledState(thresholdEnabled);

        String thresholdStr = m_jobLimitText.getText();

        // The text is stored even while the limit is disabled.
        if (thresholdStr != null)
        {
            getPreferenceStore().setValue("jesThresholdValue", //$NON-NLS-1$
                                          thresholdStr);
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#store()
     */
    @Override
    public void store()
    {
        // With no store, nothing is written.
        if (getPreferenceStore() == null)
        {
            return;
        }

        // Always writes the current values. Unlike the base store(), it never resets the keys to
        // their defaults.
        doStore();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#adjustForNumColumns(int)
     */
    @Override
    protected void adjustForNumColumns(int numColumns)
    {
        ((GridData)m_comp.getLayoutData()).horizontalSpan = numColumns;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditor#getNumberOfControls()
     */
    @Override
    public int getNumberOfControls()
    {
        // The checkbox and text box both live inside m_comp, so the page grid sees a single
        // control.
        return 1;
    }

    /**
     * Validates the job limit text and updates the error message and the
     * validity of the preference page.
     */
    private void validateJobLimit()
    {
        // Clear the error message and add it back only if we find an error.
        clearErrorMessage();
        // Validity is reset first, so each call decides from the current text alone.
        m_jesPreferencePage.setValid(true);

        // While the limit is unchecked, any text is accepted.
        if (m_enableJobLimitButton.getSelection())
        {
            // Show error message if not a valid numerical input
            String limitText = m_jobLimitText.getText();

            // Empty text is rejected.
            if (limitText.length() == 0)
            {
                showErrorMessage(HostExplorerMessages.preferences_message_valid_integer_value);
                m_jesPreferencePage.setValid(false);
            }
            else
            {
                try
                {
                    // Only whole numbers of at least 1 pass. "25" passes. "0", "-3", " 25" and
                    // values above Integer.MAX_VALUE are all rejected.
                    Integer intValue = new Integer(limitText);
                    if (intValue <= 0)
                    {
                        showErrorMessage(HostExplorerMessages.preferences_message_valid_integer_value);
                        m_jesPreferencePage.setValid(false);
                    }
                }
                catch (NumberFormatException e)
                {
                    showErrorMessage(HostExplorerMessages.preferences_message_valid_integer_value);
                    m_jesPreferencePage.setValid(false);
                }
            }
        }
    }

    /**
     * @return if the job limit is enabled
     */
    public boolean isJobLimitEnabled()
    {
        // Reads the checkbox, not the store, so the result reflects an unsaved selection. It needs
        // the controls to exist.
        return m_enableJobLimitButton.getSelection();
    }
}
