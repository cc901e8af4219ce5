/*
 * Adapts a JAXB-generated mainframe connection list to IHCIConnectionList. It keeps the JAXB list
 * it was built with and produces HCIConnectionImpl wrappers from it when asked. A null list
 * behaves as an empty one in both queries.
 */
package com.elnetec.frameworks.hostservices.client.internal.configuration.hci;

import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnection;
import com.elnetec.frameworks.hostservices.core.jaxbGen.config.MainframeConnectionList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Internal wrapper for a list of mainframe connection configuration items.
 * 
 * This class is not public.
 * 
 * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList
 */
final class HCIConnectionListImpl implements IHCIConnectionList 
{
    /**
     * Held by reference and never copied, so both methods see changes made to the JAXB list after
     * construction.
     */
    private MainframeConnectionList mfConnectionList = null; 
        
// ----------------------------------------------------------------------------
    /**
     * Internal only constructor.
     */
    public HCIConnectionListImpl (MainframeConnectionList mfConnectionList) 
    {
        this.mfConnectionList = mfConnectionList;
    }

// ----------------------------------------------------------------------------
    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList#getHCIConnectionList()
     */
    public IHCIConnection[] getHCIConnectionList() {
        
        // A fresh array and fresh wrappers are built on every call. Each HCIConnectionImpl wraps
        // the listed JAXB object itself, so setters called on an element change the entry inside
        // the wrapped list. Adding to or removing from the returned array does not change the
        // list.
        List<IHCIConnection> connections = new ArrayList<IHCIConnection>();
        if (mfConnectionList != null)
        {
            List<MainframeConnection> connectionList = mfConnectionList.getMainframeConnection();
            for (MainframeConnection connection : connectionList)
            {
                connections.add(new HCIConnectionImpl(connection));
            }
        }
        return connections.toArray(new IHCIConnection[connections.size()]);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnectionList#isEmpty()
     */
    public boolean isEmpty() {
        if (mfConnectionList != null) {                
            List<MainframeConnection> connectionList = mfConnectionList.getMainframeConnection();
            return connectionList.isEmpty();
        } else {
            return true;
        }
    }

}
