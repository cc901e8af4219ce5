/*
 * Result of one host-services operation; as an IMessageEx it carries type, return code and
 * message, and adds the host, token, resource URI and name, renamed resource, job status, DD name
 * and a data payload. The setMessage and setData methods let the producing side fill it in.
 */
package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

public interface IHostServicesResponse extends IMessageEx
{
	public IHostURI getHostURI();

	public IHostResourceToken getHostResourceToken();

	public IHostResourceURI getHostResourceURI();

	public String getResourceName();

	public IHostResourceEx getRenamedHostResource();

	public String getMessageJobStatus();

	public String getMessageDdName();

	public Object getData();

	/**
	 * Typed form of getData; declared to throw HostServicesException, so callers must handle a
	 * payload that cannot be returned as the requested class.
	 */
	public <T> T getData(Class<T> type) throws HostServicesException;

	public void setMessage(int theSeverity, int theMessageId, String theJobId, String[] theParms);

	/**
	 * Same as the four-argument setMessage, plus a DD name that getMessageDdName later returns.
	 */
	public void setMessage(int theSeverity, int theMessageId, String theJobId, String theDDName,
			String[] theMessageParms);

	public void setData(Object data);

}
