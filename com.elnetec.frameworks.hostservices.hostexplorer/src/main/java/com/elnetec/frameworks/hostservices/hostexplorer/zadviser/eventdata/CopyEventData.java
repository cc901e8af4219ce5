package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

/**
 * Host Data Manager event data copy to z/ADVISER.
 */
public class CopyEventData extends ContextEventData
{

    //BEGIN-FIELDS
    private static final String DATA_TYPE = "datatype"; //$NON-NLS-1$
    //END-FIELDS

    /**
     * Constructor with required data type parameter that goes into the context when the data has been persisted.
     * 
     * @param dataType the type of data being moved
     */
    public CopyEventData(String dataType)
    {
        // dataType is stored as given, with no null or length check.
        setValue(DATA_TYPE, dataType);
    }

    @Override
    public TopazEventType getEventType()
    {
        return TopazEventType.HOSTEXP_COPY;
    }

    /**
     * The layout reserves one character for the data type.
     */
    @Override
    protected void defineLayout()
    {
        //BEGIN-LAYOUT
        addField(DATA_TYPE, 1);
        //END-LAYOUT        
    }

}
