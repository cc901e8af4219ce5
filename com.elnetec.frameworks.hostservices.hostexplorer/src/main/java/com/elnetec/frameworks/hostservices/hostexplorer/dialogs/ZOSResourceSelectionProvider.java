package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import java.util.HashSet;
import java.util.Set;

/**
 * Resource selection provider for z/OS data sets and members.
 *
 * @deprecated DO NOT USE.
 */
@Deprecated
public class ZOSResourceSelectionProvider implements IResourceSelectionProvider
{
    /**
     * Returns true if filter text is upper case.
     * 
     * @return true if filter text is upper case.
     */
    public boolean isFilterTextUpper()
    {
        // Always true, so filter text for this provider is always treated as upper case.
        return true;
    }

    /**
     * Returns commands provider type.
     * 
     * @return type of commands provider.
     */
    public String getCommandProviderType()
    {
        // A constant, so every instance reports the same commands provider type.
        return "ZOSFiles";
    }

    /**
     * Tests filter string specification using filter specification format associated with the host type.
     * 
     * @param hostURI the URI of the host.
     * @param filterText the filter specification.
     * @return whether the filter specification is valid for the resource type.
     */
    public boolean isValidFilter(IHostURI hostURI, String filterText)
    {
        // Validity rests entirely on the shared z/OS filter check; this class adds no rule of its
        // own.
        return HostExplorerUtilities.isValidZOSFilter(hostURI, filterText);
    }

    /**
     * Returns the message used when there are no resources match the filter of the parent section.
     * 
     * @return the message used when there are no resources match the filter in the selection wizard section.
     */
    public String getNoResourcesMatchFilterMessage()
    {
        return HostExplorerMessages.message_dataset_selection_dialog_no_datasets_match_filter;
    }

    /**
     * Returns the title of the parent section of the selection wizard.
     * 
     * @return the title of the parent section in the selection wizard.
     */
    public String getParentResourceSectionTitle()
    {
        return HostExplorerMessages.title_datasets;
    }

    /**
     * Returns the title of the child section of the selection wizard.
     * 
     * @return the title of the child section in the selection wizard.
     */
    public String getChildResourceSectionTitle()
    {
        return HostExplorerMessages.title_members;
    }

    /**
     * Returns the host type for filtering hosts.
     * 
     * @return the host type filter.
     */
    public Set<String> getHostTypeFilter()
    {
        // A new set is built on each call, holding only "zos", so a caller may change the returned
        // set without affecting later calls.
        Set<String> filters = new HashSet<String>();
        filters.add("zos");
        return filters;
    }

}
