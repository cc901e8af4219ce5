package com.elnetec.frameworks.hostservices.hostexplorer.zadviser;

import com.elnetec.zadviser.api.events.IZAdviserEventType;
import com.elnetec.zadviser.api.events.IZAdviserProductInfo;
import com.elnetec.zadviser.topaz.api.events.TopazProductInfo;

/**
 * This enum implements methods of the IZAdviserEventType interface for the Topaz Workbench product.
 */
public enum TopazEventType implements IZAdviserEventType
{
    //BEGIN-EVENTS
    HOSTEXP_LOGIN("1000"), //$NON-NLS-1
    /**
     * Only the id string comes from getEventId, so renaming or reordering constants leaves the
     * reported id unchanged.
     */
    HOSTEXP_CREATE_FILTER("1001"), //$NON-NLS-1
    HOSTEXP_SLICKEDIT("1002"), //$NON-NLS-1
    /**
     * The ids are not contiguous: 1003 is unused and 1053 sits apart. Never derive an id from the
     * ordinal.
     */
    HOSTEXP_COPY("1004"), //$NON-NLS-1
    HOSTEXP_DELETE("1005"), //$NON-NLS-1
    HOSTEXP_RENAME("1006"), //$NON-NLS-1
    HOSTEXP_ALLOCATE("1007"), //$NON-NLS-1
    HOSTEXP_ALLOCATE_LIKE("1008"), //$NON-NLS-1
    HOSTEXP_COMPRESS("1009"), //$NON-NLS-1
    HOSTEXP_RECALL("1010"), //$NON-NLS-1
    HOSTEXP_UNCATALOG("1011"), //$NON-NLS-1
    HOSTEXP_SHOWCONTENTS("1012"), //$NON-NLS-1
    HOSTEXP_NEWMEMBER("1013"), //$NON-NLS-1
    HOSTEXP_SUBMIT("1014"), //$NON-NLS-1
    HOSTEXP_SUBMIT_COMPILE("1015"), //$NON-NLS-1
    HOSTEXP_SET_EXTENSION("1016"), //$NON-NLS-1
    HOSTEXP_MODIFY_COPYBOOK_CONCAT("1017"), //$NON-NLS-1
    HOSTEXP_ADD_TO_PROJECT("1018"), //$NON-NLS-1
    HOSTEXP_CROSS_LPAR_COPY("1019"), //$NON-NLS-1
    /**
     * This constant is also the caller-supplied event type in EditorEventData.
     */
    HOSTEXP_TOPAZ_EDITORS("1053"), //$NON-NLS-1
    JES_SEARCH("1100"), //$NON-NLS-1
    JES_PURGE("1101"), //$NON-NLS-1
    JES_HOLD("1102"), //$NON-NLS-1
    JES_RELEASE_PRINT("1103"), //$NON-NLS-1
    JES_RELEASE_EXECUTION("1104"), //$NON-NLS-1
    JES_CANCEL_JOB("1105"), //$NON-NLS-1
    JES_CANCEL_JOB_DUMP("1106"), //$NON-NLS-1
    JES_EXTRACT_JCL("1107"), //$NON-NLS-1
    JES_RESUBMIT_JCL("1108"), //$NON-NLS-1
    JES_SHOW_COMPILE_DIAG("1109"), //$NON-NLS-1
    JES_VIEW_AA_REPORT("1110"), //$NON-NLS-1
    JES_STROBE_REQUEST("1111"), //$NON-NLS-1
    JES_OPEN_OUTPUT("1112"); //$NON-NLS-1
    //END-EVENTS
    private String eventId;

    private TopazEventType(String eventId)
    {
        this.eventId = eventId;
    }

    public String getEventId()
    {
        return eventId;
    }

    /**
     * Every constant reports the same product, so a new constant needs no product mapping.
     */
    public IZAdviserProductInfo getProductInfo()
    {
        return TopazProductInfo.TOPAZ_WORKBENCH;
    }
}
