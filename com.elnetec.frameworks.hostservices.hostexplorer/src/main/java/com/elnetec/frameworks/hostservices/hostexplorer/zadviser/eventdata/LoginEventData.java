package com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

/**
 * Host Data Manager login event data.
 */
public class LoginEventData extends ContextEventData
{
    /**
     * These codes match CreateFilterEventData.FilterType except that there is no GDG entry.
     */
    public enum LoginType
    {
    DB2_ZOS("D"),
    DB2_LUW("T"),
    IMS("I"),
    MVS("M"),
    ORACLE("O"),
    SQL_SERVER("S"),
    SYBASE("Y"),
    UNIX("U");

    private String value;

    private LoginType(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
    }

    private static final HostServicesLogger logger = new HostServicesLogger(LoginEventData.class);
    //BEGIN-FIELDS
    private static final String LOGIN_TYPE = "type"; //$NON-NLS-1$
    private static final String HOST_USER_ID = "hostuserid"; //$NON-NLS-1$
    //END-FIELDS

    /**
     * Constructor with required login type parameter that goes into the context when the data has been persisted.
     * 
     * @param type type of the login
     * @param hostUserId host user ID, truncated to 8 characters
     */
    public LoginEventData(LoginType type, String hostUserId)
    {
        // Only type is checked. A null hostUserId throws NullPointerException at the length check
        // below.
        if (type == null)
        {
            throw new IllegalArgumentException("Filter type parameter is required.");
        }
        
        // The type is stored before the user ID is inspected.
        setValue(LOGIN_TYPE, type.getValue());
        
        if (hostUserId.length() > 8)
        {
            // The warning logs the full, untruncated ID.
            logger.warn(String.format("Truncated user ID '%s' to 8 characters. ", hostUserId));
            // The ID is clipped to the 8-character field width, for example "ABCDEFGHIJ" becomes
            // "ABCDEFGH".
            hostUserId = hostUserId.substring(0, 8);
        }
        setValue(HOST_USER_ID, hostUserId);
    }

    @Override
    public TopazEventType getEventType()
    {
        return TopazEventType.HOSTEXP_LOGIN;
    }

    @Override
    protected void defineLayout()
    {
        //BEGIN-LAYOUT
        addField(LOGIN_TYPE, 1);
        // Eight characters are reserved for the user ID, matching the truncation above.
        addField(HOST_USER_ID, 8);
        //END-LAYOUT        
    }

}
