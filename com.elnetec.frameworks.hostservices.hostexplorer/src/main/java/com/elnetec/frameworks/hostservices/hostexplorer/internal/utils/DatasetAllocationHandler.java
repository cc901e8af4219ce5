package com.elnetec.frameworks.hostservices.hostexplorer.internal.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import java.util.Properties;

/**
	Abstract allocation handler class.  It builds the properties for the new dataset then call to allocate it.
	Concrete classes are to provide logic to update properties for various dataset types.
**/
public abstract class DatasetAllocationHandler 
		implements 
			IDatasetAllocationHandler
{

	//Members common to all dataset types are placed here.  
	//Members specific to a dataset type are to be defined in subclasses.
	protected String			m_toHostResourceName;
	protected IHostResourceToken m_toHostResourceToken;
	protected IHostURI 			m_hostURI;
	protected String			m_volume;
	
	@Override
	public void allocateDataset(
			IHostResourceEx			srcHostResource, 
			IHostResourceToken 		toHostResourceToken, 
			boolean 				useSMSParameters,
			String 					volume) throws HostServicesException
	{
		//Set appropriate member references
		m_toHostResourceName = ((toHostResourceToken.getHostResourceURI()).getResourceName());
		// These members are filled before performUpdateProperties runs, because it reads the
		// target name, host URI and token from them.
		m_toHostResourceToken = toHostResourceToken;
		m_hostURI = toHostResourceToken.getHostURI();
		
		m_volume = volume;

		//Create property list 
		Properties props = new Properties();
		// The new data set starts from a copy of every source property. Only the keys changed or
		// removed below differ from the source.
		props.putAll(srcHostResource.getProperties());
		
		performUpdateProperties(props, useSMSParameters);
		
		//Allocate
		HostResourceManagerEx.getInstance().allocateResourceOnHost(
			m_hostURI,
			srcHostResource.getProviderName(), 
			m_toHostResourceName, 
			props);
	
	}
	
	//Updates the properties common to all dataset types, then lets the concrete class update its own
	private void performUpdateProperties (Properties props, boolean useSMSParameters)
	{
		//Set the target names
		props.setProperty("userdsn", m_toHostResourceName); //$NON-NLS-1$
		// userdsn and ResourceName both carry the target name, so neither keeps the source's
		// value.
		props.setProperty("HostURI", m_hostURI.getHostNameURIAsString()); //$NON-NLS-1$
		props.setProperty("ResourceName", m_toHostResourceName); //$NON-NLS-1$

		//Remove expiration and volume properties taken over from the source
		if (props.getProperty("expdate") != null) //$NON-NLS-1$
		{
			// Expiration and volume keys are dropped under both spellings, so these source values
			// never reach the new data set.
			props.remove("expdate"); //$NON-NLS-1$
		}	
		
		if (props.getProperty("ExpirationDate") != null) //$NON-NLS-1$
		{
			props.remove("ExpirationDate"); //$NON-NLS-1$
		}
			
		if (props.getProperty("volume") != null) //$NON-NLS-1$
		{
			props.remove("volume"); //$NON-NLS-1$
		}
			
		if (props.getProperty("VolumeSerial") != null) //$NON-NLS-1$
		{
			props.remove("VolumeSerial"); //$NON-NLS-1$
		}
		
		IHostResourceURI uri = m_toHostResourceToken.getHostResourceURI();
		props.setProperty( "ResourceURI", uri.getHostResourceURIAsString() ); //$NON-NLS-1$
		
		//Remove SMS parameters as requested
		if ( !useSMSParameters ) {
			// Without SMS parameters, ManagementClass, dclass and StorageClass are kept with empty
			// values. Their alternate keys mngclass, dataclass and stgclass are removed entirely.
			props.put("ManagementClass", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (props.get("mngclass")!=null)
				props.remove("mngclass");
			
			props.put("dclass", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (props.get("dataclass")!=null)
				props.remove("dataclass");
			
			props.put("StorageClass", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (props.get("stgclass")!=null)
				props.remove("stgclass");
		}
		
		//Update the properties
		updateProperties(props);
	}
	
	/**
		Returns a name that is consistent with the cluster and VSAM component naming convention.  It
		does so by creating a name that does not exceed the max along with a suffix.
	**/
	protected String createConsistentName(String origName, String suffix)
	{
		// The limit is 44 characters. An empty name stays empty and gets no suffix. Shorter names
		// get the suffix appended. Longer ones are cut to 43 minus the suffix length first. For
		// example, a 44-character name with a 5-character suffix is cut to 38 and returns 43
		// characters.
		String name = null;
		
		if (origName.length() == 0)
			name = origName;
		else if (origName.length() < 44 - suffix.length())
			name = origName + suffix;
		else 
			name = origName.substring(0, 44 - suffix.length() - 1) + suffix;
		
		return name;
	}
	
}
