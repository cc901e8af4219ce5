package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

/**
 * Host Data Manager event data reporting to z/ADVISER.
 */
public class AllocateLikeEventData extends ContextEventData
{
    //BEGIN-FIELDS
    private static final String RESOURCE_TYPE = "type"; //$NON-NLS-1$
    //END-FIELDS

    /**
     * Constructor with required resource type parameter that goes into the context when the data has been persisted.
     * 
     * @param resourceType resource type that was allocated
     */
    public AllocateLikeEventData(ResourceType resourceType)
    {
        // Besides null, an empty code is also rejected. Every current constant has a one-letter
        // code.
        if ((resourceType == null) || resourceType.getValue().isEmpty())
        {
            throw new IllegalArgumentException("Parameter 1 is required."); //$NON-NLS-1
        }
        // This uses the same key and code as AllocateEventData. Only the event type differs.
        setValue(RESOURCE_TYPE, resourceType.getValue());
    }

    @Override
    public TopazEventType getEventType()
    {
        return TopazEventType.HOSTEXP_ALLOCATE_LIKE;
    }

    @Override
    protected void defineLayout()
    {
        //BEGIN-LAYOUT
        addField(RESOURCE_TYPE, 1);
        //END-LAYOUT        
    }

}
