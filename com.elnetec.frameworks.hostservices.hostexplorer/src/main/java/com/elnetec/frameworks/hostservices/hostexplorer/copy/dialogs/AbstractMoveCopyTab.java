package com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs;

import java.util.Properties;

public abstract class AbstractMoveCopyTab implements IMoveCopyTab
{
    /**
     * Represents the key/value pair strings with property values
     */
    protected Properties m_properties = new Properties();

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IMoveCopyTab#
     * validate()
     */
    @Override
    public boolean validate()
    {
        // Tabs without constraints always accept their input. Subclasses override this to reject
        // invalid values.
        return true;
    }
}
