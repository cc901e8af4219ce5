/*
 * Provides the fixed texts and limits that an add/edit mapping dialog uses, separately for child
 * and parent patterns. The message and title substitutions come from HostExplorerMessages, and
 * each pattern field has a fixed text limit. Validation is delegated to
 * ZOSFileExtensionMappingUtil: an invalid pattern gets an error text and a valid one gets null.
 * The class keeps no state, so one instance can serve any number of dialogs.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings;

import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAddEditOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

/**
 * Endevor File Mappings category Add/Edit operation wizard customization.
 */
public final class EndevorCategoryMappingAddEditOperationUIConfigurer
    implements IZOSFileExtensionMappingAddEditOperationUIConfigurer {

    /*
     ***********************************************************************************
     * Public API methods
     *********************************************************************************** 
     */

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDialogMessageSubstitutionForChild() {
        return 
          HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_endevor_dialogMessageSubstitutionForChild;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDialogMessageSubstitutionForParent() {
        return 
          HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_endevor_dialogMessageSubstitutionForParent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitledTextSubstitutionForChild() {
        return 
          HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_endevor_titledTextSubstitutionForChild;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitledTextSubstitutionForParent() {
        return 
          HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_endevor_titledTextSubstitutionForParent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMappingPatternTextLimitForChild() {
        // The child pattern field is limited to this many characters, which is much shorter than
        // the parent limit below.
        return 8;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMappingPatternTextLimitForParent() {
        return 44;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String isValidMappingPatternFormatForChild(String pattern) {
        // Returns an error text when the pattern is invalid and null when it is valid, so callers
        // accept the pattern only on null.
        if (!ZOSFileExtensionMappingUtil.isValidChildMappingPattern(pattern)) {
            return 
            HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_endevor_invalidMappingPatternFormatSubstitutionForChild;
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String isValidMappingPatternFormatForParent(String pattern) {
        // Uses the same rule, where null means valid, but checks the pattern against the
        // parent-pattern test of the utility.
        if (!ZOSFileExtensionMappingUtil.isValidParentMappingPattern(pattern)) {
            return 
            HostExplorerMessages.zosfilemappingAddEditOperationUIConfigurer_endevor_invalidMappingPatternFormatSubstitutionForParent;
        }
        return null;
    }
}
