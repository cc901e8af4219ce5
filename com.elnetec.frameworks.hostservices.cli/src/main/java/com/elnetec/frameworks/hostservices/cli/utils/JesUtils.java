package com.elnetec.frameworks.hostservices.cli.utils;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.css.api.Spool;
import com.elnetec.ecc.css.api.commandsets.JESCommandSet;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.ecc.css.api.services.Submit;
import com.elnetec.ecc.css.api.structures.Job;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that submit JCL and poll the job until it ends, checking its final condition code
 * against a limit.
 */
public class JesUtils
{
    private final static Logger logger = LoggerFactory.getLogger(JesUtils.class);

    /**
     * Condition code that getCc returns when the job RC is empty or not numeric, so such jobs are
     * compared against maxCc as 99.
     */
    public static final int INTERNAL_ERROR = 99;
    /**
     * Job phases 20 and 21 are the only phases that isJobEnded treats as finished.
     */
    public static final int STAT_OUTPT = 20;
    public static final int STAT_OUTPT_WTR = 21;
    /**
     * Compared case-insensitively with the job info from the status request; only then is the job
     * list queried.
     */
    public static final String ON_OUTPUT_QUEUE = "ON OUTPUT QUEUE";
    private JesUtils()
    {

    }

    /**
     * Loads the lines of JCL to be submitted from the specified input file
     * into a List.
     * 
     * @param fileName input file path
     * @return List of JCL lines to submit (one line per entry).
     * @see JesUtils#submitJclLines(JESCommandSet, List)
     */
    public static List<String> getJclLines(String fileName)
    {
        // On an IOException the error is only logged, and the lines read before the failure are
        // returned, possibly none.
        List<String> jclLines = new ArrayList<String>();
        // FileReader decodes with the platform default charset.
        try (BufferedReader br = new BufferedReader(new FileReader(fileName)))
        {
            String line;
            while ((line = br.readLine()) != null)
            {
                jclLines.add(line);
            }
        }
        catch (IOException e)
        {
            logger.error(String.format("A exception occurred processing JCL file %s.", fileName), e);
        }

        return jclLines;
    }

    /**
     * Submits the JCL lines previously loaded via the {@link JesUtils#getJclLines(String)} method
     * for execution.
     * 
     * @param jesCommandSet JESCommandSet to use for the submission
     * @param jclLines JCL lines to submit.
     * @return a Submit response populated with the job ID and job name of the submitted job
     * @throws SocketTimeoutException
     * @throws EccException
     */
    public static Submit submitJclLines(JESCommandSet jesCommandSet, List<String> jclLines) throws SocketTimeoutException,
            EccException
    {
        // Submit the generated JCL for execution.
        Submit submitResponse = jesCommandSet.submitJCL(jclLines);
        // A null response and a nonzero return code both throw, so a returned Submit always has
        // return code 0.
        if (submitResponse != null)
        {
            if (submitResponse.getReturnCode() != 0)
            {
                throw new EccException(String.format("Job submission failed with return code %d and reason code %s.", Integer
                        .valueOf(submitResponse.getReturnCode()), submitResponse.getReasonCode()));
            }

            logger.info(String.format("Submitted job %s(%s).", submitResponse.getJobName(), submitResponse.getJobID()));
        }
        else
        {
            throw new EccException("An internal error occurred while submitting JCL: submit response is null");
        }

        return submitResponse;
    }

    /**
     * Waits for the specified job to end, and for its condition code to be <= <i>maxCc</i>.
     * 
     * @param hciSystem HCISystem with which the job was submitted
     * @param jesCommandSet JES CommandSet to use for the checking
     * @param jobName job name to check for completion
     * @param jobId Id of the job to wait for.
     * @param pollInterval how often, in seconds, to poll the JES for updated job information
     * @param maxCc maximum condition code the job should end with. If the job ends with a condition code higher than
     *            this value, an exception will be thrown.
     * @param maxReconnectionAttempts maximum number of times to attempt to re-establish a valid connection to the host
     *        system before giving up
     * @throws EccException thrown if the job ends with a higher condition code than <i>maxCc</i>, or if the system is
     *                disconnected and cannot be resumed after <i>maxReconnectionAttempts</i> are exhausted.
     */
    public static void waitForJobToEnd(HCISystem hciSystem, JESCommandSet jesCommandSet, String jobName, String jobId,
            int pollInterval, int maxCc, int maxReconnectionAttempts) throws EccException
    {
        try
        {
            // The loop is paced by isJobEnded, which sleeps pollInterval seconds on every poll
            // that does not finish.
            boolean stopChecking = false;

            do
            {
                try
                {
                    stopChecking = JesUtils.isJobEnded(jesCommandSet, jobName, jobId, pollInterval, maxCc);
                }
                // If the connection was lost during job monitoring, try to
                // re-establish it and continue monitoring
                catch (EccException e)
                {

                    // A failure while still connected is not a lost connection, so it is rethrown
                    // without any retry.
                    if (hciSystem.isConnected())
                    {

                        // Monitoring failed and it was not caused by a loss of
                        // connection. Propagate the error.
                        throw e;
                    }

                    logger.info("Attempting to re-establish connection...");

                    // Blocks for up to maxReconnectionAttempts minutes. The count starts again on
                    // every new disconnection, so it limits each outage, not the whole wait.
                    if (!establishConnection(hciSystem, maxReconnectionAttempts))
                    {
                        logger.info("Unable to re-establish connection.");

                        // The connection could not be re-established. Propagate
                        // the error.
                        throw e;
                    }

                    // stopChecking is still false here, so the loop polls again on the restored
                    // connection.
                    continue;
                }
            }
            while (!stopChecking);
        }
        // Catch any unexpected exceptions from the job monitor loop and report
        // them to the caller.
        catch (EccException | InterruptedException | IOException e)
        {
            throw new EccException(String.format("An exception occurred while waiting for completion of Job %s(%s).",
                    jobName, jobId), e);
        }
    }

    /**
     * Tries to reconnect the given HCISystem.
     * 
     * @param hciSystem HCISystem to get connection for
     * @param maxReconnectionAttempts maximum number of times to attempt to re-establish a valid connection to the host
     *        system before giving up
     * @return true if the system is connected, false otherwise
     */
    private static boolean establishConnection(HCISystem hciSystem, int maxReconnectionAttempts)
    {

        // Incremented before the check, so maxReconnectionAttempts of 3 allows three
        // sleep-and-connect rounds, and 0 or less returns false at once without sleeping.
        int reconnectionAttempts = 0;

        do
        {
            reconnectionAttempts++;

            // If the maximum number of reconnect attempts has been reached
            // without finding the connection, then stop looking for it and give
            // up.
            if (reconnectionAttempts > maxReconnectionAttempts)
            {
                return false;
            }

            try
            {
                // Wait a minute to give time for the system to be
                // brought back up.
                Thread.sleep(60000l);

                // An interrupt ends the attempts; any other exception from the sleep or the connect
                // is ignored, and only isConnected decides the outcome.
                hciSystem.connect();
            }
            catch (InterruptedException ex)
            {
                Thread.currentThread().interrupt();
                return false;
            }
            catch (Exception ex)
            {

            }

            if (hciSystem.isConnected())
            {

                // The connection has been re-established successfully.
                // Continue monitoring the job status.
                return true;
            }

        }
        while (true);

    }

    /**
     * Returns true if the specified job has completed.
     * 
     * @param jesCommandSet JESCommandSet to use for job status requests
     * @param jobName job name to check
     * @param jobId job id to check
     * @param pollInterval how often, in seconds, to poll the JES for job status
     * @param maxCc maximum acceptable Job condition code
     * @return true if the specified job has ended with an acceptable return code or no matching job was found
     * @throws EccException thrown if the job ends with a higher condition code than <i>maxCc</i>
     * @throws SocketTimeoutException
     */
    private static boolean isJobEnded(JESCommandSet jesCommandSet, String jobName, String jobId, int pollInterval, int maxCc)
            throws EccException, SocketTimeoutException, InterruptedException
    {
        // Performs one poll. It returns true when the job ended within maxCc or cannot be found,
        // and otherwise sleeps pollInterval seconds and returns false.
        boolean stopChecking = false;

        Spool jobStatusResponse = jesCommandSet.getJobStatus(jobName, jobId);
        if (jobStatusResponse != null)
        {
            if (jobStatusResponse.getReturnCode() != 0)
            {
                throw new EccException(new StringBuilder("Job Status response failed: RC= ")
                        .append(jobStatusResponse.getReturnCode()).toString());
            }

            String jobInfo = jobStatusResponse.getJobInfo();

            if (StringUtils.equalsIgnoreCase(ON_OUTPUT_QUEUE, jobInfo))
            {
                JobList jobListReq = new JobList();
                jobListReq.setPrefix(jobName);
                jobListReq.setJobID(jobId);
                // The list is limited to one entry from both the execution and print queues, and
                // only that first entry is examined.
                jobListReq.setJESlimit("1");
                jobListReq.setExecQueueFlag(true);
                jobListReq.setPrintQueueFlag(true);

                Spool jobListResponse = jesCommandSet.getJobList(jobListReq);
                ArrayList<Job> jobList = jobListResponse.getJobList().getJobs();

                if (jobList != null && !jobList.isEmpty())
                {
                    Job job = jobList.get(0);

                    // The phase must be numeric; otherwise parseInt throws NumberFormatException.
                    int jobPhase = Integer.parseInt(job.getPhase());

                    // Any other phase means the job is still in progress, so the poll waits and
                    // reports not ended.
                    if (jobPhase == STAT_OUTPT || jobPhase == STAT_OUTPT_WTR)
                    {
                        logger.info(String.format("Job %s(%s) has completed. RC=%s, End Time=%s %s.", job.getName(),
                                job.getID(), stripReturnCode(job.getRC()), job.getEndDate(), job.getEndTime()));
                        // For example, "CC 0004" yields 4, while "CC Txxx nnn" strips to "Txxx
                        // nnn", fails to parse, and counts as 99.
                        if (getCc(job.getRC()) > maxCc)
                        {
                            throw new EccException(String.format(
                                    "Job %s(%s) has failed. The maximum condition code, %d was exceeded.", jobName, jobId,
                                    Integer.valueOf(maxCc)));
                        }

                        stopChecking = true;
                    }
                    else
                    {
                        // The long literal makes the multiplication long, so large poll intervals
                        // do not overflow int.
                        Thread.sleep(pollInterval * 1000l);
                    }
                }
                else
                {
                    logger.info(String.format("No matching jobs found, stopping check for job status. Job Name: %s, Job ID: %s",
                            jobName, jobId));
                    // A job that can no longer be found is treated as ended, with no condition
                    // code check.
                    stopChecking = true;
                }
            }
            else
            {
                Thread.sleep(pollInterval * 1000l);
            }
        }
        else
        {
            throw new EccException("Job Status response null.");
        }

        return stopChecking;

    }

    /**
     * Converts the given job return code into its numeric value. If the return
     * code cannot be converted then a non-zero value is returned.
     * 
     * NOTE: The job RC sent by the host can be in the following formats:
     * CC nnnn
     * CC Txxx nnn (where xxx is the completion code)
     * ABEND 0cxx (where c is the completion code class and xx is the completion code)
     *
     * @param jobRc job return code as received from the host system.
     * @return int condition code.
     */
    private static int getCc(String jobRc)
    {
        // Stays 99 for both an empty RC and one that does not parse.
        int rc = INTERNAL_ERROR;
        String returnCode = stripReturnCode(jobRc);
        if (returnCode.length() > 0)
        {
            try
            {
                rc = Integer.parseInt(returnCode);
            }
            catch (NumberFormatException e)
            {
                logger.debug(String.format("Unable to convert job RC, %s.", returnCode));
            }
        }
        else
        {
            logger.error("JCL Error. No JCL return code.");
        }

        return rc;
    }

    /**
     * Strips off any additional information from a JCL return code that is not the actual condition code.
     * NOTE: The job RC sent by the host can be in the following formats:
     * 
     * CC nnnn
     * CC Txxx nnn (where xxx is the completion code)
     * ABEND 0cxx (where c is the completion code class and xx is the completion code)
     * 
     * @param jobRc job condition code as received from the host system.
     * @return just the condition code as a String.
     */

    private static String stripReturnCode(String jobRc)
    {
        String returnCode = jobRc;
        // jobRc must not be null. An RC without "CC", such as the ABEND form, is returned
        // unchanged.
        if (returnCode.length() > 0)
        {
            int rcIndex = jobRc.indexOf("CC");
            if (rcIndex >= 0)
            {
                // Skips "CC" plus one separator character, e.g. "CC 0004" becomes "0004". At least
                // one character must follow "CC", or substring throws.
                returnCode = jobRc.substring(rcIndex + 3).trim();
            }
        }

        return returnCode;
    }
}
