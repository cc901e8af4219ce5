package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

/**
 * Cross LPAR copy for HOSTEXP_CROSS_LPAR_COPY - Host Data Manager event data reporting to z/ADVISER consisting of the host context.
 */
public class CrossLparCopyEventData extends ContextEventData
{

    //BEGIN-FIELDS
    private static final String CROSS_LPAR_HOST = "crossLpar"; //$NON-NLS-1$
    //END-FIELDS

    /**
     * Constructor with required host parameter that goes into the context when the data has been persisted.
     * 
     * @param crossLparHost the host that the data is copied to
     */
    public CrossLparCopyEventData(String crossLparHost)
    {
       // The host is stored as given. Nothing here checks for null or shortens it to the
       // 8-character width.
       setValue(CROSS_LPAR_HOST, crossLparHost);
    }

    @Override
    public TopazEventType getEventType()
    {
        return TopazEventType.HOSTEXP_CROSS_LPAR_COPY;
    }

    /**
     * Eight characters are reserved for the host name.
     */
    @Override
    protected void defineLayout()
    {
        //BEGIN-LAYOUT
        addField(CROSS_LPAR_HOST, 8);
        //END-LAYOUT        
    }

}
