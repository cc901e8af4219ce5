/*
 * Holds shared string and numeric constants for data set allocation: type and format names, the
 * relative-generation suffix, and limits on record size, buffer and free space, control interval
 * size, expiration year, key length, allocation space and member count. The class cannot be
 * instantiated, so callers read the static fields directly.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.util;

public class DatasetConstants
{
    public static final String EMPTY_STRING = ""; //$NON-NLS-1$

    // VSAM Data Set Types
    public static final String KSDS = "KSDS"; //$NON-NLS-1$
    public static final String RRDS = "RRDS"; //$NON-NLS-1$
    public static final String ESDS = "ESDS"; //$NON-NLS-1$
    public static final String LINEAR = "LINEAR"; //$NON-NLS-1$

    // Data Set Formats
    public static final String PDS = "PDS"; //$NON-NLS-1$
    public static final String LIBRARY = "LIBRARY"; //$NON-NLS-1$

    // GDG RelNum
    public static final String GDS_ALLOCATE_RELNUM_NOTATION_SUFFIX = "(+1)"; //$NON-NLS-1$

    // Misc Data Set Allocation
    public static final int MAX_SPANNED_RECORD_SIZE = 999999;
    public static final int MAX_NONSPANNED_RECORD_SIZE = 32761;
    public static final int MAX_BUFFER_SPACE = 99999999;
    public static final int MAX_FREE_SPACE = 100;
    public static final int MAX_CI_SIZE = 32768;
    public static final int MIN_EXPIRATION_YEAR = 1900;
    public static final int MAX_EXPIRATION_YEAR = 2099;
    public static final int MAX_KEY_LENGTH = 255;
    public static final int MAX_ALLOCATION_SPACE = 16777215;
    public static final int MAX_MEMBER_COUNT = 16000;

    /**
     * Private so that no instance can be created; only the static fields are meant to be used.
     */
    private DatasetConstants()
    {
        // no instances
    }

}
