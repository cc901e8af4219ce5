/*
 * Reports whether the first selected marker's source member exists on its host. The check only
 * asks the compile manager for the source when the marker's host is known and currently connected.
 * A bad host URI or a host services error makes the test fail instead of throwing.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.testers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;

import java.net.URISyntaxException;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.markers.MarkerItem;

/**
 * Property tester for marker having source.
 */
public class MarkerHasSourcePropertyTester extends
		PropertyTester
{
	/**
	 * Only used to record, at debug level, why a check failed.
	 */
	private static final HostServicesLogger	logger	= new HostServicesLogger(
														MarkerHasSourcePropertyTester.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 * java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(
		Object receiver,
		String property,
		Object[] args,
		Object expectedValue)
	{
		boolean testPassed = false;
		if (receiver != null)
		{
			IStructuredSelection selection = (IStructuredSelection) receiver;
			if (selection.size() > 0)
			{
				Object node = selection.getFirstElement();
				if (node instanceof MarkerItem)
				{
					MarkerItem markerItem = (MarkerItem) node;
					try
					{
						String hostURIString = markerItem.getAttributeValue(
							"com.elnetec.frameworks.hostservices.hostURI", //$NON-NLS-1$
							null);
						String dataset = markerItem.getAttributeValue(
							"com.elnetec.frameworks.hostservices.sourceDataset", //$NON-NLS-1$
							null);
						String member = markerItem.getAttributeValue(
							"com.elnetec.frameworks.hostservices.sourceMember", //$NON-NLS-1$
							null);
						// The dataset and member are passed on as read from the marker, and either
						// may be null.
						IHostURI hostURI = HostURI.createInstance(hostURIString);
						IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
						// An unknown host or a disconnected host fails the test without any query
						// for the source.
						if (host != null
							&& host.isConnected())
						{
							if (HostServicesProgramCompileManager.getInstance()
								.doesSourceExist(
									hostURI,
									dataset,
									member))
							{
								testPassed = true;
							}
						}
					}
					catch (URISyntaxException | HostServicesException e)
					{
						// A parse or host services failure is logged at debug level, and the
						// result stays false.
						logger.debug(e.getMessage());
					}
				}
			}
		}
		return testPassed;
	}
}
