package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.MemberNotFoundException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.IHostExplorerMoveCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;
import com.elnetec.frameworks.hostservices.mainframe.io.HostResourceExStreamWriter;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.java.utilities.ICUCommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * Copies local files into z/OS datasets or PDS members. Each file is read as text in the chosen
 * code page and written through a HostResourceExStreamWriter.
 */
public class WindowsToZosStrategy extends CopyStrategy
{
    private static final HostServicesLogger logger = new HostServicesLogger(WindowsToZosStrategy.class);

    private static final String STRATEGY_ID = "com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.WindowsToZosStrategy"; //$NON-NLS-1$

    private static final String PLUGIN_ID = "com.elnetec.frameworks.hostservices.hostexplorer"; //$NON-NLS-1$

    private static final int IOBUFFER_SIZE = 32768;
   
    private static final String UTF8_ENCODING = "UTF-8";
    
    private boolean replaceTargetContents;

    private boolean forceCopy;
    
    private String encodingFileCodePage;
    
    private IHostResourceManagerEx resourceManager;

    
    
    /**
     * Constructor of WindowsToZosStrategy
     * 
     * @param encodingFileCodePage the code page used to read the source files
     */
    public WindowsToZosStrategy(String encodingFileCodePage)
    {
    	// copyFile calls equals on this value, so it must not be null by the time a copy runs.
    	this.encodingFileCodePage = encodingFileCodePage;
    }
    
    /**
     * Constructor of WindowsToZosStrategy
     */
    public WindowsToZosStrategy(ActionResourceNode sourceActionResourceNode, 
            List<ActionResourceNode> resources, IHostURI targetHostURI, IHostExplorerMoveCopyDialog.ActionType actionType, ActionResourceNode toResource,
            Map<IHostResourceURI, ActionResourceNode> fromMap)
    {
        super(sourceActionResourceNode, resources, targetHostURI, actionType, toResource, fromMap);
        this.encodingFileCodePage = UTF8_ENCODING;
    }

    @Override
    public String getStrategyId()
    {
        return STRATEGY_ID;
    }

    @Override
    protected void performCopy(IProgressMonitor monitor)
    {
        List<IHostExplorerTreeNode> nodesToRefresh = new ArrayList<>();
        try
        {
            // The resource manager, the source host and the options are read again on every run,
            // so options changed before performCopy take effect.
            resourceManager = HostResourceManagerEx.getInstance();
            
            sourceHost = HostManagerEx.getInstance().getHost(HostURI.createInstance(getSourceResource().getHostURI()));

            initializeOptions();
            
            for (ActionResourceNode sourceResource : resourcesToCopy)
            {
                // Every selected resource is copied into the same target node.
                IStatus result = copyResource(sourceResource, getTargetResource(), monitor);
                // A CANCEL result stops the loop and later resources are left untouched. In a
                // move, only an OK result deletes the source; a skipped (INFO) or failed (ERROR)
                // copy keeps it.
                if (IStatus.CANCEL == result.getSeverity())
                {
                    /*
                     * The operation was canceled
                     */
                    break;
                }
                else if (result.getSeverity() == IStatus.OK && operationType == IHostExplorerMoveCopyDialog.ActionType.MOVE_ACTION)
                {
                    // resources have been moved - delete the source resource
                    sourceResource.getHostResource().delete();

                    // determine the parent node to update
                    determineSourceRefresh(nodesToRefresh, sourceResource);
                }
            }
        }
        catch (HostServicesException | URISyntaxException e )
        {
            // The error is recorded on the first resource, so resourcesToCopy must not be empty
            // when this catch runs.
            String message = ElnetecNLS.bind(HostExplorerMessages.move_copy_strategy_general_error_message,
                    e.toString());
            
            // store the failure status against the first resource
            resourcesToCopy.get(0).setStatus (
                    new CopyStatus (IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, message, e, null, null));

            // tell everything to stop processing
            monitor.setCanceled(true);
        }
        finally
        {
            // refresh target node
            refreshTargetResource(null, getTargetResource().getHostResource());

            // refresh the source node of sequential or members if needed
            for (IHostExplorerTreeNode refreshNode : nodesToRefresh)
            {
                // The source-side nodes are refreshed only after the target refresh, and even when
                // the loop ended early.
                refreshNode.refresh(true);
            }
        }
    }

    /**
     * Adds the node that has to be refreshed after the source resource was moved.
     * 
     * @param refreshList the nodes to refresh
     * @param sourceNode the moved source resource
     */
    private static void determineSourceRefresh(List<IHostExplorerTreeNode> refreshList, ActionResourceNode sourceNode)
    {
        // have to get the node referred to by the host resource so that type of resource can be determined
        IHostExplorerTreeNode refreshNode = null;
        
        // A moved member or sequential dataset no longer exists, so its parent is refreshed
        // instead. If no tree node is found, nothing is added.
        Object potentialNode = HostExplorerManager.getManager().getHostResourceNode(sourceNode.getHostResource());
        if (potentialNode instanceof IHostExplorerTreeNode)
        {
            refreshNode = (IHostExplorerTreeNode)potentialNode;
            if (!refreshNode.isExpandable())
            {
                // if not expandable - the node is either a member or sequential dataset
                refreshNode = refreshNode.getParent();
            }
        }
        if (refreshNode != null)
        {
            refreshList.add(refreshNode);
        }
    }

    

    /**
     * Copies one resource and returns OK, INFO (skipped), CANCEL or ERROR. The same status is
     * stored on the source node for display.
     */
    private IStatus copyResource(ActionResourceNode sourceActionResource, ActionResourceNode targetActionResource,
            IProgressMonitor monitor)
    {
        IStatus copyResult = new CopyStatus(IStatus.OK, PLUGIN_ID, HostExplorerMessages.success);
        boolean doCopy = true;
        try
        {
            // Busy is shown before any host access, and the finally block always clears it.
            sourceActionResource.setBusy(true);
            fireNodeChange(sourceActionResource);

            String targetName = sourceActionResource.getNewName();

            logger.info(String.format(" ----> Copying: %s to %s", sourceActionResource.getFullyQualifiedName(), //$NON-NLS-1$
                    targetName)); 

            IHostResourceEx targetResource = targetActionResource.getHostResource();

            // must deal with getting the target resource
            if ("PDS".equalsIgnoreCase(targetActionResource.getType())) { //$NON-NLS-1$
                // For a PDS target, the member named by the new name is looked up. An existing
                // member is overwritten only when replacement is selected. A missing member is
                // created first.
                IHostResourceToken targetToken =
                        HostResourceToken.createHostResourceTokenForDataset(
                                targetActionResource.getHostResource().getHostURI(), sourceActionResource.getNewName());
                try
                {
                    targetResource = resourceManager.getHostResource(targetToken, true);
                    
                    if (!replaceTargetContents)
                    {
                        doCopy = false;
                        copyResult = new CopyStatus(IStatus.INFO, PLUGIN_ID,
                                HostExplorerMessages.move_copy_results_skipped);
                    }
                }
                catch (MemberNotFoundException e)
                {
                    // the target member does not exist - need to create
                    targetResource = createNewPdsMember(targetResource, sourceActionResource.getNewName());
                }
            }
            else
            {
                // a target that is not a PDS is only overwritten when replacement is selected
                if (!replaceTargetContents)
                {
                    // A target that is not a PDS is written only when replacement is selected;
                    // otherwise the copy is reported as skipped.
                    doCopy = false;
                    copyResult = new CopyStatus(IStatus.INFO, PLUGIN_ID,
                            HostExplorerMessages.move_copy_results_skipped);
                }
            }
            
            if (doCopy)
            {
                copyResult = copyFile(sourceActionResource, targetResource);
            }            
            
        }
        catch (OperationCanceledException e)
        {
            // set the monitor as being canceled
            monitor.setCanceled(true);

            copyResult = new CopyStatus(IStatus.CANCEL, PLUGIN_ID, HostExplorerMessages.canceled);
        }
        catch (Exception ex)
        {
            // Errors become an ERROR status instead of being thrown, so performCopy goes on with
            // the next resource.
            copyResult = new CopyStatus(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, ex.getMessage(), ex,
                    sourceActionResource.getHostResource().getHostResourceURI(), Collections.emptyList());
        }
        finally
        {
            // store the copy status and refresh the node to represent the status
            sourceActionResource.setBusy(false);
            // The status is stored in every case, including skip, cancel and error.
            sourceActionResource.setStatus(copyResult);
            fireNodeChange(sourceActionResource);
        }

        return copyResult;
    }

    
    /**
     * Reads the contents of the source file and writes everything into the target dataset or member.
     * 
     * @param sourceActionResource the source file
     * @param targetResource the target dataset or member
     * @return IStatus of the operation.
     * @throws IOException
     * @throws HostServicesCoreException
     */
    private IStatus copyFile(ActionResourceNode sourceActionResource, IHostResourceEx targetResource) throws IOException, HostServicesCoreException
    {
        IStatus copyResult = new CopyStatus(IStatus.OK, PLUGIN_ID, HostExplorerMessages.success);
        HostResourceExStreamWriter zosTarget = null;
        // The file URI names the path whole (file:///C:/dir/a.txt, file:///dir/a.txt); the fully
        // qualified name lacks the root slash of a path outside Windows.
        Path filePath = Paths.get(sourceActionResource.getHostResource().getHostResourceURI().getURI());
        Charset charset;
        // The comparison is exact, so only "UTF-8" maps directly to StandardCharsets.UTF_8. Any
        // other spelling, such as "utf-8", goes through the ICU lookup.
        if(!encodingFileCodePage.equals(UTF8_ENCODING)){
        	charset = ICUCommonUtils.getCharsetUnchecked(encodingFileCodePage);
        }else{
        	charset = StandardCharsets.UTF_8;
        }
        try (BufferedReader sourceReader = Files.newBufferedReader(filePath, charset)) 
		{
            // forceCopy is passed unchanged to the writer.
            zosTarget = new HostResourceExStreamWriter(targetResource, forceCopy);
            char[] buffer = new char[IOBUFFER_SIZE];
            // read counts chars, not bytes, up to 32768 per call. Each read refills the buffer
            // from index 0, which is why offset stays 0.
            int bytesRead = sourceReader.read(buffer);
            int offset = 0;
            while (bytesRead != -1)
            {
                zosTarget.write(buffer, offset, bytesRead);
                bytesRead = sourceReader.read(buffer);
            } 
		}
        // close() saves the data written so far to the host, so it is called only once the whole
        // file was read and written.
        if (zosTarget != null){
            zosTarget.close();
        }
        return copyResult;
    }


    
    /**
     * Creates a new member in the target PDS.
     * 
     * @param targetResource the target PDS
     * @param newName the name containing the member name
     * @return the created member resource
     * @throws HostServicesException 
     */
    private static IHostResourceEx createNewPdsMember(IHostResourceEx targetResource, String newName) throws HostServicesException
    {
        // must have a member name
        String memberName = DatasetUtilities.getMember(newName);
        // save the resource data again but as a member
        String memberUri = targetResource.getHostResourceURI().toString() + "(" + memberName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        // The type is switched to PDSMEMBER only for the save below, so that it produces a member,
        // and is then set back to PDS.
        targetResource.setProperty("ResourceType", "PDSMEMBER"); //$NON-NLS-1$ //$NON-NLS-2$
        // Example: target URI ".../USER.PDS" with member "ABC" gives ".../USER.PDS(ABC)".
        IHostResourceEx newResource;
        try
        {
            newResource = targetResource.saveResourceDataAs(null, memberUri, memberName);
        }
        finally
        {
            // reset the target resource back to being a PDS again
            targetResource.setProperty("ResourceType", "PDS"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Only the handle is returned. The new member's buffered data is released here, and
        // copyFile then writes its contents.
        newResource.releaseResourceData();
        return newResource;
    }

    
    /**
     * Reads the copy options from the operation properties.
     */
    private void initializeOptions()
    {
        replaceTargetContents = getBooleanOption("CopyReplaceSelected"); //$NON-NLS-1$
        forceCopy = getBooleanOption("CopyForceSelected"); //$NON-NLS-1$
    }

    /**
     * @param optionKey the property key
     * @return <code>true</code> if the option is set or <code>false</code> if the option is set to false or cannot be
     *         found 
     */
    private boolean getBooleanOption(String optionKey)
    {
        // A missing key or a non-Boolean value, such as the String "true", gives false.
        boolean option = false;
        Object value = operationProperties.get(optionKey);
        if (value instanceof Boolean)
        {
            option = ((Boolean) value).booleanValue();
        }
        return option;
    }
}
