/*
 * Supplies one file mapping category to its callers. It holds a fixed table of default name
 * patterns, each mapped to a language identifier, and turns that table into mapping entries. Its
 * add/edit and assignment UI configurers are created on first request and then reused, so every
 * caller of a getter gets the same instance. Only resources whose type is "endevormember" may take
 * child mappings, and parent mappings are refused for every resource.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAddEditOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAssignmentOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileMappingCategoryContributor;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Endevor File Mappings category contributor.
 */
public final class EndevorCategoryContributor implements IZOSFileMappingCategoryContributor {

    /**
     * Every default entry receives this same priority.
     */
    private static final int DEFAULT_PRIORITY = 1;

    /**
     * Each row pairs a name pattern with a language identifier, and the returned entries keep this
     * row order. Several identifiers are reached by more than one pattern; for example, cbl comes
     * from *.CBL, *.COB, *.COBOL and *.COBOL.*.
     */
    private static final String[][] DEFAULT_EXTENSION_PATTERNS = { { "*.ASM", "asm390" },
            { "*.ASM.*", "asm390" },
            { "*.C", "c" },
            { "*.C.*", "c" },
            { "*.COPY", "cpy" },
            { "*.COPY*", "cpy" },
            { "*.CPY", "cpy" },
            { "*.CBL", "cbl" },
            { "*.CNTL", "jcl" },
            { "*.COB", "cbl" },
            { "*.COBOL", "cbl" },
            { "*.COBOL.*", "cbl" },
            { "*.JCL*", "jcl" },
            { "*.JOB*", "jcl" },
            { "*.PLI", "pli" },
            { "*.PLI.*", "pli" },
            { "*.PL1", "pli" },
            { "*.PL1.*", "pli" },
            { "*.PROC*", "jcl" },
            { "*.REX", "rexx" },
            { "*.REX.*", "rexx" },
            { "*.REXX", "rexx" },
            { "*.REXX.*", "rexx" } };

    /**
     * Null until the matching getter first runs; after that, the getter keeps returning the same
     * object.
     */
    private IZOSFileExtensionMappingAddEditOperationUIConfigurer addEditOperationUIConfigurer = 
        null;
    private IZOSFileExtensionMappingAssignmentOperationUIConfigurer assignmentOperationUIConfigurer = 
        null;

    /*
     ***********************************************************************************
     * Public API methods
     *********************************************************************************** 
     */

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ParentFileMappingEntryNode> createDefaultMappingEntries() {
        // Sized to the table, so the 23 rows give 23 entries without the list growing.
        List<ParentFileMappingEntryNode> entries = new ArrayList<ParentFileMappingEntryNode>(
                DEFAULT_EXTENSION_PATTERNS.length);

        // Each call builds a new list and new nodes, so a caller can change the result without
        // altering the table or another caller's list.
        for (int i = 0; i < DEFAULT_EXTENSION_PATTERNS.length; i++) {
            entries.add(new ParentFileMappingEntryNode(DEFAULT_EXTENSION_PATTERNS[i][0],
                    DEFAULT_EXTENSION_PATTERNS[i][1],
                    DEFAULT_PRIORITY));
        }

        return entries;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IZOSFileExtensionMappingAddEditOperationUIConfigurer getZOSFileExtensionMappingAddEditOperationUIConfigurer() {
        if (addEditOperationUIConfigurer == null) {
            addEditOperationUIConfigurer = 
                new EndevorCategoryMappingAddEditOperationUIConfigurer();
        }
        return addEditOperationUIConfigurer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IZOSFileExtensionMappingAssignmentOperationUIConfigurer getZOSFileExtensionMappingAssignmentOperationUIConfigurer() {
        if (assignmentOperationUIConfigurer == null) {
            assignmentOperationUIConfigurer = 
                new EndevorCategoryMappingAssignmentOperationUIConfigurer();
        }
        return assignmentOperationUIConfigurer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFileMappingForChildSupported(IHostResourceEx hostResource) {
        // The type match ignores case, so "EndevorMember" also qualifies. A null type gives false
        // instead of an exception.
        return "endevormember".equalsIgnoreCase(hostResource.getType());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFileMappingForParentSupported(IHostResourceEx hostResource) {
        // Parent mappings are refused for every resource, whatever its type.
        return false;
    }
}
