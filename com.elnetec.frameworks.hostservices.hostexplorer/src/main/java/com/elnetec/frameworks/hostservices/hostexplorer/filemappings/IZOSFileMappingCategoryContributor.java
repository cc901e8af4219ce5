package com.elnetec.frameworks.hostservices.hostexplorer.filemappings;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;

import java.util.List;

/**
 * Interface for a ZOS File Mapping Category contributor which is responsible for the specialized behaviors that are
 * required to support ZOS file mappings for a particular category of resource types.
 */
public interface IZOSFileMappingCategoryContributor {

	/**
	 * <code>asm390</code> constant
	 */
	public static final  String FILE_EXTENSION_ASM390 = "asm390"; 	
	
	/**
	 * <code>c</code> constant
	 */
	public static final  String FILE_EXTENSION_C = "c"; 	

	/**
	 * <code>cbl</code> constant
	 */
	public static final  String FILE_EXTENSION_CBL = "cbl"; 	

	/**
	 * <code>cpy</code> constant
	 */
	public static final  String FILE_EXTENSION_CPY = "cpy"; 	

	/**
	 * <code>jcl</code> constant
	 */
	public static final  String FILE_EXTENSION_JCL = "jcl"; 	

	/**
	 * <code>pli</code> constant
	 */
	public static final  String FILE_EXTENSION_PLI = "pli"; 	

	/**
	 * <code>rexx</code> constant
	 */
	public static final  String FILE_EXTENSION_REXX = "rexx"; 	

	/**
	 * Checks the specified parent resource to determine if file mappings are supported for the resource. 
	 * <p>
	 * Specializing contributors should check the resource to see if it can be handled by the contributor, and if not
	 * return false.
	 * </p>
	 *  
	 * @param hostResource the resource to check
	 * @return true, if the specified resource can be handled by this contributor. False, otherwise.
	 */
	public boolean isFileMappingForParentSupported(IHostResourceEx hostResource);

	/**
	 * Checks the specified child resource to determine if file mappings are supported for the resource.
	 * 
	 * <p>
	 * Specializing contributors should check the resource to see if it can be handled by the contributor, and if not return false.
	 * </p>
	 * 
	 * @param hostResource the resource to check
	 * @return true, if the specified resource can be handled by this contributor and is supported by the specializing
	 *         category contributor extension points.
	 */
	public boolean isFileMappingForChildSupported(IHostResourceEx hostResource);

	/**
	 * Creates the default mapping entries.
	 * 
	 * @return the list of default mapping entries for the specified file mapping category contributor.
	 */
	public List<ParentFileMappingEntryNode> createDefaultMappingEntries();

	/**
	 * Obtains the specializing contributor extension to configure the handling of ZOS Assignment operations.
	 * 
	 * @return the configuration information for ZOS File Mapping assignment operations, or null, if no configurations.
	 */
	public IZOSFileExtensionMappingAssignmentOperationUIConfigurer getZOSFileExtensionMappingAssignmentOperationUIConfigurer();

	/**
	 * Obtains the specializing contributor extension to configure the handling of ZOS file mapping Add and Edit operations.
	 * 
	 * @return the configuration for ZOS file mapping pattern format validation and for determining whether child mapping
	 *         patterns are supported for the specific file mapping category contributor.
	 */
	public IZOSFileExtensionMappingAddEditOperationUIConfigurer getZOSFileExtensionMappingAddEditOperationUIConfigurer();
	
}
