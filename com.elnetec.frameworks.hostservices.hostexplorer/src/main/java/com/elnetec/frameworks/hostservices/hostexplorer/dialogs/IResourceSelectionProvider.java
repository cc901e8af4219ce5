package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.Set;

/**
 * Interface for main panel provider for the resource selection dialog
 */
@Deprecated
public interface IResourceSelectionProvider
{
    /**
     * Checks whether to translate the filter text to uppercase.
     * 
     * @return	true to translate filter text to uppercase.
     */
    boolean isFilterTextUpper();

    /**
     * Get the command provider type.
     * 
     * @return The command provider type.
     */
    String getCommandProviderType();
    
    /**
     * Check if the filter is valid
     * @param hostURI The host URI.
     * @param filter The filter text.
     * @return true if valid, false otherwise
     */
    boolean isValidFilter(IHostURI hostURI, String filter);
    
    /**
     * Get the "no resources match filter" message.
     * 
     * @return The "no resources match filter" message.
     */
    String getNoResourcesMatchFilterMessage();
    
    /**
     * Get the parent resource section title for the preference widget.
     * 
     * @return The parent resource section title for the preference widget.
     */
    String getParentResourceSectionTitle();
    
    /**
     * Get the child resource section title for the preference widget.
     * 
     * @return The child resource section title for the preference widget.
     */
    String getChildResourceSectionTitle();
    
    /**
     * Get the host type filter.  This filter is used to display the
     * list of hosts in the host configuration widget.
     * 
     * @return The host type filter for the host configuration widget.
     */
    Set<String> getHostTypeFilter();
}
