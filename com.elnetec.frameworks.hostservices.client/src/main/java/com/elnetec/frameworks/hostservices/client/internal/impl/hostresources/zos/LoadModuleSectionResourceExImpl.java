/*
 * Represents a section inside a load module, whose resource name holds the dataset, the load
 * module and the section separated by slashes. The dataset and load module names are cut from that
 * name. getDataset and getLoadModule turn them into host resource tokens and look the parents up
 * through HostResourceManagerEx. getFullyQualifiedName joins the three parts with a localized
 * message format.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.zos;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IDatasetResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ILoadModuleSectionResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceExImpl;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;

/**
 * Routines for the LOAD MODULE 'Section' child object (CSECT, section 
 * in a load module, etc.)
 */
public class LoadModuleSectionResourceExImpl extends HostResourceExImpl
		implements ILoadModuleSectionResourceEx 
{
	/**
	 * Shared by all instances and used only to log lookup failures in getDataset and
	 * getLoadModule.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(LoadModuleSectionResourceExImpl.class);
	
	/**
	 * Constructor
	 * @param hostResourceToken
	 * @param hostResourceName
	 */
	public LoadModuleSectionResourceExImpl(IHostResourceToken hostResourceToken, String hostResourceName)
	{
		super(hostResourceToken, hostResourceName);
	}	
	
	/**
	 * @return The underlying dataset name.
	 */
	public String getDatasetName()
	{
		String dsn = null;
		
		String pathName = this.getHostResourceURI().getResourceName();
		// We need to take everything up to the first slash as the dataset name
		int firstSlashPos = pathName.indexOf('/');
		// For "DSN.LOAD/MOD/SECT" this gives "DSN.LOAD". A name with no slash makes indexOf return
		// -1, and substring then throws StringIndexOutOfBoundsException.
		dsn = pathName.substring(0, firstSlashPos);
		
		return dsn;
	}
	
	/**
	 * @return The underlying parent dataset.
	 */
	public IDatasetResourceEx getDataset()
	{
		IDatasetResourceEx dataset = null;
		try
		{
			IHostResourceToken hrToken = HostResourceToken.createHostResourceTokenForDataset(this.getHostURI(), getDatasetName()); 
			// A lookup result of any other resource type is dropped and null is returned. A
			// HostServicesException is logged and also gives null, so callers see no exception.
			IHostResourceEx resource = HostResourceManagerEx.getInstance().getHostResource(hrToken, false);
			if (resource instanceof IDatasetResourceEx) {
				dataset = (IDatasetResourceEx)resource;
			}
		}
		catch(HostServicesException e)
		{
			logger.error(e);
		}
		
		return dataset;
	}

	/**
	 * @return The underlying member name (e.g. load module).
	 */
	public String getLoadModuleName()
	{
		String loadModName = null;
		
		String pathName = this.getHostResourceURI().getResourceName();
		// We need to take everything between the first and the last slash
		int firstSlashPos = pathName.indexOf('/');
		int lastSlashPos = pathName.lastIndexOf('/');
		// For "DSN.LOAD/MOD/SECT" this gives "MOD". With only one slash, the first and last
		// positions match and the result is an empty string.
		loadModName = pathName.substring(firstSlashPos+1, lastSlashPos);
		
		return loadModName;
	}
	
	/**
	 * @return The underlying load module containing the section
	 */
	public IPartitionedDatasetMemberEx getLoadModule()
	{
		IPartitionedDatasetMemberEx loadModule = null;

		try
		{
			// The member token combines the host URI with the dataset and load module names parsed
			// above, so both parsing rules apply here.
			IHostResourceToken hrToken = HostResourceToken.createHostResourceTokenForPDSMember(this.getHostURI(), getDatasetName(), getLoadModuleName());
			IHostResourceEx resource = HostResourceManagerEx.getInstance().getHostResource(hrToken, false);
			if (resource instanceof IPartitionedDatasetMemberEx) {
				loadModule = (IPartitionedDatasetMemberEx)resource;
			}
			
		}
		catch(HostServicesException e)
		{
			logger.error(e);
		}
		
		return loadModule;
	}

	/* 
	 * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx#getFullyQualifiedName()
	 */
	public String getFullyQualifiedName()
	{
		String fqn = null;
		
		String dsn = this.getDatasetName();
		String loadModName = this.getLoadModuleName();
		// The argument order of dataset, load module and section name must match the placeholders
		// of the "loadmodule_section_format" message.
		String[] args = { dsn, loadModName, this.getName()};
		fqn = HostServicesMessages.getInstance().getLocalizedMessage("loadmodule_section_format", args);		
		
		return fqn;
	}
}
