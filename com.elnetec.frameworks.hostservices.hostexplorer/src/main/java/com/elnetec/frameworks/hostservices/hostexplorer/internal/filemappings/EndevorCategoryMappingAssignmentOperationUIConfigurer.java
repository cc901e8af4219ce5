package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.IZOSFileExtensionMappingAssignmentOperationUIConfigurer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSChildResourcePatternInputInfo;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;

/**
 * Endevor File Mappings category assignment operation dialog customization.
 */
public final class EndevorCategoryMappingAssignmentOperationUIConfigurer
    implements IZOSFileExtensionMappingAssignmentOperationUIConfigurer {

    /*
     ***********************************************************************************
     * Public API methods
     *********************************************************************************** 
     */

    /**
     * {@inheritDoc}
     */
    @Override
    public ZOSChildResourcePatternInputInfo computeZOSChildResourcePatternInputInfo(
        IHostResourceEx hostResource) {
        // Stays null for any other type, for any other URI prefix, and for fewer than six
        // segments.
        ZOSChildResourcePatternInputInfo result = null;
        // The URI is read before the type is checked, so every resource passed in needs a non-null
        // URI.
        String strResourceURI = hostResource.getHostResourceURI().toString();
        String resourceType = hostResource.getType();
        if (("endevormember".equalsIgnoreCase(resourceType))
                && strResourceURI.startsWith("endv:///")) {
            String parentInput =
                    strResourceURI.substring("endv:///".length());
            String[] segments = parentInput.split("/");

            if ((segments != null) && (segments.length >= 6)) {
                StringBuilder builder = new StringBuilder();
                // Continuing the example, this loop builds A.B.C.D.E., and the wildcard then makes
                // it A.B.C.D.E.*.
                for (int i = 0; i < 5; i++) {
                    builder.append(segments[i]);
                    builder.append(".");
                }

                builder.append("*");
                parentInput = builder.toString();

                // In the example, this sixth segment is MEM.
                String memberInput = segments[5];
                result = new ZOSChildResourcePatternInputInfo(parentInput, memberInput);
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAssignmentPatternInput(IHostResourceEx hostResource) {
        // Follows the same URI rules as computeZOSChildResourcePatternInputInfo but returns only
        // the sixth segment. Here the type is checked before the URI is read.
        String patternInput = null;
        if ("endevormember".equalsIgnoreCase(hostResource.getType())) {
            String strResourceURI = hostResource.getHostResourceURI().toString();
            if (strResourceURI.startsWith("endv:///")) {
                String input =
                        strResourceURI.substring("endv:///".length());
                String[] segments = input.split("/");
                if ((segments != null) && (segments.length >= 6)) {
                    patternInput = segments[5];
                }
            }
        }
        return patternInput;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAssignmentRejectedErrorMessageSubstitutionForChild() {
        return 
        HostExplorerMessages.zosfilemappingAssignmentOperationUIConfigurer_endevor_rejectedErrorMessageSubstitutionForChild;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAssignmentRejectedErrorMessageSubstitutionForParent() {
        return 
        HostExplorerMessages.zosfilemappingAssignmentOperationUIConfigurer_endevor_rejectedErrorMessageSubstitutionForParent;
    }
}
