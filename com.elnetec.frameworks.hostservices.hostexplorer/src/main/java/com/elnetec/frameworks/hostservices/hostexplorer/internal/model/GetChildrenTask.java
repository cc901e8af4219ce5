/*
 * Runs as a cancelable host-services task that asks one host resource for its children, passing
 * along an opaque filter object, and keeps the returned list for callers to read through
 * getChildren once run has finished. A HostServicesException is recorded with setException unless
 * the inherited status already reports cancellation, in which case it is dropped. The description
 * is only stored and returned.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.model;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.cancel.HostServicesCancelableTask;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;

import java.util.ArrayList;

public class GetChildrenTask extends HostServicesCancelableTask {
	private Object m_filterProperties;
	private IHostResourceEx m_hostResourceEx;
	/**
	 * Starts as an empty list, so getChildren returns an empty list rather than null if run has
	 * not run yet or threw.
	 */
	private java.util.List<IHostResourceEx> m_hostResourceList = new ArrayList<IHostResourceEx>();
	private String m_description = null;

	public GetChildrenTask(IHostEx host, Object filterProps,
			IHostResourceEx hostResource) {
		super(host);
		m_filterProperties = filterProps;
		m_hostResourceEx = hostResource;
	}

	@Override
	public void run() {
		try {
			m_hostResourceList = m_hostResourceEx
					.getChildResources(m_filterProperties);
		} catch (HostServicesException e) {
			if (!m_status.isCanceled()) {
				setException(e);
			}
		}
	}

	public java.util.List<IHostResourceEx> getChildren() {
		return m_hostResourceList;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}

}
