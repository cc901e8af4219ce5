/*
 * Carries out JES job requests for a host: each public method gets a host connection from the
 * URI's IP address and the caller's token, takes a command set from it, issues one command and
 * turns the reply into a HostServices result or message. Job and DD listings go through the HSS
 * command set; the other operations use the JES command set. Return codes are handled per
 * operation: spool view, compile info and JCL extract fail above 4, status and submits return an
 * error message on any nonzero code, and purge, cancel, release and hold throw on any nonzero
 * code. Out-of-memory errors and socket timeouts go to the inherited recovery handlers, tagged
 * with an operation name and a job label. The class keeps no instance state between calls.
 */
package com.elnetec.frameworks.hostservices.mainframe.internal.providers;

import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.HCICommandsUtilities;
import com.elnetec.ecc.css.api.Command;
import com.elnetec.ecc.css.api.SDSB;
import com.elnetec.ecc.css.api.Spool;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.JESCommandSet;
import com.elnetec.ecc.css.api.compile.services.ErrorInfo;
import com.elnetec.ecc.css.api.compile.structures.Dataset;
import com.elnetec.ecc.css.api.compile.structures.Diagnostic;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.ecc.css.api.services.Submit;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.IHostServicesCommandProviderJES;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDataset;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDiagnostic;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJobList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSpoolData;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSet;
import com.elnetec.frameworks.hostservices.hss.HSSCommandSetFactory;
import com.elnetec.frameworks.hostservices.mainframe.internal.MainframeUtils;
import com.elnetec.frameworks.hostservices.server.core.HostServicesExceptionRecoveryProvider;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the HostServices JES requests against the mainframe
 */
public class MainframeJESCommandProvider extends HostServicesExceptionRecoveryProvider implements IHostServicesCommandProviderJES
{
	// Logger for this class
	private static final HostServicesLogger logger = new HostServicesLogger(MainframeJESCommandProvider.class); 

	/**
	 * The parenthesis constants split a "DSNAME(MEMBER)" resource string in submitJob and build
	 * "name(id)" labels for the error handlers.
	 */
	private static final String LEFT_PAREN = "(";
	private static final String RIGHT_PAREN = ")";
	/**
	 * Used to delete every right parenthesis from the member part of a resource string.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * Construct an instance of the class
	 */
	public MainframeJESCommandProvider() {
		// The constructor sets up nothing and only logs.
		logger.debug("Creating class: " + MainframeJESCommandProvider.class.getName());
	}

	/**
	 * Reads the list of jobs from the JES spool
	 * 
	 * @param hostURI
	 *            the host specification
	 * @param userAccessToken
	 *            the user access token
	 * @param prefix
	 *            the prefix of the jobs to list
	 * @param owner
	 *            the owner of the jobs to list
	 * @param jobID
	 *            the id of the job to list
	 * @param jesLimit
	 *            the JES limit
	 * @param includeActive
	 *            whether to include active jobs
	 * @param bPrintQueue
	 *            the print queue flag
	 * @param bExecQueue
	 *            the execution queue flag
	 * @return the job list
	 */
	@Override
	public HostServicesJobList getJobList(final IHostURI hostURI, String userAccessToken, final String prefix, final String owner, final String jobID, final String jesLimit, final boolean includeActive, boolean bPrintQueue, boolean bExecQueue) throws HostServicesCoreException
	{
		// Declared before the try so they exist even if a step fails early.
		HostServicesJobList hostServicesJobList = null;
		List<HostServicesJob> hsJobList = null;

		// Kept outside the try so the out-of-memory and timeout handlers can be given the request;
		// it is still null if the failure comes before the request is built.
		JobList jobList = null;

		try
		{
			hostServicesJobList = HostServicesObjectFactory.createHostServicesJobList();
			hsJobList = hostServicesJobList.getHostServicesJob();

			// Every request here starts by looking up the connection for the URI's IP address and
			// the caller's token.
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			// Job listing goes through the HSS command set, which returns HostServicesJob objects
			// directly, so no conversion step is needed.
			HSSCommandSet hssCommandSet = HSSCommandSetFactory.getHSSCommandSet(hciSystem.getHCIComm());

			jobList = new JobList();

			// All filter values from the caller are copied unchanged into the request, including
			// null or empty ones.
			jobList.setPrefix(prefix);
			jobList.setOwner(owner);
			jobList.setJobID(jobID);
			jobList.setExecQueueFlag(bExecQueue);
			jobList.setPrintQueueFlag(bPrintQueue);
			jobList.setJESlimit(jesLimit);
			jobList.setIncludeActive(includeActive);

			// A null reply leaves the result list empty, but the job count below is still set.
			List<HostServicesJob> joblist = hssCommandSet.getJobList(jobList);
			if(joblist != null)
			{
				hsJobList.addAll(joblist);
			}

			// The count is read from the command set after the listing call, not counted from the
			// returned list.
			hostServicesJobList.setNumberOfJesJobs(hssCommandSet.getJesJobNumber());
			
			return hostServicesJobList;
		}
		catch(OutOfMemoryError e)
		{
			// The handlers receive the request object plus the prefix, owner and job ID, so the
			// report shows which filter was running.
			throw handleOutOfMemoryException("joblist", jobList, prefix, owner, jobID, hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("joblist", jobList, prefix, owner, jobID, hostURI, se);
		}
		catch (EccException exception) {
			// This catch must stay above the general Exception catch, since a later, broader catch
			// would make it unreachable.
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (Exception exception)
		{
			// Unlike the job-level methods, this message carries only the host name and the
			// exception text, because there is no single job to name.
			String[] msgArgs = { hostURI.getHostNameURIAsString(), exception.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_getjoblist_exception", msgArgs);
		}
	}

	/**
	 * Fetches a job's compile error information: the datasets and diagnostics that the JES command
	 * set reports are converted into HostServices objects and returned together with the language
	 * code and timestamp.
	 */
	@Override
	public HostServicesCompileInfo getCompileInfo(final IHostURI hostURI, final String userAccessToken, final String jobName, final String jobID, final String dsid) throws HostServicesCoreException {

		// Kept outside the try so the recovery handlers can be passed whatever was built before
		// the failure.
		HostServicesCompileInfo hostServicesCompileInfo = null;

		try {
			hostServicesCompileInfo = HostServicesObjectFactory.createHostServicesCompileInfo();

			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			// Call through to CSS API Service
			final Spool spool = jesCommandSet.getCompileInfo(jobName, jobID, dsid);

			// With a null spool, an empty compile info object is returned rather than an error.
			if (spool != null) {

				int returnCode = spool.getReturnCode();

				// If the return code is greater than 4, throw a return/reason code
				// message
				if (returnCode > 4) {
					// For example, a return code of 8 becomes an exception carrying 8 and the
					// spool's reason code. A code of 4 passes this test, and the data is copied
					// with no warning message, unlike viewJobSpool.
					throw HostServicesCoreUtilities.createHostServicesCoreException(returnCode, spool.getReasonCode(), null);
				}

				final ErrorInfo errorInfo = spool.getErrorInfo();

				// These are the compile info object's own lists, so adding to them fills the
				// returned result.
				List<HostServicesDataset> datasets = hostServicesCompileInfo.getDataset();
				List<HostServicesDiagnostic> diagnostics = hostServicesCompileInfo.getDiagnostic();

				// The converters return empty lists for null input, so a missing dataset or
				// diagnostic list adds nothing.
				datasets.addAll(convertDatasets(errorInfo.getDatasets()));
				diagnostics.addAll(convertDiagnostics(errorInfo.getDiagnostics()));

				hostServicesCompileInfo.setLangcode(errorInfo.getLanguageCode());
				hostServicesCompileInfo.setTimestamp(errorInfo.getTimestamp());
			}

			return hostServicesCompileInfo;
		}
		catch(OutOfMemoryError e)
		{
			// The job label is "name(id)" or a fallback built by getJobInfoString.
			throw handleOutOfMemoryException("errorinfo", hostServicesCompileInfo, getJobInfoString(jobName, jobID), hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("errorinfo", hostServicesCompileInfo, getJobInfoString(jobName, jobID), hostURI, se);
		}
		catch (EccException exception)
		{
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (HostServicesCoreException ex) {
			// Rethrows the return-code exception from above unchanged, so the general catch below
			// does not wrap it a second time.
			throw ex;
		} catch (Exception exception) {
			// Any other failure is wrapped with the job name, job ID, host and message under the
			// compile-info key.
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_getcompileinfo_exception");
		}
	}

	/**
	 * Converts the datasets into our internal class
	 * 
	 * @param datasets
	 * @return the converted datasets
	 */
	private List<HostServicesDataset> convertDatasets(final List<Dataset> datasets) {

		// A new list is always returned, empty when the input is null, so callers can add it
		// without a check.
		List<HostServicesDataset> hsDatasets = new ArrayList<HostServicesDataset>();

		if (datasets != null) {
			for (Dataset dataset : datasets) {
				// Each dataset becomes one new HostServices dataset holding its name and any PDS
				// member names.
				HostServicesDataset hsDataset = HostServicesObjectFactory.createHostServicesDataset();
				hsDataset.setDsname(dataset.getDatasetName());
				List<String> members = hsDataset.getPdsmem();

				// A dataset with no member list gets an empty member list, not null.
				if (dataset.getPdsMembers() != null)
				{
					members.addAll(dataset.getPdsMembers());
				}

				hsDatasets.add(hsDataset);
			}
		}

		return hsDatasets;
	}

	/**
	 * Converts the diagnostics into our internal class
	 * 
	 * @param diagnostics
	 * @return the converted diagnostics
	 */
	private List<HostServicesDiagnostic> convertDiagnostics(final List<Diagnostic> diagnostics) {

		List<HostServicesDiagnostic> hsDiagnostics = new ArrayList<HostServicesDiagnostic>();

		if (diagnostics != null) {
			for (Diagnostic diagnostic : diagnostics) {
				HostServicesDiagnostic hsDiagnostic = HostServicesObjectFactory.createHostServicesDiagnostic();
				// Numeric positions are turned into strings with String.valueOf; for example, a
				// listing line number of 42 becomes "42".
				hsDiagnostic.setListingfile(String.valueOf(diagnostic.getListingFileNumber()));
				hsDiagnostic.setListingline(String.valueOf(diagnostic.getListingLineNumber()));
				hsDiagnostic.setJesline(String.valueOf(diagnostic.getJesLineNumber()));
				hsDiagnostic.setMessage(diagnostic.getMessage());
				hsDiagnostic.setRecord(String.valueOf(diagnostic.getRecord()));
				// Severity, message and source dataset and member names are copied as they are.
				hsDiagnostic.setSeverity(diagnostic.getSeverity());
				hsDiagnostic.setSrcdsn(diagnostic.getSourceDatasetName());
				hsDiagnostic.setSrcmem(diagnostic.getSourceMemberName());
				hsDiagnostics.add(hsDiagnostic);
			}
		}

		return hsDiagnostics;
	}

	/**
	 * Runs the view spool request on the backend
	 * 
	 * @param hostURI
	 *            the host specification
	 * @param userAccessToken
	 *            the credentials
	 * @param jobName
	 *            the job name to find
	 * @param jobID
	 *            the job id to find
	 * @param ddName
	 *            the job spool dd to find
	 * @param ddDSID
	 *            the dataset id of the job spool dd
	 * @param numOfLines
	 *            the number of lines to get
	 * @param numberLinesToReturn
	 *            the number of lines to return
	 * @return the spool data
	 * @throws HostServicesCoreException
	 */
	@Override
	public HostServicesSpoolData viewJobSpool(final IHostURI hostURI, final String userAccessToken, final String jobName, final String jobID, final String ddName, final String ddDSID,
			final int numOfLines, final int numberLinesToReturn) throws HostServicesCoreException {

		// Created before the call so the recovery handlers can receive it.
		HostServicesSpoolData hostServicesSpoolData = null;

		try {
			hostServicesSpoolData = HostServicesObjectFactory.createHostServicesSpoolData();

			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			// Call through to CSS API Service
			final Spool spool = jesCommandSet.viewJobSpool(jobName, jobID, ddName, ddDSID, numOfLines, numberLinesToReturn);

			// With a null spool, an empty spool data object is returned with no filename and no
			// message.
			if (spool != null) {

				int returnCode = spool.getReturnCode();

				// If the return code is greater than 4, throw a return/reason code
				// message
				if (returnCode > 4) {
					// Any return code above 4 fails the request with the spool's return and reason
					// codes.
					throw HostServicesCoreUtilities.createHostServicesCoreException(returnCode, spool.getReasonCode(), null);
				}

				// Return the filename of the temporary file returned
				final File file = spool.getTemporaryDataFile();

				// The absolute path of the spool's temporary data file is what the caller
				// receives. With no file, the filename stays unset.
				if (file != null) {
					hostServicesSpoolData.setFilename(file.getAbsolutePath());
				}

				// A return code of 4 still returns the file, but also attaches an informational
				// message built from the job name, job ID and reason code. For example, rc 4 with
				// a file gives both a filename and the message.
				if (returnCode == 4) {
					String[] args = { jobName, jobID, spool.getReasonCode() };
					final HostServicesMessage responseMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_viewjobspool_translation_failed", args);
					hostServicesSpoolData.setResponse(responseMessage);
				}
			}

			return hostServicesSpoolData;
		}
		catch(OutOfMemoryError e)
		{
			// The handlers are tagged "viewspool" so recovery reports can tell this operation
			// apart from the others.
			throw handleOutOfMemoryException("viewspool", hostServicesSpoolData, getJobInfoString(jobName, jobID), hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("viewspool", hostServicesSpoolData, getJobInfoString(jobName, jobID), hostURI, se);
		}
		catch (EccException exception)
		{
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (HostServicesCoreException ex) {
			// Keeps the return-code exception from above as it is.
			throw ex;
		} catch (Exception exception) {
			// Other failures are wrapped under the view-spool message key.
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_viewjobspool_exception");
		}

	}

	/**
	 * Collects the DDList on the jobID
	 * 
	 * @param jobName
	 * @param jobID
	 * @return the DD list of the job
	 * @throws HostServicesCoreException
	 */
	@Override
	public HostServicesDDList getDDList(final IHostURI hostURI, final String userAccessToken, final String jobName, final String jobID) throws HostServicesCoreException {

		HostServicesDDList hostServicesDDList = null;
		List<HostServicesDDInfo> ddInfoList = null;

		try {
			// The list obtained here belongs to the result object, so adding to it fills what is
			// returned.
			hostServicesDDList = HostServicesObjectFactory.createHostServicesDDList();
			ddInfoList = hostServicesDDList.getHostServicesDDInfo();

			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			// DD listing, like job listing, uses the HSS command set, which already returns
			// HostServicesDDInfo objects.
			HSSCommandSet hssCommandSet = HSSCommandSetFactory.getHSSCommandSet(hciSystem.getHCIComm());

			// Call through to the HSS command set
			List<HostServicesDDInfo> ddList = hssCommandSet.getDDList(jobName, jobID);

			// A null reply returns an empty DD list.
			if (ddList != null)
			{
				ddInfoList.addAll(ddList);
			}

			return hostServicesDDList;
		}
		catch(OutOfMemoryError e)
		{
			// The handler tag is "jesddlist", with the job label.
			throw handleOutOfMemoryException("jesddlist", hostServicesDDList, getJobInfoString(jobName, jobID), hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("jesddlist", hostServicesDDList, getJobInfoString(jobName, jobID), hostURI, se);
		}
		catch (EccException exception)
		{
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (Exception exception) {
			// Wrapped under the DD-list message key with the job name, job ID and host.
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_getddlist_exception");
		}
	}

	/**
	 * Gets the job status
	 * 
	 * @param jobName
	 * @param jobID
	 * @return A HostServicesMessage object
	 * @throws HostServicesCoreException
	 */
	@Override
	public HostServicesMessage getJobStatus(final IHostURI hostURI, final String userAccessToken, final String jobName,
			final String jobID) throws HostServicesCoreException {

		HostServicesMessage hostMessage = null;

		try {

			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			final Spool statusResp = jesCommandSet.getJobStatus(jobName, jobID);

			// The status reply is read without a null check on the spool.
			int statusRC = statusResp.getReturnCode();
			// A nonzero code is returned as an error message instead of thrown; for example, rc 8
			// with its reason gives an error message holding both.
			if (statusRC != 0) {
				String statusReason = statusResp.getReasonCode();
				hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(statusRC, statusReason, null);
			} else {
				// On success, the job info text appears in the informational message and is also
				// set as the message's job status field.
				String jobStatus = statusResp.getJobInfo();
				String[] msgArgs = { jobName, jobID, jobStatus };
				hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_jobstatus", msgArgs);

				hostMessage.setMsgJobStatus(jobStatus);
			}

			return hostMessage;
		}
		catch(OutOfMemoryError e)
		{
			// This handler overload takes no result object, because nothing is built before the
			// command runs.
			throw handleOutOfMemoryException("jobstatus", getJobInfoString(jobName, jobID), hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("jobstatus", getJobInfoString(jobName, jobID), hostURI, se);
		}
		catch (EccException exception) {
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (Exception exception) {
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_jobstatus_exception");
		}
	}

	/**
	 * Purges the job
	 * 
	 * @param hostURI
	 * @param userAccessToken
	 * @param jobName
	 * @param jobID
	 * @throws HostServicesCoreException
	 */
	@Override
	public void purgeJob(final IHostURI hostURI, final String userAccessToken, final String jobName, final String jobID) throws HostServicesCoreException {
		try {

			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			// Purge reports through a Command reply, which has only a return and reason code.
			final Command purgeResp = jesCommandSet.purgeJob(jobName, jobID);

			int purgeRC = purgeResp.getReturnCode();
			// Any nonzero code, even 4, fails the purge.
			if (purgeRC != 0) {
				String purgeReason = purgeResp.getReasonCode();
				throw HostServicesCoreUtilities.createHostServicesCoreException(purgeRC, purgeReason, null);
			}
		}
		catch(OutOfMemoryError e)
		{
			// Null is passed as the result, since purge returns nothing.
			throw handleOutOfMemoryException("purge", null, getJobInfoString(jobName, jobID), hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("purge", null, getJobInfoString(jobName, jobID), hostURI, se);
		}
		catch (EccException exception) {
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (HostServicesCoreException ex) {
			// Passes on the return-code exception from the nonzero check unchanged.
			throw ex;
		} catch (Exception exception) {
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_purgejob_exception");
		}
	}

	/**
	 * Cancels the job
	 * 
	 * @param hostURI
	 * @param userAccessToken
	 * @param jobName
	 * @param jobID
	 * @param dumpFlag
	 * @throws HostServicesCoreException
	 */
	@Override
	public void cancelJob(final IHostURI hostURI, final String userAccessToken, final String jobName, final String jobID, final boolean dumpFlag) throws HostServicesCoreException {
		try {

			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);
			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			// The dump flag is passed straight to the JES cancel command.
			Command cancelResp = jesCommandSet.cancelJob(jobName, jobID, dumpFlag);

			int cancelRC = cancelResp.getReturnCode();

			// As with purge, any nonzero code becomes an exception carrying the return and reason
			// codes.
			if (cancelRC != 0) {
				String cancelReason = cancelResp.getReasonCode();
				throw HostServicesCoreUtilities.createHostServicesCoreException(cancelRC, cancelReason, null);
			}
		}
		catch(OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("cancel", null, getJobInfoString(jobName, jobID), hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("cancel", null, getJobInfoString(jobName, jobID), hostURI, se);
		}
		catch (EccException exception) {
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (HostServicesCoreException ex) {
			// Rethrown unchanged so the nonzero-code exception is not rewrapped under the cancel
			// key.
			throw ex;
		} catch (Exception exception) {
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_canceljob_exception");
		}
	}

	/**
	 * Releases the job
	 * 
	 * @param hostURI
	 * @param userAccessToken
	 * @param jobName
	 * @param jobID
	 * @throws HostServicesCoreException
	 */
	@Override
	public void releaseJob(final IHostURI hostURI, final String userAccessToken, final String jobName, final String jobID) throws HostServicesCoreException {
		try {
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			final Command commandResponse = jesCommandSet.releaseJob(jobName, jobID);

			int rc = commandResponse.getReturnCode();
			// Release treats every nonzero code as a failure.
			if (rc != 0) {
				String cancelReason = commandResponse.getReasonCode();
				throw HostServicesCoreUtilities.createHostServicesCoreException(rc, cancelReason, null);
			}
		}
		catch(OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("release", null, getJobInfoString(jobName, jobID), hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("release", null, getJobInfoString(jobName, jobID), hostURI, se);
		}
		catch (EccException exception) {
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (HostServicesCoreException ex) {
			// Keeps the release return-code exception as it is.
			throw ex;
		} catch (Exception exception) {
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_releasejob_exception");
		}
	}

	/**
	 * Holds the job
	 * 
	 * @param hostURI
	 * @param userAccessToken
	 * @param jobName
	 * @param jobID
	 * @throws HostServicesCoreException
	 */
	@Override
	public void holdJob(final IHostURI hostURI, final String userAccessToken, final String jobName, final String jobID) throws HostServicesCoreException {
		try {
			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			final Command commandResponse = jesCommandSet.holdJob(jobName, jobID);

			int rc = commandResponse.getReturnCode();
			// Hold treats every nonzero code as a failure.
			if (rc != 0) {
				String holdReason = commandResponse.getReasonCode();
				throw HostServicesCoreUtilities.createHostServicesCoreException(rc, holdReason, null);
			}
		}
		catch(OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("hold", null, getJobInfoString(jobName, jobID), hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("hold", null, getJobInfoString(jobName, jobID), hostURI, se);
		}
		catch (EccException exception) {
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (HostServicesCoreException ex) {
			// Keeps the hold return-code exception as it is.
			throw ex;
		} catch (Exception exception) {
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_holdjob_exception");
		}
	}

	/**
	 * Runs the submit job request on the backend
	 * 
	 * @param hostURI
	 *            the host specification
	 * @param userAccessToken
	 *            the credentials
	 * @param resourceURI
	 *            the PDS and member of the JCL to submit
	 * @return the job info submitted
	 * @throws HostServicesCoreException
	 */
	@Override
	public HostServicesMessage submitJob(final IHostURI hostURI, final String userAccessToken, final String resourceURI) throws HostServicesCoreException {

		// These are declared before the try so every catch block can rebuild the dataset label
		// from what was parsed so far.
		HostServicesMessage hostMessage = null;
		String fileName = null;
		String memberName = null;
		String subInfo = null;
		Submit subResp = null;

		try {

			fileName = resourceURI;
			if (fileName.startsWith("file:///")) {
				fileName = fileName.substring("file:///".length());
			}

			// Get the member, if it exists
			int posn = fileName.indexOf(LEFT_PAREN);
			// The split is at the first left parenthesis. For example, "USER.JCL(RUN)" gives
			// fileName "USER.JCL" and memberName "RUN", with every right parenthesis removed.
			// Without a parenthesis, memberName stays null and the whole string is the dataset
			// name.
			if (posn != -1) {
				memberName = fileName.substring(posn + 1);
				memberName = memberName.replace(RIGHT_PAREN, EMPTY_STRING);
				fileName = fileName.substring(0, posn);
			}

			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			// Call through to CSS API Service
			subResp = jesCommandSet.submitJob(fileName, memberName);

			// A null submit reply makes the method return null.
			if (subResp != null) {
				String jobName = subResp.getJobName();
				String jobID = subResp.getJobID();
				int rc = subResp.getReturnCode();
				String reason = subResp.getReasonCode();

				// A nonzero code gives an error message; zero gives an informational message
				// naming the new job's name and ID.
				if (rc != 0) {
					hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(rc, reason, null);
				} else {
					String[] msgArgs = { jobName, jobID };
					hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_submitjob", msgArgs);
				}
			}

			return hostMessage;
		}
		catch(OutOfMemoryError e)
		{
			// The label restores the "DSN(MEMBER)" form from the parsed parts, or the bare dataset
			// name when there is no member.
			if (memberName != null)
			{
				subInfo = fileName + LEFT_PAREN + memberName + RIGHT_PAREN;
			}
			else
			{
				subInfo = fileName;
			}

			throw handleOutOfMemoryException("submitjob", subResp, subInfo, hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			if (memberName != null)
			{
				subInfo = fileName + LEFT_PAREN + memberName + RIGHT_PAREN;
			}
			else
			{
				subInfo = fileName;
			}

			throw handleSocketTimeoutException("submitjob", subResp, subInfo, hostURI, se);
		}
		catch (EccException exception) {
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (Exception exception) {
			// The same label is rebuilt here so the failure message names the dataset that was
			// being submitted.
			if (memberName != null)
			{
				subInfo = fileName + LEFT_PAREN + memberName + RIGHT_PAREN;
			}
			else
			{
				subInfo = fileName;
			}

			// The message arguments are, in order, the dataset label, the host name and the
			// exception text.
			String[] msgArgs = { subInfo, hostURI.getHostNameURIAsString(), exception.getMessage() };
			throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_submitjob_exception",
					msgArgs);
		}
	}

	/**
	 * Runs the submit JCL request on the backend
	 * 
	 * @param hostURI
	 *            the host specification
	 * @param userAccessToken
	 *            the credentials
	 * @param jcl
	 *            a list of String containing the JCL to submit
	 * @return the job info submitted
	 * @throws HostServicesCoreException
	 */
	@Override
	public HostServicesMessage submitJCL(final IHostURI hostURI, final String userAccessToken, final List<String> jcl) throws HostServicesCoreException {

		HostServicesMessage hostMessage = null;
		Submit subResp = null;
		String jobName = null;
		String jobID = null;

		// The outer try exists because the inner catches take only Exceptions: OutOfMemoryError
		// passes through them and is caught here. HostServicesCoreException thrown by the inner
		// catches is rethrown below unchanged.
		try
		{
			try
			{
				HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

				JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

				// Call through to CSS API Service
				subResp = jesCommandSet.submitJCL(jcl);

				// A null reply returns null.
				if (subResp != null) {
					jobName = subResp.getJobName();
					jobID = subResp.getJobID();
					int rc = subResp.getReturnCode();
					String reason = subResp.getReasonCode();

					// Success reuses the same submit message key as submitJob, with the new job's
					// name and ID.
					if (rc != 0) {
						hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(rc, reason, null);
					} else {
						String[] msgArgs = { jobName, jobID };
						hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_submitjob", msgArgs);
					}
				}

				return hostMessage;
			}
			catch(SocketTimeoutException se)
			{
				// No job label exists before the JCL is submitted, so the overload without one is
				// used.
				throw handleSocketTimeoutException("submitjcl", subResp, hostURI, se);
			}
			catch (EccException exception) {
				throw MainframeUtils.toHostServicesCoreException(exception);
			} catch (Exception exception) {
				// Unlike submitJob, this message has no dataset label, only the host name and the
				// exception text.
				String[] msgArgs = { hostURI.getHostNameURIAsString(), exception.getMessage() };
				throw HostServicesCoreUtilities.createHostServicesCoreException("hostservices_submitjcl_exception",
						msgArgs);
			}
		}
		catch(OutOfMemoryError e)
		{
			// subResp may still be null if memory ran out before the reply arrived.
			throw handleOutOfMemoryException("submitjcl", subResp, hostURI, e);
		}
		catch (HostServicesCoreException exception)
		{
			throw exception;
		}
	}

	/**
	 * Extracts a job's JCL into a temporary file, using the same return-code rules as
	 * viewJobSpool: above 4 fails, 4 adds an informational message.
	 */
	@Override
	public HostServicesSpoolData extractJobJCL(final IHostURI hostURI, final String userAccessToken, final String jobName, final String jobID) throws HostServicesCoreException {

		HostServicesSpoolData hostServicesSpoolData = null;
		// The label is computed before the try so both recovery handlers can use it.
		String jobInfo = getJobInfoString(jobName, jobID);

		try
		{
			hostServicesSpoolData = HostServicesObjectFactory.createHostServicesSpoolData();

			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			SDSB sdsb = jesCommandSet.extractJobJCL(jobName, jobID);

			if (sdsb != null)
			{
				int returnCode = sdsb.getReturnCode();

				// For example, rc 12 throws with the reason code, while rc 0 and rc 4 go on to
				// return the file.
				if (returnCode > 4)
				{
					throw HostServicesCoreUtilities.createHostServicesCoreException(returnCode, sdsb.getReasonCode(), null);
				}

				File file = sdsb.getTemporaryDataFile();

				// With no temporary file, the filename is left unset.
				if (file != null)
				{
					hostServicesSpoolData.setFilename(file.getAbsolutePath());
				}

				// The rc 4 message carries only the job name and ID, not the reason code as in
				// viewJobSpool.
				if (returnCode == 4) {
					final String[] args = { jobName, jobID };
					final HostServicesMessage responseMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_extractjcl_translation_failed", args);
					hostServicesSpoolData.setResponse(responseMessage);
				}
			}

			return hostServicesSpoolData;
		}
		catch(OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("extractjcl", hostServicesSpoolData, jobInfo, hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("extractjcl", hostServicesSpoolData, jobInfo, hostURI, se);
		}
		catch (EccException exception) {
			throw MainframeUtils.toHostServicesCoreException(exception);
		}catch (HostServicesCoreException ex)
		{
			// Keeps the return-code exception from above unchanged.
			throw ex;
		}
		catch (Exception exception) {
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_extractjcl_exception");
		}
	}

	/**
	 * Resubmits an existing job and reports the name and ID that the new submission was given.
	 */
	@Override
	public HostServicesMessage resubmitJob(final IHostURI hostURI, final String userAccessToken, final String jobName, final String jobID) throws HostServicesCoreException {

		HostServicesMessage hostMessage = null;
		Submit subResp = null;
		// Built before the try from the original job's name and ID for the recovery handlers.
		String jobInfo = getJobInfoString(jobName, jobID);

		try {

			HCISystem hciSystem = HCICommandsUtilities.getHCISystemWithReconnect(hostURI.getIPAddressURI(), userAccessToken);

			JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(hciSystem.getHCIComm());

			// Call through to CSS API Service
			subResp = jesCommandSet.resubmitJob(jobName, jobID);

			if (subResp != null) {
				// The message uses the name and ID from the reply, which identify the new
				// submission rather than the inputs.
				String newJobName = subResp.getJobName();
				String newJobID = subResp.getJobID();
				int rc = subResp.getReturnCode();
				String reason = subResp.getReasonCode();

				if (rc != 0) {
					hostMessage = HostServicesObjectFactory.createHostServicesErrorMessage(rc, reason, null);
				} else {
					String[] msgArgs = { newJobName, newJobID };
					hostMessage = HostServicesObjectFactory.createHostServicesInformationalMessage("hostservices_submitjob", msgArgs);
				}
			}

			return hostMessage;
		}
		catch(OutOfMemoryError e)
		{
			throw handleOutOfMemoryException("resubmit", subResp, jobInfo, hostURI, e);
		}
		catch(SocketTimeoutException se)
		{
			throw handleSocketTimeoutException("resubmit", subResp, jobInfo, hostURI, se);
		}
		catch (EccException exception) {
			throw MainframeUtils.toHostServicesCoreException(exception);
		} catch (Exception exception) {
			// Wrapped under the resubmit key with the original job's name and ID.
			throw toHostServicesCoreException(exception, hostURI, jobName, jobID, "hostservices_resubmitjob_exception");
		}
	}

	/**
	 * Wraps an unexpected exception in a core exception under the given message key. The arguments
	 * are the job name, the job ID, the host name and the original message, as the JES texts read them.
	 */
	private final HostServicesCoreException toHostServicesCoreException(final Exception exception, final IHostURI hostURI, final String jobName, final String jobID, final String exceptionReason) {
		// The argument order is fixed: job name, job ID, host name, then the exception text; a
		// null job name or ID is passed as is.
		String[] msgArgs = { jobName, jobID, hostURI.getHostNameURIAsString(), exception.getMessage() };
		return HostServicesCoreUtilities.createHostServicesCoreException(exceptionReason, msgArgs);
	}

	/**
	 * Builds the job label used in recovery reports. For example, "PAYJOB" and "JOB01234" give
	 * "PAYJOB(JOB01234)"; a name with a null ID gives just the name; a null name gives the ID
	 * alone, which may itself be null.
	 */
	private String getJobInfoString(final String jobName, final String jobID) {
		String jobInfo = null;

		if (jobName != null)
		{
			if (jobID != null)
			{
				jobInfo = jobName + LEFT_PAREN + jobID + RIGHT_PAREN;
			}
			else
			{
				jobInfo = jobName;
			}
		}
		else
		{
			jobInfo = jobID;
		}

		return jobInfo;
	}
}
