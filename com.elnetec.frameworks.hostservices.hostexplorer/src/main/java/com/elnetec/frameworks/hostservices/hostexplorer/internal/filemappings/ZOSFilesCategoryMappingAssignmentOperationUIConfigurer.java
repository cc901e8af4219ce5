package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAssignmentOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSChildResourcePatternInputInfo;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

/**
 * Configures the file extension mapping assignment operation
 * relative to z/OS Files.
 */
public final class ZOSFilesCategoryMappingAssignmentOperationUIConfigurer implements IZOSFileExtensionMappingAssignmentOperationUIConfigurer {

    /**
     * Constructs a new instance of this class.
     */
    public ZOSFilesCategoryMappingAssignmentOperationUIConfigurer() {
        super();
    }

    /**
     * This method is intended to compute the data required to create
     * a case sensitive child resource pattern input facility. The
     * child resource pattern input facility will be used to collect
     * input pattern information required to assign a parent file
     * mapping entry. For example, a single z/OS partitioned dataset
     * (PDS) would be contributed by a resource such as a PDSMEMBER.
     *
     * @param hostResource a host resource related to extensive requirements to assign a file
     * extension mapping. This argument cannot be null.
     * @return a ZOSChildResourcePatternInputInfo which represents the data required to create
     * a child pattern input facility, or null indicating such a facility
     * is not applicable or otherwise doable.
     *
     * @see ZOSChildResourcePatternInputInfo
     */

    public ZOSChildResourcePatternInputInfo computeZOSChildResourcePatternInputInfo(IHostResourceEx hostResource) {
        // Stays null for any type other than PDSMEMBER or DDIOMEMBER, and when the dataset name
        // cannot be derived.
        ZOSChildResourcePatternInputInfo result = null;
        String resourceURI = hostResource.getHostResourceURI().toString();
        String resourceType = hostResource.getType();
        int index;
        String datasetInput;
        String memberInput;
        // Type names are matched case-insensitively. A null type matches nothing, so null is
        // returned.
        if ("PDSMEMBER".equalsIgnoreCase(resourceType)) { //$NON-NLS-1$
            memberInput = hostResource.getName();
            index = resourceURI.lastIndexOf("("); //$NON-NLS-1$
            if (index != -1) {
                datasetInput = resourceURI.substring(0, index);
                datasetInput = datasetInput.substring("file:///".length()); //$NON-NLS-1$
                result = new ZOSChildResourcePatternInputInfo(datasetInput, memberInput);
            }
        } else if ("DDIOMEMBER".equalsIgnoreCase(resourceType)) { //$NON-NLS-1$
            // A non-empty DDIOMemberDBDSN makes the dataset name come from the parent DDIO node in
            // the explorer tree, not from this resource's own URI.
            String memberDBDSN = hostResource.getProperty("DDIOMemberDBDSN", ""); //$NON-NLS-1$ //$NON-NLS-2$
            if (memberDBDSN.length() > 0) {
                // Null when the resource has no node in the explorer model, and then no info is
                // produced.
                HostServiceHostResourceNode node = HostExplorerManager.getManager().getHostResourceNode(hostResource);
                if (node != null) {
                    // The parent must be a HostServiceHostResourceNode, or this cast throws
                    // ClassCastException.
                    HostServiceHostResourceNode parentNode = (HostServiceHostResourceNode)node.getParent();
                    if (parentNode != null && "DDIO".equalsIgnoreCase(parentNode.getHostResource().getType())) { //$NON-NLS-1$
                        datasetInput = parentNode.getHostResource().getHostResourceURI().toString();
                        // Either prefix is removed. A URI with neither prefix is used unchanged as
                        // the dataset input.
                        if (datasetInput.startsWith("file:///")) { //$NON-NLS-1$
                            datasetInput = datasetInput.substring("file:///".length()); //$NON-NLS-1$
                        } else if (datasetInput.startsWith("ddio:///")) { //$NON-NLS-1$
                            datasetInput = datasetInput.substring("ddio:///".length()); //$NON-NLS-1$
                        }
                        result = new ZOSChildResourcePatternInputInfo(datasetInput, hostResource.getName());
                    }
                }
            } else {
                index = resourceURI.lastIndexOf("("); //$NON-NLS-1$
                if (index != -1) {
                    datasetInput = resourceURI.substring(0, index);
                    if (datasetInput.startsWith("ddio:///")) { //$NON-NLS-1$
                        datasetInput = datasetInput.substring("ddio:///".length()); //$NON-NLS-1$
                    }
                    memberInput = hostResource.getName();
                    result = new ZOSChildResourcePatternInputInfo(datasetInput, memberInput);
                }
            }
        }

        return result;
    }

    /**
     * This method is intended to compute the desired parent assignment pattern
     * input utilized as file mapping entry value. For PDSMEMBER, DDIOMEMBER, PDS,
     * DDIO and SEQ resources this is the name of the host resource.
     *
     * @param hostResource a host resource related to extensive requirements to assign a file
     * extension mapping. This argument cannot be null.
     * @return a String which represents the desired parent pattern input value to
     * be used in a parent mapping entry, or null if the resource type is not supported.
     */

    public String getAssignmentPatternInput(IHostResourceEx hostResource) {
        String result = null;
        String resourceType = hostResource.getType();
        // Each supported type uses the resource name unchanged. Any other type, or a null type,
        // gives null.
        if ("PDSMEMBER".equalsIgnoreCase(resourceType) //$NON-NLS-1$
            || "DDIOMEMBER".equalsIgnoreCase(resourceType) //$NON-NLS-1$
            || "PDS".equalsIgnoreCase(resourceType) //$NON-NLS-1$
            || "DDIO".equalsIgnoreCase(resourceType) //$NON-NLS-1$
            || "SEQ".equalsIgnoreCase(resourceType)) { //$NON-NLS-1$
            result = hostResource.getName();
        }

        return result;
    }

    /**
     * This method is intended to return a substitution pattern to
     * substitute the variable ${assignment_pattern} in a message that
     * indicates parent mapping entries cannot be assigned because at least
     * one child mapping entry has previously been assigned.
     *
     * @return a String which represents the desired substitution
     * pattern to replace ${assignment_pattern} in someString.
     */

    public String getAssignmentRejectedErrorMessageSubstitutionForChild() {
        return HostExplorerMessages.zosfilemappingAssignmentOperationUIConfigurer_zosfiles_rejectedErrorMessageSubstitutionForChild;
    }

    /**
     * This method is intended to return a substitution pattern to
     * substitute the variable ${assignment_pattern} in a message that
     * indicates child mapping entries cannot be assigned because at least
     * one parent mapping entry has previously been assigned.
     *
     * @return a String which represents the desired substitution
     * pattern to replace ${assignment_pattern} in someString.
     */

    public String getAssignmentRejectedErrorMessageSubstitutionForParent() {
        return HostExplorerMessages.zosfilemappingAssignmentOperationUIConfigurer_zosfiles_rejectedErrorMessageSubstitutionForParent;
    }

}
