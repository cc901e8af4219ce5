package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

/**
 * Host Data Manager event data reporting to z/ADVISER.
 */
public class CreateFilterEventData extends ContextEventData
{
    /**
     * The one-letter codes fit the width-1 type field. GDG reuses "B", matching ResourceType.GDG.
     */
    public enum FilterType
    {
    DB2_ZOS("D"),
    DB2_LUW("T"),
    IMS("I"),
    MVS("M"),
    ORACLE("O"),
    SQL_SERVER("S"),
    SYBASE("Y"),
    UNIX("U"),
    GDG("B");

    private String value;

    private FilterType(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
    }

    //BEGIN-FIELDS
    private static final String FILTER_TYPE = "type"; //$NON-NLS-1$
    //END-FIELDS

    /**
     * Constructor with required resource type parameter that goes into the context when the data has been persisted.
     * 
     * @param type resource type of which a filter is created
     */
    public CreateFilterEventData(FilterType type)
    {
        // A null is rejected before getValue is called on it.
        if (type == null)
        {
            throw new IllegalArgumentException("Filter type parameter is required."); //$NON-NLS-1
        }

        setValue(FILTER_TYPE, type.getValue());
    }

    @Override
    public TopazEventType getEventType()
    {
        // Filter creation is reported under id "1001".
        return TopazEventType.HOSTEXP_CREATE_FILTER;
    }

    @Override
    protected void defineLayout()
    {
        //BEGIN-LAYOUT
        addField(FILTER_TYPE, 1);
        //END-LAYOUT        
    }

}
