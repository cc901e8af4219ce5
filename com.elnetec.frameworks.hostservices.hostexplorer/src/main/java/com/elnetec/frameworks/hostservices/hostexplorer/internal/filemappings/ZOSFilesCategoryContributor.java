/*
 * Supplies the z/OS files category: a fixed table of default data set name patterns with their
 * file extensions, the UI configurers for the add/edit and assignment dialogs, and the tests
 * deciding which host resource types may carry a mapping. createDefaultMappingEntries turns the
 * table into fresh parent entries, all at one priority, and
 * ZOSFileExtensionMappingUtil.createInitializedFileMappingDefinition adds the entries a
 * contributor returns to each new definition's category.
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
 * Specialization for a {@link IZOSFileMappingCategoryContributor IZOSFileMappingCategoryContributor} addressing z/OS files resources.
 *
 */
public final class ZOSFilesCategoryContributor implements IZOSFileMappingCategoryContributor {
    
	/**
	 * Shared by every default entry, so none of them outranks another.
	 */
	private static final int DEFAULT_PRIORITY = 1;
	/**
	 * Each row is {parent pattern, file extension}; * is the wildcard, and
	 * isValidParentMappingPattern reduces a pattern like *.ASM.* to the qualifiers A, ASM, A
	 * before checking them.
	 */
	private static final String[][] DEFAULT_EXTENSION_PATTERNS = {
		{"*.ASM","asm390"},   //$NON-NLS-1$ //$NON-NLS-2$
		{"*.ASM.*","asm390"}, //$NON-NLS-1$ //$NON-NLS-2$
		{"*.C","c"},          //$NON-NLS-1$ //$NON-NLS-2$
		{"*.C.*","c"},        //$NON-NLS-1$ //$NON-NLS-2$
		{"*.COPY","cpy"},     //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.COPY*","cpy"},    //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.CPY","cpy"},      //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.CBL","cbl"},      //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.CNTL","jcl"},     //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.COB","cbl"},      //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.COBOL","cbl"},    //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.COBOL.*","cbl"},  //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.JCL*","jcl"},     //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.JOB*","jcl"},     //$NON-NLS-1$ //$NON-NLS-2$             
		{"*.PLI","pli"},      //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.PLI.*","pli"},    //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.PL1","pli"},      //$NON-NLS-1$ //$NON-NLS-2$  
		{"*.PL1.*","pli"},    //$NON-NLS-1$ //$NON-NLS-2$  
		{"*.PROC*","jcl"},    //$NON-NLS-1$ //$NON-NLS-2$
		{"*.REX","rexx"},     //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.REX.*","rexx"},   //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.REXX","rexx"},    //$NON-NLS-1$ //$NON-NLS-2$ 
		{"*.REXX.*","rexx"}   //$NON-NLS-1$ //$NON-NLS-2$             
	};
	/**
	 * Created on first request by the matching getter below and then reused for the life of this
	 * contributor.
	 */
	private IZOSFileExtensionMappingAddEditOperationUIConfigurer addEditOperationUIConfigurer = null;
	private IZOSFileExtensionMappingAssignmentOperationUIConfigurer assignmentOperationUIConfigurer = null;
	
	@Override
	public List<ParentFileMappingEntryNode> createDefaultMappingEntries() {
		// Sized to the table so the list never has to grow.
		List<ParentFileMappingEntryNode> entries = new ArrayList<ParentFileMappingEntryNode>(DEFAULT_EXTENSION_PATTERNS.length);
		for (int i=0;i < DEFAULT_EXTENSION_PATTERNS.length; i++) {
			// A new node per row on every call, so each definition gets its own entries and
			// editing one leaves the others unchanged.
			ParentFileMappingEntryNode entry = new ParentFileMappingEntryNode(DEFAULT_EXTENSION_PATTERNS[i][0], 
																			  DEFAULT_EXTENSION_PATTERNS[i][1], 
																			  DEFAULT_PRIORITY);
			entries.add(entry);
		}
		return entries;
	}
    
	@Override		
	public IZOSFileExtensionMappingAddEditOperationUIConfigurer getZOSFileExtensionMappingAddEditOperationUIConfigurer() {
		if (addEditOperationUIConfigurer == null) {
			addEditOperationUIConfigurer = new ZOSFilesCategoryMappingAddEditOperationUIConfigurer();
		}
		return addEditOperationUIConfigurer;
	}
		
	@Override
	public IZOSFileExtensionMappingAssignmentOperationUIConfigurer getZOSFileExtensionMappingAssignmentOperationUIConfigurer() {
		if (assignmentOperationUIConfigurer == null) {
			assignmentOperationUIConfigurer = new ZOSFilesCategoryMappingAssignmentOperationUIConfigurer();
		}
		return assignmentOperationUIConfigurer;
	}
	
	@Override
	public boolean isFileMappingForChildSupported(IHostResourceEx node) {
		String type = node.getType();
		// Member-level types, compared ignoring case; a resource whose type is null gets false.
		if (type != null && (type.equalsIgnoreCase("PDSMEMBER") || type.equalsIgnoreCase("DDIOMEMBER"))) { //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		}
		return false;
	}

	@Override
	public boolean isFileMappingForParentSupported(IHostResourceEx hostResource) {
		String type = hostResource.getType();
		// Data set types PDS, DDIO and SEQ accept a parent mapping, e.g. seq gives true, while
		// PDSMEMBER gives false here but true in the child test.
		if (type != null && (type.equalsIgnoreCase("PDS") || type.equalsIgnoreCase("DDIO") || type.equalsIgnoreCase("SEQ"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return true;
		}
		return false;
	}




}
