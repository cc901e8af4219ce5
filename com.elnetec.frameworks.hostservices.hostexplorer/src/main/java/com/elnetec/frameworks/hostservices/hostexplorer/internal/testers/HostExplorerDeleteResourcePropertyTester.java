/*
 * Decides whether the selected resources can be deleted. Every selected element must be an
 * available resource node whose resource is cached, not an alias, and not of a type in
 * INVALID_RESOURCE_TYPES. For resources on a z/OS host, zFS files and directories also need a host
 * CSS API version that supports zFS deletion. The first failing element stops the scan.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This is the property tester for determining if a resource can be deleted or not.
 * 
 */

public class HostExplorerDeleteResourcePropertyTester extends PropertyTester {

	/**
	 * Resource types that are never deletable, matched ignoring case by resourceHasValidType.
	 */
	private static final String INVALID_RESOURCE_TYPES[] = { 
		"endevormember",
		"LMSECTION",
		"db2table",
		"ssid",
		"db2creator",
		"IMSENV",
		"IMSPSB",
		"IMSDBD",
		"HFS",
		"databaseTable",
		"databaseSchema",
		"GDG"
		};

	public HostExplorerDeleteResourcePropertyTester() {
		super();
	}

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object value) {

		boolean testPassed = false;

		if ((receiver != null))
		{
			IStructuredSelection selection = (IStructuredSelection)receiver;
			if (selection.size() > 0)
			{
				for (Iterator<Object> iterator = selection.iterator(); iterator.hasNext();)
				{

					// Reset for each element, so after the loop the value reflects only the last
					// element checked; because the loop breaks on the first false, it ends true
					// only when every element passed, and it stays false for an empty selection.
					testPassed = false;
					Object selectionObj = iterator.next();
					if (selectionObj instanceof HostServiceHostResourceNode)
					{
						HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode)selectionObj;
						if (resourceNode.isAvailable())
						{
							IHostResourceEx hostResource = resourceNode.getHostResource();
							if (hostResource != null && resourceHasValidType(hostResource))
							{
								if ( hostResource.getHost() instanceof IZOSHostEx )
								{
									String cssAPIVersion = ((IZOSHostEx)hostResource.getHost()).getCSSAPIVersion();
									if ( isZfsResource(hostResource) )
									{
										testPassed = HostServicesVersion.isZfsDeleteResourceSupported(cssAPIVersion);
									}
									else
									{
										testPassed = true;
									}
								}
								else
								{
									testPassed = true;
								}
							}
						}
					}

					if (!testPassed)
					{
						break;
					}
				}
			}
		}
		return testPassed;
	}

	/**
	 * This method determines whether a resource is cached, not an alias and not of a type that cannot be deleted
	 */
	private boolean resourceHasValidType(IHostResourceEx hostResource) {
		boolean isValid = true;
		
		// Overwrites the initial true, so a resource that is not cached or is an alias fails
		// without the type list being checked.
		isValid = hostResource.hasCachedHostResource() && !hostResource.isAlias();
		
		if ( isValid )
		{
			String resourceType = hostResource.getType();
	
			for (String invalidResourceType : INVALID_RESOURCE_TYPES) {
				// StringUtils.equalsIgnoreCase is null-safe, so a resource with a null type
				// matches no entry and stays valid.
				if (StringUtils.equalsIgnoreCase(invalidResourceType, resourceType)) {
					isValid = false;
					break;
				}
			}
		}
		return isValid;
	}
	
	/** 
	 * Determines if a resource is a zFS file or directory 
	 */
	private boolean isZfsResource(IHostResourceEx hostResource) {
		boolean isZfsResource = false;
		String resourceType = hostResource.getType();

		if (StringUtils.equalsIgnoreCase(resourceType, "ZFSFile") ||
				StringUtils.equalsIgnoreCase(resourceType, "ZFSDirectory")) {
			isZfsResource = true;
		}
		
		return isZfsResource;
	}
}
