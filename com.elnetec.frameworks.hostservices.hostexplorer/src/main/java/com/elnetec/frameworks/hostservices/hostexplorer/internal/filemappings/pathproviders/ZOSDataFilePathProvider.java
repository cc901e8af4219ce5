package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.pathproviders;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.repository.IDataFilePathProvider;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.DataFilePathUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * 
 * File mapping path provider for z/OS MVS data file paths/URIs.
 * 
 *
 */
public class ZOSDataFilePathProvider implements IDataFilePathProvider
{
    private static final HostServicesLogger logger = new HostServicesLogger(ZOSDataFilePathProvider.class);

    @Override
    public IPath getDataFilePath(IHostResourceEx hostResource)
    {
        
        // Stays null when the URI starts with none of the four prefixes, so callers receive null
        // for any other scheme.
        IPath result = null;
        try
        {
            IHostResourceURI resourceURI = hostResource.getHostResourceURI();
            String dataset = resourceURI.toString();
            //note that the resource type will affect the extension
            String extension = HostExplorerUtilities.getFileExtension(hostResource, true);
            // An absent or empty extension falls back to .data. The inline branches concatenate
            // the extension right after the name, so it carries its own leading dot: MEM becomes
            // MEM.data.
            if ((extension == null) || extension.isEmpty())
            {
                extension = ".data"; //$NON-NLS-1$
            }
            if (dataset.startsWith("file:///")) //$NON-NLS-1$
            {
                dataset = dataset.substring("file:///".length()); //$NON-NLS-1$
                String memberName = null;
                int posn = dataset.indexOf("("); //$NON-NLS-1$
                if (posn != -1)
                {
                    memberName = dataset.substring(posn + 1);
                    memberName = memberName.replace(")", ""); //$NON-NLS-1$ //$NON-NLS-2$
                    dataset = dataset.substring(0, posn);
                }
                
                result = new Path(hostResource.getHost().getNameForFilePath());
                if (memberName != null)
                {
                    result = result.append(DataFilePathUtils.encodeReservedNames(dataset));
                    result = result.append(DataFilePathUtils.encodeReservedNames(memberName) + extension);
                }
                else
                {
                    result = result.append(DataFilePathUtils.encodeReservedNames(dataset) + extension);
                }
            }
            else if (dataset.startsWith("ddio:///")) //$NON-NLS-1$
            {
                // Only the presence of an open parenthesis after the prefix chooses the helper.
                // Both helpers rebuild their names from the full URI rather than from the stripped
                // text here.
                dataset = dataset.substring("ddio:///".length()); //$NON-NLS-1$
                int memberPos = dataset.indexOf("("); //$NON-NLS-1$
                if (memberPos != -1)
                {
                    result = getDataFilePathForDDIOMember(hostResource, extension);
                }
                else
                {
                    result = getDataFilePathForLoadModulSection(hostResource, extension);
                }
            }
            else if (dataset.startsWith("endv:///")) //$NON-NLS-1$
            {
                result = new Path(hostResource.getHost().getNameForFilePath());
                dataset = dataset.substring("endv:///".length()); //$NON-NLS-1$
                String splitString = "/"; //$NON-NLS-1$
                String[] segments = dataset.split(splitString);
                if ((segments != null) && (segments.length >= 6))
                {
                    result = result.append(DataFilePathUtils.encodeReservedNames(segments[0]));
                    result = result.append(DataFilePathUtils.encodeReservedNames(segments[1]));
                    result = result.append(DataFilePathUtils.encodeReservedNames(segments[2]));
                    result = result.append(DataFilePathUtils.encodeReservedNames(segments[3]));
                    result = result.append(DataFilePathUtils.encodeReservedNames(segments[4]));
                }
                StringBuilder memberName = new StringBuilder(hostResource.getName());
                memberName.append(extension);
                result = result.append(DataFilePathUtils.encodeReservedNames(memberName.toString()));

            }
            else if (dataset.startsWith("zfs://")) //$NON-NLS-1$
            {
                // Unlike the other branches, this one ignores the computed extension. It appends
                // .data to the last segment only when getFileType reports the type data for the
                // URI.
                String fileType = HostServicesCoreUtilities.getFileType(dataset, "data"); //$NON-NLS-1$
                result = new Path(hostResource.getHost().getNameForFilePath());
                dataset = dataset.substring("zfs://".length()); //$NON-NLS-1$
                String splitString = "/";
                String[] pathSegs = dataset.split(splitString);
                for (int i=0; i< (pathSegs.length - 1); i++)
                {
                    String encodedSeg = HostServicesCommonUtilities.getInstance().replaceInvalidWindowsFileNameCharactersWithURIEncoding(pathSegs[i]);
                    result = result.append(DataFilePathUtils.encodeReservedNames(encodedSeg));
                }
                String lastSeg = pathSegs[pathSegs.length - 1];
                lastSeg = HostServicesCommonUtilities.getInstance().replaceInvalidWindowsFileNameCharactersWithURIEncoding(lastSeg);
                if ("data".equals(fileType)) //$NON-NLS-1$
                {
                    lastSeg += "." + "data"; //$NON-NLS-1$ //$NON-NLS-2$
                }
                result = result.append(DataFilePathUtils.encodeReservedNames(lastSeg));
                return result;
            }
        }
        catch (Exception ex)
        {
            logger.error("An exception has occurred with generating the IPath for a given zos host resource.", ex);
        }
        return result;
    }

    private IPath getDataFilePathForDDIOMember(IHostResourceEx hostResource, String extension) throws HostServicesException
    {
        IPath result = null;
        IHostResourceURI resourceURI = hostResource.getHostResourceURI();
        String uriText = resourceURI.toString();
        String dataset = uriText.substring("ddio:///".length()); //$NON-NLS-1$
        int memberPos = dataset.indexOf("("); //$NON-NLS-1$
        if (memberPos != -1)
        {
            dataset = dataset.substring(0, memberPos);
        }
        result = new Path(hostResource.getHost().getNameForFilePath());
        result = result.append(DataFilePathUtils.encodeReservedNames(dataset));
        if (memberPos != -1)
        {
            StringBuilder memberName = new StringBuilder(hostResource.getName());
            String memNumber = hostResource.getProperty("DDIOMemberNumber", null); //$NON-NLS-1$
            if (memNumber != null)
            {
                memberName.append(" "); //$NON-NLS-1$
                memberName.append("(" + memNumber + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            result = result.append(DataFilePathUtils.encodeReservedNames(memberName.toString()));
        }
        // some parent nodes in the Map/Drop tree may have no extension in which case
        // .data should be used
        result = result.addFileExtension(extension.substring(1));
        return result;
    }

    private IPath getDataFilePathForLoadModulSection(IHostResourceEx hostResource, String extension) throws HostServicesException
    {
        IPath result = null;
        IHostResourceURI resourceURI = hostResource.getHostResourceURI();
        String uriText = resourceURI.toString();
        String fullyQualifiedName = uriText.substring("ddio:///".length()); //$NON-NLS-1$
        if (fullyQualifiedName.startsWith(String.valueOf('/')))
        {
            fullyQualifiedName = fullyQualifiedName.substring(1);
        }
        String[] tokens = fullyQualifiedName.split(String.valueOf('/'));
        if (tokens.length == 3)
        {
            result = new Path(hostResource.getHost().getNameForFilePath());

            String dataset = tokens[0];
            result = result.append(DataFilePathUtils.encodeReservedNames(dataset));
            String loadModName = tokens[1];
            result = result.append(DataFilePathUtils.encodeReservedNames(loadModName));
            String sectionName = tokens[2];
            // Only the section name has invalid Windows file name characters URI-encoded. The data
            // set and load module names get reserved-name encoding alone.
            sectionName = HostServicesCommonUtilities.getInstance().replaceInvalidWindowsFileNameCharactersWithURIEncoding(sectionName);
            result = result.append(DataFilePathUtils.encodeReservedNames(sectionName));
            // some parent nodes in the Map/Drop tree may have no extension in which case
            // .data should be used
            result = result.addFileExtension(extension.substring(1));
        }
        return result;
    }
}
