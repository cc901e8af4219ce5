package com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing;

import org.eclipse.jface.bindings.keys.ParseException;

/**
 * Eventing helpers.
 */
public final class EventingUtilities
{
    private EventingUtilities()
    {
    }

    /**
     * @param notifyMessage a JES notification message
     * @return true when the message is about a compile job; false also when it names no job
     */
    public static boolean isCompile(String notifyMessage)
    {
        try
        {
            return new JesMessageParser(notifyMessage).isCompile();
        }
        catch (ParseException e)
        {
            return false;
        }
    }
}
