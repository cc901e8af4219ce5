/*
 * Gives DDIO dataset members the IDDIODatasetMemberEx type on top of MemberResourceExImpl. Their
 * dataset name is therefore the resource name up to the first '(', and their parent dataset is
 * looked up the same way.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDDIODatasetMemberEx;

/**
 * Default implementation of the 'IDDIODatasetMemberEx' interface.
 */
class DDIODatasetMemberExImpl extends MemberResourceExImpl implements IDDIODatasetMemberEx 
{

	/**
	 * Constructor
	 * @param hostResourceToken
	 * @param memberName
	 */
	public DDIODatasetMemberExImpl(IHostResourceToken hostResourceToken, String memberName)
	{
		super(hostResourceToken, memberName);
	}}
