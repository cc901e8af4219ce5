package com.elnetec.frameworks.hostservices.hostexplorer.internal.task;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.cancel.HostServicesCancelableTask;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import java.util.List;
import java.util.Properties;

/**
 * Contains the code to be executed on a worker thread to retrieve a list of a
 * z/OS host's resources: generic and keyword specific for a base provider
 */
public abstract class GetHostResourcesTask extends HostServicesCancelableTask
{
    private String m_filterText = null;
    private String m_providerName = null;
    private Properties m_filterProps = null;
    private List<IHostResourceEx> m_hostResources = null;

    /**
     * Called once from run on the worker thread; a thrown exception is recorded through
     * setException unless the task was canceled.
     */
    protected abstract List<IHostResourceEx> getHostResources(String providerName, String filter, Properties props)
            throws HostServicesException;

    /**
     * Initializes the worker Task that will retrieve a list of z/OS host
     * resources; generic and keyword specific.
     * 
     * @param host
     *            the z/OS host that represents all host resources on the host
     * @param providerName
     *            the type of resources to match
     * @param filter
     *            the filter string
     * @param props
     *            the list of filter properties to match
     * 
     */
    public GetHostResourcesTask(IHostEx host, String providerName, String filter, Properties props)
    {
        super(host);
        m_providerName = providerName;
        m_filterText = filter;
        m_filterProps = props;
    }

    /**
     * Issues the HostServices client call to get a list of the z/OS host
     * resources. Errors are recorded unless the task was canceled.
     */
    public void run()
    {
        // Any exception is caught, including runtime ones, so a failed lookup never escapes run.
        try
        {
            m_hostResources = getHostResources(m_providerName, m_filterText, m_filterProps);
        }
        catch (Exception e)
        {
            // After a cancel the error is dropped, and m_hostResources stays null.
            if (!m_status.isCanceled())
                setException(e);
        }
    }

    /**
     * Returns the list of host resources that were asked for.
     * 
     * @return the list of host resources that were asked for.
     */

    public List<IHostResourceEx> getHostResources()
    {
        // Null until run completes, and stays null when the lookup failed or was canceled.
        return m_hostResources;
    }

    /**
     * Returns a description of z/OS host resources that are being retrieved.
     * The description is what appears in the progress monitor when the task is
     * running in the background (i.e. the user clicked the Run Background
     * button on the progress dialog)
     * 
     * @return a description of the z/OS host resources that are being retrieved
     */
    public String getDescription()
    {
        String boundMessage = null;

        // Argument order matters to the message: the filter text first, then the host name.
        String[] args =
        { m_filterText, getHost().getName() };
        boundMessage = HostExplorerMessages
                .bind(HostExplorerMessages.get_filter_elements, args);

        return boundMessage;
    }

    /**
     * @return the filterText
     */
    public String getFilterText()
    {
        return m_filterText;
    }

    /**
     * @return the providerName
     */
    public String getProviderName()
    {
        return m_providerName;
    }

    /**
     * @return the filterProps
     */
    public Properties getFilterProps()
    {
        return m_filterProps;
    }
}
