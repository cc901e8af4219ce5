/*
 * Response that bundles a type and its messages with the host, host resource or data it refers to.
 */
package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import java.util.List;

public interface IResponseEx
{
    /**
     * Unknown is 999 here but -1 in IMessageEx, while the other type values match, so compare
     * unknown against the constant of the matching interface.
     */
    public static final int TYPE_UNKNOWN				= 999;
    public static final int TYPE_INFO					= 0x00000000;
    public static final int TYPE_WARNING				= 0x00000004;
    public static final int TYPE_ERROR					= 0x0000000C;
    public static final int TYPE_EXCEPTION				= 0x00000010;

    public int				getType();
    public List<IMessageEx> getMessage();
    public IHostEx			getHost();
    public IHostResourceEx	getHostResource();
    public Object			getData();

}
