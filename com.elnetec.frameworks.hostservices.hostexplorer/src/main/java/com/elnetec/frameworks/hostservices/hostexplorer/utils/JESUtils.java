package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobInfo;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

/**
 * Provides a set of utility class methods and constants for JES tasks.
 * This class cannot be instantiated.
 *
 */
public final class JESUtils 
{
	// JOB STATUS
	public static final int STAT_FETCH   =   5;
	/**
	 * Phase values matched against IJobInfo.getPhase() in getRCZeroDescription. STAT_DEMSEL,
	 * STAT_XMIT, STAT_CANCEL and STAT_PURGE have no case and fall to the transition text.
	 */
	public static final int STAT_ALLOC   =   8;
	public static final int STAT_VOLUAV  =   9;
	public static final int STAT_VERIFY  =  10;
	public static final int STAT_SELECT  =  13;
	public static final int STAT_ONMAIN  =  14;
	public static final int STAT_BRKDWN  =  17;
	public static final int STAT_OUTPT   =  20;
	public static final int STAT_DEMSEL  =  24;
	public static final int STAT_WTBKDN  = 133;
	public static final int STAT_WTXMIT  = 137;
	public static final int STAT_XMIT    = 138;
	public static final int STAT_CANCEL  = 301;
	public static final int STAT_PURGE   = 302;
			
	// JOB RETURN CODES
	public static final int JOB_RC_0 			= 0;
	/**
	 * Completion codes matched against IJobInfo.getCompletionCode().
	 */
	public static final int JOB_RC_NORMAL 		= 1;
	public static final int JOB_RC_CC 			= 2;
	public static final int JOB_RC_JCLERR 		= 3;
	public static final int JOB_RC_CANCEL 		= 4;
	public static final int JOB_RC_ABENDED 		= 5;
	public static final int JOB_RC_JCL_CONVERT 	= 6;
	public static final int JOB_RC_SECURITYERR 	= 7;
	public static final int JOB_RC_MEMERR 		= 8;

	/**
	 * Private so that the class cannot be instantiated.
	 */
	private JESUtils () { }
	
	/**
	 * Gets job completion code description from the job
	 * 
	 * @param job The job we want return code description from
	 * 
	 * @param jobReturnCode The CC from the job we want description for
	 * 
	 * @return jobCodeDescription or "" if none can be found
	 */
	public static String getJobCCDescription(IJobInfo job, String jobReturnCode)
	{
		// The job must be non-null. Its completion code and phase are read once here.
		return getJobCCDescription(job.getCompletionCode(), job.getPhase(), jobReturnCode);
	}
	
	/**
	 * Gets job completion code description from an already defined completionCode 
	 * from a previous call to IJobInfo.getCompletionCode()
	 * 
	 * @param completionCode The completion code to get the description for.
	 *                       You can get this from IJobInfo.getCompletionCode()
	 * @param phase The job phase, used when the completion code is 0
	 * @param returnCode The CC from the job we want description for
	 * 
	 * @return jobCodeDescription or "" if none can be found
	 */
	public static String getJobCCDescription(int completionCode, int phase, String returnCode)
	{
		String jobCodeDescription;
		
		// A completion code outside 0 to 8 gives "".
		switch (completionCode)
		{
			case JESUtils.JOB_RC_0:
				jobCodeDescription = getRCZeroDescription(phase);
			break;

			// Only this case reads returnCode, and a null value throws NullPointerException here.
			// The comparison relies on zero-padded four-digit codes: "CC 4" sorts after "CC 0008"
			// and counts as errors. A value sorting before "CC 0004", such as one starting with
			// "A", counts as normal.
			case JESUtils.JOB_RC_NORMAL:
				// Return codes compare lexically, e.g. "CC 0008" or higher means errors
				if ("CC 0008".compareTo(returnCode) <= 0)
				{
					jobCodeDescription = HostExplorerMessages.jes_desc_errors;
				}
				else if ("CC 0004".compareTo(returnCode) <= 0)
				{
					jobCodeDescription = HostExplorerMessages.jes_desc_warnings;
				}
				else
				{
					jobCodeDescription = HostExplorerMessages.jes_desc_normal;
				}
			break;
			
			case JESUtils.JOB_RC_CC:
				jobCodeDescription = HostExplorerMessages.jes_desc_cc;
			break;
			
			case JESUtils.JOB_RC_JCLERR:
				jobCodeDescription = HostExplorerMessages.jes_desc_jclerr;
			break;
			
			case JESUtils.JOB_RC_CANCEL:
				jobCodeDescription = HostExplorerMessages.jes_desc_cancel;
			break;
			
			case JESUtils.JOB_RC_ABENDED:
				jobCodeDescription = HostExplorerMessages.jes_desc_abended;
			break;
			
			case JESUtils.JOB_RC_JCL_CONVERT:
				jobCodeDescription = HostExplorerMessages.jes_desc_jcl_convert;
			break;
				 
			case JESUtils.JOB_RC_SECURITYERR:
				jobCodeDescription = HostExplorerMessages.jes_desc_securityerr;
			break;

			case JESUtils.JOB_RC_MEMERR:
				jobCodeDescription = HostExplorerMessages.jes_desc_memerr;
			break;
				 
			default:
				jobCodeDescription = "";
			break;
		}
		
		return jobCodeDescription;
	}
	
	/**
	 * Gets the description for a job with completion code 0 based on its phase
	 * 
	 * @param jobPhase The current phase of the job
	 * @return jobcodedescription
	 */
	private static String getRCZeroDescription(int jobPhase)
	{
		String jobCodeDescription;
		
		// Based on the phase we describe to the user where the job currently is in the JES system
		switch (jobPhase)
		{
			// Fetch, allocation, volume and verify phases all share one "awaiting resource" text.
			case JESUtils.STAT_FETCH:
			case JESUtils.STAT_ALLOC:
			case JESUtils.STAT_VOLUAV:
			case JESUtils.STAT_VERIFY:
				jobCodeDescription = HostExplorerMessages.jes_desc_awaiting_resource;
			break;

			case JESUtils.STAT_SELECT:
				jobCodeDescription = HostExplorerMessages.jes_desc_awaiting_exec;
			break;

			case JESUtils.STAT_ONMAIN:
				jobCodeDescription = HostExplorerMessages.jes_desc_active_executing;
			break;
			
			case JESUtils.STAT_BRKDWN:
				jobCodeDescription = HostExplorerMessages.jes_desc_active_out;
			break;
			
			case JESUtils.STAT_OUTPT:
				jobCodeDescription = HostExplorerMessages.jes_desc_awaiting_hardcopy;
			break;
			
			case JESUtils.STAT_WTBKDN:
				jobCodeDescription = HostExplorerMessages.jes_desc_awaiting_out;
			break;
					
			case JESUtils.STAT_WTXMIT:
				jobCodeDescription = HostExplorerMessages.jes_desc_awaiting_wxmit;
			break;

			default:				
				// Unlisted phases show the number itself, for example phase 24 gives the
				// transition text followed by ": 24".
				jobCodeDescription = HostExplorerMessages.jes_desc_transition_phase + ": " + jobPhase;
			break;
		}
		
		return jobCodeDescription;
	}
}
