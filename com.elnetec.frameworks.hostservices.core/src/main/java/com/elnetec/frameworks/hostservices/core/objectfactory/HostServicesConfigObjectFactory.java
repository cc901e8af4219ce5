/*
 * Builds JAXB configuration reply objects. createConfigurationServerResponse makes an empty server
 * response, and every message helper funnels into createConfigurationMessage, which fills a new
 * ConfigurationMessage from a type code, return code, reason and optional argument array. The
 * overloads without a return code pass -1, and the exception overload reads all three values from
 * a HostServicesCoreException.
 */
package com.elnetec.frameworks.hostservices.core.objectfactory;

import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationServerResponse;

import java.util.List;

public class HostServicesConfigObjectFactory
{

    public HostServicesConfigObjectFactory()
    {
    }

    /**
     * The returned server response already holds a new ConfigurationResponse, so callers can fill
     * the inner response without creating it themselves.
     */
    public static ConfigurationServerResponse createConfigurationServerResponse()
    {
        ConfigurationServerResponse confServerResp = new ConfigurationServerResponse();
        ConfigurationResponse confResp = new ConfigurationResponse();
        confServerResp.setResponse(confResp);

        return confServerResp;
    }

    // Message types: 0 = information, 4 = warning, 12 = error, 16 = exception; -1 = no return code
    public static ConfigurationMessage createConfigurationInformationalMessage(int retCode, String reason, String[] msgArgs)
    {
        return createConfigurationMessage(0, retCode, reason, msgArgs);
    }

    public static ConfigurationMessage createConfigurationInformationalMessage(String reason, String msgArgs[])
    {
        return createConfigurationMessage(0, -1, reason, msgArgs);
    }

    public static ConfigurationMessage createConfigurationWarningMessage(int retCode, String reason, String[] msgArgs)
    {
        return createConfigurationMessage(4, retCode, reason, msgArgs);
    }

    public static ConfigurationMessage createConfiugrationWarningMessage(String reason, String msgArgs[])
    {
        return createConfigurationMessage(4, -1, reason, msgArgs);
    }

    public static ConfigurationMessage createConfigurationErrorMessage(int retCode, String reason, String[] msgArgs)
    {
        return createConfigurationMessage(12, retCode, reason, msgArgs);
    }

    public static ConfigurationMessage createConfigurationErrorMessage(String reason, String msgArgs[])
    {
        return createConfigurationMessage(12, -1, reason, msgArgs);
    }

    /**
     * Return code, reason and arguments come straight from the exception, so a null coreException
     * throws NullPointerException before any message is built.
     */
    public static ConfigurationMessage createConfigurationExceptionMessage(HostServicesCoreException coreException)
    {
        int retCode = coreException.getReturnCode();
        String reason = coreException.getReason();
        String msgArgs[] = coreException.getMessageArgs();
        return createConfigurationMessage(16, retCode, reason, msgArgs);
    }

    public static ConfigurationMessage createConfigurationExceptionMessage(int retCode, String reason, String msgArgs[])
    {
        return createConfigurationMessage(16, retCode, reason, msgArgs);
    }

    public static ConfigurationMessage createConfigurationExceptionMessage(String reason, String msgArgs[])
    {
        return createConfigurationMessage(16, -1, reason, msgArgs);
    }

    /**
     * Every other message helper ends here. Type, return code and reason are set unchanged with no
     * range checks, so any int is stored as given.
     */
    public static ConfigurationMessage createConfigurationMessage(int type, int retCode, String reason, String[] msgArgs)
    {
        ConfigurationMessage hostMessage = new ConfigurationMessage();
        hostMessage.setMsgType(type);
        hostMessage.setMsgRetCode(retCode);
        hostMessage.setMsgReason(reason);

        // With a null array no MsgArgs object is attached at all. An empty array still attaches
        // one, but with an empty arg list.
        if (msgArgs != null)
        {
            com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationMessage.MsgArgs msgInfoArgs = new com.elnetec.frameworks.hostservices.core.jaxbGen.config.ConfigurationMessage.MsgArgs();
            hostMessage.setMsgArgs(msgInfoArgs);
            List<String> argList = msgInfoArgs.getArg();
            String arr[] = msgArgs;
            int l = msgArgs.length;
            // Arguments are copied in array order, for example {"a", "b"} becomes the arg list [a,
            // b]. Null entries are added as they are.
            for (int i = 0; i < l; i++)
            {
                String arg = arr[i];
                argList.add(arg);
            }

        }
        return hostMessage;
    }
}
