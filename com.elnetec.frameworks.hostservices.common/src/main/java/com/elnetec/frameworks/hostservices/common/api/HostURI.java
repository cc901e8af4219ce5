/*
 * Builds IHostURI objects from strings or java.net.URI values through the HostURIImpl
 * constructors. The HCI and file system helpers only prefix a scheme and call createInstance. The
 * database helper appends properties to the string and also stores the Properties object on the
 * result.
 */
package com.elnetec.frameworks.hostservices.common.api;

import com.elnetec.frameworks.hostservices.common.internal.uri.HostURIImpl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class HostURI extends HostURIImpl {

	protected HostURI(IHostURI hostURI) {
		super(hostURI);
	}

	protected HostURI(String strHostURI) throws URISyntaxException {
		super(strHostURI);
	}

	protected HostURI(URI hostURI) throws URISyntaxException {
		super(hostURI);
	}
		
	public static IHostURI createInstance(String strHostURI) throws URISyntaxException {
		return new HostURI(strHostURI);
	}
	
	public static IHostURI createInstance(URI hostURI) throws URISyntaxException {
		return new HostURI(hostURI);
	}

	public static IHostURI createInstanceForHCIHost(String host, int port) throws URISyntaxException
	{
		String strHostURI = IHostURI.SCHEME_HCI + host + ":" + port;
		return createInstance(strHostURI);
	}
	
	public static IHostURI createInstanceForFileSystemHost(String host) throws URISyntaxException
	{
		String strHostURI = IHostURI.SCHEME_FILESYSTEM + host;
		return createInstance(strHostURI);
	}

	public static IHostURI createInstanceForDatabaseHost(String strHostURI, Properties properties) throws URISyntaxException
	{
		if ((properties != null) && (!properties.isEmpty()))
		{
			Set<Object> keySet = properties.keySet();
			for (Iterator<Object> iterator = keySet.iterator(); iterator.hasNext();)
			{
				String key = (String) iterator.next();
				String value = properties.getProperty(key);

				strHostURI = strHostURI + ";" + key + "=" + value;
			}
		}

		HostURI hostURI = new HostURI(strHostURI);
		hostURI.setProperties(properties);
		
		return hostURI;

	}

}
