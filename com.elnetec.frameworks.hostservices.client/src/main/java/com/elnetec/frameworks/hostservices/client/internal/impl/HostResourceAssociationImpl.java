/*
 * Wraps a JAXB resource association by copying its name and extended type once in the constructor;
 * nothing else in the class writes these fields, so the getters return those copied values.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesResourceAssociation;

/**
 * Implementation of {@link IHostResourceAssociationEx}
 * 
 *
 */
public class HostResourceAssociationImpl implements IHostResourceAssociationEx
{
    /** data */
    private String m_name;
    private String m_extendedType;
    
    /**
     * Creates the host resource association. 
     * 
     * @param association
     * 
     */
    public HostResourceAssociationImpl( HostServicesResourceAssociation association )
    {
        // A null association leaves both fields null, so each getter then returns null instead of
        // throwing.
        if( association != null )
        {
            this.m_name = association.getName();
            this.m_extendedType = association.getExtendedType();
        }
    }

    /**
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx#getName()
     */
    @Override
    public String getName() 
    {
        return m_name;
    }

    /**
     * @see com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceAssociationEx#getExtendedType()
     */
    @Override
    public String getExtendedType()
    {
        // Returned exactly as read from the association, with no default or trimming applied.
        return m_extendedType;
    }
}
