/*
 * Builds the Options tab of the host move/copy dialog, which chooses what happens when a target
 * data set already exists, and keeps that choice as boolean fields that mirror the widgets. The
 * order of calls is: initialize loads saved values into the fields, createTab builds the widgets,
 * and populateControls pushes the fields into the top-level radios, the SMS checkbox and the force
 * composite. Selection listeners copy each user click back into the fields and turn the copy-data
 * sub-options on or off. getProperties writes the fields, and some widget states, into the
 * inherited m_properties under the same keys that initialize reads, so a saved result can seed the
 * next dialog.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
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
import org.eclipse.ui.forms.widgets.FormToolkit;

public class HostTargetOptionsTab extends AbstractMoveCopyOptionsTab {
  private Composite m_parent;
  protected Group m_existingDatasetOptionsGroup;
  protected Button m_copyDataRadioButton;
  protected Button m_deleteAllocateRadioButton;
  protected Button m_doNotCopyRadioButton;
  protected Button m_promptMeRadioButton;

  protected Label m_datasetsLabel;
  protected Button m_replaceRadioButton;
  protected Button m_appendRadioButton;

  protected Label m_pdsMembersLabel;
  protected Button m_replaceMembersButton;

  protected Button m_useSMSParametersButton;

  /**
   * Defaults used when initialize finds no saved value: "prompt me" is the starting top-level
   * choice, and inside copy-data, replace and replace-like-members start on.
   */
  protected boolean m_copyDataSelected = false;
  protected boolean m_appendSelected = false;
  protected boolean m_replaceSelected = true;
  protected boolean m_replaceMembersSelected = true;
  protected boolean m_deleteAllocateSelected = false;
  protected boolean m_useSMSParametersSelected = false;
  protected boolean m_doNotCopySelected = false;
  protected boolean m_promptMeSelected = true;
  protected boolean m_forceSelected = false;
  /**
   * Starts as the "space" padding message text and is replaced only by a saved
   * CopyPaddingCharacter; populateControls hands it to the force composite.
   */
  protected String m_padChar = HostExplorerMessages.move_copy_pad_space;

  /**
   * Overwrites a field only when its key is present, so a null props or a missing key keeps the
   * default above. CopyReadOnlyPadding, which getProperties writes, is not read here.
   */
  @Override
  public void initialize(Properties props) {
    if (props != null) {
      // Only take stuff we care about, don't override utility defaults
      Boolean bValue = null;

      // Boolean keys are fetched with get and cast, so the values must be stored as Boolean
      // objects, as getProperties stores them; a value stored as the string "true" would fail the
      // cast.
      bValue = (Boolean) props.get("CopyDataSelected");
      if (bValue != null) {
        m_copyDataSelected = bValue;
      }

      bValue = (Boolean) props.get("CopyAppendSelected");
      if (bValue != null) {
        m_appendSelected = bValue;
      }

      bValue = (Boolean) props.get("CopyReplaceSelected");
      if (bValue != null) {
        m_replaceSelected = bValue;
      }

      bValue = (Boolean) props.get("CopyReplaceMembersSelected");
      if (bValue != null) {
        m_replaceMembersSelected = bValue;
      }

      bValue = (Boolean) props.get("CopyForceSelected");
      if (bValue != null) {
        m_forceSelected = bValue;
      }

      String sValue = null;
      // getProperty gives null for a missing key or a non-String value, and in both cases the
      // default padding is kept.
      sValue = props.getProperty("CopyPaddingCharacter");
      if (sValue != null) {
        m_padChar = sValue;
      }

      bValue = (Boolean) props.get("CopyDeleteAllocateSelected");
      if (bValue != null) {
        m_deleteAllocateSelected = bValue;
      }

      bValue = (Boolean) props.get("CopyUseSMSParametersSelected");
      if (bValue != null) {
        m_useSMSParametersSelected = bValue;
      }

      bValue = (Boolean) props.get("CopyDoNotCopySelected");
      if (bValue != null) {
        m_doNotCopySelected = bValue;
      }

      bValue = (Boolean) props.get("CopyPromptMeSelected");
      if (bValue != null) {
        m_promptMeSelected = bValue;
      }
    }
  }

  /**
   * Wraps the tab contents in a composite that becomes the control of a new tab item, so the tab
   * shows and hides everything built by createTabContents.
   */
  @Override
  public void createTab(CTabFolder tabFolder) {
    CTabItem optionsTab;

    optionsTab = new CTabItem(tabFolder, SWT.NONE);
    optionsTab.setText(HostExplorerMessages.host_target_move_copy_dialog_options_section_title);
    m_parent = new Composite(tabFolder, SWT.NONE);
    optionsTab.setControl(m_parent);
    GridLayout layout = new GridLayout();
    m_parent.setLayout(layout);
    GridData layoutData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
    m_parent.setLayoutData(layoutData);

    createTabContents(m_parent);
  }

  public void createTabContents(Composite parent) {
    GridLayout gridLayout;
    GridData gridData;

    // The toolkit is disposed together with the parent composite, so it lives exactly as long as
    // the controls it made.
    final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
    parent.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        toolkit.dispose();
      }
    });

    gridLayout = new GridLayout(1, false);
    gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
    m_existingDatasetOptionsGroup = SWTFactory.createGroup(parent,
                    HostExplorerMessages.host_target_move_copy_dialog_if_target_exists_option_text, gridData,
                    gridLayout);

    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
    // In SWT, radio buttons that share a parent form one exclusive group. Prompt, copy data,
    // delete/allocate and skip are all direct children of the group, so selecting one clears the
    // others.
    m_promptMeRadioButton = SWTFactory.createButton(toolkit, m_existingDatasetOptionsGroup, gridData,
                    HostExplorerMessages.host_target_move_copy_dialog_prompt_before_copy_option_label, SWT.RADIO);
    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
    m_copyDataRadioButton = SWTFactory.createButton(toolkit, m_existingDatasetOptionsGroup, gridData,
                    HostExplorerMessages.host_target_move_copy_dialog_copy_data_option_label, SWT.RADIO);

    GridLayout glCopyDataComposite = new GridLayout(1, false);
    glCopyDataComposite.marginWidth = 0;
    glCopyDataComposite.marginHeight = 0;
    GridData gdCopyDataComposite = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
    // Indenting the copy-data composite by 20 pixels shows its contents as sub-options of the
    // copy-data radio.
    gdCopyDataComposite.horizontalIndent = 20;
    Composite copyDataComposite = SWTFactory.createComposite(m_existingDatasetOptionsGroup, gdCopyDataComposite,
                    glCopyDataComposite, SWT.NONE);

    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    m_datasetsLabel = SWTFactory.createLabel(toolkit, copyDataComposite,
                    HostExplorerMessages.host_target_move_copy_dialog_seq_and_vsam_option_text, gridData);

    GridLayout glDatasetsComposite = new GridLayout(1, false);
    glDatasetsComposite.marginWidth = 0;
    glDatasetsComposite.marginHeight = 0;
    GridData gdDatasetsComposite = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
    gdDatasetsComposite.horizontalIndent = 20;
    // Replace and append get their own composite so that they form a separate radio group; as
    // siblings of the top-level radios, clicking append would clear copy data.
    Composite datasetsComposite = SWTFactory.createComposite(copyDataComposite, gdDatasetsComposite,
                    glDatasetsComposite, SWT.NONE);

    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    m_replaceRadioButton = SWTFactory.createButton(toolkit, datasetsComposite, gridData,
                    HostExplorerMessages.host_target_move_copy_dialog_overwrite_option_label, SWT.RADIO);
    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    m_appendRadioButton = SWTFactory.createButton(toolkit, datasetsComposite, gridData,
                    HostExplorerMessages.host_target_move_copy_dialog_append_option_label, SWT.RADIO);

    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    m_pdsMembersLabel = SWTFactory.createLabel(toolkit, copyDataComposite,
                    HostExplorerMessages.host_target_move_copy_dialog_pds_members_option_text, gridData);

    GridLayout glPDSMembersComposite = new GridLayout(1, false);
    glPDSMembersComposite.marginWidth = 0;
    glPDSMembersComposite.marginHeight = 0;
    GridData gdPDSMembersComposite = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
    gdPDSMembersComposite.horizontalIndent = 20;
    Composite pdsMembersComposite = SWTFactory.createComposite(copyDataComposite, gdPDSMembersComposite,
                    glPDSMembersComposite, SWT.NONE);

    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    m_replaceMembersButton = SWTFactory.createButton(toolkit, pdsMembersComposite, gridData,
                    HostExplorerMessages.host_target_move_copy_dialog_replace_like_members_option_label, SWT.CHECK);

    GridData gdForceComposite = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    // Force and padding settings live in the force composite under copy data; populateControls
    // sets them and getProperties reads them back from it.
    m_forceComposite = new ForceCopyComposite(copyDataComposite, true);
    m_forceComposite.setLayoutData(gdForceComposite);

    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
    m_deleteAllocateRadioButton = SWTFactory.createButton(toolkit, m_existingDatasetOptionsGroup, gridData,
      HostExplorerMessages.host_target_move_copy_dialog_delete_allocate_option_label, SWT.RADIO);
    gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
    m_doNotCopyRadioButton = SWTFactory.createButton(toolkit, m_existingDatasetOptionsGroup, gridData,
                    HostExplorerMessages.host_target_move_copy_dialog_skip_option_label, SWT.RADIO);

    // Enable gui interactions
    SelectionListener copyDataButtonGroupSelListener = new SelectionAdapter() {
      // SWT sends a selection event both to the radio being cleared and to the one being set, so
      // the handler reads both buttons rather than trusting the event source.
      public void widgetSelected(SelectionEvent e) {
        m_replaceSelected = m_replaceRadioButton.getSelection();
        m_appendSelected = m_appendRadioButton.getSelection();
      }
    };

    m_replaceRadioButton.addSelectionListener(copyDataButtonGroupSelListener);
    // The starting state comes only from m_appendSelected. With the default false, replace is
    // checked and append is not, so exactly one of the pair starts selected. m_replaceSelected
    // changes only when one of these buttons fires.
    m_replaceRadioButton.setSelection(!m_appendSelected);

    m_appendRadioButton.addSelectionListener(copyDataButtonGroupSelListener);
    m_appendRadioButton.setSelection(m_appendSelected);
    
    // Replace-members is tracked by a listener; getProperties reads its widget directly.
    m_replaceMembersButton.setSelection(m_replaceMembersSelected);
    m_replaceMembersButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        m_replaceMembersSelected = m_replaceMembersButton.getSelection();
      }
    });

    // Track the top-level radio choices and enable the copy data sub-options accordingly
    SelectionListener radioButtonSelListener = new SelectionAdapter() {
      // Refreshes all four top-level flags on every event, then enables or disables the copy-data
      // sub-options to match m_copyDataSelected.
      public void widgetSelected(SelectionEvent e) {
        m_copyDataSelected = m_copyDataRadioButton.getSelection();
        m_deleteAllocateSelected = m_deleteAllocateRadioButton.getSelection();
        m_doNotCopySelected = m_doNotCopyRadioButton.getSelection();
        m_promptMeSelected = m_promptMeRadioButton.getSelection();
        enableSubOptions();
      }
    };

    m_copyDataRadioButton.addSelectionListener(radioButtonSelListener);
    m_deleteAllocateRadioButton.addSelectionListener(radioButtonSelListener);
    m_doNotCopyRadioButton.addSelectionListener(radioButtonSelListener);
    m_promptMeRadioButton.addSelectionListener(radioButtonSelListener);

    // Aligned to the bottom with vertical grab in the tab's own composite, outside the group, so
    // the SMS checkbox sits at the foot of the tab.
    gridData = new GridData(SWT.LEFT, SWT.BOTTOM, false, true);
    m_useSMSParametersButton = SWTFactory.createButton(toolkit, parent, gridData,
                    HostExplorerMessages.host_target_move_copy_dialog_use_sms_parameters_option_label, SWT.CHECK);
    m_useSMSParametersButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        m_useSMSParametersSelected = m_useSMSParametersButton.getSelection();
      }
    });
  }

  /**
   * Needs createTabContents to have run first, because it dereferences the widgets. It sets the
   * top-level radios but not replace/append, which createTabContents already set, and it does not
   * change which sub-options are enabled.
   */
  @Override
  public void populateControls() {
    // populate controls with defaults	
    m_copyDataRadioButton.setSelection(m_copyDataSelected);
    m_deleteAllocateRadioButton.setSelection(m_deleteAllocateSelected);
    m_doNotCopyRadioButton.setSelection(m_doNotCopySelected);
    m_promptMeRadioButton.setSelection(m_promptMeSelected);

    m_useSMSParametersButton.setSelection(m_useSMSParametersSelected);

    m_forceComposite.setForceSelection(m_forceSelected);
    m_forceComposite.setPadding(m_padChar);
  }

  public boolean getCopyDataSelection() {
    return m_copyDataSelected;
  }

  /**
   * setSelection sends no selection event. The other top-level flags therefore stay as they are,
   * sibling radios are not cleared, and sub-option enablement does not change; callers must clear
   * the other choices themselves.
   */
  public void setCopyDataSelection(boolean selected) {
    m_copyDataSelected = selected;

    m_copyDataRadioButton.setSelection(m_copyDataSelected);
  }

  public boolean getDeleteAllocationSelection() {
    return m_deleteAllocateSelected;
  }

  public void setDeleteAllocateSelection(boolean selected) {
    m_deleteAllocateSelected = selected;

    m_deleteAllocateRadioButton.setSelection(m_deleteAllocateSelected);
  }

  public boolean getDoNotCopySelection() {
    return m_doNotCopySelected;
  }

  public void setDoNotCopySelection(boolean selected) {
    m_doNotCopySelected = selected;

    m_doNotCopyRadioButton.setSelection(m_doNotCopySelected);
  }

  public boolean getPromptMeSelection() {
    return m_promptMeSelected;
  }

  public void setPromptMeSelection(boolean selected) {
    m_promptMeSelected = selected;

    m_promptMeRadioButton.setSelection(m_promptMeSelected);
  }

  public boolean getUseSMSParametersSelection() {
    return m_useSMSParametersSelected;
  }

  public void setUseSMSParametersSelection(boolean selected) {
    m_useSMSParametersSelected = selected;

    m_useSMSParametersButton.setSelection(m_useSMSParametersSelected);
  }

  public boolean getAppendSelection() {
    return m_appendSelected;
  }

  public void setAppendSelection(boolean selected) {
    m_appendSelected = selected;

    m_appendRadioButton.setSelection(m_appendSelected);
  }

  public boolean getReplaceSelection() {
    return m_replaceSelected;
  }

  public void setReplaceSelection(boolean selected) {
    m_replaceSelected = selected;

    m_replaceRadioButton.setSelection(m_replaceSelected);
  }
  
  public boolean getReplaceMembersSelection() {
    return m_replaceMembersSelected;
  }

  public void setReplaceMembersSelection(boolean selected) {
    m_replaceMembersSelected = selected;

    m_replaceMembersButton.setSelection(m_replaceMembersSelected);
  }

  /**
   * The sub-options need both the outer flag and copy data. For example, enabled=true with
   * m_copyDataSelected=false leaves the four top-level radios clickable but greys out replace,
   * append, replace-members and force.
   */
  @Override
  public void setEnabled(boolean enabled) {
    m_existingDatasetOptionsGroup.setEnabled(enabled);

    m_datasetsLabel.setEnabled(enabled && m_copyDataSelected);
    m_replaceRadioButton.setEnabled(enabled && m_copyDataSelected);
    m_appendRadioButton.setEnabled(enabled && m_copyDataSelected);

    m_pdsMembersLabel.setEnabled(enabled && m_copyDataSelected);
    m_replaceMembersButton.setEnabled(enabled && m_copyDataSelected);
    m_forceComposite.setEnabled(enabled && m_copyDataSelected);

    m_promptMeRadioButton.setEnabled(enabled);

    m_copyDataRadioButton.setEnabled(enabled);
    m_deleteAllocateRadioButton.setEnabled(enabled);
    m_doNotCopyRadioButton.setEnabled(enabled);
    m_useSMSParametersButton.setEnabled(enabled);

  }

  /**
   * Ignores the outer enabled state. It is called only from the top-level radio listener, which
   * fires only while those radios can be clicked.
   */
  private void enableSubOptions() {
    m_datasetsLabel.setEnabled(m_copyDataSelected);
    m_replaceRadioButton.setEnabled(m_copyDataSelected);
    m_appendRadioButton.setEnabled(m_copyDataSelected);

    m_pdsMembersLabel.setEnabled(m_copyDataSelected);
    m_replaceMembersButton.setEnabled(m_copyDataSelected);
    m_forceComposite.setEnabled(m_copyDataSelected);
  }

  /**
   * Values are stored autoboxed as Boolean so that initialize's casts accept them. The same
   * inherited m_properties object is filled and returned on every call.
   */
  @Override
  public Properties getProperties() {
    // Set the currently selected properties of the dialog into m_properties. 
    // Make this return value the return value of getProperties().

    m_properties.put("CopyPromptMeSelected", m_promptMeSelected);
    m_properties.put("CopyDataSelected", m_copyDataSelected);
    m_properties.put("CopyReplaceSelected", m_replaceSelected);
    m_properties.put("CopyAppendSelected", m_appendSelected);
    // Replace-members and SMS come from their widgets rather than from the fields, so this must
    // run before the tab's controls are disposed.
    m_properties.put("CopyReplaceMembersSelected", m_replaceMembersButton.getSelection());
    m_properties.put("CopyDeleteAllocateSelected", m_deleteAllocateSelected);
    m_properties.put("CopyDoNotCopySelected", m_doNotCopySelected);
    m_properties.put("CopyUseSMSParametersSelected", m_useSMSParametersButton.getSelection());

    boolean forceSelected = m_forceComposite.getForceSelection();
    m_properties.put("CopyForceSelected", forceSelected);

    String padding = m_forceComposite.getPadding();
    // Stored through setProperty as a String, matching initialize's getProperty read of the same
    // key.
    m_properties.setProperty("CopyPaddingCharacter", padding);

    boolean readOnlyPadding = m_forceComposite.isPaddingReadOnly();
    // Records whether the force composite marked its padding read-only. The value is only saved
    // here, never loaded by initialize.
    m_properties.put("CopyReadOnlyPadding", readOnlyPadding);

    return m_properties;
  }

}
