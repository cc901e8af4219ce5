package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostFilter;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * A filter node in the Host Explorer tree.
 */
class HostServiceFilterNodeTest
{
	private static <T> T answering(Class<T> type, String method, Object value)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getName().equals(method) ? value : null));
	}

	@Test
	void filterUnderAHostIsParsedWithTheHostsCodePage()
	{
		IHostEx host = answering(IHostEx.class, "getHostCredentials",
				answering(IHostCredentials.class, "getCodePage", "1047")); //$NON-NLS-1$ //$NON-NLS-2$
		HostServiceHostNode hostNode = new HostServiceHostNode(null, null)
		{
			@Override
			public IHostEx getHost()
			{
				return host;
			}
		};
		IHostFilter filter = answering(IHostFilter.class, "getText", "USER1.JCL(TOOLONGNAME)"); //$NON-NLS-1$ //$NON-NLS-2$

		// On the host's code page a member name has at most 8 characters, so this is no member filter
		assertFalse(new HostServiceFilterNode(hostNode, filter).getFilterString().isMemberFilter());
	}
}
