package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAddEditOperationUIConfigurer;

/**
 * Dialog that allows for the creation of a new file mapping for a specific category of the definition.
 */
public class NewZOSFileExtensionMappingDialog extends AbstractZOSFileExtensionMappingDialog 
{

    public NewZOSFileExtensionMappingDialog(IZOSFileExtensionMappingAddEditOperationUIConfigurer configurer, MappingDefinitionMode mode) 
    {
        super(configurer, mode);
    }
    
    protected void initializeFields() 
    {
        // A new mapping starts at priority 1, with focus in the pattern field.
        spinnerPriority.setSelection(1);
        txtPattern.setFocus();
    }
    
    protected boolean isInEditMode()
    {
    	return false;
    }
}
