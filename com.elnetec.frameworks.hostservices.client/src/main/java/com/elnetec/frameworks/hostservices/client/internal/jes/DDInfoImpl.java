/*
 * Wraps one HostServicesDDInfo from the host and exposes its fields through IDDInfo. The wrapped
 * object may be null. Each string getter then returns null, and getRecordCount returns -1. Nothing
 * is cached; every call reads the wrapped object again.
 */
package com.elnetec.frameworks.hostservices.client.internal.jes;

import com.elnetec.frameworks.hostservices.client.compile.api.DiagnosticSeverity;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDInfo;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesDDInfo;

/**
 * The DDInfo implementation class... holds a DD Info retrieved from host
 * 
 */

class DDInfoImpl implements IDDInfo
{
    /**
     * Set once by the constructor without a null check, so every getter guards against null.
     */
    private HostServicesDDInfo m_DDInfo = null;

    /**
     * Constructor
     * 
     * @param ddInfo
     *            the host services version of a DD Info.
     */
    public DDInfoImpl(HostServicesDDInfo ddInfo)
    {
        m_DDInfo = ddInfo;
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        if (m_DDInfo != null)
        {
            return m_DDInfo.getName();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getStepName()
    {
        if (m_DDInfo != null)
        {
            return m_DDInfo.getStepName();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getProcStepName()
    {
        if (m_DDInfo != null)
        {
            return m_DDInfo.getProcStep();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getDestination()
    {
        if (m_DDInfo != null)
        {
            return m_DDInfo.getDestination();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public String getOutputClass()
    {
        if (m_DDInfo != null)
        {
            return m_DDInfo.getOutputClass();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public int getRecordCount()
    {
        if (m_DDInfo != null)
        {
            // The host sends the record count as text. Integer.parseInt throws
            // NumberFormatException if that text is null or not a whole number, and lets it
            // propagate.
            return Integer.parseInt(m_DDInfo.getRecordCount());
        }

        // -1 is returned only when no DD info is wrapped, so a real count is never -1.
        return -1;
    }

    /**
     * {@inheritDoc}
     */
    public String getDSID()
    {
        if (m_DDInfo != null)
        {
            return m_DDInfo.getDsid();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    public DiagnosticSeverity getHighestSeverity()
    {
        String highestSeverity = null;
        if (m_DDInfo != null)
        {
            // The severity is taken from the Jsdsn field. When no DD info is wrapped, null is
            // passed to getDiagnosticSeverity.
            highestSeverity = m_DDInfo.getJsdsn();
        }

        return DiagnosticSeverity.getDiagnosticSeverity(highestSeverity);
    }

}
