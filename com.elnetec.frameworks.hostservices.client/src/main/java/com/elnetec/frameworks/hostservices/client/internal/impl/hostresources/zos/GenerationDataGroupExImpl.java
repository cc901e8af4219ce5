/*
 * Represents a generation data group as a dataset resource. Its extra operation,
 * getGenerationList, asks the HostResourceCacheManager singleton for the group's generations as
 * IDatasetResourceEx objects, identified by this object's host resource token.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IGenerationDataGroupEx;
import com.elnetec.frameworks.hostservices.client.internal.api.IHostResourceCacheManager;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;

import java.util.List;

/**
 * Default implementation of the 'IGenerationDataGroupEx' interface.
 */
public class GenerationDataGroupExImpl extends DatasetResourceExImpl implements IGenerationDataGroupEx
{

	/**
	 * Constructor
	 * @param hostResourceToken
	 * @param gdgName
	 */
	public GenerationDataGroupExImpl(IHostResourceToken hostResourceToken, String gdgName)
	{
		super(hostResourceToken, gdgName);
	}
	
	/*
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IGenerationDataGroupEx#getGenerationList()
	 */
	public List<IDatasetResourceEx> getGenerationList() throws HostServicesException
	{
		List<IDatasetResourceEx> generationList;
		
		IHostResourceCacheManager hrCacheMgr = HostResourceCacheManager.getInstance();
		
		// The first argument is passed as null and the requested element type is
		// IDatasetResourceEx, so the list is typed to dataset resources. Any HostServicesException
		// from the cache manager propagates to the caller.
		generationList = hrCacheMgr.getGenerationList(null, this.getHostResourceToken(),
				IDatasetResourceEx.class);
		
		return generationList;
	}
}
