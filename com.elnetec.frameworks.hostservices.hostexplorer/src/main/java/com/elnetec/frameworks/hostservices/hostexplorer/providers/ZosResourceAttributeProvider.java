package com.elnetec.frameworks.hostservices.hostexplorer.providers;

import com.elnetec.ecc.css.api.io.DataSetMetaData;
import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.ISequentialDatasetEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesVersion;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.mainframe.io.HostResourceExMetaData;
import com.elnetec.frameworks.hostservices.resources.api.IResourceAttributeProvider;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;

import java.net.URISyntaxException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This class provides resource attributes for IFile objects that are used
 * by such actions as the Download As (Binary,Text) actions.
 *
 */
public class ZosResourceAttributeProvider implements IResourceAttributeProvider
{
    private final static HostServicesLogger logger = new HostServicesLogger(ZosResourceAttributeProvider.class);

    /**
     * Returns {@code true} if the specified resource contains JCL
     * @param resource an IResource
     * @return {@code true} if the specified resource contains JCL; {@code false} otherwise
     */
    public boolean isJclResource(IResource resource)
    {
        boolean isJcl = false;
        IHostResourceEx hostResourceEx = getHostResourceEx(resource);
        if (hostResourceEx != null)
        {
            isJcl = HostExplorerUtilities.isJclResource(hostResourceEx);
        }

        return isJcl;
    }

    /** 
     * Gets the dataset name for the specified resource
     * 
     * @param resource an IResource
     * @return the dataset name for the specified resource;<br> 
     *         {@code null} if the specified resource's dataset name can not be obtained
     */
    public String getDatasetName(IResource resource)
    {
        String datasetName = null;
        IHostResourceEx hostResourceEx = getHostResourceEx(resource);
        if (hostResourceEx != null)
        {
            datasetName = hostResourceEx.getFileName();
        }

        return datasetName;
    }

    /**
     * Gets the member name for the specified resource
     * 
     * @param resource an IResource
     * @return the member name for the specified resource; <br>
     *         {@code null} if the specified resource's member name can not be obtained
     */
    public String getMemberName(IResource resource)
    {
        String memberName = null;
        IHostResourceEx hostResourceEx = getHostResourceEx(resource);
        if (hostResourceEx != null)
        {
            String fullName = hostResourceEx.getFullyQualifiedName();
            //Look for member name enclosed within parentheses
            int i = fullName.indexOf('(');
            if (i != -1)
            {
                // Takes the text between the first '(' and the first ')', so "HLQ.SRC(MEM1)"
                // yields "MEM1". A name with no '(' yields null.
                memberName = fullName.substring(i + 1, fullName.indexOf(')'));
            }
        }

        return memberName;
    }

    /**
     * Gets the z/OS host for the specified resource
     * 
     * @param resource an IResource
     * @return the z/OS host for the specified resource;<br> 
     *         {@code null} if the specified resource's z/OS host can not be obtained
     */
    @Override
    public IZOSHostEx getZosHost(IResource resource)
    {
        IZOSHostEx zosHost = null;
        
        if (resource instanceof IFile)
        {
            // A host that is not a z/OS host, or a resource that is not a file, gives null.
            IHostEx host = HostExplorerUtilities.getHostFromFile((IFile)resource);
            if (host instanceof IZOSHostEx)
            {
                zosHost = (IZOSHostEx)host;
            }
        }

        return zosHost;        
    }

    /**
     * This method obtains an IHostResourceEx object that was previously obtained from
     * the Host Explorer.  The IHostResourceEx object is created from the HostResource Session
     * property that was associated with the specified IResource instance.
     * 
     * If this method is unable to obtain the HostResource Session property we then attempt
     * to create an IFile instance based upon the owning project of the specified resource.
     * @param resource an IResource
     * @return the IHostResourceEx object for the specified resource;<br> 
     *         <b>null</b> otherwise
     */
    @Override
    public IHostResourceEx getHostResourceEx(IResource resource)
    {
        IHostResourceEx hostResource = null;
        //For now, only process IFile objects
        if (resource instanceof IFile && resource.isAccessible())
        {
            IFile file = (IFile)resource;
            
            // The session property is checked first and takes precedence over the z/OS file system
            // attributes.
            Object sessionProperty = EditorUtilities.getIFileSessionProperty(file, "HostResource"); //$NON-NLS-1$

            if (sessionProperty instanceof IHostResourceEx)
            {
                hostResource = (IHostResourceEx) sessionProperty;
            }
            else if (ZosFileSystemUtilities.isZosFileSystemFile(file))
            {
                // Try to get host resource from attributes of z/OS file system file
                try
                {
                    hostResource = ZosFileSystemUtilities.getHostResource(file);
                }
                catch (CoreException | URISyntaxException | HostServicesException e)
                {
                    // The failure is logged, not rethrown. hostResource stays null, so the project
                    // fallback below still gets a chance.
                    logger.error(String.format("Exception when getting host resource for '%s'", file.getFullPath()), e); //$NON-NLS-1$
                }
            }
            
            // Fallback runs only when neither the session property nor the z/OS file system
            // attributes produced a host resource and the path is recognised as being in a
            // project. The converted resource goes back through this same method, so it gets the
            // same lookups.
            if (hostResource == null && HostServicesFileRepositoryFacade.isInProject(resource.getProjectRelativePath()))
            {
                // The host resource was not found—this can occur if the user opened a z/OS file from a
                // remote project using the project's local file (most likely throught the Project Explorer)
                resource = convertToOnlineProjectResource(resource);
                
                // The conversion can return null or a container. Only a file is retried, because
                // this method handles nothing but files.
                if (resource instanceof IFile && !resource.equals(file))
                {
                    hostResource =  getHostResourceEx(resource);
                }
                
            }
        }
        
        return hostResource;
    }

    private IResource convertToOnlineProjectResource(IResource resource) 
    {
        IResource targetResource = null;
        // drop the first segment of the project relative path
        IPath path = resource.getProjectRelativePath().removeFirstSegments(1);

        // ensure that we have a relative path to search on.
        if (!path.isEmpty())
        {
            IProject currentProject = getCurrentProject();
            if (currentProject != null && currentProject.isAccessible())
            {
                targetResource = searchRecursively(path, currentProject);
            }
        }
        
        return targetResource;
    }

    /**
     * Obtain the project that is currently active in the editor. 
     * @return The project that is currently active in the editor. <br>
     *          <b>null</b> if the actively selected editor is not a project resource.
     */
    private IProject getCurrentProject() 
    {
        IProject project = null;
        IEditorPart activeEditor[] = new IEditorPart[1];
        
        // Workbench state is read on the UI thread, and syncExec blocks until that read finishes.
        // The one-element array lets the lambda hand its result back, since it cannot assign a
        // local variable.
        Display.getDefault().syncExec(() -> 
        {
            activeEditor[0] = WorkbenchUiUtils.getActiveEditor();
        });

        if (activeEditor[0] != null)
        {
            IEditorInput editorInput = activeEditor[0].getEditorInput();
            if (editorInput instanceof FileEditorInput)
            {
                // Only file-based editor inputs yield a project. Any other input, or no active
                // editor, gives null.
                project = ((FileEditorInput)editorInput).getFile().getProject();
            }
        }
        
        return project;
    }

    /**
     * Utility method to recursively search the provided IContainer to obtain a link to a specific resource.
     * @param path The project relative path to use on each {@link IContainer#findMember()}.
     * @param container The container to search.
     * @return The found resource. <br>
     *          <b>null</b> if the resource could not be found.
     */
    private IResource searchRecursively(IPath path, IContainer container)
    {
        // The relative path is resolved against this container. The search is depth-first in the
        // order members() returns, and the first match wins.
        IResource targetResource = container.findMember(path);
        
        //If we didn't find the file at the top container, try going deeper
        if (targetResource == null)
        {
            try 
            {
                /*
                 * The selection could belong to a subfolder of the project, we are obtaining the subfolder components
                 * to verify if they exist on the project and hopefully find the one we need.
                 */
                IResource[] members = container.members();
                for (IResource member : members)
                {
                    if (member instanceof IContainer)
                    {
                        targetResource = searchRecursively(path, (IContainer) member);
                        if (targetResource != null)
                        {
                            break;
                        }
                    }
                }
            } 
            catch (CoreException e1) 
            {
                // If a container's members cannot be listed, that branch yields null and the
                // caller carries on with its remaining siblings.
                logger.error("Error obtaining IContainer members", e1); //$NON-NLS-1$
            }
        }
        return targetResource;
    }

    /**
     * Gets a descriptive string that identifies the specified resource
     * @param resource an IResource
     * @return a descriptive string that identifies the specified resource
     */
    public String getDescriptiveResourceString(IResource resource)
    {
        String resourceLocation;
        IHostResourceEx hostResourceEx = getHostResourceEx(resource);
        if (hostResourceEx != null)
        {
            resourceLocation = hostResourceEx.getFullyQualifiedName();
        }
        /*
         * The host resource cannot be found, so use the workspace path of the resource.
         */
        else
        {
            // When no host resource is found, the workspace path is used instead, so a descriptive
            // string is always returned.
            resourceLocation = resource.getFullPath().toString();
        }

        return ElnetecNLS.bind(HostExplorerMessages.defined_in, resourceLocation);
    }

    /**
     * Determines if the host resource supports binary download.
     * 
     * @param resource IResource to check
     * @return true, if binary is supported on the host resource provided.
     */
    @Override
    public boolean resourceSupportsBinaryDownload(IResource resource)
    {
        boolean binaryDownloadSupported = false; 
        if (resource instanceof IFile)
        {
            IFile file = (IFile)resource;
            IHostResourceEx hostResource = getHostResourceEx(file);

            // Only sequential datasets and partitioned dataset members can qualify. Every other
            // resource type reports false.
            if (hostResource instanceof ISequentialDatasetEx || hostResource instanceof IPartitionedDatasetMemberEx)
            {
                IHostEx host = hostResource.getHost();

                if (host instanceof IZOSHostEx)
                {
                    IZOSHostEx zosHost = (IZOSHostEx)host;

                    String cssApiVersion = zosHost.getCSSAPIVersion();
                    DataSetMetaData dataSetMetadata = new HostResourceExMetaData(hostResource);
                    // Both conditions must hold: the host's CSS API version must allow binary
                    // transfer, and the dataset's own metadata must permit it.
                    binaryDownloadSupported =
                            HostServicesVersion.isBinaryTransferSupported(cssApiVersion) && dataSetMetadata.canUseBinaryTransfer();
                }
            }
        }
        return binaryDownloadSupported;
    }
}
