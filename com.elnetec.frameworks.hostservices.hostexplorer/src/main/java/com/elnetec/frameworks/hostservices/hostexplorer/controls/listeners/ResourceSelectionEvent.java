package com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.AbstractResourceBrowseButton;

import java.util.List;

/**
 * Event object describing resources selected via a resource chooser.
 *
 */
public class ResourceSelectionEvent 
{
    
    /**
     * Plain mutable holder that does not extend an SWT event. Its setters let any holder replace
     * the button or the list after construction.
     */
    private AbstractResourceBrowseButton resourceBrowseButton;
    private List <IHostResourceEx> selectedResources;
    
    /**
     * Constructor
     *
     * @param resourceBrowseButton The resource chooser that generated this event.
     * @param selectedResources The list of resources chosen.
     */
    public ResourceSelectionEvent(AbstractResourceBrowseButton resourceBrowseButton, List <IHostResourceEx> selectedResources)
    {
        this.resourceBrowseButton = resourceBrowseButton;
        // The list is kept as given, not copied, so later changes made by the caller or by any
        // listener are seen by everyone holding this event.
        this.selectedResources = selectedResources;
    }
    
    /**
     * Gets the resourceBrowseButton.
     *
     * @return The resourceBrowseButton.
     */
    public AbstractResourceBrowseButton getResourceBrowseButton()
    {
        return this.resourceBrowseButton;
    
    }
    /**
     * Sets the resource selection event's resourceBrowseButton.
     *
     * @param newResourceBrowseButton The new resourceBrowseButton.
     */
    public void setResourceBrowseButton(AbstractResourceBrowseButton newResourceBrowseButton )
    {
        this.resourceBrowseButton = newResourceBrowseButton ;
    
    }
    /**
     * Gets the selectedResources.
     *
     * @return The selectedResources.
     */
    public List <IHostResourceEx> getSelectedResources()
    {
        return this.selectedResources;
    
    }
    /**
     * Sets the resource selection event's selectedResources.
     *
     * @param newSelectedResources The new selectedResources.
     */
    public void setSelectedResources(List <IHostResourceEx> newSelectedResources)
    {
        this.selectedResources = newSelectedResources;
    
    }    
}
