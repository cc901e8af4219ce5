/*
 * Helpers for the copy feature. Two of them look up a host by URI through the HostManagerEx
 * singleton and fall back to fixed strings when that lookup throws HostServicesException. Another
 * recursively enables or disables the descendants of an SWT composite, and the last builds a
 * two-line tooltip naming a host and a dataset. The four helpers are static and share no state,
 * and the lazily created singleton holds no fields.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CopyInternalUtilities
{
    private static CopyInternalUtilities m_Instance;

    /**
     * Synchronized so that two threads making the first call cannot each create an instance.
     */
    public synchronized static CopyInternalUtilities getInstance()
    {
        if (m_Instance == null)
            m_Instance = new CopyInternalUtilities();
        return m_Instance;
    }

    /**
     * Default constructor - private to avoid instantiation
     */
    private CopyInternalUtilities()
    {}
    
    public static String getOperatingSystem(IHostURI hostURI)
    {
        String operatingSystem = null;
        
        try
        {
            IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
            operatingSystem = host.getOSName();
        }
        catch (HostServicesException e)
        {
            // Only HostServicesException is caught here, and the literal "Unknown" is returned in
            // its place.
            operatingSystem = "Unknown"; //$NON-NLS-1$
        }
        
        return operatingSystem;
    }
    
    public static String getCodePage(IHostURI hostURI)
    {
        String codePage = null;
        try
        {
            IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
            // Hosts that are not z/OS get the fixed code page "1047", the same value returned when
            // the lookup fails.
            if(host instanceof IZOSHostEx)
            {
                IZOSHostEx zosHost = (IZOSHostEx)host;
                codePage = zosHost.getCodePage();
            }
            else
                codePage = "1047"; //$NON-NLS-1$
        }
        catch (HostServicesException e)
        {
            codePage = "1047"; //$NON-NLS-1$
        }
        
        return codePage;
    }
    
    public static void enableChildren(Control ctrl, boolean enabled)
    {
        // Only descendants change: the control passed in is never enabled or disabled itself, and
        // a plain non-composite Control is left untouched.
        if (ctrl instanceof Composite)
        {
            Control[] children = ((Composite)ctrl).getChildren();
            for (Control child : children)
            {
                // Recursion comes before the child's own setEnabled, so the deepest controls are
                // set first and their parents afterwards.
                enableChildren(child, enabled);
                child.setEnabled(enabled);
            }
            return;
        }
    }
    
    public static String buildSourceTargetTooltip(String hostDisplayName, String datasetName)
    {
        // The result has the form "<host label> <host>\n<dataset label> <dataset>". StringBuffer
        // appends a null argument as the text "null".
        StringBuffer sb = new StringBuffer();

        sb.append(HostExplorerMessages.move_copy_details_dialog_host_name_label); 
        sb.append(" "); 
        sb.append(hostDisplayName); 
        sb.append("\n"); 
        sb.append(HostExplorerMessages.move_copy_details_dialog_dataset_name_label); 
        sb.append(" "); 
        sb.append(datasetName); 
    
        return sb.toString();
    }
}
