/*
 * Gives Endevor members the IEndevorMemberEx type on top of MemberResourceExImpl, but turns off
 * the parent-dataset lookup.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IEndevorMemberEx;

/**
 * Default implementation of the 'IEndevorMemberEx' interface.
 */
class EndevorMemberExImpl extends MemberResourceExImpl implements
		IEndevorMemberEx 
{

	/**
	 * Constructor
	 * @param hostResourceToken
	 * @param memberName
	 */
	public EndevorMemberExImpl(IHostResourceToken hostResourceToken, String memberName)
	{
		super(hostResourceToken, memberName);
	}

	/**
	 * Returns null instead of the text before '(' that MemberResourceExImpl derives, so callers
	 * must allow for a null dataset name.
	 */
	@Override
	public String getDatasetName() {
		return null;
	}

	@Override
	public IDatasetResourceEx getDataset() {
		return null;
	}	
}
