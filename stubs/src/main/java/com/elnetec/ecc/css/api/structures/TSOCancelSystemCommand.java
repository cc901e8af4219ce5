/*
 * Stand-in for the mainframe client library's TSO cancel request
 * (com.elnetec.ecc.css.api.structures.TSOCancelSystemCommand).
 */
package com.elnetec.ecc.css.api.structures;

/**
 * The TSO command that cancels a job: CANCEL jobname(jobid).
 */
public class TSOCancelSystemCommand extends TSOSystemCommand {

	public TSOCancelSystemCommand(String jobId, String jobName) {
		super("CANCEL " + jobName + (jobId == null || jobId.isEmpty() ? "" : "(" + jobId + ")")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
