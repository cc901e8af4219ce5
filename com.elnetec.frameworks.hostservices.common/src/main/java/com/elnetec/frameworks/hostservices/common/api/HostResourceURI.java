package com.elnetec.frameworks.hostservices.common.api;

import com.elnetec.frameworks.hostservices.common.internal.uri.HostResourceURIImpl;

import java.net.URI;
import java.net.URISyntaxException;

public class HostResourceURI extends HostResourceURIImpl {

	protected HostResourceURI(String strHostResourceURI) throws URISyntaxException {
		super(strHostResourceURI);
	}

	protected HostResourceURI(URI hostResourceURI) throws URISyntaxException {
		super(hostResourceURI);
	}
	
	/**
	 * The constructors are protected, so these factories are the public way to build an instance,
	 * typed as the interface.
	 */
	public static IHostResourceURI createInstance(String strHostResourceURI) throws URISyntaxException {
		return new HostResourceURI(strHostResourceURI);
	}
	
	public static IHostResourceURI createInstance(URI hostResourceURI) throws URISyntaxException {
		return new HostResourceURI(hostResourceURI);
	}
	
	/**
	 * Returns a URI for a dataset starting with "file:///" and is appended with "datasetName".  If
	 * datasetName already starts with file:/// it is used as is.
	 * 
	 * @param datasetName the name of a dataset that may contain a leading file:///
	 * @return IHostResourceURI
	 * @throws URISyntaxException
	 */
	public static IHostResourceURI createInstanceForDataset(String datasetName) throws URISyntaxException
	{
		IHostResourceURI hostResourceURI = null;
		if(datasetName.startsWith(IHostResourceURI.SCHEME_FILE))
		{
			hostResourceURI = createInstance(datasetName);
		}
		else
		{
			hostResourceURI = createInstance(IHostResourceURI.SCHEME_FILE + datasetName);
		}
		return hostResourceURI;
	}
	
	/**
	 * Returns a URI for a dataset member starting with "file:///" and is appended with "pdsDatasetname(memberName)".  If
	 * pdsDatasetName already starts with file:/// it is used as is.
	 * 
	 * @param pdsDatasetName the name of the pds dataset which may start with file:///
	 * @param memberName the name of the member
	 * @return IHostResourceURI
	 * @throws URISyntaxException
	 */
	public static IHostResourceURI createInstanceForPartitionedDatasetMember(String pdsDatasetName, String memberName) throws URISyntaxException
	{
		IHostResourceURI hostResourceURI = null;
		if(pdsDatasetName.startsWith(IHostResourceURI.SCHEME_FILE))
		{
			hostResourceURI = createInstance(pdsDatasetName + "(" + memberName + ")");
		}
		else
		{
			hostResourceURI = createInstance(IHostResourceURI.SCHEME_FILE + pdsDatasetName + "(" + memberName + ")");
		}
		return hostResourceURI;
	}
}
