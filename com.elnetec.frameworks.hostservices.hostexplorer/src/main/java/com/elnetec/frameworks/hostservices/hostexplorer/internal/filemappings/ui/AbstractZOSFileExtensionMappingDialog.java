/*
 * Base dialog for adding or editing one z/OS file extension mapping entry: a pattern, a lower-case
 * file extension and a priority. The MappingDefinitionMode given at construction selects the child
 * or parent variant of several things: the configurer's title and message substitutions, the
 * pattern length limit, the pattern check, and the node type that is built. createDialogControls
 * builds the widgets and then calls the subclass's initializeFields. isInEditMode selects add or
 * edit wording. On OK, buttonPressed validates the fields in order and stores a new entry node,
 * which callers read through getMappingEntryNode once the dialog closes.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAddEditOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ChildFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * This abstract class is the base implementation for the dialog windows used to add mappings for mapping operations
 * related to z/OS MVS data file mapping components.
 * 
 *
 */
public abstract class AbstractZOSFileExtensionMappingDialog extends ElnetecTitleAreaDialog
{
    /**
     * One or more word characters (letters, digits, underscore), matched against the whole text.
     * txt and cpp2 pass, while .txt and my ext fail, so the extension is entered without its dot.
     */
    public static final String VALID_FILE_EXTENSION_CHARS = "[\\w]+"; //$NON-NLS-1$
    /**
     * A whole-number priority with no leading zero: 1 and 250 pass, while 0 and 007 fail.
     */
    public static final String VALID_PRIORITY_CHARS = "[1-9]+[\\d]*"; //$NON-NLS-1$
    
    /**
     * Supplies the mode-specific texts, limits and pattern validation. It is dereferenced without
     * a check in configureShell, so a null configurer throws when the shell is configured.
     */
    private final IZOSFileExtensionMappingAddEditOperationUIConfigurer configurer;
    /**
     * Decides between the child and parent branch in every method. Any value other than
     * CHILD_MAPPING_MODE is handled as parent mode.
     */
    private final MappingDefinitionMode mappingDefinitionMode;
    // widgets
    protected Text txtPattern;
    protected Combo cboFileExtension;
    protected Spinner spinnerPriority;
    
    /**
     * Result of the last OK press. It is null until then, after Cancel, and whenever validation
     * fails.
     */
    private FileMappingEntryNode mappingEntryNode = null;

    /**
     * 
     * Constructor 
     * 
     * @param configurer A configurer providing configuration specific to the type of file mapping operation being defined - should be provided
     * @param mappingDefinitionMode Indicates whether this dialog is being used to define or modify child or parent mapping entries - a non-{@code null} value should be provided
     */
    public AbstractZOSFileExtensionMappingDialog(IZOSFileExtensionMappingAddEditOperationUIConfigurer configurer, MappingDefinitionMode mappingDefinitionMode)
    {
        // Display.getCurrent returns null off the UI thread, so the dialog has to be constructed
        // on the SWT display thread. The active shell becomes its parent.
        super(Display.getCurrent().getActiveShell(), null, ElnetecImages.HOSTEXPLORER_ICON);
        setHelpAvailable(false);
        this.configurer = configurer;
        this.mappingDefinitionMode = mappingDefinitionMode;
    }
 
    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        // A null substitution is replaced by an empty string before binding, so the title never
        // shows a null value. isInEditMode is consulted here, during shell creation and before
        // createDialogControls runs, so subclasses must answer it before initializeFields has run.
        if (this.mappingDefinitionMode.equals(MappingDefinitionMode.CHILD_MAPPING_MODE))
        {
            String substitution = this.configurer.getTitledTextSubstitutionForChild();
            if (substitution == null)
            {
                substitution = ""; //$NON-NLS-1$
            }
            if (isInEditMode())
            {
                newShell.setText(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_shell_title_edit_child,
                        substitution));
            }
            else
            {
                newShell.setText(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_shell_title_add_child,
                        substitution));
            }
        }
        else
        {
            String substitution = this.configurer.getTitledTextSubstitutionForParent();
            if (substitution == null)
            {
                substitution = ""; //$NON-NLS-1$
            }
            if (isInEditMode())
            {
                newShell.setText(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_shell_title_edit_parent,
                        substitution));
            }
            else
            {
                newShell.setText(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_shell_title_add_parent,
                        substitution));
            }
        }
    }
    
    protected Composite createDialogControls(Composite parent)
    {
        // Title and message are chosen like the shell title. The mode picks child or parent text,
        // edit mode picks edit or new wording, and null substitutions become empty strings.
        if (this.mappingDefinitionMode.equals(MappingDefinitionMode.CHILD_MAPPING_MODE))
        {
            String titleSubstitution = this.configurer.getTitledTextSubstitutionForChild();
            if (titleSubstitution == null)
            {
                titleSubstitution = ""; //$NON-NLS-1$
            }
            setTitle(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_dialog_title_child,
                    titleSubstitution));
            
            String messageSubstitution = this.configurer.getDialogMessageSubstitutionForChild();
            if (messageSubstitution == null)
            {
                messageSubstitution = ""; 
            }
            if (isInEditMode())
            {
                setMessage(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_dialog_message_edit_child,
                        messageSubstitution));
            }
            else
            {
                setMessage(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_dialog_message_new_child,
                        messageSubstitution));
            }
        }
        else
        {
            String titleSubstitution = this.configurer.getTitledTextSubstitutionForParent();
            if (titleSubstitution == null)
            {
                titleSubstitution = ""; //$NON-NLS-1$
            }
            setTitle(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_dialog_title_parent,
                    titleSubstitution));
            String messageSubstitution = this.configurer.getDialogMessageSubstitutionForParent();
            if (messageSubstitution == null)
            {
                messageSubstitution = ""; //$NON-NLS-1$
            }
            if (isInEditMode())
            {
                setMessage(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_dialog_message_edit_parent,
                        messageSubstitution));
            }
            else
            {
                setMessage(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_dialog_message_new_parent,
                        messageSubstitution));
            }
        }
        
        Composite parentComp = SWTFactory.createComposite(parent, new GridData(SWT.FILL, SWT.FILL, true, true), new GridLayout(1, true));
        
        // An outer single-column composite holds a two-column grid of label and control pairs for
        // the pattern, extension and priority.
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginTop = 5;
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite container = SWTFactory.createComposite(parentComp, gridData, gridLayout);
        
        SWTFactory.createLabel(container, HostExplorerMessages.zosfileextensionmappingdialog_lbl_mapping_pattern);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        this.txtPattern = SWTFactory.createText(null, container, gridData, true);
        // A configurer limit below 1 falls back to 8 characters for child patterns and 44 for
        // parent patterns, so zero or negative values never remove the limit.
        if (this.mappingDefinitionMode.equals(MappingDefinitionMode.CHILD_MAPPING_MODE))
        {
            int textLimit = this.configurer.getMappingPatternTextLimitForChild();
            if (textLimit < 1)
            {
                textLimit = 8;
            }
            this.txtPattern.setTextLimit(textLimit);
        }
        else
        {
            int textLimit = this.configurer.getMappingPatternTextLimitForParent();
            if (textLimit < 1)
            {
                textLimit = 44;
            }
            this.txtPattern.setTextLimit(textLimit);
        }
        
        SWTFactory.createLabel(container, HostExplorerMessages.zosfileextensionmappingdialog_lbl_file_extension);
        gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        this.cboFileExtension = SWTFactory.createEditCombo(container, gridData, false);
        List<String> extensions = HostExplorerUtilities.getAllFileExtensions();
        for (String extension : extensions)
        {
        	// Null and empty extensions from getAllFileExtensions are skipped, so the drop-down
        	// contains no blank entry.
        	if (extension != null && !extension.isEmpty())
            {
        		this.cboFileExtension.add(extension);
            }
        }

        // The item count is halved until it is at most 10: 25 items become 12 and then 6, and 15
        // become 7. Counts of 10 or fewer are used as they are, including 0 for an empty list.
        int visibleItemCount = this.cboFileExtension.getItemCount();
        while (visibleItemCount > 10)
        {
            visibleItemCount = visibleItemCount / 2;
        }
        this.cboFileExtension.setVisibleItemCount(visibleItemCount);
        
        // Convert any entered characters to lower case
        this.cboFileExtension.addVerifyListener(new VerifyListener()
        {
			@Override
			public void verifyText(VerifyEvent e)
            {
				// Lower-casing the inserted text turns TXT, typed or pasted, into txt, so the
				// combo only receives lower-case letters from input.
				e.text = e.text.toLowerCase();
            }
        });
        
        SWTFactory.createLabel(container, HostExplorerMessages.zosfileextensionmappingdialog_lbl_priority);
        gridData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        this.spinnerPriority = new Spinner(container, SWT.BORDER);
        this.spinnerPriority.setLayoutData(gridData);
        // Sets selection 1, minimum 1, maximum 999999999, no decimal digits, and a step and page
        // step of 1. The nine-character text limit matches that maximum.
        this.spinnerPriority.setValues(1, 1, 999999999, 0, 1, 1);
        this.spinnerPriority.setTextLimit(9);
        this.spinnerPriority.setSelection(1);
        
        // initializeFields runs last, after every widget exists, so subclasses can overwrite the
        // default priority of 1 and fill in the pattern and extension when editing.
        initializeFields();

        return parentComp;
    }

    /**
     * Selects the whole text and focuses the field, so the user can retype an invalid value
     * directly.
     */
    private void highlightAndFocus(Text txt)
    {
        int start = 0;
        int end = txt.getText().length();
        txt.setSelection(start, end);
        txt.setFocus();
    }

    protected void buttonPressed(int buttonId)
    {
        // Clearing first means a failed validation or a Cancel leaves no node from an earlier
        // press.
        setMappingEntryNode(null);
        if (buttonId == IDialogConstants.OK_ID)
        {
            // Checks run in the order pattern, extension, priority and stop at the first failure.
            // Returning without calling super keeps the dialog open with the error shown.
            if (this.txtPattern.getText().trim().length() == 0)
            {
                highlightAndFocus(this.txtPattern);
                setErrorMessage(HostExplorerMessages.zosfileextensionmappingdialog_error_message_mapping_pattern_required);
                return;
            }
            if (this.mappingDefinitionMode.equals(MappingDefinitionMode.CHILD_MAPPING_MODE))
            {
                // The configurer returns null for a valid pattern, or otherwise a substitution
                // text that is bound into the invalid-format message.
                String invalidFormatSubstitution = this.configurer.isValidMappingPatternFormatForChild(this.txtPattern.getText());
                if (invalidFormatSubstitution != null)
                {
                    highlightAndFocus(this.txtPattern);
                    setErrorMessage(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_error_message_mapping_pattern_invalid_format_child,
                            invalidFormatSubstitution));
                    return;
                }
            }
            else
            {
                String invalidFormatSubstitution = this.configurer.isValidMappingPatternFormatForParent(this.txtPattern.getText());
                if (invalidFormatSubstitution != null)
                {
                    highlightAndFocus(this.txtPattern);
                    setErrorMessage(HostExplorerMessages.bind(HostExplorerMessages.zosfileextensionmappingdialog_error_message_mapping_pattern_invalid_format_parent,
                            invalidFormatSubstitution));
                    return;
                }
            }
            if (this.cboFileExtension.getText().trim().length() == 0)
            {
                this.cboFileExtension.setFocus();
                setErrorMessage(HostExplorerMessages.zosfileextensionmappingdialog_error_message_file_extension_required);
                return;
            }
            // The regex is applied to the untrimmed text, so an extension with surrounding spaces
            // passes the blank check but is rejected as an invalid format.
            if (!Pattern.matches(VALID_FILE_EXTENSION_CHARS, this.cboFileExtension.getText()))
            {
                this.cboFileExtension.setFocus();
                setErrorMessage(HostExplorerMessages.zosfileextensionmappingdialog_error_message_file_extension_invalid_format);
                return;
            }
            if (this.spinnerPriority.getText().trim().length() == 0)
            {
                this.spinnerPriority.setFocus();
                setErrorMessage(HostExplorerMessages.zosfileextensionmappingdialog_error_message_priority_required);
                return;
            }
            // The priority is checked on the spinner's text rather than its selection: 12 passes,
            // while 012 and 0 fail.
            if (!Pattern.matches(VALID_PRIORITY_CHARS, this.spinnerPriority.getText()))
            {
                this.spinnerPriority.setFocus();
                setErrorMessage(HostExplorerMessages.zosfileextensionmappingdialog_error_message_priority_invalid_format);
                return;
            }
            
            // all entered values are valid at this point
            String pattern = this.txtPattern.getText();
            String fileExtension = this.cboFileExtension.getText();
            // parseInt cannot overflow here, because the text limit allows at most nine digits and
            // the regex excludes signs and other characters.
            int priority = Integer.parseInt(this.spinnerPriority.getText());
            
            // The pattern is stored exactly as typed; the earlier trim only detected blank input.
            // Child mode builds a ChildFileMappingEntryNode, and any other mode builds a
            // ParentFileMappingEntryNode.
            FileMappingEntryNode node = null;
            if (this.mappingDefinitionMode.equals(MappingDefinitionMode.CHILD_MAPPING_MODE))
            {
                node = new ChildFileMappingEntryNode(pattern, fileExtension, priority);
            }
            else
            {
                node = new ParentFileMappingEntryNode(pattern, fileExtension, priority);
            }
            setMappingEntryNode(node);
        }       
        // Reached for a valid OK and for every other button, so Cancel falls through to the
        // default handling with the node left null.
        super.buttonPressed(buttonId);
    }

    protected void setMappingEntryNode(FileMappingEntryNode mappingEntryNode)
    {
        this.mappingEntryNode = mappingEntryNode;
    }
    
    /**
     * Returns the node built by the last valid OK press, or null when the dialog was cancelled or
     * no OK press passed validation.
     */
    public FileMappingEntryNode getMappingEntryNode()
    {
        return this.mappingEntryNode;
    }

    /**
     * Will be called after all widgets are created during the construction of the dialog.
     * 
     */
    protected abstract void initializeFields();
    
    /**
     * Called from configureShell and createDialogControls to choose the edit or add titles and
     * messages.
     */
    protected abstract boolean isInEditMode();
}
