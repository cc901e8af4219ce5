/*
 * Maps a case-insensitive SCM type name to one of five constants, each of which carries a
 * one-letter code that getValue returns.
 */
package com.elnetec.frameworks.hostservices.cli.utils;

/**
 * SCM Type
 */
public enum ScmType
{
    ENDEVOR("E"), ISPW("I"), ISPWC("C"), PDS("P"), UNKNOWN("U");

    private String value;

    private ScmType(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Matching is against the constant names, not the letter codes: "pds" gives PDS, while "P",
     * null or any other unrecognised text gives UNKNOWN.
     */
    public static ScmType getScmType(String type)
    {
        ScmType rtnType = ScmType.UNKNOWN;

        if (ScmType.ENDEVOR.toString().equalsIgnoreCase(type))
        {
            rtnType = ScmType.ENDEVOR;
        }
        else if (ScmType.ISPW.toString().equalsIgnoreCase(type))
        {
            rtnType = ScmType.ISPW;
        }
        else if (ScmType.ISPWC.toString().equalsIgnoreCase(type))
        {
            rtnType = ScmType.ISPWC;
        }
        else if (ScmType.PDS.toString().equalsIgnoreCase(type))
        {
            rtnType = ScmType.PDS;
        }

        return rtnType;
    }
}
