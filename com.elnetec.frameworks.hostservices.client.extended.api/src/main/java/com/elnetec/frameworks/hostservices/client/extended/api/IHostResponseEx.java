/*
 * Result of a host query from IHostManagerEx, such as getHosts or getZOSHosts: the hosts as one
 * general list and as lists split by host kind, plus any messages.
 */
package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IDatabaseHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IFileSystemHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;

import java.util.List;

public interface IHostResponseEx
{
    List<IHostEx>			getHostList();
    List<IZOSHostEx>			getZOSHostList();
    List<IFileSystemHostEx>  		getFileSystemHostList();
    List<IDatabaseHostEx>			getDatabaseHostList();
    List<IMessageEx>			getMessageList();

}
