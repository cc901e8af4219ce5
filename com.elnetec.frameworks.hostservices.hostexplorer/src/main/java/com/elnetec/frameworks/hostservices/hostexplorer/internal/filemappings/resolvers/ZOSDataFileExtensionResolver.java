/*
 * Resolves the file extension for a z/OS host resource by its type, compared case-insensitively.
 * PDSMEMBER, DDIOMEMBER, SEQ and endevormember resources derive a parent name and a member name
 * from the URI or from the explorer tree. They then ask ZOSFileExtensionMappingPlatform under a
 * category. ZFSFile resources instead take the text after the last dot of the file name. Any other
 * type, or a URI without the expected shape, yields null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.resolvers;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.repository.IDataFileExtensionResolver;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.ZOSFileExtensionMappingPlatform;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;

/**
 * 
 * File extension resolver for z/OS MVS data files.
 * 
 *
 */
public class ZOSDataFileExtensionResolver implements IDataFileExtensionResolver
{
    @Override
    public String resolveExtension(IHostResourceEx hostResource)
    {
        String result = null;
        IHostURI hostURI = hostResource.getHost().getHostURI();
        String resourceURI = hostResource.getHostResourceURI().toString();
        String resourceType = hostResource.getType();
        //depending upon type of host resource, use different calls to get the appropriate file extension
        if ("PDSMEMBER".equalsIgnoreCase(resourceType)) //$NON-NLS-1$
        {
            int index = resourceURI.lastIndexOf("("); //$NON-NLS-1$
            if (index != -1)
            {
                String memberInput = hostResource.getName();
                String datasetInput = resourceURI.substring(0, index);
                datasetInput = datasetInput.substring("file:///".length()); //$NON-NLS-1$
                result = ZOSFileExtensionMappingPlatform.getFileExtension(hostURI, "categoryZOSFiles", datasetInput, memberInput); //$NON-NLS-1$
            }
        }
        else if ("DDIOMEMBER".equalsIgnoreCase(resourceType)) //$NON-NLS-1$
        {
            // A non-empty DDIOMemberDBDSN property sends the lookup through the explorer tree. The
            // data set name is taken from the parent node's URI, and only when that parent is of
            // type DDIO; otherwise the result stays null.
            String memberDBDSN = hostResource.getProperty("DDIOMemberDBDSN", ""); //$NON-NLS-1$ //$NON-NLS-2$
            if (memberDBDSN.length() > 0)
            {
                HostServiceHostResourceNode node = HostExplorerManager.getManager().getHostResourceNode(hostResource);
                if (node != null)
                {
                    HostServiceHostResourceNode parentNode = (HostServiceHostResourceNode)node.getParent();
                    if ((parentNode != null) && ("DDIO".equalsIgnoreCase(parentNode.getHostResource().getType()))) //$NON-NLS-1$
                    {
                        String datasetInput = parentNode.getHostResource().getHostResourceURI().toString();
                        if (datasetInput.startsWith("file:///")) //$NON-NLS-1$
                        {
                            datasetInput = datasetInput.substring("file:///".length()); //$NON-NLS-1$
                        }
                        else if (datasetInput.startsWith("ddio:///")) //$NON-NLS-1$
                        {
                            datasetInput = datasetInput.substring("ddio:///".length()); //$NON-NLS-1$
                        }
                        result = ZOSFileExtensionMappingPlatform.getFileExtension(hostURI, "categoryZOSFiles", //$NON-NLS-1$
                                        datasetInput, hostResource.getName());
                    }
                }
            }
            else
            {
                int index = resourceURI.lastIndexOf("("); //$NON-NLS-1$
                if (index != -1)
                {
                    String datasetInput = resourceURI.substring(0, index);
                    if (datasetInput.startsWith("ddio:///")) //$NON-NLS-1$
                    {
                        datasetInput = datasetInput.substring("ddio:///".length()); //$NON-NLS-1$
                    }
                    result = ZOSFileExtensionMappingPlatform.getFileExtension(hostURI, "categoryZOSFiles", //$NON-NLS-1$
                            datasetInput, hostResource.getName());
                }
            }
        }
        else if ("SEQ".equalsIgnoreCase(resourceType)) //$NON-NLS-1$
        {
            if (resourceURI.startsWith("file:///")) //$NON-NLS-1$
            {
                String datasetInput = resourceURI.substring("file:///".length()); //$NON-NLS-1$
                result = ZOSFileExtensionMappingPlatform.getFileExtension(hostURI, "categoryZOSFiles", //$NON-NLS-1$
                        datasetInput, null);
            }
        }
        else if ("endevormember".equalsIgnoreCase(resourceType)) //$NON-NLS-1$
        {
            if (resourceURI.startsWith("endv:///")) //$NON-NLS-1$
            {
                String parentInput = resourceURI.substring("endv:///".length()); //$NON-NLS-1$
                String splitString = "/"; //$NON-NLS-1$
                String[] segments = parentInput.split(splitString);
                if ((segments != null) && (segments.length >= 6))
                {
                    StringBuilder builder = new StringBuilder(segments[0]);
                    for(int i = 1; i < 6; i++)
                    {
                        builder.append(".");
                        builder.append(segments[i]);
                    }
                    parentInput = builder.toString();
                    String memberInput = segments[5];
                    result= ZOSFileExtensionMappingPlatform.getFileExtension(hostURI, "categoryEndevor", //$NON-NLS-1$
                              parentInput, memberInput);
                    return result;
                }  
            }
        }
        else if ("ZFSFile".equalsIgnoreCase(resourceType)) //$NON-NLS-1$
        {
            if (resourceURI.startsWith("zfs://")) //$NON-NLS-1$
            {
                String parentInput = resourceURI.substring("zfs://".length()); //$NON-NLS-1$
                String splitString = "/";
                String[] segments = parentInput.split(splitString);
                if (segments.length > 0)
                {
                    String fileName = segments[segments.length - 1];
                    int splitIdx = fileName.lastIndexOf(".");
                    if (splitIdx != -1)
                    {
                        result = fileName.substring(splitIdx + 1);
                    }
                }
            }
        }

        return result;
    }
}
