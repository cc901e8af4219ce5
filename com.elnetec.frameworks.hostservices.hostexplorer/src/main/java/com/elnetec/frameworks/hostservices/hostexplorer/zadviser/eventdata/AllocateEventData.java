package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

/**
 * Allocate Dataset for HOSTEXP_ALLOCATE - Host Data Manager event data reporting to z/ADVISER consisting of the type of resource that was allocated.
 */
public class AllocateEventData extends ContextEventData
{

    //BEGIN-FIELDS
    private static final String RESOURCE_TYPE = "type"; //$NON-NLS-1$
    //END-FIELDS

    /**
     * Constructor with required resource type parameter that goes into the context when the data has been persisted.
     * 
     * @param resourceType resource type that was allocated
     */
    public AllocateEventData(ResourceType resourceType)
    {
        // A null is rejected up front, so callers get a clear IllegalArgumentException rather than
        // a NullPointerException from getValue.
        if (resourceType == null)
        {
            throw new IllegalArgumentException("Resource type parameter is required."); //$NON-NLS-1
        }
        // Stores the one-letter code under key "type", for example "D" for DATASET.
        setValue(RESOURCE_TYPE, resourceType.getValue());
    }

    @Override
    public TopazEventType getEventType()
    {
        return TopazEventType.HOSTEXP_ALLOCATE;
    }

    /**
     * Width 1 holds any ResourceType code.
     */
    @Override
    protected void defineLayout()
    {
        //BEGIN-LAYOUT
        addField(RESOURCE_TYPE, 1);
        //END-LAYOUT
    }

}
