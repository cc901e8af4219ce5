package com.elnetec.frameworks.hostservices.hss.structures;

/** 
 * Command whose response is always treated as the last one.
 */
public class HSZosCmd extends HSCmd
{
    @Override
    public boolean isLastResponse()
    {
        // Always true, whatever tags were received for this command.
        return true;
    }
}
