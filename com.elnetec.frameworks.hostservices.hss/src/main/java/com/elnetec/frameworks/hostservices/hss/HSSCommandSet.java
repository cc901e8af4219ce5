package com.elnetec.frameworks.hostservices.hss;

import com.elnetec.ecc.core.commandsets.CommandSetBase;
import com.elnetec.ecc.core.communications.HCICommunication;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.util.CSSDebugUtilities;
import com.elnetec.ecc.core.util.CWXMLParserInfo;
import com.elnetec.ecc.core.util.XMLMultiRespService;
import com.elnetec.ecc.css.api.commandsets.CSSCommandSet;
import com.elnetec.ecc.css.api.commandsets.CommandSetFactory;
import com.elnetec.ecc.css.api.commandsets.DDIOCommandSet;
import com.elnetec.ecc.css.api.commandsets.JESCommandSet;
import com.elnetec.ecc.css.api.commandsets.ZFSCommandSet;
import com.elnetec.ecc.css.api.services.JobList;
import com.elnetec.ecc.css.api.services.Search;
import com.elnetec.ecc.css.api.structures.TSOSystemCommand;
import com.elnetec.ecc.css.api.structures.ZOSSystemCommand;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJCLParser;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJob;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResource;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSearchResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesTSOCommandResponse;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesZOSCommandResponse;
import com.elnetec.frameworks.hostservices.core.objectfactory.HostServicesObjectFactory;
import com.elnetec.frameworks.hostservices.hss.structures.HSDDIOList;
import com.elnetec.frameworks.hostservices.hss.structures.HSDDList;
import com.elnetec.frameworks.hostservices.hss.structures.HSJobList;
import com.elnetec.frameworks.hostservices.hss.structures.HSListDs;
import com.elnetec.frameworks.hostservices.hss.structures.HSListLoad;
import com.elnetec.frameworks.hostservices.hss.structures.HSListPDS;
import com.elnetec.frameworks.hostservices.hss.structures.HSSearch;
import com.elnetec.frameworks.hostservices.hss.structures.HSSpool;
import com.elnetec.frameworks.hostservices.hss.structures.HSTsoCmd;
import com.elnetec.frameworks.hostservices.hss.structures.HSZFSListPath;
import com.elnetec.frameworks.hostservices.hss.structures.HSZosCmd;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Vector;

/**
 * HSSCommandSet is used to issue HSS requests. The command set must be obtained
 * from the HSSCommandSetFactory. HCICommunications is the HCICommunications that the
 * command set instance will use to find the host and to send and receive data.
 */
public class HSSCommandSet extends CommandSetBase
{
	/**
	 * Key passed to the base class and used by HSSCommandSetFactory to find an existing instance
	 * on an HCICommunication. Both uses rely on this one value, so changing it affects both.
	 */
	public static final String NAME = "HSS_CommandSet"; //$NON-NLS-1$

	/**
	 * Built once from the constructor's parser info and passed to every host call, so responses
	 * come back as the HS* structures tested below.
	 */
	private final HSSXMLParser m_Parser;
	/**
	 * Written only by getJobList when the response is an HSSpool. It is 0 before any such call and
	 * otherwise keeps the value from the last successful call.
	 */
	private int m_numberOfJesJobs;

	/**
	 * This constructor uses the HCICommunication and the parser info
	 *
	 * @param hciComm
	 *            HCICommunications
	 * @param parserInfo
	 *            parser info
	 */
	public HSSCommandSet(HCICommunication hciComm, CWXMLParserInfo parserInfo)
	{
		super(NAME, hciComm, parserInfo);
		m_Parser = new HSSXMLParser(parserInfo);
	}

	/**
	 * Return number of jobs found in JES spool
	 *
	 * @return the numberOfJesJobs
	 */
	public int getJesJobNumber()
	{
		return m_numberOfJesJobs;
	}

	/**
	 * List data set into a Vector of HostServicesResource.
	 *
	 * @param hostURI
	 *          Not used
	 * @param filter
	 *            data set name filter
	 * @param attributesLevel
	 *            attributes level passed to the host
	 * @return List of data set in Vector<HostServicesResource>
	 * @throws EccException
	 *             if a css_ reason code is returned.
	 * @throws Exception
	 *            If a non css_ reason code is returned.
	 */
	public Vector<HostServicesResource> listDs(
			String hostURI, String filter, int attributesLevel) throws EccException, Exception
	{
		// The CSS command set is looked up on this command set's own HCICommunication, so the
		// request uses the same host connection.
		CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(getHCIComm());
		Object responseObj = cssCommandSet.listDs(filter, attributesLevel, m_Parser);
		Vector<HostServicesResource> resources;

		// Any other response, including null, gives an empty Vector rather than null.
		if (responseObj instanceof HSListDs)
		{
			HSListDs listDSResp = (HSListDs) responseObj;
			resources = listDSResp.getHostResources();
		} else
		{
			resources = new Vector<HostServicesResource>();
		}

		return resources;
	}

	/**
	 * List members for a specified Partitioned Data set (PDS). Without a
	 * member name as parameter all the members for the PDS are returned
	 *
	 * @param dsn
	 *            Data set name (without quotes)
	 * @return Vector of HostServicesResource
	 * @throws EccException
	 *             if an unsupported reason code is returned
	 * @throws Exception
	 *             if a reason code is returned
	 */
	public Vector<HostServicesResource> listPds(String dsn) throws EccException, Exception
	{
		// A null member name applies no member filter.
		return listPds(dsn, null);
	}

	/**
	 * List members for a specified Partitioned Data set (PDS). If a member name
	 * is specified, it is used to filter member list for the PDS
	 *
	 * @param dsn
	 *            Data set name without quotes
	 * @param memberName
	 *            Name of the member
	 * @return List of data set in Vector<HostServicesResource>
	 * @throws EccException
	 *             if an unsupported reason code is returned
	 * @throws Exception
	 *             if a reason code is returned
	 */
	public Vector<HostServicesResource> listPds(String dsn, String memberName) throws EccException, Exception
	{
		CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(getHCIComm());
		Object obj = cssCommandSet.listPds(dsn, memberName, m_Parser);

		// Same as listDs: any other response gives an empty Vector.
		if (obj instanceof HSListPDS)
		{
			HSListPDS listPDSResp = (HSListPDS) obj;
			return listPDSResp.getHostResources();
		}
		return new Vector<HostServicesResource>();
	}

	/**
	 * List section/bloc/mapping class definitions in load module.
	 *
	 * @param dataset
	 *            load module data set name
	 * @param member
	 *            name of the load module member
	 * @return Vector<HostServicesResource>
	 * @throws EccException
	 *             if a css_reason code is returned
	 * @throws SocketTimeoutException
	 *             if a non css_reason code is returned
	 */
	public Vector<HostServicesResource> listLoadModuleSections(String dataset, String member)
			throws EccException, SocketTimeoutException
	{
		CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(getHCIComm());
		Object obj = cssCommandSet.listLoadModuleSections(dataset, member, m_Parser);

		// Any other response gives an empty Vector, not null.
		if (obj instanceof HSListLoad)
		{
			HSListLoad listLoadResp = (HSListLoad) obj;
			return listLoadResp.getHostResources();
		}
		return new Vector<HostServicesResource>();
	}

	/**
	 * List data sets chain for dsn.
	 *
	 * @param dsn
	 *            data set name
	 * @return HSDDIOList data structure, or null if the response is not an HSDDIOList
	 * @throws SocketTimeoutException
	 *             if css_reason code is returned
	 * @throws EccException
	 *             if non css_reason code is returned
	 */
	public HSDDIOList listDDIO(String dsn) throws EccException, SocketTimeoutException
	{
		DDIOCommandSet ddioCommandSet = CommandSetFactory.getDDIOCommandSet(getHCIComm());
		Object obj = ddioCommandSet.listDDIO(dsn, m_Parser);

		// Unlike the list methods above, this returns null for any other response.
		if (obj instanceof HSDDIOList)
		{
			HSDDIOList listDDIOResp = (HSDDIOList) obj;
			return listDDIOResp;
		}
		return null;
	}

	/**
	 * List jobs from a JES spool queue
	 *
	 * @param jobList
	 *            job list request parameters
	 * @return job list in List<HostServicesJob>
	 * @throws any
	 *             Exception returned by the host
	 * @see HostServicesJob
	 */
	public List<HostServicesJob> getJobList(JobList jobList) throws Exception
	{
		JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(getHCIComm());
		Object obj = jesCommandSet.getJobList(jobList, m_Parser);

		// The job count is stored before the job list is checked. A spool with no job list still
		// updates getJesJobNumber, but the method returns null.
		if (obj instanceof HSSpool)
		{
			HSSpool spool = (HSSpool) obj;
			HSJobList hsjobList = spool.getJobList();
			m_numberOfJesJobs = spool.getNumberOfJobs();
			if (hsjobList != null)
			{
				return (hsjobList.getJobList());
			}
		}
		// Returns null, not an empty list, so callers must check for null.
		return null;
	}

	/**
	 * Get DD names list from the JES job (used as a spool file names)
	 *
	 * @param jobName
	 *            Job Name
	 * @param jobID
	 *            Job identifier as string
	 * @return DDList (list of DD name void in some cases)
	 * @throws any
	 *             Exception returned by the host
	 */
	public List<HostServicesDDInfo> getDDList(String jobName, String jobID) throws Exception
	{
		JESCommandSet jesCommandSet = CommandSetFactory.getJESCommandSet(getHCIComm());
		Object obj = jesCommandSet.getDDList(jobName, jobID, m_Parser);

		// Returns null when the response is not an HSSpool or has no DD list.
		if (obj instanceof HSSpool)
		{
			HSSpool spool = (HSSpool) obj;
			HSDDList hsddList = spool.getDDList();
			if (hsddList != null)
			{
				return (hsddList.getDDList());
			}
		}
		return null;
	}

	/**
	 * List files/directories in UNIX System Services directory on z/OS
	 *
	 * @param path
	 *            absolute path to the directory
	 * @return HSZFSListPath found under the input path, or null if the
	 *         response is not an HSZFSListPath
	 * @throws EccException
	 *             if css_reason code is returned
	 * @throws SocketTimeoutException
	 *             if non css_reason code is returned
	 */
	public HSZFSListPath listPath(String path) throws EccException, SocketTimeoutException
	{
		HSZFSListPath listPathResp = null;
		ZFSCommandSet zfsCommandSet = CommandSetFactory.getZFSCommandSet(getHCIComm());
		XMLMultiRespService response = zfsCommandSet.listPath(path, m_Parser);

		// The response type is XMLMultiRespService; anything other than HSZFSListPath leaves the
		// result null.
		if (response instanceof HSZFSListPath)
		{
			listPathResp = (HSZFSListPath) response;
		}
		return listPathResp;
	}

	/**
	 * Search for a pattern inside accepted data set types
	 *
	 * @param searchParams
	 *            contains search query and options
	 * @return HostServicesSearchResponse a data structure which contains the
	 *         match sets found.
	 * @throws EccException
	 *             if css_reason code is returned
	 * @throws Exception
	 *             if non css_reason code is returned
	 */
	public HostServicesSearchResponse search(Search searchParams) throws EccException, Exception
	{
		CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(getHCIComm());
		Object obj = cssCommandSet.search(searchParams, m_Parser);

		// Copies the host structure into a new response object. Any other response gives null.
		if (obj instanceof HSSearch)
		{
			HSSearch hsSearchResp = (HSSearch) obj;
			HostServicesSearchResponse respObj = HostServicesObjectFactory
					.createHostServicesSearchResponse();
			respObj.setDatasetName(hsSearchResp.getDatasetName());

			// Match sets are appended to the list returned by the getter, which starts empty on
			// the new object.
			respObj.getHostServicesMatchSet().addAll(hsSearchResp.getMatchSets());
			respObj.setMoreResults(hsSearchResp.hasMoreResults());
			return respObj;
		}
		return null;
	}

	/**
	 * Issue an z/OS command.
	 *
	 * @param command
	 *            Wrapper that contains the z/OS command to be executed.
	 * @return HostServicesZOSCommandResponse Wrapper class that contains the
	 *         result of the z/OS command issued
	 * @throws EccException
	 *             if css_reason code is returned
	 * @throws Exception
	 *             if non css_reason code is returned
	 */
	public HostServicesZOSCommandResponse zosCommand(ZOSSystemCommand command) throws EccException, Exception
	{
		HostServicesZOSCommandResponse response = null;
		CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(getHCIComm());
		Object obj = cssCommandSet.zosCommand(command, m_Parser);

		if (obj instanceof HSZosCmd)
		{
			HSZosCmd hostCmd = (HSZosCmd) obj;
			int rc = hostCmd.getReturnCode();
			// Any non-zero return code throws a plain Exception whose message is the reason code.
			// For example, rc 4 never reaches the response object, so setRc below always stores 0.
			if (rc != 0)
			{
				throw new Exception(hostCmd.getReasonCode());
			}
			response = HostServicesObjectFactory.createHostServicesZOSCommandResponse();
			response.setRc(hostCmd.getReturnCode());
			response.setReason(hostCmd.getReasonCode());
			response.setCmdid(hostCmd.getCmdId());
		}
		// Null when the response is not an HSZosCmd.
		return response;
	}

	/**
	 * Issue an TSO command.
	 *
	 * @param command
	 *            Wrapper that contains the TSO command to be executed.
	 * @param hciComm
	 *            communication used to issue the command
	 * @return HostServicesTSOCommandResponse is a wrapper class that contains the
	 *         output from the TSO command issued.
	 * @throws EccException
	 *             if css_reason code is returned
	 * @throws Exception
	 *             if non css_reason code is returned
	 */
	public HostServicesTSOCommandResponse tsoCommand(TSOSystemCommand command, HCICommunication hciComm)
			throws EccException, Exception
	{
		HostServicesTSOCommandResponse response = null;
		// Uses the hciComm argument, not this command set's own communication, both to find the
		// CSS command set and to send the command.
		CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(hciComm);
		Object obj = cssCommandSet.tsoCommand(command, m_Parser,hciComm);

		if (obj instanceof HSTsoCmd)
		{
			HSTsoCmd hostCmd = (HSTsoCmd) obj;
			// As in zosCommand, a non-zero return code throws with the reason code as the message,
			// so a returned response always has rc 0.
			int rc = hostCmd.getReturnCode();
			if (rc != 0)
			{
				throw new Exception(hostCmd.getReasonCode());
			}
			response = HostServicesObjectFactory.createHostServicesTSOCommandResponse();
			response.setRc(hostCmd.getReturnCode());
			response.setReason(hostCmd.getReasonCode());
			response.setExtReason(hostCmd.getExtReasonCode());
			response.setDsName(hostCmd.getDsName());
			// TSO output lines are appended to the response's list in the host's order.
			response.getTsolines().addAll(hostCmd.getTsoLines());

		}
		return response;
	}

	/**
	 * Trace IO communciation
	 *
	 * @param traceIO
	 *            "true" suspends the IO tracing, any other value resumes it
	 * @throws EccException
	 *             if css_ reason code is returned
	 * @throws Exception
	 *             if non css_reason code is returned
	 */
	public void setTraceIOCommand(String traceIO) throws EccException, Exception
	{
		// Boolean.valueOf is true only for "true" in any letter case. "TRUE" suspends tracing,
		// while "yes", "" or null resume it.
		this.getHCIComm().setSuspendIOTrace(Boolean.valueOf(traceIO));
	}

	/**
	 * Parse a job script from a data set and return a JCL tree
	 *
	 * @param datasetName
	 *            name of the data set contains the section
	 * @param memberName
	 *            name of the member inside the data set
	 * @param procLibs
	 *            procedures libraries
	 * @param parserRespType
	 *            type of the parser response
	 * @return HostServicesJCLParser JCL tree
	 * @throws EccException
	 *             if the response is not a JCL tree or a css_ reason is returned
	 * @throws SocketTimeoutException
	 *             if the communication times out
	 */
	public HostServicesJCLParser parseJCL(String datasetName, String memberName, List<String> procLibs,
			String parserRespType) throws EccException, SocketTimeoutException
	{
		CSSCommandSet cssCommandSet = CommandSetFactory.getCSSCommandSet(getHCIComm());
		Object parserObj = cssCommandSet.parseJCL(datasetName, memberName, procLibs, parserRespType,
				m_Parser);

		// Any other response type, including null, ends in an EccException below.
		if (parserObj instanceof HostServicesJCLParser)
		{
			HostServicesJCLParser parserResponse = (HostServicesJCLParser) parserObj;
			// The data set and member names come from the request arguments, not from the host
			// response.
			parserResponse.setDatasetName(datasetName);
			parserResponse.setMemberName(memberName);
			return parserResponse;
		}
		// For a null response the message names "<Unknown>"; otherwise it names the class that was
		// received.
		String className = "<Unknown>"; //$NON-NLS-1$
		if (parserObj != null)
		{
			className = parserObj.getClass().getName();
		}
		String[] messageArgs = { className, "browse" }; //$NON-NLS-1$
		String reasonText = "css_parse_error"; //$NON-NLS-1$
		String exMessage = CSSDebugUtilities.getReasonText(-1, reasonText, messageArgs);
		EccException eccException = new EccException(exMessage);

		// Attaching the reason key and arguments lets callers read them separately from the
		// formatted message text.
		eccException.setErrorInfo(reasonText, messageArgs);
		throw eccException;
	}
}
