package com.elnetec.frameworks.hostservices.hostexplorer.filemappings;

/**
 * The Interface for handling the different categories of resources which are to be supported for mapping.
 */
public interface IZOSFileMappingCategoryContributorItem
{

    /**
     * Obtains the id of the extension.
     * 
     * @return the id of this extension.
     */
    String getId();

    /**
     * Gets the extension's category type.
     * 
     * @return the extension's category type.
     */
    String getCategoryType();

    /**
     * Obtains the user interface display name that is to be associated with the contributing extension.
     * 
     * @return the user interface display name for the contributed item.
     */
    String getDisplayName();

    /**
     * Obtain the contributor that provides specialized support for the indicated extension.
     * 
     * @return the contributor that actually provides specialized support for the indicated category.
     */
    IZOSFileMappingCategoryContributor getContributor();

}
