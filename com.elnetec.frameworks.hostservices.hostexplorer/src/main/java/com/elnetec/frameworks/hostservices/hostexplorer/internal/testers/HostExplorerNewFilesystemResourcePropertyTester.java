/*
 * Decides whether the create-new-resource action is enabled for one selected tree node. A resource
 * node passes on a "filesystem" host when it is a Directory or Drive, or on a "zos" host when it
 * is a ZFSDirectory and the version check passes. A filter node passes on a "filesystem" host when
 * its name is a drive letter. On a "zos" host it passes when it sits under a "categoryZFSFiles"
 * category, has no "*" in its name and passes the version check. Both "zos" branches share
 * isZfsCreateResourceSupported.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.testers;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

import java.util.regex.Pattern;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class is responsible for the new filesystem resource action enablement.
 * 
 *
 */
public class HostExplorerNewFilesystemResourcePropertyTester extends PropertyTester {

	/**
	 * 
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object,
	 *      java.lang.String, java.lang.Object[], java.lang.Object)
	 * 
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		boolean testPassed = false;
		if (receiver != null) {
			// Check to see if only one selection exists
			IStructuredSelection selectionList = (IStructuredSelection) receiver;
			// Empty or multiple selections skip every branch and return false.
			if (selectionList.size() == 1) {
				Object selection = selectionList.getFirstElement();
				if (selection instanceof HostServiceHostResourceNode) {
					HostServiceHostResourceNode hostResourceNode = (HostServiceHostResourceNode) selection;
					String hostType = hostResourceNode.getHost().getType();
					
					// Host and resource types are matched ignoring case, so "FileSystem" or
					// "drive" also qualify.
					if (hostType.equalsIgnoreCase("filesystem")) { //$NON-NLS-1$
						String resourceType = hostResourceNode.getHostResource().getType();
						if (resourceType.equalsIgnoreCase("Directory") || //$NON-NLS-1$
								resourceType.equalsIgnoreCase("Drive")) { //$NON-NLS-1$
							testPassed = true;
						}
					} else if (hostType.equalsIgnoreCase("zos")) { //$NON-NLS-1$
						String resourceType = hostResourceNode.getHostResource().getType();
						if (resourceType.equalsIgnoreCase("ZFSDirectory")) { //$NON-NLS-1$
							testPassed = isZfsCreateResourceSupported(hostResourceNode.getHost());
						}
					}
					
				} else if (selection instanceof HostServiceFilterNode) {
					HostServiceFilterNode hostServiceFilterNode = (HostServiceFilterNode) selection;
					String hostType = hostServiceFilterNode.getHost().getType();

					// On a file system host the filter name has to be a drive letter, optionally followed by ":" or ":\"
					if (hostType.equalsIgnoreCase("filesystem")) { //$NON-NLS-1$
						// Pattern.matches needs the whole name to match: "C", "c:" and "C:\" pass,
						// while "CD" and "C:\dir" fail. The doubled escaping in the literal leaves
						// one backslash for the regex to match.
						String regEx = "[a-zA-Z]((:)|(:\\\\))?"; //$NON-NLS-1$
						if (Pattern.matches(regEx, hostServiceFilterNode.getName()))
							testPassed = true;
					} else if (hostType.equalsIgnoreCase("zos")) { //$NON-NLS-1$
						// When no category node is found, the null-safe ternary makes the equals
						// test false instead of throwing.
						HostServiceCategoryNode categoryNode =  (HostServiceCategoryNode) hostServiceFilterNode.getParentNodeByType(HostServiceCategoryNode.class);
						if ("categoryZFSFiles".equals(categoryNode != null ? categoryNode.getType() : null)  //$NON-NLS-1$
								&& !hostServiceFilterNode.getName().contains("*")) { //$NON-NLS-1$
							testPassed = isZfsCreateResourceSupported(hostServiceFilterNode.getHost());
						}
					}
				}  
			}
		}
		return testPassed;
	}
	
    /**
     * Returns true only for an IZOSHostEx host whose CSS API version HostServicesVersion accepts
     * for ZFS creation. Any other host type returns false without a version lookup.
     */
    private boolean isZfsCreateResourceSupported(IHostEx host) {
		boolean isSupported = false;
		if (host instanceof IZOSHostEx) {
			IZOSHostEx zosHost = (IZOSHostEx)host;
			String apiVersion = zosHost.getCSSAPIVersion();
			isSupported = HostServicesVersion.isZfsCreateResourceSupported(apiVersion);
		}
		return isSupported;
	}
	
}
