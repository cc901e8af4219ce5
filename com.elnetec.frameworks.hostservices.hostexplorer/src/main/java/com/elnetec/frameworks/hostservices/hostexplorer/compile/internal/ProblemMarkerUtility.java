package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Utility class to perform marker operations.
 * <br><br>
 * <i>This is a service class.</i>
 */
public class ProblemMarkerUtility
{
	/**
	 * Name of the attribute for the name of the job. 
	 */
	public static final String ATTR_JOB_NAME = "com.elnetec.frameworks.hostservices.jobName"; //$NON-NLS-1$

	/**
	 * Name of the attribute for the job id.
	 */
	public static final String ATTR_JOB_ID = "com.elnetec.frameworks.hostservices.jobId"; //$NON-NLS-1$
	
	/**
	 * Name of the attribute for the name of the procedure step within the job.
	 */
	public static final String ATTR_PROC_STEP_NAME = "com.elnetec.frameworks.hostservices.procStepName"; //$NON-NLS-1$

	/**
	 * Name of the attribute for the name of the step within the job.
	 */
	public static final String ATTR_STEP_NAME = "com.elnetec.frameworks.hostservices.stepName"; //$NON-NLS-1$

	/**
	 * Name of the attribute for the file, or line number, within a file.
	 */
	public static final String ATTR_LINKED_TO = "com.elnetec.frameworks.hostservices.linkTo"; //$NON-NLS-1$
	
	/**
	 * Name of the attribute for the location of the host system containing source.
	 */
	public static final String ATTR_HOST_URI = "com.elnetec.frameworks.hostservices.hostURI"; //$NON-NLS-1$

	/**
	 * Name of the attribute for the name of the dataset where the source resides.
	 */
	public static final String ATTR_SOURCE_DATASET = "com.elnetec.frameworks.hostservices.sourceDataset"; //$NON-NLS-1$

	/**
	 * Name of the attribute for the name of the member where the source resides.
	 */
	public static final String ATTR_SOURCE_MEMBER = "com.elnetec.frameworks.hostservices.sourceMember"; //$NON-NLS-1$

	/**
	 * Name of the attribute for the line number in the source.
	 */
	public static final String ATTR_LINE_NUMBER = "com.elnetec.frameworks.hostservices.lineNumber"; //$NON-NLS-1$

	/**
	 * Name of the attribute for identifying which compile manager is responsible for this problem marker.
	 */
	public static final String ATTR_COMPILE_MANAGER = "com.elnetec.frameworks.hostservices.compileManager";
	
    /**
     * Disallow instantiation
    */
    private ProblemMarkerUtility()
    {
    }

	/**
	 * Creates a project level problem marker of a particular type with the passed in information.
	 * 
	 * @param markerType type of marker.  Cannot be <b>null</b>.
	 * @param message message displayed when the marker is clicked.
	 * @param severity severity of the message (error, warning, or info).  One of: IMarker.WARNING,IMarker.ERROR,IMarker.SEVERITY_INFO.
	 * @param linkTo helpHref to help content or file name AND line number (unchecked format).  In the case of the helpHref, it must
	 * 				correspond to the {@code markId} format usually returned by host jobs for help text IDs.
	 * @param project The project associated with the problem marker.  Cannot be <b>null</b>.
	 * @return instance of the <code>IMarker</code> created.
	 * @see org.eclipse.core.resources.IMarker
	 * @throws CoreException If the problem marker could not be successfully created.
	 */
	public static IMarker createProjectProblemMarker(String markerType, String message, int severity, String linkTo, IProject project) throws CoreException
	{
		// Passing -1 for the line and both offsets stores no location, so the marker applies to
		// the project as a whole.
		return createProblemMarker(project, markerType, message, severity, -1, -1, -1, linkTo);
	}

	/**
	 * Creates a problem marker of a particular type at the passed in resource.
	 * 
	 * @param resource the <code>resource</code> where the marker will be stored.  Cannot be <b>null</b>.
	 * @param markerType type of marker.  Cannot be <b>null</b>.
	 * @param message message displayed when the marker is clicked.
	 * @param severity severity of the message (error, warning, or info).  One of: IMarker.WARNING,IMarker.ERROR,IMarker.SEVERITY_INFO.
	 * @param lineNumber line number to be associated with the problem marker; ignored unless greater than 0.
	 * @param charStart the character offset the start of the marked text (inclusive), or -1 if no start.
	 * @param charEnd the character offset the end of the marked text (exclusive), or -1 if no end.
	 * @param linkTo helpHref to help content or file name AND line number (unchecked format).  In the case of the helpHref, it must
	 * 				correspond to the {@code markId} format usually returned by host jobs for help text IDs.
	 * @return instance of the <code>IMarker</code> created.
	 * @see org.eclipse.core.resources.IMarker
	 * @throws CoreException If the problem marker could not be successfully created.
	 */
	public static IMarker createProblemMarker(IResource resource, String markerType, String message, int severity, int lineNumber, int charStart, int charEnd, String linkTo) throws CoreException
	{
		// No compile manager is named, so markers created this way never get ATTR_COMPILE_MANAGER.
		return createProblemMarker(resource, markerType, message, severity, lineNumber, charStart, charEnd, linkTo, null);
	}

	/**
	 * Creates a problem marker of a particular type at the passed in resource.
	 * 
	 * @param resource the <code>resource</code> where the marker will be stored.  Cannot be <b>null</b>.
	 * @param markerType type of marker.  Cannot be <b>null</b>.
	 * @param message message displayed when the marker is clicked.
	 * @param severity severity of the message (error, warning, or info).  One of: IMarker.WARNING,IMarker.ERROR,IMarker.SEVERITY_INFO.
	 * @param lineNumber line number to be associated with the problem marker; ignored unless greater than 0.
	 * @param charStart the character offset the start of the marked text (inclusive), or -1 if no start.
	 * @param charEnd the character offset the end of the marked text (exclusive), or -1 if no end.
	 * @param linkTo helpHref to help content or file name AND line number (unchecked format).  In the case of the helpHref, it must
	 * 				correspond to the {@code markId} format usually returned by host jobs for help text IDs.
	 * @param compileManagerType which compile manager (if any) is responsible for handling this marker
	 * @return instance of the <code>IMarker</code> created.
	 * @see org.eclipse.core.resources.IMarker
	 * @throws CoreException If the problem marker could not be successfully created.
	 */
	public static IMarker createProblemMarker(IResource resource, String markerType, String message, int severity, int lineNumber, int charStart, int charEnd, String linkTo, String compileManagerType) throws CoreException
	{
		IMarker marker = null;
		// Once this call returns, the marker exists on the resource; if a later setAttribute
		// throws, the marker stays behind with only some attributes set.
		marker = resource.createMarker(markerType);
		marker.setAttribute(IMarker.MESSAGE, message);
		marker.setAttribute(IMarker.SEVERITY, severity);
		// Line numbers of 0 or below are not stored. For example, the -1 from
		// createProjectProblemMarker leaves the marker with no line attribute.
		if (lineNumber > 0)
		{
			marker.setAttribute(IMarker.LINE_NUMBER, lineNumber);
		}
		// Offsets are stored only when charStart is above 0, and charEnd is then written as given,
		// without being compared to charStart.
		if (charStart > 0)
		{
			marker.setAttribute(IMarker.CHAR_START, charStart);
			marker.setAttribute(IMarker.CHAR_END, charEnd);
		}
		// This is written even when linkTo is null; the marker API treats a null value as removing
		// the attribute.
		marker.setAttribute(ATTR_LINKED_TO, linkTo);
	
		// This is set only when a caller names a manager, as HostServicesProgramCompileManager
		// does with HS_COMPILE_MANAGER.
		if (null != compileManagerType)
		{
			marker.setAttribute(ATTR_COMPILE_MANAGER, compileManagerType);
		}
		
		return marker;
	}

	/**
	 * Adds source attributes.
	 * 
	 * @param marker the marker provided by the caller.
	 * @param hostURIName the host system name.
	 * @param datasetName the name of the dataset.
	 * @param memberName the name of the member.
	 * @param lineNumber the line number in the file.
	 * @throws CoreException for any marker problems.
	 */
	public static void addSourceAttributes(IMarker marker, String hostURIName, String datasetName, String memberName, int lineNumber)
		throws CoreException
	{
		marker.setAttribute(ATTR_HOST_URI, hostURIName);
		// Null or empty dataset and member names are skipped, so readers must allow for these
		// attributes being absent, while the host URI and line number are always written.
		if (datasetName != null && datasetName.length() > 0)
		{
			marker.setAttribute(ATTR_SOURCE_DATASET, datasetName);
		}
		if (memberName != null && memberName.length() > 0)
		{
			marker.setAttribute(ATTR_SOURCE_MEMBER, memberName);
		}
		// The line number is stored as given, unlike createProblemMarker, which drops values of 0
		// or less.
		marker.setAttribute(ATTR_LINE_NUMBER, lineNumber);
	}

	/**
	 * Adds source listing attributes.
	 * 
	 * @param marker the marker provided by the caller.
	 * @param hostURIName the host system name.
	 * @param jobName the job name.
	 * @param jobID the job id.
	 * @param procStepName the procedure step name within the job.
	 * @param stepName the job step name.
	 * @param lineNumber the line number in the file.
	 * @throws CoreException for any marker problems.
	 */
	public static void addSourceListingAttributes(IMarker marker, String hostURIName, String jobName, String jobID, String procStepName, String stepName, int lineNumber)
		throws CoreException
	{
		// Every value here is written without a check, so a null argument removes that attribute
		// from the marker.
		marker.setAttribute(ATTR_HOST_URI, hostURIName);
		marker.setAttribute(ATTR_JOB_NAME, jobName);
		marker.setAttribute(ATTR_JOB_ID, jobID);
		marker.setAttribute(ATTR_PROC_STEP_NAME, procStepName);
		marker.setAttribute(ATTR_STEP_NAME, stepName);
		marker.setAttribute(ATTR_LINE_NUMBER, lineNumber);
	}
}
