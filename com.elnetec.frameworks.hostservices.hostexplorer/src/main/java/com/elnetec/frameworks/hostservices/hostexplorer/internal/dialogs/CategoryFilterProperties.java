/*
 * Builds filter properties that contain only a showHidden entry, added for hosts whose type is
 * "filesystem" or "zos" regardless of case; any other or null host yields empty properties.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerFilterProperties;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;

import java.util.Properties;

import org.eclipse.jface.preference.IPreferenceStore;

public class CategoryFilterProperties
    implements IHostExplorerFilterProperties
{
    /* (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerFilterProperties#getFilterProperties()
     */
    public Properties getFilterProperties(IHostEx host, IHostResourceEx hostResource, IHostFilter filter)
    {
        Properties properties = new Properties();
        boolean showHidden;
        
        if (host != null)
        {
            String hostType = host.getType();
            if ("filesystem".equalsIgnoreCase(hostType) || "zos".equalsIgnoreCase(hostType)) //$NON-NLS-1$ //$NON-NLS-2$
            {
                // Defaults to true when there is no preference store; otherwise the stored value
                // wins, and an unset key gives the store's default, false unless one is
                // registered.
                showHidden = true;
                
                IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
                if (store != null)
                    showHidden = store.getBoolean("displayHiddenFile"); //$NON-NLS-1$
                
                // The value is stored as the text "true" or "false", as Properties holds strings.
                if (showHidden)
                    properties.put("showHidden", "true"); //$NON-NLS-1$ //$NON-NLS-2$
                else
                    properties.put("showHidden", "false"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        
        return (properties);
    }
}
