package com.elnetec.frameworks.hostservices.hostexplorer.filemappings;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

/**
 * The UI configuration interface for the File Mapping operations with respect to operations which assign
 * file mappings.
 */
public interface IZOSFileExtensionMappingAssignmentOperationUIConfigurer
{

    /**
     * The message Text Substitution to use for the error message shown when a parent assignment is rejected.
     * 
     * @return the parent assignment rejected error message text substitution
     */
    String getAssignmentRejectedErrorMessageSubstitutionForParent();

    /**
     * The message Text Substitution to use for the error message shown when a child assignment is rejected.
     * 
     * @return the child assignment rejected error message text substitution.
     */
    String getAssignmentRejectedErrorMessageSubstitutionForChild();

    /**
     * Obtains the mapping pattern input string for the specified parent resource.
     * 
     * @param resource the parent resource
     * @return the mapping pattern input string for the specified parent resource.
     */
    String getAssignmentPatternInput(IHostResourceEx resource);

    /**
     * Computes the parent and child mapping pattern input strings as a {@link ZOSChildResourcePatternInputInfo} object from the specified
     * child resource.
     * 
     * @param childResource the child resource.
     * @return the {@link ZOSChildResourcePatternInputInfo} object containing the parent and child mapping pattern input information
     *         from the specified child resource.
     */
    ZOSChildResourcePatternInputInfo computeZOSChildResourcePatternInputInfo(IHostResourceEx childResource);
}
