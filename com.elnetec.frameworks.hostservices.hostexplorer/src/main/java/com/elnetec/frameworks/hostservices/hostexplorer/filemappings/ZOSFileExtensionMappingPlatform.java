package com.elnetec.frameworks.hostservices.hostexplorer.filemappings;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ZOSFileMappingContributorSupport;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingRegistry;

/**
 * The Platform that provides the service API to query the ZOS File Mapping information with the platform.
 */
public final class ZOSFileExtensionMappingPlatform
{

    /**
     * 
     * Default Private Constructor.
     * 
     */
    private ZOSFileExtensionMappingPlatform()
    {
        // NOP
    }

    /**
     * Gets the file extension for resources which have a child resource, such as the members within a host data set. To
     * utilize this method, the mapping pattern input needs to be computed for both parent and child resources.
     * 
     * @param hostURI the URI of the host for which the file mapping is to occur
     * @param categoryType the file mapping category type
     * @param parentMappingPatternInput this is typically the parent-level host resource full path name
     * @param childMappingPatternInput this is typically the child-level host resource name
     * @return the mapped file extension or the default file extension.
     */
    public static final String getFileExtension(IHostURI hostURI, String categoryType, String parentMappingPatternInput,
        String childMappingPatternInput)
    {
        // Goes through the singleton registry, so every caller sees the same mappings for the same
        // host and category.
        ZOSFileExtensionMappingRegistry registry = ZOSFileExtensionMappingRegistry.getInstance();
        return registry.getFileExtension(hostURI, categoryType, parentMappingPatternInput, childMappingPatternInput);
    }
    
    /**
     * Obtains the collection of {@link IZOSFileMappingCategoryContributorItem} items that have been contributed
     * via the supported extension point.
     * 
     * @return the collection of {@link IZOSFileMappingCategoryContributorItem} items that have been contributed
     * via the supported extension point.
     */
    public static final IZOSFileMappingCategoryContributorItem[] getZOSFileMappingCategoryContributorItems()
    {
        // Returns the items held by the contributor support singleton, as contributed through the
        // extension point.
        return ZOSFileMappingContributorSupport.getInstance().getZOSFileMappingCategoryContributorItems();
    }

    /**
     * Obtain the contributor instance that actually provides file mapping support for the indicated category type. The
     * result is a contributor item. If the caller is really only interested in accessing the corresponding contributor
     * instance, the convenience method {@link #getZOSFileMappingCategoryContributor(String)} can be used instead.
     * 
     * @param categoryType the category
     * @return the item that provides the contributor instance via {@link IZOSFileMappingCategoryContributorItem#getContributor()},
     *         or null, if the category type is null.
     */
    public static final IZOSFileMappingCategoryContributorItem getZOSFileMappingCategoryContributorItem(String categoryType)
    {
        IZOSFileMappingCategoryContributorItem result = null;

        // A null category returns null without consulting the contributor support. A non-null
        // category returns whatever that lookup gives.
        if (categoryType != null)
        {
            result = ZOSFileMappingContributorSupport.getInstance().getZOSFileMappingCategoryContributorItem(categoryType);
        }

        return result;
    }

    /**
     * Obtain the contributor that actually provides file mapping support for the indicated category type. This is really
     * a convenience method which will obtain the contributor item and return the contributor instance that it delegates
     * to.
     * 
     * @param categoryType the category
     * @return the contributor that handles file mapping support for the specified category, or null, if no such contributor
     *         exists for the indicated category type.
     */

    public static final IZOSFileMappingCategoryContributor getZOSFileMappingCategoryContributor(String categoryType)
    {
        IZOSFileMappingCategoryContributor result = null;

        // Null here comes from a null category or from a lookup that gives null. Either way this
        // method returns null instead of throwing.
        IZOSFileMappingCategoryContributorItem categoryItem = getZOSFileMappingCategoryContributorItem(categoryType);

        if (categoryItem != null)
        {
            // The contributor is passed on as the item supplies it, with no null check here.
            result = categoryItem.getContributor();
        }

        return result;
    }
}
