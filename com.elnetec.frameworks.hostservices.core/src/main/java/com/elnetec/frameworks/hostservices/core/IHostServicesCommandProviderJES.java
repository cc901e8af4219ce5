/*
 * Declares the job commands a provider runs on a host. They cover listing jobs, reading spool and
 * DD lists, submitting and resubmitting, holding, releasing, cancelling and purging, and fetching
 * compile info. Most methods take a host URI, system ID and user ID, but submitJob and submitJCL
 * take no user ID. Failures surface as HostServicesCoreException.
 */
package com.elnetec.frameworks.hostservices.core;

import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesJobList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesSpoolData;

import java.util.List;

public interface IHostServicesCommandProviderJES
{
  /**
   * jobName, ownerFilter and additionalFilter narrow the list. The three booleans ask for JCL,
   * statistics and execution data to be included.
   */
  HostServicesJobList getJobList(IHostURI hostUri, String systemId, String userId, String jobName, String ownerFilter, String additionalFilter, 
                                 boolean includeJCL, boolean includeStats, boolean includeExecData) 
    throws HostServicesCoreException;
  /**
   * startLine and endLine bound the spool lines read from the DD named by ddNumber, which is
   * passed as a String.
   */
  HostServicesSpoolData viewJobSpool(IHostURI hostUri, String systemId, String userId, String jobName, String jobId, 
                                     String ddNumber, int startLine, int endLine) 
    throws HostServicesCoreException;
  HostServicesDDList getDDList(IHostURI hostUri, String systemId, String userId, String jobId) 
    throws HostServicesCoreException;
  HostServicesMessage getJobStatus(IHostURI hostUri, String systemId, String userId, String filter)
    throws HostServicesCoreException;
  void purgeJob(IHostURI hostUri, String systemId, String userId, String jobName)
    throws HostServicesCoreException;
  void cancelJob(IHostURI hostUri, String systemId, String userId, String jobName, boolean purge)
    throws HostServicesCoreException;
  HostServicesMessage submitJob(IHostURI hostUri, String systemId, String fileResourceName)
    throws HostServicesCoreException;
  /**
   * Submits JCL given as in-memory lines, whereas submitJob names a file resource.
   */
  HostServicesMessage submitJCL(IHostURI hostUri, String systemId, List<String> lines) 
      throws HostServicesCoreException;
  /**
   * Returns the JCL as spool data and identifies it by ddNumber alone.
   */
  HostServicesSpoolData extractJobJCL(IHostURI hostUri, String systemId, String userId, String ddNumber)
    throws HostServicesCoreException;
  HostServicesMessage resubmitJob(IHostURI hostUri, String systemId, String userId, String jobId)
    throws HostServicesCoreException;
  HostServicesCompileInfo getCompileInfo(IHostURI hostUri, String systemId, String userId, String ddFilter, String programFilter)
    throws HostServicesCoreException;
  void releaseJob(IHostURI hostUri, String systemId, String userId, String jobId) 
    throws HostServicesCoreException;
  void holdJob(IHostURI hostUri, String systemId, String userId, String jobId) 
    throws HostServicesCoreException;
}
