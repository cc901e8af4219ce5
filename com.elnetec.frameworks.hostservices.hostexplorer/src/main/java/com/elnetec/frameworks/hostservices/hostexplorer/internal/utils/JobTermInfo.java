/*
 * A mutable pair of a job ID and its terminated flag, starting as null and false.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

public class JobTermInfo
{
	public String jobID = null;
	public boolean isTerminated = false;
}
