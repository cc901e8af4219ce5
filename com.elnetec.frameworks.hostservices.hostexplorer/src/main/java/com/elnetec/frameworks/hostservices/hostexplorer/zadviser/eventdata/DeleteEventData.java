package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

/**
 * Host Data Manager delete event data reporting to z/ADVISER.
 */
public class DeleteEventData extends ContextEventData
{

    //BEGIN-FIELDS
    private static final String INCLUDES_GDG = "Includes GDG"; //$NON-NLS-1$
    //END-FIELDS

    /**
     * Constructor with required GDG flag that goes into the context when the data has been persisted.
     * 
     * @param includesGDG true if the selection list included one or more GDGs
     */
    public DeleteEventData(boolean includesGDG)
    {
        // The value is a boolean, not a code string. It is recorded once for the whole selection.
        setValue(INCLUDES_GDG, includesGDG);
    }

    @Override
    public TopazEventType getEventType()
    {
        return TopazEventType.HOSTEXP_DELETE;
    }

    /**
     * Width 1 is reserved for the flag.
     */
    @Override
    protected void defineLayout()
    {
        //BEGIN-LAYOUT
        addField(INCLUDES_GDG, 1);
        //END-LAYOUT        
    }

}
