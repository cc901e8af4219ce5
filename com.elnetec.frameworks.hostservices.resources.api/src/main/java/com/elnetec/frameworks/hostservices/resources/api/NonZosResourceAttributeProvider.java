/*
 * Supplies attributes for resources with no z/OS backing. The dataset, member, host and
 * host-resource lookups return null, JCL detection returns false, and the description is built
 * from the workspace path. Binary download is allowed only when the resource's project carries the
 * local copybooks nature.
 */
package com.elnetec.frameworks.hostservices.resources.api;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * A resource attribute provider that can resolve that any resources from the 
 * Eclipse file system (such as local files). Currently these types of 
 * resources will not have ZOS attributes.
 */
public class NonZosResourceAttributeProvider implements IResourceAttributeProvider {
	
	private static final HostServicesLogger logger = new HostServicesLogger(NonZosResourceAttributeProvider.class);

	@Override
	public boolean isJclResource(IResource resource) {
		return false;
	}

	@Override
	public String getDatasetName(IResource resource) {
		return null;
	}

	@Override
	public String getMemberName(IResource resource) {
		return null;
	}

	@Override
	public IZOSHostEx getZosHost(IResource resource) {
		return null;
	}

	@Override
	public IHostResourceEx getHostResourceEx(IResource resource) {
		return null;
	}
	
	@Override
	public String getDescriptiveResourceString(IResource resource) {
		// For a file at /proj/a.cbl this yields "Defined in: /proj/a.cbl".
		return new StringBuilder("Defined in: ")
			.append(resource.getFullPath()).toString();
	}

	@Override
	public boolean resourceSupportsBinaryDownload(IResource resource) {
		try {
			// getNature returns null when the nature is absent.
			IProjectNature nature = resource.getProject().getNature("com.elnetec.frameworks.hostservices.copybooks.local.localCopybooksNature");
			if (nature == null) {
				return false;
			}
			return true;
		} catch (CoreException e) {
			logger.error(e);
		}
		return false;
	}

}
