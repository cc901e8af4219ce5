package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.UserCancelledException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.AssociatedHostLookup;
import com.elnetec.frameworks.hostservices.hostexplorer.hyperlinks.ElnetecHyperlinkUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Class that contains facilities for opening a host resource.
 */
public class ResourceOpenerUtilities {

    /** this class's logger **/
    private static final HostServicesLogger m_logger = new HostServicesLogger(ResourceOpenerUtilities.class);

    /**
     * Outcome of open; only INVALID_RESOURCE leads to the prompt to choose another host.
     */
    public enum OPEN_RESULT {
        /** The resource was opened. */
        OPEN_SUCCESS,
        /** Open was cancelled (not an error). */
        OPEN_CANCELLED,
        /** An empty dataset was opened. */
        EMPTY_DATASET,
        /** The resource could not be found. */
        INVALID_RESOURCE,
        /** The resource type cannot be opened. */
        UNSUPPORTED_DATA_TYPE,
        /** The VSAM resource could not be opened for editing. */
        VSAM_NO_EDITOR_AVAILABLE,
        /** Not authorized to open resource. */
        NO_AUTHORITY,
        /** The resource is migrated.*/
        MIGRATED,
        /** Recall is in progress.*/
        RECALLING,
        /** Recall has error, cannot be opened.*/
        RECALL_ERROR,
        /** The specified host was a bad host. */
        BAD_HOST,
        /** The workbench had a problem with the call. */
        WORKBENCH_ERROR
    }

    protected static String OPEN_PAREN = "(";//$NON-NLS-1$
    protected static String CLOSE_PAREN = ")";//$NON-NLS-1$

    /**
     * Open the host resource hyperlinked in the active editor. The selected host
     * associated with the active edit and the best Eclipse editor for the resource
     * may be opened.
     * 
     * @param resource the name of the resource to open.
     * @param browse whether or not to open to use an Eclipse browse editor.
     * 
     * @return the success or failure status of opening the resource.
     */
    public static OPEN_RESULT open(String resource, boolean browse) {
        return open(null, resource, browse);
    }

    /**
     * Open the host resource hyperlinked in the active editor with a particular
     * host. The active editor is still needed to allow the user to re-set the
     * host if it was not going to work. The best Eclipse editor for the resource
     * may be opened.
     * 
     * @param host the system on which to open the resource/member.
     * @param resource the name of the resource to open.
     * @param browse whether or not to open to use an Eclipse browser editor.
     * 
     * @return the success or failure status of opening the resource.
     */
    public static OPEN_RESULT open(IHostEx host, String resource, boolean browse) {
        return open(host, resource, browse, true);
    }

    /**
     * Open the host resource hyperlinked in the active editor with a particular
     * host. The active editor is still needed to allow the user to re-set the host
     * if it was not going to work. The best Eclipse editor for the resource may be
     * opened.
     * 
     * @param host the system on which to open the resource/member.
     * @param resource the name of the resource to open.
     * @param browse whether or not to open to use an Eclipse browser editor.
     * @param promptForNewHost whether or not to prompt user to use a new host
     * 
     * @return the success or failure status of opening the resource.
     */
    public static OPEN_RESULT open(IHostEx host, String resource, boolean browse, boolean promptForNewHost) {
        // Stays WORKBENCH_ERROR when there is no active window or no host can be found.
        OPEN_RESULT openResult = OPEN_RESULT.WORKBENCH_ERROR;

        IWorkbenchWindow window = GuiUtils.getActiveWorkbenchWindow();
        if (window != null) {

            // Read up front because it supplies the host below and is also passed when the user
            // picks a new host.
            IEditorPart editorPart = window.getActivePage().getActiveEditor();
            // For example "my.data(mem)" becomes "MY.DATA(MEM)", while "/u/file" keeps its case.
            if (!resource.startsWith("/")) {//$NON-NLS-1$
                // put in upper case unless it is Unix System Services
                resource = resource.toUpperCase();
            }
            if (host == null) {
                // Without an explicit host, the host associated with the active editor is used;
                // with no editor and no host the result stays WORKBENCH_ERROR.
                if (editorPart != null) {
                    host = ElnetecHyperlinkUtilities.getHost(editorPart);
                }
            }
            if (host != null) {
                // assume an invalid resource until proven otherwise
                openResult = OPEN_RESULT.INVALID_RESOURCE;
                IHostURI hostURI = host.getHostURI();
                // Names that are not valid z/OS filters go to the path branch below instead of the
                // z/OS Files lookup.
                boolean isValidDatasetName = HostExplorerUtilities.isValidZOSFilter(hostURI, resource);
                if (isValidDatasetName) {
                    try {
                        String filter = resource;
                        IHostResourceManagerEx hostResourceManager = HostResourceManagerEx.getInstance();
                        // The name is used as a filter, so the lookup can return several
                        // resources.
                        List<IHostResourceEx> resources =
                                hostResourceManager.getHostResources(host.getHostURI(), "ZOSFiles", filter); //$NON-NLS-1$
                        int resourcesSize = resources.size();
                        if (resourcesSize > 0) {
                            IHostResourceEx hostResource = resources.get(0);
                            // if we cannot find this exact resource name among the ones with that filter,
                            // we do not open
                            if (resourcesSize > 1 && !hostResource.getName().equalsIgnoreCase(filter)) {
                                hostResource = null;
                            }
                            if (hostResource != null) {
                                // Check if already migrated  
                                openResult = checkAndsetMigratedOrRecallResult(hostResource, null);
                                // A migrated resource is never opened; the caller gets MIGRATED if
                                // the recall was declined and RECALLING if it was requested.
                                if (openResult != OPEN_RESULT.RECALLING && openResult != OPEN_RESULT.MIGRATED) {
                                    int opened =
                                            HostExplorerUtilities.openResource(host, hostResource, resource, browse);
                                    // Any code other than 1, 0, -1 and -3 maps to
                                    // UNSUPPORTED_DATA_TYPE.
                                    if (opened == 1) {
                                        // the file was opened
                                        openResult = OPEN_RESULT.OPEN_SUCCESS;
                                    } else if (opened == 0) {
                                        // the file was not opened (not an error)
                                        openResult = OPEN_RESULT.OPEN_CANCELLED;
                                    } else if (opened == -1) {
                                        openResult = OPEN_RESULT.EMPTY_DATASET;
                                    } else if (opened == -3) {
                                        openResult = OPEN_RESULT.VSAM_NO_EDITOR_AVAILABLE;
                                    } else {
                                        // the data set is just not supported
                                        openResult = OPEN_RESULT.UNSUPPORTED_DATA_TYPE;
                                    }
                                }
                            } else {
                                openResult = OPEN_RESULT.INVALID_RESOURCE;
                            }
                        } else {
                            openResult = OPEN_RESULT.INVALID_RESOURCE;
                        }
                    } catch (HostServicesException hsEx) {
                        // 232 means not authorized
                        if (hsEx.getReturnCode() == 232) {
                            openResult = OPEN_RESULT.NO_AUTHORITY;
                        } else if (hsEx.getReturnCode() == 348 && hsEx.getReason().equals("02780000")) {//$NON-NLS-1$ 
                            // check if the file is migrated and offer a recall
                            openResult = checkAndsetMigratedOrRecallResult(resource, host);
                        } else if (hsEx.getReturnCode() == 832) {
                            // this resource type cannot be displayed
                            openResult = OPEN_RESULT.UNSUPPORTED_DATA_TYPE;
                        } else {
                            // Any other return code, including 348 with a different reason, counts
                            // as not found, so the new-host prompt can follow.
                            openResult = OPEN_RESULT.INVALID_RESOURCE;
                        }
                    }
                } else {
                    // Special processing for USS files that could be opened (e.g. in Edit mode)
                    // without being located by z/OS Files
                    try {
                        // The path is opened directly without a lookup; false leaves
                        // INVALID_RESOURCE, so the new-host prompt still follows.
                        boolean opened = HostExplorerUtilities.openResource(resource, host.getHostURI(), browse, true);
                        if (opened) {
                            openResult = OPEN_RESULT.OPEN_SUCCESS;
                        }
                    } catch (UserCancelledException e) {
                        openResult = OPEN_RESULT.OPEN_CANCELLED;
                    }
                }
                // Only INVALID_RESOURCE prompts; a 348 failure whose data set proves not migrated
                // ends as WORKBENCH_ERROR and is returned without asking.
                if ((openResult == OPEN_RESULT.INVALID_RESOURCE)
                        && (promptForNewHost) && (host != null)) {
                    // send a message to user saying resource not found. Ask if they want to pick
                    // a new host
                    String message = HostExplorerMessages.bind(HostExplorerMessages.hostservices_hyperlink_invalid_selected_host,
                            host.getHostDisplayName(), resource);
                    boolean setHost = MessageDialogs.getInstance().showQuestion(message,
                            HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                    if (setHost) {
                        AssociatedHostLookup associatedHostLookup = AssociatedHostLookup.getInstance();
                        // A null host leaves INVALID_RESOURCE as the result.
                        host = associatedHostLookup.selectAssociatedHost(editorPart);
                        if (host != null) {
                            // The retry goes through the three-argument open, so it prompts again
                            // on failure; each further round needs the user to accept and pick a
                            // host. The name is already upper-cased, so the retry looks up the
                            // same name.
                            openResult = open(host, resource, browse);
                        }
                    }
                }

            }
        }
        return openResult;
    }

    /**  
     * Checks whether the file represented by the IHostResourceEx instance is migrated and
     * prompts the user for recall. If accepted by the user, adds the resource to migrated
     * resources recall queue.
     * 
     * @param resource IHostResourceEx instance to check for dataset migration
     * @return whether the dataset is migrated or not
     */
    public static boolean checkIfMigrated(IHostResourceEx resource) {
        return checkIfMigrated(resource, null);
    }

    /**
     * Checks whether the file represented by the IHostResourceEx instance is migrated and
     * prompts the user for recall. If accepted by the user, adds the resource to migrated
     * resources recall queue.
     * 
     * @param resource IHostResourceEx instance to check for dataset migration
     * @param member the member that is being recalled (for a migrated member of a PDS(E))
     * @return whether the dataset is migrated or not
     */
    public static boolean checkIfMigrated(IHostResourceEx resource, String member) {
        boolean migrated = false;
        if (resource != null) {
            String name = resource.getName();
            // A missing ResourceType property reads as "" and counts as not migrated.
            String resourceType = resource.getProperty("ResourceType", ""); //$NON-NLS-1$ //$NON-NLS-2$
            if ("MIGR".equalsIgnoreCase(resourceType)) { //$NON-NLS-1$
                // True means migrated, whether or not the user accepts the recall and whether or
                // not the recall request succeeds.
                migrated = true;
                if (member == null) {
                    // Without a member, the question names the resource itself.
                    member = name;
                }
                String message = ElnetecNLS.bind(HostExplorerMessages.migrated_dataset_question, member);
                boolean doRecall = MessageDialogs.getInstance().showQuestion(message,
                        HostExplorerMessages.migrated_dataset_title, ElnetecImages.HOSTEXPLORER_ICON);
                if (doRecall) {
                    List<IHostResourceEx> recallList = new ArrayList<IHostResourceEx>();
                    recallList.add(resource);
                    try {
                        // The recall is only requested here; errors are shown on the console
                        // instead of being thrown.
                        HostResourceManagerEx.getInstance().recallResources(resource.getHostURI(), recallList, null);
                    } catch (HostServicesException hsEx) {
                        Console.getInstance().showError(m_logger, hsEx.getLocalizedMessage());
                    }
                }
            }
        }
        return migrated;
    }

    /** 
     * Checks whether the file represented by returned IHostResourceEx instance is migrated and
     * prompts the user for recall. If accepted by the user, adds the resource to migrated
     * resources recall queue.
     * 
     * @param resourceName the name of the resource to check for dataset migration
     * @param host IHostEx instance where this resource exists
     * @return whether the dataset is migrated or not
     */
    public static boolean checkIfMigrated(String resourceName, IHostEx host) {
        boolean isMigrated = false;
        if (resourceName != null) {
            String datasetName = resourceName;
            // check if this is a member
            if (DatasetUtilities.isMember(resourceName)) {
                // Migration is checked on the owning data set, so a member name is reduced to its
                // data set.
                datasetName = DatasetUtilities.getDataset(resourceName);
            }
            try {
                // first find the resource
                IHostResourceManagerEx hostResourceManager = HostResourceManagerEx.getInstance(
                );
                List<IHostResourceEx> resources =
                        hostResourceManager.getHostResources(host.getHostURI(), "ZOSFiles", datasetName); //$NON-NLS-1$
                if (resources.size() > 0) {
                    // Only the first match is checked, and no member is passed on, so the question
                    // names the data set.
                    IHostResourceEx resource = resources.get(0);
                    isMigrated = checkIfMigrated(resource);
                }
            } catch (HostServicesException hsEx) {
                // Lookup failures are shown on the console and reported as not migrated.
                Console.getInstance().showError(m_logger, hsEx.getLocalizedMessage());
            }
        }
        return isMigrated;
    }
    
    /**  
     * Checks whether the file represented by the IHostResourceEx instance is migrated and
     * prompts the user for recall. If accepted by the user, adds the resource to migrated
     * resources recall queue.
     * 
     * @param resource IHostResourceEx instance to check for dataset migration
     * @param member the member that is being recalled (for a migrated member of a PDS(E))
     * @return OPEN_RESULT to indicate if the resource is migrated
     */
    public static OPEN_RESULT checkAndsetMigratedOrRecallResult(IHostResourceEx resource, String member) {
        // WORKBENCH_ERROR also means not migrated or a null resource; open relies on that to carry
        // on and overwrite it.
        OPEN_RESULT openResult = OPEN_RESULT.WORKBENCH_ERROR;
        if (resource != null) {
            String name = resource.getName();
            String resourceType = resource.getProperty("ResourceType", ""); //$NON-NLS-1$ //$NON-NLS-2$
            if ("MIGR".equalsIgnoreCase(resourceType)) { //$NON-NLS-1$
                // Returned when the user declines the recall.
                openResult = OPEN_RESULT.MIGRATED;
                if (member == null) {
                    member = name;
                }
                String message = ElnetecNLS.bind(HostExplorerMessages.migrated_dataset_question, member);
                boolean doRecall = MessageDialogs.getInstance().showQuestion(message,
                        HostExplorerMessages.migrated_dataset_title, ElnetecImages.HOSTEXPLORER_ICON);
                if (doRecall) {
                    // Set before the recall request, so RECALLING is returned even if the request
                    // fails.
                    openResult = OPEN_RESULT.RECALLING;
                    List<IHostResourceEx> recallList = new ArrayList<IHostResourceEx>();
                    recallList.add(resource);
                    try {
                        HostResourceManagerEx.getInstance().recallResources(resource.getHostURI(), recallList, null);
                    } catch (HostServicesException hsEx) {
                        Console.getInstance().showError(m_logger, hsEx.getLocalizedMessage());
                    }
                }
            }
        }
        return openResult;
    }

    /**  
     * Checks whether the file represented by returned IHostResourceEx instance is migrated and
     * prompts the user for recall. If accepted by the user, adds the resource to migrated
     * resources recall queue.
     * 
     * @param resourceName the name of the resource to check for dataset migration
     * @param host IHostEx instance where this resource exists
     * @return OPEN_RESULT to indicate if the resource is migrated
     */
    public static OPEN_RESULT checkAndsetMigratedOrRecallResult(String resourceName, IHostEx host) {
        // Stays WORKBENCH_ERROR when nothing is found, the lookup fails or the data set is not
        // migrated.
        OPEN_RESULT openResult = OPEN_RESULT.WORKBENCH_ERROR;
        if (resourceName != null) {
            String datasetName = resourceName;
            // check if this is a member
            if (DatasetUtilities.isMember(resourceName)) {
                // A member name is reduced to its data set, since the migration check applies to
                // the data set.
                datasetName = DatasetUtilities.getDataset(resourceName);
            }
            try {
                // first find the resource
                IHostResourceManagerEx hostResourceManager = HostResourceManagerEx.getInstance(
                );
                List<IHostResourceEx> resources =
                        hostResourceManager.getHostResources(host.getHostURI(), "ZOSFiles", datasetName); //$NON-NLS-1$
                if (resources.size() > 0) {
                    // Only the first match is checked, and the question names the data set rather
                    // than the member.
                    IHostResourceEx resource = resources.get(0);
                    openResult = ResourceOpenerUtilities.checkAndsetMigratedOrRecallResult(resource, null);
                }
            } catch (HostServicesException hsEx) {
                Console.getInstance().showError(m_logger, hsEx.getLocalizedMessage());
            }
        }
        return openResult;
    }

}
