package com.elnetec.frameworks.hostservices.client.internal.jes;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesCompile;
import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDList;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobList;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJobStatusEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISpoolData;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISubmitResponseEx;
import com.elnetec.frameworks.hostservices.client.internal.objectfactory.HostServicesClientObjectFactory;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.api.IServerURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreExceptionModifier;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJobList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSpoolData;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.io.File;
import java.util.List;

import org.osgi.service.component.ComponentContext;

/**
 * OSGi service component for JES job operations and spool compile info. Every operation resolves
 * the host's server URI and fetches the JES command provider for that server. It sends the host's
 * user access token with the request and turns any failure into a HostServicesException with an
 * operation-specific reason code, logged as an error.
 */
public class JESManagerExImpl implements IJESManagerEx, IHostServicesCompile
{

	private static final HostServicesLogger logger = new HostServicesLogger(JESManagerExImpl.class);

	/**
	 * Separator between the job name, job ID, data set ID and DD name in a spool file prefix.
	 */
	private static final String UNDERSCORE = "_";

	/**
	 * Command name placed in the synthetic success message when viewJobSpool gets no server
	 * response.
	 */
	private static final String VIEW_JOBSPOOL = "viewJobSpool";

	public JESManagerExImpl()
	{
		logger.debug("Creating class: " + JESManagerExImpl.class.getName());
	}

	/**
	 * Component activate lifecycle method
	 * 
	 * @param context {@link org.osgi.service.component.ComponentContext}
	 */
	protected void activateJESService(ComponentContext context)
	{
		// A missing "version" property is logged as null, and a non-String value fails the cast
		// with a ClassCastException.
		String version = (String) context.getProperties().get("version");
		logger.info("Activating service class: " + JESManagerExImpl.class.getName() + "for interface: " + IJESManagerEx.class.getName()
				+ "version: " + version);
	}

	/**
	 * Component deactivate lifecycle method
	 * 
	 * @param context {@link org.osgi.service.component.ComponentContext}
	 */
	protected void deactivateJESService(ComponentContext context)
	{
		String version = (String) context.getProperties().get("version");
		logger.info("Deactivating service class: " + JESManagerExImpl.class.getName() + "for interface: " + IJESManagerEx.class.getName()
				+ "version: " + version);
	}

	/**
	 * This methods lists all the jobs for the specified host ID
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param name - the Job name prefix with wildcard symbols
	 * @param user - the id of the user on the host system
	 * @param jesLimit - the maximum number of jobs to return
	 * @param includeActive - whether active jobs are included in the list
	 * @param bPrintQueue - true if a list of all the jobs on the JES print queue should be returned false otherwise
	 * @param bExecQueue - true if a list of all the jobs on the JES execution (input) queue should be returned false otherwise
	 * @return an IJobList instance
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public IJobList getJobList(IHostEx host, String name, String user, String jesLimit, boolean includeActive, boolean bPrintQueue,
			boolean bExecQueue) throws HostServicesException
	{
		// Delegates with a null job ID.
		return getJobList(host, name, user, null, jesLimit, includeActive, bPrintQueue, bExecQueue);
	}

	public IJobList getJobList(IHostEx host, String name, String user, String jobId, String jesLimit, boolean includeActive,
			boolean bPrintQueue, boolean bExecQueue) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;

		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			HostServicesJobList jobList = commands.getJobList(hostURI, host.getUserAccessToken(), name, user, jobId, jesLimit, includeActive,
					bPrintQueue, bExecQueue);
			return JESClientObjectFactoryEx.getInstance().createJobList(jobList);
		}
		catch (Exception e)
		{
			// The modified exception, not the original, becomes the cause and supplies the message
			// text passed as the last argument.
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			// The argument order has to match the placeholders of the message for this reason
			// code.
			String[] messageArgs = new String[]{host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_getjoblist_exception", messageArgs, "getJobList"); //$NON-NLS-1$					
		}
	}

	/**
	 * This method retrieve the Job Spool from the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name
	 * @param jobId - the Job ID
	 * @return an IHostServicesResponse instance containing the spool data
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public IHostServicesResponse viewJobSpool(IHostEx host, String jobName, String jobId) throws HostServicesException
	{
		// Delegates with no DD name, no data set ID and both line counts set to 0.
		return viewJobSpool(host, jobName, jobId, null, null, 0, 0);
	}

	/**
	 * This method retrieve the Job Spool from the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name
	 * @param jobId - the Job ID
	 * @param ddName - the name of the Dataset
	 * @param ddDSID - the data set ID of the Dataset
	 * @return an IHostServicesResponse instance containing the spool data
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public IHostServicesResponse viewJobSpool(IHostEx host, String jobName, String jobId, String ddName, String ddDSID) throws HostServicesException
	{
		// Delegates with both line counts set to 0.
		return viewJobSpool(host, jobName, jobId, ddName, ddDSID, 0, 0);
	}

	/**
	 * This method retrieve the Job Spool from the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name
	 * @param jobId - the Job ID
	 * @param ddName - the name of the Dataset
	 * @param ddDSID - the data set ID of the Dataset
	 * @param numOfLines - Number of lines to retrieve to the end of the file.
	 * @param numberLinesToReturn - Number of lines to return from the numOfLines position in the file.
	 * @return an IHostServicesResponse instance containing the spool data
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public IHostServicesResponse viewJobSpool(IHostEx host, String jobName, String jobId, String ddName, String ddDSID, int numOfLines,
			int numberLinesToReturn) throws HostServicesException
	{
		// Label used only in error messages, for example PAYROLL(JOB01234). It is built before the
		// try block so the catch block can use it.
		String job = jobName + "(" + jobId + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		IHostURI hostURI = host.getHostURI();
		// The server URI is resolved before the try block because the catch block puts it into the
		// error message. A failure here therefore reaches the caller as getServer threw it,
		// without the viewJobSpool reason code.
		IServerURI serverURI = getServer(host);

		try
		{
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			HostServicesSpoolData hsSpoolData = commands.viewJobSpool(hostURI, host.getUserAccessToken(), jobName, jobId, ddName, ddDSID,
					numOfLines, numberLinesToReturn);
			String filePrefix = null;
			// Example with a Unix separator: host path name HOSTA, job PAYROLL, ID JOB01234, DSID
			// 102 and DD SYSPRINT give HOSTA/PAYROLL_JOB01234_102_SYSPRINT. Without a DD name the
			// result is HOSTA/PAYROLL_JOB01234. A null ddDSID with a non-null ddName is
			// concatenated as the text "null".
			if (ddName != null)
				filePrefix = host.getNameForFilePath() + File.separator + jobName + UNDERSCORE + jobId + UNDERSCORE + ddDSID + UNDERSCORE + ddName;
			else
				filePrefix = host.getNameForFilePath() + File.separator + jobName + UNDERSCORE + jobId;

			IHostServicesResponse hsResponse = null;
			// When the server sends no response message, an informational success message naming
			// the command is built instead. This way hsResponse is never null when the spool data
			// is attached.
			if (hsSpoolData.getResponse() != null)
			{
				hsResponse = HostServicesClientObjectFactory.createHostServicesResponse(hostURI, hsSpoolData.getResponse());
			}
			else
			{
				String[] msgArgs = new String[]{VIEW_JOBSPOOL};
				HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
						"hostservices_servercommand_successful", msgArgs);
				hsResponse = HostServicesClientObjectFactory.createHostServicesResponse(hostURI, hostMessage);
			}
			// The last argument is "jes" here and "jcl" in extractJobJCL. For a request without a
			// DD name both methods build the same file prefix, so this tag is the only difference
			// between them.
			ISpoolData spoolData = JESClientObjectFactoryEx.getInstance().createSpoolData(filePrefix, hsSpoolData, "jes");
			hsResponse.setData(spoolData);
			return hsResponse;
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String reason;
			String[] messageArgs;

			// The DD variant puts ddName first, which moves every other argument one place to the
			// right. Each array must keep the order its reason code's message expects.
			if (ddName == null)
			{
				reason = "hostservices_viewjobspool_exception";
				messageArgs = new String[]{job, host.getHostDisplayName(), serverURI.getServerNameURIAsString(), e1.getMessage()};
			}
			else
			{
				reason = "hostservices_viewjobspooldd_exception";
				messageArgs = new String[]{ddName, job, host.getHostDisplayName(), serverURI.getServerNameURIAsString(), e1.getMessage()};
			}

			throw createHostServicesException(e1, reason, messageArgs, "viewJobSpool"); //$NON-NLS-1$							
		}

	}

	/**
	 * This method lists all the datasets for a specific Job JES Job ID on the specified host ID
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name to search for
	 * @param jesJobID - the Job JES Job ID to search for
	 * @return an IDDList instance
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public IDDList getDDList(IHostEx host, String jobName, String jesJobID) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;

		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			HostServicesDDList ddList = commands.getDDList(hostURI, host.getUserAccessToken(), jobName, jesJobID);
			return JESClientObjectFactoryEx.getInstance().createDDList(ddList);
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String[] messageArgs = new String[]{jobName, jesJobID, host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_getddlist_exception", messageArgs, "getDDList"); //$NON-NLS-1$					
		}
	}

	/**
	 * This method returns the status of the specified Job on the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name to search for
	 * @param jesJobID - the Job JES Job ID to search for
	 * @return an IJobStatus instance
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public IJobStatusEx getJobStatus(IHostEx host, String jobName, String jesJobID) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;

		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			HostServicesMessage statusMessage = commands.getJobStatus(hostURI, host.getUserAccessToken(), jobName, jesJobID);
			// A message type above 4 is the host's refusal, as in getCompileInfo
			if (statusMessage.getMsgType() > IHostServicesResponse.TYPE_WARNING)
				throw HostServicesException.createInstance(statusMessage);

			// The job status is the third message argument, if present
			List<String> msgArgs = statusMessage.getMsgArgs().getArg();
			String jobStatus = null;
			if (msgArgs != null)
			{
				// With fewer than three arguments the status stays null, and a status object is
				// still returned with only the name and ID.
				if (msgArgs.size() >= 3)
					jobStatus = msgArgs.get(2);
			}

			return JESClientObjectFactoryEx.getInstance().createJobStatusEx(jobName, jesJobID, jobStatus);
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String[] messageArgs = new String[]{jobName, jesJobID, host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_jobstatus_exception", messageArgs, "getJobStatus"); //$NON-NLS-1$					
		}
	}

	/**
	 * This method purges the specified Job on the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name to search for
	 * @param jesJobID - the Job JES Job ID to search for
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public void purgeJob(IHostEx host, String jobName, String jesJobID) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;

		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			commands.purgeJob(hostURI, host.getUserAccessToken(), jobName, jesJobID);
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String[] messageArgs = new String[]{jobName, jesJobID, host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_purgejob_exception", messageArgs, "purgeJob"); //$NON-NLS-1$					
		}
	}

	/**
	 * This method cancels the specified Job on the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name to search for
	 * @param jesJobID - the Job JES Job ID to search for
	 * @param dumpFlag - boolean.
	 *        true - the dump file is generated
	 *        false - the dump file is not generated.
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public void cancelJob(IHostEx host, String jobName, String jesJobID, boolean dumpFlag) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;

		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			commands.cancelJob(hostURI, host.getUserAccessToken(), jobName, jesJobID, dumpFlag);
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String[] messageArgs = new String[]{jobName, jesJobID, host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_canceljob_exception", messageArgs, "cancelJob"); //$NON-NLS-1$					
		}
	}

	/**
	 * This method releases the specified Job on the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name to search for
	 * @param jesJobID - the Job JES Job ID to search for
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public void releaseJob(IHostEx host, String jobName, String jesJobID) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;

		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			commands.releaseJob(hostURI, host.getUserAccessToken(), jobName, jesJobID);
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String[] messageArgs = new String[]{jobName, jesJobID, host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_releasejob_exception", messageArgs, "releaseJob"); //$NON-NLS-1$					
		}
	}

	/**
	 * This method holds the specified Job on the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name to search for
	 * @param jesJobID - the Job JES Job ID to search for
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public void holdJob(IHostEx host, String jobName, String jesJobID) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;

		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			commands.holdJob(hostURI, host.getUserAccessToken(), jobName, jesJobID);
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String[] messageArgs = new String[]{jobName, jesJobID, host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_holdjob_exception", messageArgs, "holdJob"); //$NON-NLS-1$					
		}
	}

	/**
	 * This method submits the specified Job stored on the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param hostResource the resource on the specified IHost instance holding the JCL
	 * @return an ISubmitResponse instance
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public ISubmitResponseEx submitJob(IHostEx host, IHostResourceEx hostResource) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		// A null hostResource fails on this line, before the try block, so the
		// NullPointerException is not wrapped.
		IHostResourceURI hostResourceURI = hostResource.getHostResourceURI();
		IServerURI serverURI;

		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			String resourceURI = hostResourceURI.toString();
			HostServicesMessage statusMessage = commands.submitJob(hostURI, host.getUserAccessToken(), resourceURI);
			if (statusMessage.getMsgType() > IHostServicesResponse.TYPE_WARNING)
				throw HostServicesException.createInstance(statusMessage);

			// Expecting 2 arguments : first one is the Job Name and the second one is the JOB Id
			List<String> msgArgs = statusMessage.getMsgArgs().getArg();
			String jobName = null;
			String jobId = null;
			// An empty argument list leaves both values null, and a single argument gives a name
			// with a null job ID. A response object is created in every case.
			if (msgArgs != null && !msgArgs.isEmpty())
			{
				jobName = msgArgs.get(0);
				if (msgArgs.size() >= 2)
					jobId = msgArgs.get(1);
			}

			return JESClientObjectFactoryEx.getInstance().createSubmitResponseEx(jobName, jobId);
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			// The try-block variable is out of scope here, so the string is rebuilt from
			// hostResourceURI, which was read before the try.
			String resourceURI = hostResourceURI.toString();
			String[] messageArgs = new String[]{resourceURI, host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_submitjob_exception", messageArgs, "submitJob"); //$NON-NLS-1$					
		}
	}

	/**
	 * This method submits the specified JCL on the specified host
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jcl the job JCL, provided as a list of lines
	 * @return an ISubmitResponse instance
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public ISubmitResponseEx submitJCL(IHostEx host, List<String> jcl) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;

		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			HostServicesMessage statusMessage = commands.submitJCL(hostURI, host.getUserAccessToken(), jcl);
			if (statusMessage.getMsgType() > IHostServicesResponse.TYPE_WARNING)
				throw HostServicesException.createInstance(statusMessage);

			// Expecting 2 arguments : first one is the Job Name and the second one is the JOB Id
			List<String> msgArgs = statusMessage.getMsgArgs().getArg();
			String jobName = null;
			String jobId = null;
			// Same parsing as in submitJob: missing arguments leave the name or ID null.
			if (msgArgs != null && !msgArgs.isEmpty())
			{
				jobName = msgArgs.get(0);
				if (msgArgs.size() >= 2)
					jobId = msgArgs.get(1);
			}

			return JESClientObjectFactoryEx.getInstance().createSubmitResponseEx(jobName, jobId);
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String[] messageArgs = new String[]{host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_submitjcl_exception", messageArgs, "submitJCL");
		}
	}

	/**
	 * This method extract a Job JCL from the specified Host.
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name
	 * @param jesJobID - the Job Id
	 * @return an IHostServicesResponse instance containing the JCL
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public IHostServicesResponse extractJobJCL(IHostEx host, String jobName, String jesJobID) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;
		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			HostServicesSpoolData hsSpoolData = commands.extractJobJCL(hostURI, host.getUserAccessToken(), jobName, jesJobID);
			// Same layout as the prefix viewJobSpool builds without a DD name, for example
			// HOSTA/PAYROLL_JOB01234.
			String filePrefix = host.getNameForFilePath() + File.separator + jobName + UNDERSCORE + jesJobID;
			IHostServicesResponse hsResponse = null;

			if (hsSpoolData.getResponse() != null)
			{
				hsResponse = HostServicesClientObjectFactory.createHostServicesResponse(hostURI, hsSpoolData.getResponse());
			}
			else
			{
				String[] msgArgs = new String[]{"extractJobJCL"};
				HostServicesMessage hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage(
						"hostservices_servercommand_successful", msgArgs);
				hsResponse = HostServicesClientObjectFactory.createHostServicesResponse(hostURI, hostMessage);
			}

			ISpoolData spoolData = JESClientObjectFactoryEx.getInstance().createSpoolData(filePrefix, hsSpoolData, "jcl");
			hsResponse.setData(spoolData);
			return hsResponse;
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String[] messageArgs = new String[]{jobName, jesJobID, host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_extractjcl_exception", messageArgs, "extractJobJCL");
		}
	}

	/**
	 * This method resubmits the Job JCL for the specified host ID already submitted
	 * 
	 * @param host - the cached IHost instance to list the jobs for
	 * @param jobName - the Job name
	 * @param jesJobID - the Job Id
	 * @return an ISubmitResponse instance with the name and Id of the resubmitted job
	 * @throws {@link com.elnetec.frameworks.hostservices.client.HostServicesException}
	 */
	public ISubmitResponseEx resubmitJob(IHostEx host, String jobName, String jesJobID) throws HostServicesException
	{
		IHostURI hostURI = host.getHostURI();
		IServerURI serverURI;
		try
		{
			serverURI = getServer(host);
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			HostServicesMessage statusMessage = commands.resubmitJob(hostURI, host.getUserAccessToken(), jobName, jesJobID);
			if (statusMessage.getMsgType() > IHostServicesResponse.TYPE_WARNING)
				throw HostServicesException.createInstance(statusMessage);

			// Expecting 2 arguments : first one is the Job Name and the second one is the JOB Id
			List<String> msgArgs = statusMessage.getMsgArgs().getArg();
			// From here on jobName holds the name returned for the resubmitted job, not the
			// argument. An exception raised after this point is reported with null or with the new
			// name.
			jobName = null;
			String jobId = null;
			// Same parsing as in submitJob, now filling jobName with the resubmitted job's name.
			if (msgArgs != null && !msgArgs.isEmpty())
			{
				jobName = msgArgs.get(0);
				if (msgArgs.size() >= 2)
					jobId = msgArgs.get(1);
			}

			return JESClientObjectFactoryEx.getInstance().createSubmitResponseEx(jobName, jobId);
		}
		catch (Exception e)
		{
			Exception e1 = HostServicesCoreExceptionModifier.modifyException(e);
			String[] messageArgs = new String[]{jobName, jesJobID, host.getHostDisplayName(), e1.getMessage()};
			throw createHostServicesException(e1, "hostservices_resubmitjob_exception", messageArgs, "resubmitJob");
		}

	}

	/**
	 * This method returns compile info for a job spool data set.
	 * 
	 * @param hostURI The URI of the host
	 * @param name The name (jesJobName) of the job to be examined
	 * @param jobId The job ID (jesJobID) of the job to be examined
	 * @param dsid The data set ID of the data set to be examined
	 * @return an {@link com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesCompileInfo} instance
	 * @throws HostServicesException
	 */
	public IHostServicesCompileInfo getCompileInfo(IHostURI hostURI, String name, String jobId, String dsid) throws HostServicesException
	{
		// The lookup runs outside the try block, so an exception here reaches the caller
		// unwrapped. This method reads the server URI straight from the host instead of
		// going through getServer.
		IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
		try
		{
			IServerURI serverURI = host.getServerURI();
			IHostServicesCommandProviderJES commands = HostServicesCoreUtilities.getHostServicesJESCommands(serverURI);
			HostServicesCompileInfo hsCompileInfo = commands.getCompileInfo(hostURI, host.getUserAccessToken(), name, jobId, dsid);
			if (hsCompileInfo.getResponse() != null)
			{
				HostServicesMessage hsMessage = hsCompileInfo.getResponse();
				// A message type above 4 is treated as a failure
				if (hsMessage.getMsgType() > IHostServicesResponse.TYPE_WARNING)
					throw HostServicesException.createInstance(hsMessage);
			}

			return HostServicesClientObjectFactory.createHostServicesCompileInfo(hsCompileInfo);
		}
		catch (Exception exception)
		{
			// Here the exception does not go through HostServicesCoreExceptionModifier first, so
			// its own message goes into the arguments.
			String[] messageArgs = new String[]{name, jobId, host.getHostDisplayName(), exception.getMessage()};
			throw createHostServicesException(exception, "hostservices_getcompileinfo_exception", messageArgs, "getCompileInfo");
		}
	}

	private IServerURI getServer(IHostEx host) throws HostServicesException
	{
		// The parameter is already typed IHostEx, so this test fails only for a null host, which
		// is reported with "<NULL>" as the host name.
		if (host instanceof IHostEx)
		{
			return host.getServerURI();
		}
		else
		{
			if (host == null)
			{
				String[] msgArgs = new String[]{"<NULL>"}; //$NON-NLS-1$					
				throw HostServicesException.createInstance("hostservices_no_cached_host_exception", msgArgs);
			}
			else
			{
				String[] msgArgs = new String[]{host.getHostURI().getHostNameURIAsString()};
				throw HostServicesException.createInstance("hostservices_no_cached_host_exception", msgArgs);
			}
		}
	}

	/**
	 * Get an adapter of the specified type from this service object.
	 * 
	 * @param <T>
	 * @param expectedClass the desired provider type for the adapter
	 * @return this object as the specified provider type.
	 * @throws HostServicesException if this object is not an instance of the specified type
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> expectedClass) throws HostServicesException
	{
		// Returns this for any type the class implements, such as IJESManagerEx or
		// IHostServicesCompile. The unchecked cast cannot fail because isInstance has just
		// confirmed the type.
		if (expectedClass.isInstance(this))
		{
			return (T) this;
		}
		// Any other type is refused, naming both this class and the requested type.
		String[] messageArgs = new String[]{this.getClass().getName(), expectedClass.getName()};
		throw HostServicesException.createInstance("hostservices_invalid_object", messageArgs);
	}

	/**
	 * Creates a HostServicesException and logs its message as an error.
	 * 
	 * @param exception
	 * @param reasonCode
	 * @param messageArgs
	 * @param request
	 * @return
	 */
	private HostServicesException createHostServicesException(Exception exception, String reasonCode, String[] messageArgs, String request)
	{

		// The exception is logged here and returned rather than thrown, so callers write "throw
		// createHostServicesException(...)" and every catch block ends in a throw.
		HostServicesException hostException = HostServicesException.createInstance(exception, reasonCode, messageArgs);
		logger.error("ERROR: Method: JESManagerImpl." + request + " - " + hostException.getMessage());

		return hostException;
	}

}
