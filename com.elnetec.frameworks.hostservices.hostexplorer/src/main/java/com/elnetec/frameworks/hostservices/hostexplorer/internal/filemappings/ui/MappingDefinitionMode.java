package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui;

/**
 * Enumeration used with dialogs that can be used for creating or editing either child mappings or parent mappings.
 */
public enum MappingDefinitionMode {
    /**
     * Used to specify with dialog is to handle only the creation or editing child mappings.
     */
    CHILD_MAPPING_MODE,
    
    /**
     * Used to specify that a dialog is to handle the creation or editing parent mappings.
     */
    PARENT_MAPPING_MODE,
}
