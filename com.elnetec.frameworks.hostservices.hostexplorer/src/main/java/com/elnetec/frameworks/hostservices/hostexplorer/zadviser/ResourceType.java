/*
 * Gives each kind of host resource a one-letter code, which the allocate event data classes store
 * in their one-character type field.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.zadviser;

//BEGIN-ASSOC-RESOURCES
public enum ResourceType
{
    GDG("B"),
    CCREP("C"),
    DATASET("D"),
    DDIO("S"),
    IAM("A"),
    IMS("I"),
    LOCAL("L"),
    MEMBER("M"),
    PDS("P"),
    UNIX("U"),
    VSAM("V"),
    /**
     * GDS uses "H", not its initial, because "G" is taken by no one yet but GDG already holds "B".
     */
    GDS("H");

    private String value;

    ResourceType(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
//END-ASSOC-RESOURCES
