package com.elnetec.frameworks.hostservices.hostexplorer.internal.task;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import java.util.List;
import java.util.Properties;

/**
 * Contains the code to be executed on a worker thread to retrieve z/OS host resources.
 */
public class GetZosResourcesTask extends GetHostResourcesTask
{

    /**
     * Initializes the worker Task that will retrieve a list of z/OS host resources.
     * 
     * @param host
     *            the z/OS host icon that represents all host resources on the host
     * @param providerName
     *            the type of resources to match
     * @param filter
     *            the filter string
     * @param props
     *            the list of filter properties to match
     *            
     */
    public GetZosResourcesTask(IHostEx host, String providerName, String filter, Properties props)
    {
    	
        super(host, providerName, filter, props);
    }
    
    
    /**
     * Issues the HostServices client call to get a list of the z/OS host resources
     * 
     * @param providerName
     *            the type of resources to match
     * @param filter
     *            the filter string
     * @param props
     *            the list of filter properties to match
     * @return returns the list of z/OS host resources

     * @throws HostServicesException
     *             if an error occurs executing this call
     */
    @Override
    protected List<IHostResourceEx> getHostResources(String providerName, String filter, Properties props) throws HostServicesException
    {
    	
    	 return HostResourceManagerEx.getInstance().getHostResources(getHost().getHostURI(), providerName, filter, props);
    }


}
