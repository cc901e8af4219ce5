/*
 * Converts an internal host response into the extended form. Each cached host is fetched again
 * through HostCacheManager with the Extended caller context and stored under its lower-case
 * display name, and each server message is wrapped in MessageExImpl. Because hosts are kept in a
 * TreeMap keyed by that name, every host list comes out sorted case-insensitively by display name.
 * Of two hosts whose names differ only in case, only the later one is kept. Each type-specific
 * getter builds a new list on every call by instanceof filtering.
 */
package com.elnetec.frameworks.hostservices.client.internal.impl.hosts;

import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IMessageEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IDatabaseHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IFileSystemHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.internal.api.CallerContext;
import com.elnetec.frameworks.hostservices.client.internal.api.ICachedHost;
import com.elnetec.frameworks.hostservices.client.internal.api.IHostResponseInternal;
import com.elnetec.frameworks.hostservices.client.internal.impl.MessageExImpl;
import com.elnetec.frameworks.hostservices.core.jaxbGen.common.HostServicesMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

/**
 * Extended host response: hosts sorted by lower-case display name, plus the response messages.
 */
public class HostResponseExImpl implements IHostResponseEx
{
    /**
     * Keyed by lower-case display name; its sorted order is the order of every host list this
     * class returns.
     */
    private final TreeMap<String, IHostEx> hostList;
    private final List<IMessageEx> messageList;

    public HostResponseExImpl()
    {
        // Null input leaves both collections empty, which serves as the empty response.
        this(null);
    }

    public HostResponseExImpl(IHostResponseInternal hostResponseInternal)
    {
        hostList = new TreeMap<String, IHostEx>();
        messageList = new ArrayList<IMessageEx>(0);

        if (hostResponseInternal == null)
        {
            return;
        }

        List<ICachedHost> retHostList = hostResponseInternal.getAllHosts();
        if (retHostList != null)
        {
            for (ICachedHost cachedHost : retHostList)
            {
                // Use the extended factories to get the hosts
                Object hostObj = HostCacheManager.getInstance().getHostObjectForCallerContext(cachedHost.getHostURI(),
                        cachedHost.getType(), CallerContext.Extended);
                // Cached hosts for which the Extended lookup returns null or an object that is not
                // IHostEx are left out of the response.
                if (hostObj instanceof IHostEx)
                {
                    IHostEx host = (IHostEx) hostObj;
                    // put replaces any earlier host with the same key; for example "Prod" and
                    // "PROD" both map to "prod", and only the last one read is kept.
                    hostList.put(host.getHostDisplayName().toLowerCase(), host);
                }
            }
        }

        List<HostServicesMessage> retMessageList = hostResponseInternal.getMessageList();
        if (retMessageList != null)
        {
            for (HostServicesMessage hsMessage : retMessageList)
            {
                messageList.add(new MessageExImpl(hsMessage));
            }
        }
    }

    public List<IHostEx> getHostList()
    {
        List<IHostEx> retHostList = new ArrayList<IHostEx>(0);
        Collection<IHostEx> hosts = hostList.values();
        for (IHostEx host : hosts)
        {
            if (host instanceof IHostEx)
            {
                retHostList.add(host);
            }
        }

        return retHostList;
    }

    public List<IMessageEx> getMessageList()
    {
        // Returns the internal list itself, not a copy, so changes the caller makes are visible
        // through this response.
        return this.messageList;
    }

    public List<IZOSHostEx> getZOSHostList()
    {
        // Each type getter returns a fresh list in name order, or an empty list straight away when
        // the response holds no hosts.
        List<IZOSHostEx> zosHostList = new ArrayList<IZOSHostEx>(0);

        if (hostList.isEmpty())
        {
            return zosHostList;
        }

        Collection<IHostEx> hosts = hostList.values();

        for (IHostEx host : hosts)
        {
            if (host instanceof IZOSHostEx)
            {
                zosHostList.add((IZOSHostEx) host);
            }
        }

        return zosHostList;
    }

    public List<IFileSystemHostEx> getFileSystemHostList()
    {
        List<IFileSystemHostEx> fileSystemHostList = new ArrayList<IFileSystemHostEx>(0);

        if (hostList.isEmpty())
        {
            return fileSystemHostList;
        }

        Collection<IHostEx> hosts = hostList.values();

        for (IHostEx host : hosts)
        {
            if (host instanceof IFileSystemHostEx)
            {
                fileSystemHostList.add((IFileSystemHostEx) host);
            }
        }

        return fileSystemHostList;
    }

    @Override
    public List<IDatabaseHostEx> getDatabaseHostList()
    {
        List<IDatabaseHostEx> databaseHostList = new ArrayList<IDatabaseHostEx>(0);

        if (hostList.isEmpty())
        {
            return databaseHostList;
        }

        Collection<IHostEx> hosts = hostList.values();

        for (IHostEx host : hosts)
        {
            if (host instanceof IDatabaseHostEx)
            {
                databaseHostList.add((IDatabaseHostEx) host);
            }
        }

        return databaseHostList;
    }
}
