/*
 * Turns the host's DD list into an array of IDDInfo wrappers built by the JESClientObjectFactoryEx
 * singleton. getDDList never returns null.
 */
package com.elnetec.frameworks.hostservices.client.internal.jes;

import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDInfo;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDList;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDList;

import java.util.List;

/**
 * The DDlist implementation class... holds the DDList retrieved from host
 * 
 */

class DDListImpl implements IDDList
{
    private List<HostServicesDDInfo> m_DDList = null;

    /**
     * Constructor
     * 
     * @param ddList
     *            the host services version of a DD List.
     */
    public DDListImpl(HostServicesDDList ddList)
    {
        // Reads the info list once at construction. A null ddList throws NullPointerException
        // here.
        m_DDList = ddList.getHostServicesDDInfo();
    }

    /**
     * {@inheritDoc}
     */
    public IDDInfo[] getDDList()
    {
        IDDInfo[] ddInfo = null;

        if (m_DDList != null)
        {
            final int numDDs = m_DDList.size();
            ddInfo = new IDDInfo[numDDs];

            // Builds one new wrapper per entry, in list order, on every call.
            for (int idx = 0; idx < numDDs; ++idx)
            {
                ddInfo[idx] = JESClientObjectFactoryEx.getInstance().createDDInfo(m_DDList.get(idx));
            }
        }

        // A null list gives an empty array, the same result as a list with zero DDs.
        if (ddInfo == null)
        {
            ddInfo = new IDDInfo[0];
        }

        return ddInfo;
    }

}
