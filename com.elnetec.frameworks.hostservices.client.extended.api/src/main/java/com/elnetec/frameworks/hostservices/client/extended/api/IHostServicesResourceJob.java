/*
 * Describes a resource job: the host and resource it targeted, the IHostServicesResponse it
 * produced, and its Eclipse IStatus.
 */
package com.elnetec.frameworks.hostservices.client.extended.api;

import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

import org.eclipse.core.runtime.IStatus;

public interface IHostServicesResourceJob {

	public IHostURI getHostURI();

	public IHostResourceURI getResourceURI();

	public IHostServicesResponse getHostServicesResponse();

	public IStatus getStatus();
}
