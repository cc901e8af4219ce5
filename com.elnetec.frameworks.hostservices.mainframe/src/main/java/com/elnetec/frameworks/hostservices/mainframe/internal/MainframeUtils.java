package com.elnetec.frameworks.hostservices.mainframe.internal;

import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCIConnectionsManager;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.ecc.core.exceptions.PasswordException;
import com.elnetec.ecc.css.api.structures.EnqOwner;
import com.elnetec.ecc.css.api.structures.EnqOwners;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwner;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesEnqOwnerList;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;

import java.util.List;
import java.util.Map;

/**
 * This class provides static utility methods for catching and processing Exceptions in the mainframe plugin
 * and for determining the job type of enqueue owners.
 */

public final class MainframeUtils
{
    /**
     * These are the only values getJobType returns.
     */
    public static final String JOBTYPE_JOB = "job";
    public static final String JOBTYPE_USER = "user";
    public static final String JOBTYPE_WORKBENCHJOB = "workbenchjob";

	private MainframeUtils()		
	{	
	}


	/**
	 * Formats an ECC ecc exception into a HostServicesCoreException
	 * 
	 * @param ecc
	 *            - an EccException object
	 * @return a HostServicesCoreException object
	 */
	public static HostServicesCoreException toHostServicesCoreException(EccException ecc)
	{
		// Only the non-password path passes msgKeyEx on. A PasswordException loses its extended
		// message key.
		int returnCode = ecc.getReturnCode();
		String msgKey = ecc.getMessageKey();
		String msgKeyEx = ecc.getMessageKeyEx();
		String[] msgArgs = ecc.getMessageArgs();
		Map<String, Object> exceptionDataHashMap = ecc.getExceptionData().getHashMap();
		HostServicesCoreException hsce = null;

		// if it's a password exception, create a password exc
		if (ecc instanceof PasswordException)
		{
			hsce = HostServicesCoreUtilities.createHostServicesPasswordException(returnCode, msgKey, msgArgs,
				exceptionDataHashMap);
		}
		else
		{
			/* else, create a core exception including the extended message key */
			hsce = HostServicesCoreUtilities.createHostServicesCoreException(returnCode, msgKey, msgKeyEx, msgArgs,
				exceptionDataHashMap);
		}

		// copy the stack trace of original exception to our new exception
		hsce.setStackTrace(ecc.getStackTrace());

		return hsce;
	}
	
	/**
	 * 
	 * Formats an ECC ecc exception into a HostServicesCoreException, but also
	 * converts the EnqOwners object of the ExceptionData object into a
	 * HostServicesEnqOwnerList object and updates the ExceptionData object
	 * with it.
	 * 
	 * @param eccException
	 *            - an EccException object
	 * @return a HostServicesCoreException object
	 */
	public static HostServicesCoreException toHostServicesCoreExceptionWithEnqueue(EccException eccException)
	{
		// The "enqownerlist" entry is expected to hold an EnqOwners object. It is replaced in
		// place by a HostServicesEnqOwnerList, so callers see only Host Services types.
		HostServicesCoreException hsce = MainframeUtils.toHostServicesCoreException(eccException);
		
		// now convert the exception data object
		EnqOwners eo = (EnqOwners) hsce.getExceptionData().getHashMap().get("enqownerlist");
		// If there is no entry, the exception data is left unchanged.
		if (eo != null)
		{
			// convert it
			HostServicesEnqOwnerList heol = MainframeUtils.convertEnqOwnersToHostServicesObj(eo);
			// update exception data
			hsce.getExceptionData().setObject("enqownerlist", heol);
		}
		
		// return our new exception
		return hsce;
	}
	
	/**
	 * Copies job name, system id, user id and TCB address for each owner, keeping their order.
	 * Adds go straight into the list held by heol. An empty EnqOwners gives an empty list.
	 */
	public static HostServicesEnqOwnerList convertEnqOwnersToHostServicesObj(EnqOwners eo)
	{
		HostServicesEnqOwnerList heol = new HostServicesEnqOwnerList();
		List<HostServicesEnqOwner> lheos = heol.getHostServicesEnqOwner();
		for (EnqOwner enqOwner : eo.getEnqOwners())
		{
			HostServicesEnqOwner heo = new HostServicesEnqOwner();
			heo.setJobName(enqOwner.getJobName());
			heo.setSystemID(enqOwner.getSystemID());
			heo.setUserID(enqOwner.getUserID());
			heo.setTcbAddress(enqOwner.getTcbAddress());
			lheos.add(heo);
		}
		return heol;
	}

	/**
	 * Common function to handle Host Job Type determinations, as well as handle
	 * the related edge cases.
	 * 
	 * @param enqOwner
	 *            the EnqOwner object that the job type is to be resolved.
	 * @param iHostURI
	 *            the host URI
	 * @return the job type
	 */
	public static String getJobType(EnqOwner enqOwner, IHostURI iHostURI)
	{
		String jobType = "";
		
		// An owner with a user id is "user" without touching the connection. Otherwise its job
		// name is compared with the HCI job name for this host and port. A match means the owner
		// is this connection's own job.
		if (!enqOwner.isUserIDAvailable())
		{
			// we don't have a UserID, so use the JobName property
			String enqOwnerJobName = enqOwner.getJobName();
			HCIConnection hciConn = HCIConnectionsManager.getHCIConnection(iHostURI.getHost(),iHostURI.getPort());
			String hciJobName = hciConn.getHCIJobName();
			// compare the two names - if they are the same, then
			// we know the owner is the HCI job
			if (enqOwnerJobName.equals(hciJobName))
			{
				jobType = JOBTYPE_WORKBENCHJOB;
				
			}
			else
			{
				jobType = JOBTYPE_JOB;
			}
		}
		else
		{
			jobType = JOBTYPE_USER;
		}
		return jobType;
	}
	
	/**
	 * Common function to handle Host Job Type determinations, as well as handle
	 * the related edge cases.
	 * 
	 * 
	 * @param userID
	 *            the enqueue owner's userID. If blank, then we identify
	 *            the owner by his jobName string.
	 * @param jobName
	 *            the job name
	 * @param iHostURI
	 *            the host URI
	 * @return the job type
	 */
	public static String getJobType(String userID, String jobName, IHostURI iHostURI)
	{
		String jobType = "";
		
		// A null, empty or blank userID counts as no user id, so "  " is resolved by jobName. On
		// that path jobName must not be null.
		if ((userID==null) || (userID.trim().isEmpty()))
		{
			// we don't have a UserID, so use the JobName property
			HCIConnection hciConn = HCIConnectionsManager.getHCIConnection(iHostURI.getHost(), iHostURI.getPort());
			String hciJobName = hciConn.getHCIJobName();
			// compare the two names - if they are the same, then
			// we know the owner is the HCI job
			if (jobName.equals(hciJobName))
			{
				jobType = JOBTYPE_WORKBENCHJOB;
				
			}
			else
			{
				jobType = JOBTYPE_JOB;
			}
		}
		else
		{
			jobType = JOBTYPE_USER;
		}
		return jobType;
	}	
}
