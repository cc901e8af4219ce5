package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAddEditOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingEntryNode;

/**
 * The {@code EditZOSFileExtensionMappingDialog} provides the UI for editing an existing mapping
 * entry.
 */
public class EditZOSFileExtensionMappingDialog extends AbstractZOSFileExtensionMappingDialog {

    /** the entry we are using to base our edit operation on */
    private final FileMappingEntryNode source;

    /**
     * source must be non-null, because initializeFields copies its pattern, extension and priority
     * into the fields.
     */
    public EditZOSFileExtensionMappingDialog(IZOSFileExtensionMappingAddEditOperationUIConfigurer uiConfigurer,
            MappingDefinitionMode mappingDefinitionMode, FileMappingEntryNode source) {
        super(uiConfigurer, mappingDefinitionMode);
        this.source = source;

    } // EditZOSFileExtensionMappingDialog(...)

    @Override
    protected void initializeFields() {
        txtPattern.setText(source.getPattern());
        cboFileExtension.setText(source.getFileExtension());
        spinnerPriority.setSelection(source.getPriority());

        // set focus to the first field
        txtPattern.setFocus();

    } // initializeFields()

    @Override
    protected boolean isInEditMode() {
        // Always true; this dialog only edits an entry given at construction.
        return true;
    }

} // EditZOSFileExtensionMappingDialog
