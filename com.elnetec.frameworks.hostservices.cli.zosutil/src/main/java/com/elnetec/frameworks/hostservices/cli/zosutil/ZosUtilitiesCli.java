/*
 * Runs the z/OS utilities command line as an Eclipse application. start logs the release and
 * parses the options through the wrapped context. It then builds authentication and connection
 * arguments and connects to the host. If connected, processJcl checks for a license, queues a
 * zAdviser event and hands the options to ZosUtilitiesProcessor. The finally block always flushes
 * queued zAdviser events and disconnects. The status stays at failure unless processJcl supplies a
 * result.
 */
package com.elnetec.frameworks.hostservices.cli.zosutil;

import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.frameworks.hostservices.cli.CliAuthenticationArguments;
import com.elnetec.frameworks.hostservices.cli.CliConnectionArguments;
import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.hostservices.cli.utils.Constants;
import com.elnetec.frameworks.hostservices.cli.utils.HCIConnectionUtils;
import com.elnetec.frameworks.hostservices.cli.zadviser.TopazCliZadviserEventType;
import com.elnetec.frameworks.hostservices.common.exceptions.RuntimeHostException;
import com.elnetec.zadviser.api.ZAdviserEventBuilder;
import com.elnetec.zadviser.communications.api.IZAdviserCommunicationServices;
import com.elnetec.zadviser.communications.api.ZAdviserCommunicationServicesProvider;

import java.io.IOException;
import java.net.SocketTimeoutException;
import org.apache.commons.cli.ParseException;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of z/OS utilities as an Eclipse application. zAdviser events are sent for JCL submissions.
 */

public class ZosUtilitiesCli implements IApplication
{
    private static final Logger m_logger = LoggerFactory.getLogger(ZosUtilitiesCli.class);
    /**
     * Both settings pass to the ZosUtilitiesProcessor created per run, so setters must be called
     * before start to take effect.
     */
    private int pollInterval = Constants.DEFAULT_POLL_INTERVAL;
    private int maxReconnectionAttempts = Constants.DEFAULT_MAX_RECONNECTION_ATTEMPTS;

    public void setPollInterval(int seconds)
    {
        pollInterval = seconds;
    }

    public void setReconnectionAttempts(int maxReconnectionAttempts)
    {
        this.maxReconnectionAttempts = maxReconnectionAttempts;
    }

    /**
     * The main body of the z/OS utilities CLI.
     * 
     * @param context The application context
     * @return returnCode
     */
    @Override
    public Object start(IApplicationContext context) throws Exception
    {
        // Depends on the activator having been started, since getDefault returns null until then.
        m_logger.info(Messages.bind(Messages.msg_zos_utilities_cli_started, ZosUtilitiesActivator.getDefault().getReleaseNumber()));

        // By default, make the result 4; indicating failure.
        int status = Constants.APPLICATION_FAILURE;
        // Declared outside the try so the finally block can disconnect. It remains null if
        // connecting throws or returns nothing.
        HCISystem hciSystem = null;
        try
        {
            /* Wrap the eclipse application context */
            ZosUtilitiesCliApplicationContext cliContext = new ZosUtilitiesCliApplicationContext(context);

            // Parse, validate, and use the command line options
            OptionProcessorZozutil optionProcessorZozutil = (OptionProcessorZozutil) cliContext.getOptionProcessor();

            CliAuthenticationArguments authArgs = new CliAuthenticationArguments(optionProcessorZozutil);
            CliConnectionArguments connectionArgs = new CliConnectionArguments(optionProcessorZozutil);

            // Form a connection name using the system time in milliseconds
            connectionArgs.setConnectionName("cliConnection-" + String.valueOf(System.currentTimeMillis()));

            // A null system skips all JCL processing and leaves the status at failure.
            hciSystem = HCIConnectionUtils.connect(authArgs, connectionArgs);
            if (hciSystem != null)
            {
                status = processJcl(hciSystem, optionProcessorZozutil);
            }
        }
        catch (IOException | IllegalStateException | IllegalArgumentException | ParseException | RuntimeHostException
                | EccException e)
        {
            // Only these exception types are mapped to a failure status; any other exception
            // propagates to the caller after the finally block runs.
            m_logger.error(e.getMessage(), e);
            status = Constants.APPLICATION_FAILURE;
        }
        finally
        {
            // try to publish any remaining queued events
            if (ZAdviserCommunicationServicesProvider.hasZAdviserCommunicationServices())
            {
                // Runs on success and on failure, so the event queued by sendZadviserEvent is
                // published synchronously before the connection is dropped.
                IZAdviserCommunicationServices commService = ZAdviserCommunicationServicesProvider
                        .getZAdviserCommunicationServices();
                commService.publishEventsSyncExec();
            }

            // Disconnect the connection
            HCIConnectionUtils.disconnect(hciSystem);
        }

        if (m_logger.isDebugEnabled())
        {
            m_logger.debug(Messages.bind(Messages.msg_zos_utilities_cli_status, String.valueOf(status)));
        }
        return status;
    }

    /**
     * Process the JCL submission options if a license is available.
     * 
     * @param hciSystem
     * @param optionProcessorZozutil
     * @return zozutils returnCode
     * @throws SocketTimeoutException 
     * @throws EccException 
     */
    private int processJcl(HCISystem hciSystem, OptionProcessorZozutil optionProcessorZozutil) throws SocketTimeoutException, EccException
    {
        // The license is checked before any event or submission; its non-zero code becomes the CLI
        // status directly.
        int status = checkLicense();
        if (status != 0)
        {
            return status;
        }

        String userName = hciSystem.getHCIComm().getTsoUserId();
        // The event is sent before submitting, so it is recorded even when the submission later
        // fails.
        sendZadviserEvent(hciSystem, userName);
        // A fresh processor per call picks up the current poll interval and reconnection limit.
        status = new ZosUtilitiesProcessor(pollInterval, maxReconnectionAttempts).processJclOptions(hciSystem, optionProcessorZozutil);

        return status;
    }

    /**
     * Check and log the error if not licensed
     * @return 0 if licensed, otherwise 8
     */
    protected int checkLicense()
    {
        // Stays 8 both when no license matches and when the check throws EccException.
        int rc = 8;
        try
        {
            // Holding any one of these license IDs is enough.
            String[] ids = { "licT-totltest", "licT-program", "cw-eprise" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            if (HCIConnectionUtils.checkAnyLicense(ids))
            {
                rc = 0;
            }
            else
            {
                m_logger.error(Messages.msg_topaz_license_required);
            }  
        }
        catch (EccException e)
        {
            m_logger.error(e.getLocalizedMessage());
        }

        return rc;
    }

    @Override
    public void stop()
    {
        m_logger.debug(Messages.msg_zos_utilities_cli_stopped);

    }

    private void sendZadviserEvent(HCISystem hciSystem, String userId)
    {
        HCIConnection conn = hciSystem.getHCIConnection();
        String lparName = conn.getLPARName();
        // Tags the JCL submission event with the connection's LPAR name and the TSO user ID passed
        // in from processJcl.
        ZAdviserEventBuilder.getDefault(TopazCliZadviserEventType.JCL_SUBMISSION).setLpar(lparName).setUserId(userId).send();
    }
}
