/*
 * Implements z/OS dataset resources on top of HostResourceExImpl. It narrows the host to a z/OS
 * host, derives the bare dataset name from the resource URI path, and forwards catalog, uncatalog
 * and recall requests. Catalog and uncatalog go through the object's cached host resource, using
 * the host's user access token as the connection token. Recall requests go to the
 * HostResourceCacheManager singleton, keyed by this object's host resource token. Subclasses for
 * members, DDIO datasets and generation data groups reuse this behaviour.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHostResource;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceExImpl;

import java.util.List;

import org.eclipse.core.runtime.jobs.IJobChangeListener;

/**
 * Default implementation of the 'IDatasetResourceEx' interface.
 */
class DatasetResourceExImpl extends HostResourceExImpl implements IDatasetResourceEx
{
	/**
	 * Constructor
	 * @param hostResourceToken
	 * @param datasetName
	 */
	public DatasetResourceExImpl(IHostResourceToken hostResourceToken, String datasetName)
	{
		super(hostResourceToken, datasetName);
	}

	@Override
	public IZOSHostEx getHost()
	{
		IHostEx host = super.getHost();
		// A host that is not an IZOSHostEx, including a null host, gives null here rather than a
		// ClassCastException.
		if (host instanceof IZOSHostEx)
		{
			return (IZOSHostEx)host;
		}
		else
		{
			return null;
		}
	}
	
	/* 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx#getDatasetName()
	 */
	public String getDatasetName()
	{
		String datasetName = null;
		String dsType = this.getType();
		
		// Only these type codes yield a name, and any other type leaves the result null. The
		// comparison is case-sensitive.
		if (dsType.equals("SEQ") ||
			dsType.equals("PDS") ||
			dsType.equals("PDSMEMBER") ||
			dsType.equals("DDIO") ||
			dsType.equals("DDIOMEMBER") ||
			dsType.equals("VSAM-K") ||
			dsType.equals("VSAM-E") ||
			dsType.equals("VSAM-R") ||
			dsType.equals("VSAM-L") ||
			dsType.equals("GDG") ||
			dsType.equals("MIGR"))
		{
			// The first character of the path is dropped and any text from the first '(' on is
			// cut. A path "/A.B(C)" becomes "A.B(C)" and then "A.B", while "/A.B" gives "A.B".
			String fileUriString = this.getHostResourceURI().getPath();
			datasetName = fileUriString.substring(1);
			int indexOfOpenParan = datasetName.indexOf("(");
			if (indexOfOpenParan >= 0)
			{
				datasetName = datasetName.substring(0, datasetName.indexOf("("));
			}
		}

		return datasetName;
	}
	
	/*
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx#catalog(java.lang.String)
	 */
	public IHostServicesResponse catalog(String volumeSerial) throws HostServicesException
	{
		String connectionToken;
		// The cached resource supplies the command provider name, while the connection token comes
		// from the z/OS host rather than from a caller argument.
		ICachedHostResource hrObject = this.getCachedHostResource();
		connectionToken = this.getHost().getUserAccessToken();
				
		return getCachedHostResource().catalog(hrObject.getCommandProviderName(), connectionToken, volumeSerial);
	}
	
	/*
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx#recallWait()
	 */
	public IHostServicesResponse recallWait() throws HostServicesException
	{
		// Passing null for the user access token is the only difference from recallWait(String).
		return HostResourceCacheManager.getInstance().recallResourceWait(getHostResourceToken(), null);
	}

	/*
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx#recallWait(java.lang.String)
	 */
	public IHostServicesResponse recallWait(String userAccessToken) throws HostServicesException
	{
		return HostResourceCacheManager.getInstance().recallResourceWait(getHostResourceToken(), userAccessToken);
	}

	/*
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx#recallNoWait()
	 */
	public IHostServicesResponse recallNoWait() throws HostServicesException
	{
		// Both the user access token and the job-change listener list are passed as null, and the
		// overloads below fill in one or both of them.
		return HostResourceCacheManager.getInstance().recallResourceNoWait(getHostResourceToken(), null, null);
	}

	/*
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx#recallNoWait(java.util.List)
	 */
	public IHostServicesResponse recallNoWait(List<IJobChangeListener> jobChangeListeners) throws HostServicesException
	{
		return HostResourceCacheManager.getInstance().recallResourceNoWait(getHostResourceToken(), null, jobChangeListeners);
	}
	
	/*
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx#recallNoWait(java.lang.String, java.util.List)
	 */
	public IHostServicesResponse recallNoWait(String userAccessToken, List<IJobChangeListener> jobChangeListeners) throws HostServicesException
	{
		return HostResourceCacheManager.getInstance().recallResourceNoWait(getHostResourceToken(), userAccessToken, jobChangeListeners);
	}

	/*
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx#uncatalog()
	 */
	public IHostServicesResponse uncatalog() throws HostServicesException
	{
		// Fills in this object's provider name and the host's user access token, then delegates to
		// the two-argument form.
		return uncatalog(this.getProviderName(), this.getHost().getUserAccessToken());
	}
	
	/*
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx#uncatalog(java.lang.String, java.lang.String)
	 */
	public IHostServicesResponse uncatalog(String providerName, String connectionToken) throws HostServicesException
	{
		// The cached host resource performs the uncatalog with whatever provider and token the
		// caller gives.
		return getCachedHostResource().uncatalog(providerName, connectionToken);
	}
}
