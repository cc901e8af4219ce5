package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.util;

/**
 * Constants for defining a Generation Data Group
 */
@SuppressWarnings("nls")
public class GdgConstants
{
    /**
     * A generation limit above this value is sent with GdgExtendedFlag true.
     */
    public final static int MAX_LIMIT_OF_GENERATIONS_NOT_EXTENDED = 255;
    public final static int MAX_LIMIT_OF_GENERATIONS_EXTENDED = 999;
    
    private GdgConstants()
    {
        // nothing to do
    }
}
