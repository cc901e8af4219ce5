package com.elnetec.frameworks.hostservices.cli.zosutil;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.JESCommandSet;
import com.elnetec.ecc.css.api.services.Submit;
import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.hostservices.cli.utils.Constants;
import com.elnetec.frameworks.hostservices.cli.utils.JesUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The command line processor for z/OS utilities.
 */

public class ZosUtilitiesProcessor
{
    private static final Logger logger = LoggerFactory.getLogger(ZosUtilitiesProcessor.class);
    /**
     * Escaped because String.split takes a regular expression, and a bare "(" is not a valid
     * pattern.
     */
    private static final String LEFT_PAREN = "\\("; //$NON-NLS-1$
    /**
     * hciSystem and jesCommandSet are set by processJclOptions; processSubmissionResponse uses
     * them, so it cannot run before that.
     */
    private HCISystem hciSystem;
    private JESCommandSet jesCommandSet;
    private int pollInterval;
    private int maxReconnectionAttempts;

    /**
     * Same defaults as ZosUtilitiesCli: poll every 5 seconds, up to 30 reconnection attempts.
     */
    public ZosUtilitiesProcessor()
    {
        this.pollInterval = Constants.DEFAULT_POLL_INTERVAL;
        this.maxReconnectionAttempts = Constants.DEFAULT_MAX_RECONNECTION_ATTEMPTS;
    }

    public ZosUtilitiesProcessor(int statusWait, int maxReconnectionAttempts)
    {
        this.pollInterval = statusWait;
        this.maxReconnectionAttempts = maxReconnectionAttempts;
    }

    public void setPollInterval(int seconds)
    {
        this.pollInterval = seconds;
    }

    public void setReconnectionAttempts(int maxReconnectionAttempts)
    {
        this.maxReconnectionAttempts = maxReconnectionAttempts;
    }

    /**
     * Process the JCL options. Free-form JCL is submitted if given, otherwise the JCL datasets are submitted.
     * 
     * @param hciSystemParm the connected host system
     * @param optionProcessorZozutil the parsed options
     * @return z/OS utilities return status
     * @throws SocketTimeoutException 
     * @throws EccException 
     */
    public int processJclOptions(HCISystem hciSystemParm, OptionProcessorZozutil optionProcessorZozutil) throws SocketTimeoutException, EccException
    {
        this.hciSystem = hciSystemParm;
        this.jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystemParm.getHCIComm());

        List<String> jclText;
        List<String> jclOption = optionProcessorZozutil.getJcl();
        if (!jclOption.isEmpty())
        {
            // Only the first entry of the jcl list is passed on; JesUtils.getJclLines builds the
            // submitted lines from it.
            jclText = JesUtils.getJclLines(jclOption.get(0));
        }
        else
        {
            jclText = new ArrayList<>(0);
        }

        int cliReturnStatus = 0;
        // Free-form JCL takes precedence; the jcldsns option is ignored whenever jcl yields any
        // lines.
        if (!jclText.isEmpty())
        {
            Submit submitResponse = jesCommandSet.submitJCL(jclText);
            int maxCc = optionProcessorZozutil.getMaxCc();
            try
            {
                // A non-zero submit code is logged and reported as a failed status.
                if (processSubmissionResponse(submitResponse, maxCc) != 0)
                {
                    cliReturnStatus = Constants.APPLICATION_FAILURE;
                }
            }
            catch (EccException e)
            {
                // log the message indicating the submission was terminated
                logger.info(String.format(
                        "The maximum condition code, %d was exceeded. Submission of jobs is terminated.", maxCc));
                // An EccException here is reported as the maximum condition code being exceeded.
                cliReturnStatus = Constants.APPLICATION_FAILURE;
            }
        }
        else
        {
            cliReturnStatus = processDatasets(optionProcessorZozutil);
        }

        return cliReturnStatus;
    }

    /**
     * Process the dataset options. The jobs specified in this option are processed serially. If a job cannot be
     * submitted or the specified condition is exceeded, the processing of datasets will stop. The specified datasets
     * can be datasets or members.
     * 
     * @param optionProcessorZozutil
     * @return z/OS utilities return status
     * @throws SocketTimeoutException 
     * @throws EccException 
     */
    private int processDatasets(OptionProcessorZozutil optionProcessorZozutil) throws SocketTimeoutException, EccException
    {
        int cliReturnStatus = 0;
        String dsn = "";
        String member = "";
        List<String> submissionList = optionProcessorZozutil.getJclDsns();
        int maxCc = optionProcessorZozutil.getMaxCc();

        for (String dsnRequest : submissionList)
        {
            // Entries are trimmed, so "A, ,B" submits A and B and skips the blank entry.
            dsnRequest = dsnRequest.trim();

            if (dsnRequest.isEmpty())
            {
                // nothing to process
                continue;
            }

            // should produce 2 strings, dsn and member; !empty \\(
            String[] parseRequest = dsnRequest.split(ZosUtilitiesProcessor.LEFT_PAREN);
            // "PDS(MEM)" splits into ["PDS", "MEM)"] and "SEQ" into ["SEQ"], while "A(B(C)" gives
            // three parts and is rejected. "PDS(" loses its trailing empty part and is treated as
            // the sequential dataset "PDS".
            if (parseRequest == null || parseRequest.length > 2)
            {
                throw new IllegalArgumentException(Messages.bind(Messages.msg_zos_invalid_dsn, dsnRequest));
            }
            else if (parseRequest.length == 1)
            {
                // sequential dataset, no member, submit the dataset
                dsn = parseRequest[0].trim();
                member = "";
            }
            else
            {
                // PDS dataset with member, submit the name and member
                dsn = parseRequest[0].trim();
                // Removes the last character whatever it is; for example, "MEM)" becomes "MEM".
                member = parseRequest[1].substring(0, parseRequest[1].length() - 1); // strip off the last parenthesis
            }

            logger.info(String.format("Submitting JCL from dataset %s.", dsnRequest.trim()));

            // Dataset and member names are uppercased before submission, so lowercase input is
            // accepted.
            Submit submitResponse = jesCommandSet.submitJob(dsn.toUpperCase(), member.toUpperCase());
            try
            {
                if (processSubmissionResponse(submitResponse, maxCc) != 0)
                {
                    cliReturnStatus = Constants.APPLICATION_FAILURE;
                    break;
                }
            }
            catch (EccException e)
            {
                // log the message indicating the submission was terminated
                logger.info(String.format(
                        "The maximum condition code, %d was exceeded. Submission of jobs is terminated.", maxCc));
                cliReturnStatus = Constants.APPLICATION_FAILURE;
                // The remaining datasets are not submitted once one job exceeds maxCc; jobs
                // already submitted are not affected.
                break;
            }
        }

        return cliReturnStatus;
    }

    /**
     * Handle the response of a submit attempt. In case of failure, log the return/reason codes. If the submit is
     * successful, wait for the submitted job to complete.
     * 
     * @param submitResponse
     * @param maxCc the maximum acceptable completion status
     * @return the return code of the submission
     * @throws EccException 
     */
    private int processSubmissionResponse(Submit submitResponse, int maxCc) throws EccException
    {
        // A null response yields 99 and skips the wait.
        int rc = JesUtils.INTERNAL_ERROR;
        if (submitResponse != null)
        {
            rc = submitResponse.getReturnCode();
            if (rc != 0)
            {
                logger.info(String.format("Submission of JOB failed with return code %d and reason code %s.",
                        submitResponse.getReturnCode(), submitResponse.getReasonCode()));
            }
            else
            {
                String jobName = submitResponse.getJobName();
                String jobId = submitResponse.getJobID();
                logger.info(String.format("Submitted job %s(%s).", jobName, jobId));
                // Blocks until the job ends. An EccException thrown from here is what the callers
                // treat as the maximum condition code being exceeded.
                JesUtils.waitForJobToEnd(hciSystem, jesCommandSet, jobName, jobId, pollInterval, maxCc,
                        maxReconnectionAttempts);
            }
        }

        return rc;
    }

}
