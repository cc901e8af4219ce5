package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public class PDSSequentialDatasetAllocationHandler extends DatasetAllocationHandler implements IDatasetAllocationHandler
{

    /**
     * Updates the properties with the values it expects.
     * @param properties
     */
    @Override
    public void updateProperties(Properties properties)
    {
        // Properties keys are case-sensitive, so both spellings are checked and "LIBRARY" becomes
        // "PDSE" under each.
        if ("LIBRARY".equalsIgnoreCase(properties.getProperty("dstype"))) //$NON-NLS-1$ $NON-NLS-2$
        {
            properties.setProperty("dstype", "PDSE"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if ("LIBRARY".equalsIgnoreCase(properties.getProperty("DSType"))) //$NON-NLS-1$ //$NON-NLS-2$
        {
            properties.setProperty("DSType", "PDSE"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        String value = properties.getProperty("MaxDirectoryBlocks"); //$NON-NLS-1$
        // A non-numeric block count becomes "1". A missing or empty value is left as it is.
        if(!StringUtils.isEmpty(value) && !value.matches("\\d+")) { //$NON-NLS-1$
            properties.setProperty("MaxDirectoryBlocks","1"); //$NON-NLS-1$
        }
    }

}
