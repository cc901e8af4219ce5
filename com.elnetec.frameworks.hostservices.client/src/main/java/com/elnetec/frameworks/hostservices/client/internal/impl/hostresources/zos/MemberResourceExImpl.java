/*
 * Represents a member of a dataset, whose resource name carries the member in parentheses after
 * the dataset name. It derives the dataset name from that text and looks the parent dataset up
 * through HostResourceManagerEx.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IMemberResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

/**
 * Default implementation of the 'IMemberResourceEx' interface.
 */
public class MemberResourceExImpl extends DatasetResourceExImpl implements IMemberResourceEx
{
	private static final HostServicesLogger logger = new HostServicesLogger(MemberResourceExImpl.class);
	
	/**
	 * Constructor
	 * @param hostResourceToken
	 * @param memberName
	 */
	public MemberResourceExImpl(IHostResourceToken hostResourceToken, String memberName)
	{
		super(hostResourceToken, memberName);
	}
	
	@Override
	public String getDatasetName()
	{
		String fullyQualifiedName = this.getHostResourceURI().getResourceName();
		
		// For "A.B(MEM)" this gives "A.B". A name without '(' makes indexOf return -1, and
		// substring then throws StringIndexOutOfBoundsException.
		return fullyQualifiedName.substring(0, fullyQualifiedName.indexOf('('));
	}
	
	public IDatasetResourceEx getDataset()
	{
		IDatasetResourceEx dataset = null;
		try
		{
			IHostResourceToken hrToken = HostResourceToken.createHostResourceTokenForDataset(this.getHostURI(), getDatasetName());
			// Returns null if the looked-up resource is not an IDatasetResourceEx, or if the
			// lookup throws HostServicesException, which is logged rather than rethrown.
			IHostResourceEx resource = HostResourceManagerEx.getInstance().getHostResource(hrToken, false);
			if (resource instanceof IDatasetResourceEx) {
				dataset = (IDatasetResourceEx) resource;
			}
		}
		catch(HostServicesException e)
		{
			logger.error(e);
		}
		
		return dataset;
	}
}
