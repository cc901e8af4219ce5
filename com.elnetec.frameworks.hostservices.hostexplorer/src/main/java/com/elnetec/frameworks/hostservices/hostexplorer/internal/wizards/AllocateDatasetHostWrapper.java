/*
 * Holds the selected IHostURI in a WritableValue so host selection can take part in data binding.
 * getHostURI returns the value only if it is an IHostURI, and null otherwise. getHost resolves
 * that URI through the HostManagerEx singleton.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import org.eclipse.core.databinding.observable.value.WritableValue;

/**
 * A writable value holding the host URI so that the selected host can be used with databinding.
 */
public final class AllocateDatasetHostWrapper extends WritableValue
{
    public AllocateDatasetHostWrapper()
    {
        // Starts as null, with IHostURI declared as the value type.
        super(null, IHostURI.class);
    }

    public void setHostURI(IHostURI hostURI)
    {
        super.setValue(hostURI);
    }

    public IZOSHostEx getHost()
    {
        IHostURI hostURI = getHostURI();
        if (hostURI != null)
        {
            try
            {
                return HostManagerEx.getInstance().getZOSHost(hostURI);
            }
            catch (HostServicesException e)
            {
                // A lookup failure gives null, the same result as having no URI set.
                return null;
            }
        }
        return null;
    }

    public IHostURI getHostURI()
    {
        Object obj = super.getValue();
        if (obj instanceof IHostURI)
        {
            return (IHostURI)obj;
        }
        return null;
    }
}
