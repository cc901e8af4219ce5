package com.elnetec.frameworks.hostservices.hostexplorer.internal.task;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import java.util.List;
import java.util.Properties;

/**
 * Contains the code to be executed on a worker thread to retrieve host resources.
 */
public class GetFileSystemResourcesTask extends GetHostResourcesTask
{

    /**
     * Initializes the worker Task that will retrieve a list of host resources.
     * 
     * @param host
     *            the host that represents all host resources on the host
     * @param providerName
     *            the type of resources to match
     * @param filter
     *            the filter string
     * @param props
     *            the list of filter properties to match
     *            
     */
    public GetFileSystemResourcesTask(IHostEx host, String providerName, String filter, Properties props)
    {
    	
        // Host, provider, filter and properties are only stored; the lookup happens in run on the
        // worker thread.
        super(host, providerName, filter, props);
    }
    
    
    /**
     * Issues the HostServices client call to get a list of the host resources
     * 
     * @param providerName
     *            the type of resources to match
     * @param filter
     *            the filter string
     * @param props
     *            the list of filter properties to match
     * @return returns the list of host resources

     * @throws HostServicesException
     *             if an error occurs executing this call
     */
    @Override
    protected List<IHostResourceEx> getHostResources(String providerName, String filter, Properties props) throws HostServicesException
    {
    	
    	 // Differs from the z/OS task only in this call, which passes the filter text in two
    	 // argument positions. Runs on the worker thread and may block for the duration of the
    	 // host call.
    	 return HostResourceManagerEx.getInstance().getHostResources(getHost().getHostURI(), providerName, filter, filter, props);
    }
    

}
