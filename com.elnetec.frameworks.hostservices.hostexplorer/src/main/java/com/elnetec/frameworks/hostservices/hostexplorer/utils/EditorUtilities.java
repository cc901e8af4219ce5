package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.HostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos.IPartitionedDatasetMemberEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.client.utilities.ProjectUtilities;
import com.elnetec.frameworks.hostservices.client.utilities.TimeUtilities;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.core.utilities.ProgramLanguage;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.editors.IElnetecEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.compare.MainframeCompareInput;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners.HostExplorerPartListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.TopazEventType;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.EditorEventData;
import com.elnetec.frameworks.hostservices.resources.api.IResourceAttributeProvider;
import com.elnetec.frameworks.hostservices.resources.api.ResourceApiExtensionManager;
import com.elnetec.frameworks.hostservices.zosfilesystem.ZosFileSystem;
import com.elnetec.frameworks.hostservices.zosfilesystem.internal.ZosFileStore;
import com.elnetec.frameworks.hostservices.zosfilesystem.utils.ZosFileSystemUtilities;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;
import com.elnetec.java.utilities.SafeByteBuffer;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.security.AccessController;
import java.security.InvalidParameterException;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IReusableEditor;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.internal.ErrorEditorPart;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.WorkbenchPart;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.progress.WorkbenchJob;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Utility methods for editors
 */
@SuppressWarnings("nls")
public final class EditorUtilities
{
    public static final HostServicesLogger logger = new HostServicesLogger(EditorUtilities.class);

    /**
     * Status code indicating a data set was downloaded.
     */
    private static final int STATUS_DOWNLOADED_CODE = 1;
    /**
     * Status code indicating statistics do not exist.
     */
    private static final int STATUS_NO_STATS_CODE = 2;
    /**
     * Status code indicating no host connection is available.
     */
    private static final int STATUS_NO_HOST_CONNECTION_CODE = 3;

    /**
     * A byte array representing a series of three bytes in hex form for the next character <br>
     * EF BF BD.
     */
    private static final byte[] LOZENGE_BYTES = new byte[] { (byte) 0xEF, (byte) 0xBF, (byte) 0xBD };

    /**
     * A forward slash string "/".
     */
    private static final String FORWARD_SLASH = "/";

    /** Project property - use recovery selected */
    public static final String USE_RECOVERY_SELECTED = "UseRecoverySelected";
    /**
     * Constant representing the ISPW root project nature.
     */
    public static final String ISPW_ROOT_PROJECT_NATURE = "com.elnetec.ispw.rootproject.nature";
    /**
     * Constant representing the ISPW project nature.
     */
    public static final String ISPW_PROJECT_NATURE = "com.elnetec.ispw.project.natures.IspwProjectNature";

    /**
     * Constant representing the ISPW project name.
     */
    public static final String ISPW_PROJECT_NAME = ".com.elnetec.ispw.rootproject";

    private EditorUtilities()
    {
        // prevents direct instantiation of this class since this
        // class contains only static functions
    }

    /**
     * @param editorPart
     * @return a resource URI for the given editor part
     */
    public static IHostResourceURI getResourceURI(IEditorPart editorPart)
    {
        // Returns null when the input has no IURIEditorInput adapter or its URI cannot be parsed.
        // editorPart must not be null.
        IHostResourceURI fileURI = null;

        // Get the Editor's Input
        IEditorInput editorInput = editorPart.getEditorInput();

        try {
            // Make sure that we have a file editor input...
            IURIEditorInput uriEditorInput = editorInput.getAdapter(IURIEditorInput.class);
            if (uriEditorInput != null) {
                fileURI = HostResourceURI.createInstance(uriEditorInput.getURI());
            }
        } catch (URISyntaxException e) {
            logger.error(new StringBuilder("An exception occurred locating open editor part by URI. Exception:").append(e.getMessage()).toString()); //$NON-NLS-1$
        }
        return fileURI;
    }

    /**
     * @return path for the open editor part. If the open editor part is an IFileEditorInput, then the path will be the local
     * path for the Eclipse file. If the open editor part is a URIEditorInput, then the path will be the URIEditorInput path.
     */
    public static String getPath(IEditorPart editorPart)
    {
        // FileStoreEditorInput yields the host resource path, FileEditorInput the local file path,
        // and any other input null.
        String path = null;
        IEditorInput editorInput;

        if (editorPart != null) {
            editorInput = editorPart.getEditorInput();

            if (editorInput instanceof FileStoreEditorInput) {
                FileStoreEditorInput fStoreEditorInput = (FileStoreEditorInput) editorInput;
                try {
                    IHostResourceURI fileURI = HostResourceURI.createInstance(fStoreEditorInput.getURI());
                    path = fileURI.getPath();
                } catch (URISyntaxException e) {
                    logger.error(new StringBuilder("An exception occurred locating open editor part by URI. Exception:").append(e.getMessage()).toString()); //$NON-NLS-1$
                }
            } else if (editorInput instanceof FileEditorInput) {
                path = ((FileEditorInput) editorInput).getPath().toString();
            }
        }

        return path;
    }

    /**
     * @return the project that an open editor belongs to or <code>null</code> if the current editor is not associated with any
     *         eclipse resource.
     */
    public static IProject getProject(IEditorPart editorPart)
    {
        if (editorPart == null) {
            throw new IllegalArgumentException("The editorPart argument cannot be null."); //$NON-NLS-1$
        }

        IProject project = null;
        IEditorInput editorInput = editorPart.getEditorInput();
        if (editorInput instanceof IFileEditorInput) {
            IFileEditorInput fileEditorInput = (IFileEditorInput) editorInput;
            project = fileEditorInput.getFile().getProject();
        }

        return project;
    }

    /**
     * Deletes a JES file if stored in the Host Explorer Project and the JES file is not configured to persist after
     * disconnection.
     * 
     * @param fileURI the URI of the JES file
     */
    public static void deleteJESFileInHostExplorerProject(IHostResourceURI fileURI)
    {
        // if its a .jes file
        if (fileURI != null && fileURI.toString().endsWith(".jes")) { //$NON-NLS-1$
            String fileURIString = fileURI.toString();
            int index = fileURIString.indexOf(".com.elnetec.hostexplorer");
            if (index > 0) {
                // Drops the marker and the separator after it (+1). For
                // ".../.com.elnetec.hostexplorer/proj/a.jes", this gives "proj/a.jes". The index
                // > 0 test rejects a URI string that starts with the marker.
                fileURIString = fileURIString.substring(index + ".com.elnetec.hostexplorer".length() + 1);
                IPath iPath = new Path(fileURIString);

                // delete the file if not persisting.
                IFile ifile = HostServicesFileRepositoryFacade.findRepositoryFile(iPath);
                // The file is deleted only if found in the repository, and then only when it is
                // not persisting.
                if (ifile != null) {
                    HostServicesFileRepositoryFacade.deleteIfNotPersisting(ifile);
                }
            }
        }
    }

    /**
     * Deletes a JES file if stored in the Host Explorer Project and the JES file is not configured to persist after
     * disconnection.
     * 
     * @param editorPart The editor that has focus.
     * @param partRef The part reference for the editor.
     */
    public static void deleteJESFileInHostExplorerProject(IEditorPart editorPart, IWorkbenchPartReference partRef)
    {
        // Delete the file in a job on another thread.
        final IHostResourceURI fileURI = getResourceURI(editorPart);
        WorkspaceJob job = new WorkspaceJob("deleteJESFileInHostExplorerProject") //$NON-NLS-1$
        {
            @Override
            public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException
            {
                deleteJESFileInHostExplorerProject(fileURI);
                return Status.OK_STATUS;
            }
        };

        job.schedule();

    }

    /**
     * Sync. the given editor and the input to reflect Data Set contents on mainframe.
     * 
     * @param editor The editor to sync.
     * @param input The editor input to sync.
     */
    public static void syncToMainframe(IEditorPart editor, IEditorInput input)
    {
        IFile file = getFile(input);
        // ISPW project files and files without the persist property are never synced.
        if (file != null && !isIspwProject(file.getProject()) && ProjectUtilities.hasPersistFileProperty(file)) {
            try {
                IStatus status = syncToMainframe(editor, file);
                // The no-connection warning is checked first and shown even when no compile
                // diagnostics are persisted.
                if (status.getCode() == STATUS_NO_HOST_CONNECTION_CODE) {
                    MessageDialogs.getInstance().showWarning(HostExplorerMessages.sync_to_mainframe_no_host_connection,
                                                             HostExplorerMessages.sync_to_mainframe_warning_title,
                                                             ElnetecImages.HOSTEXPLORER_ICON);
                }
                // The detailed warnings are shown only for files persisting compile diagnostics.
                if (ProjectUtilities.isPersistingFor(file, "compileDiagnostics")
                    || ProjectUtilities.isPersistingFor(file, "compileDiagnosticsChanged")) {
                    switch (status.getCode()) {
                        case STATUS_DOWNLOADED_CODE: {
                            MessageDialogs.getInstance().showWarning(HostExplorerMessages.sync_to_mainframe_modified_source,
                                                                     HostExplorerMessages.sync_to_mainframe_warning_title,
                                                                     ElnetecImages.HOSTEXPLORER_ICON);
                            break;
                        }
                        case STATUS_NO_STATS_CODE: {
                            MessageDialogs.getInstance().showWarning(HostExplorerMessages.sync_to_mainframe_no_statistics,
                                                                     HostExplorerMessages.sync_to_mainframe_warning_title,
                                                                     ElnetecImages.HOSTEXPLORER_ICON);
                            break;
                        }
                        case IStatus.OK:
                        case STATUS_NO_HOST_CONNECTION_CODE: {
                            break;
                        }
                        default: {
                            logger.warn(String.format("Received unexpected status code: %d", status.getCode()), //$NON-NLS-1$
                                        new IllegalStateException());
                            break;
                        }
                    }
                }
            } catch (Exception exception) {
                MessageDialogs.getInstance().showException(logger, HostExplorerMessages.sync_to_mainframe_exception, exception,
                                                           HostExplorerMessages.sync_to_mainframe_warning_title,
                                                           ElnetecImages.HOSTEXPLORER_ICON);
            }
        }
    }

    /**
     * Attempt to synchronize local resource with mainframe.
     * <p>
     * Update the local resource if different.
     * </p>
     * <p>
     * If we lock the resource, switch to edit.
     * </p>
     * <p>
     * If we can re-download it, re-download.
     * </p>
     * 
     * @param editor The editor to update.
     * @param file The resource to update.
     * @return definition of the update failure, warning, or nothing if success
     * @throws CoreException
     * @throws URISyntaxException
     * @throws HostServicesException
     */
    public static IStatus syncToMainframe(IEditorPart editor, IFile file) throws CoreException, URISyntaxException,
            HostServicesException
    {
        IStatus status = Status.OK_STATUS;
        boolean reloadResource = false;

        // Any of these properties may be null when the file was not downloaded through Host
        // Explorer.
        final String hostResourceUri = file.getPersistentProperty(ProjectUtilities.createPropertyKey("HostResourceURI"));
        final String strHostURI = file.getPersistentProperty(ProjectUtilities.createPropertyKey("HostURI"));
        final String provider = file.getPersistentProperty(ProjectUtilities.createPropertyKey("ProviderName"));
        final String compileDate = file.getPersistentProperty(ProjectUtilities.createPropertyKey("SyncToDate"));

        // Without a stored HostURI nothing is checked and OK_STATUS is returned.
        if (strHostURI != null) {
            IHostURI hostURI = HostURI.createInstance(strHostURI);
            boolean hostConnected = false;
            hostConnected = connect(hostURI);
            if (hostConnected) {
                final IHostResourceURI resourceURI = HostResourceURI.createInstance(hostResourceUri);
                final IHostResourceManagerEx resourceManager = HostResourceManagerEx.getInstance();
                // Get lastChangedDate from mainframe.
                final IHostResourceToken resourceToken = resourceManager.createHostResourceToken(hostURI, resourceURI,
                                                                                                 provider);
                final IHostResourceEx hostResource = resourceManager.getHostResource(resourceToken, true);
                final String lastChangedDate = hostResource.getProperty("LastChangedDate"); //$NON-NLS-1$
                // compare to compile date
                status = checkDates(lastChangedDate, compileDate);
                // INFO severity is not OK, so both the DOWNLOADED and NO_STATS results force a
                // reload of the editor.
                reloadResource = status.getSeverity() != IStatus.OK;

                boolean isLocked = hostResource.isLocked();
                // A lock is needed when the local copy is writable but the host resource is not
                // locked.
                boolean needsLock = !isLocked && !file.isReadOnly();
                if (reloadResource || needsLock) {
                    IWorkbenchWindow workbenchWindow = WorkbenchUiUtils.getActiveWorkbenchWindow();
                    IWorkbenchPage activePage = workbenchWindow.getActivePage();
                    HostExplorerIDE.reloadEditor(editor, hostResource, activePage, reloadResource, false);
                }
            }
            else {
                status = new Status(IStatus.WARNING, "com.elnetec.frameworks.hostservices.hostexplorer",
                                    STATUS_NO_HOST_CONNECTION_CODE, null, null);
            }
        }
        return status;
    }

    /**
     * Determine the result of a comparison of dates.
     * <p>
     * If the mainframe doesn't have last change time it means that it does not have statistics.
     * </p>
     * 
     * @param lastChangedDate
     * @param compileDate
     * @return Designation of result.
     */
    private static IStatus checkDates(String lastChangedDate, String compileDate)
    {
        IStatus status = Status.OK_STATUS;
        if (lastChangedDate != null && !lastChangedDate.isEmpty()) {
            // A negative comparison of the saved sync date against the host's last-changed date
            // yields the DOWNLOADED code. An equal or later sync date keeps OK_STATUS.
            if (TimeUtilities.compareDateTime(compileDate, lastChangedDate, "yyyy MMM dd HH:mm:ss") < 0) {
                status = new Status(IStatus.INFO, "com.elnetec.frameworks.hostservices.hostexplorer",
                                    STATUS_DOWNLOADED_CODE, null, null);
            }
        }
        else {
            // A missing or empty last-changed date means the host has no statistics. This gives
            // NO_STATS whatever the compile date is.
            status = new Status(IStatus.INFO, "com.elnetec.frameworks.hostservices.hostexplorer", STATUS_NO_STATS_CODE,
                                null, null);
        }
        return status;
    }

    /**
     * Set the IWorkbenchPart content description using introspection.
     * 
     * @param part The IWorkbenchPart to update.
     * @param contentText The new content to set.
     */
    public static void setContentDescription(IWorkbenchPart part, String contentText)
    {
        if (contentText == null) {
            // A null description leaves the part unchanged. Parts that are not WorkbenchPart
            // instances are ignored as well.
            return;
        }

        if (part instanceof WorkbenchPart) {
            final WorkbenchPart workbenchPart = (WorkbenchPart) part;

            final String WORKBENCH_PART_CLASS_NAME = WorkbenchPart.class.getName();
            // The search starts at the superclass and climbs by class name until it reaches
            // WorkbenchPart. getDeclaredMethod below finds only methods declared on that exact
            // class.
            Class<?> currentClass = part.getClass().getSuperclass();

            // find the setContentDescription() in the generic class hierarchy
            while (currentClass != null && !WORKBENCH_PART_CLASS_NAME.equals(currentClass.getName())) {
                currentClass = currentClass.getSuperclass();
            }

            if (currentClass != null) {
                // Reflection on the part must run on the UI thread. From any other thread,
                // syncExec blocks the caller until the description is set.
                if (Display.getDefault().getThread().equals(Thread.currentThread())) {
                    invokeSetContentDescriptionMethod(contentText, workbenchPart, currentClass);
                }
                else {
                    // if another thread
                    final Class<?> superClass = currentClass;
                    Display.getDefault().syncExec(() -> invokeSetContentDescriptionMethod(contentText, workbenchPart, superClass));
                }
            }
        }
    }

    private static void invokeSetContentDescriptionMethod(final String contentText, final WorkbenchPart workbenchPart,
            Class<?> clss)
    {
        try {
            // setContentDescription is looked up on WorkbenchPart itself, not on the concrete
            // editor class.
            final Method method = clss.getDeclaredMethod("setContentDescription", String.class); //$NON-NLS-1$
            // The method is not public, so make it accessible before invoking it.
            AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                method.setAccessible(true);
                return null;
            });
            method.invoke(workbenchPart, contentText);
        } catch (Exception e) {
            // Any reflection failure is logged, and the description is left as it was.
            logger.error("Exception while trying to override the part content description of the opened WorkbenchPart.", e); //$NON-NLS-1$
        }
    }

    public static boolean switchToEdit(IEditorPart editor, IFile file)
    {
        boolean successful = false;

        // Ignored resources are just flagged as allowed to edit, without contacting the host.
        if (HostExplorerUtilities.shouldIgnoreResource(file)) {
            HostExplorerUtilities.setSwitchToEditAllowed(file, true);
            successful = true;
        } else {
            successful = switchToEditMode(editor, file);
        }

        return successful;
    }

    /**
     * Checks if the specified persistent property exists for the specified <code>IResource</code>
     * 
     * @param file The IResource to check.
     * @param property The property to check for.
     * @return Returns <code>true</code> if the property exists, otherwise <code>false</code>.
     */
    private static boolean doesPersistentFilePropertyExist(IResource file, String property)
    {
        boolean exists = false;
        // Returns false for null or inaccessible resources, and also when the check throws
        // CoreException.
        if (file != null && file.isAccessible()) {

            try {
                if (ProjectUtilities.isPersistingFor(file, property)) {
                    exists = true;
                }
            } catch (CoreException e) {
                String message = new StringBuilder("Unable to verify whether resource ").append(file.getName()).append( //$NON-NLS-1$
                                                                                                                       " has persistent property '").append(property).append("'.").toString(); //$NON-NLS-1$ //$NON-NLS-2$

                exists = false;
                logger.error(message, e);
            }

        }
        return exists;
    }

    /**
     * @param file
     * @return true if the {@link IFile} passed in is a recovery file
     */
    public static boolean isRecovery(IFile file)
    {
        boolean recoveryFile = false;

        if (file != null && file.isAccessible()) {
            // True only for accessible files that are persisting for UseRecoverySelected.
            recoveryFile = doesPersistentFilePropertyExist(file, EditorUtilities.USE_RECOVERY_SELECTED);
        }

        return recoveryFile;
    }

    /**
     * Switch the specified file from browse (read-only) mode to edit mode
     * 
     * @param file The file to become editable.
     * @return true on successful switch to edit mode, otherwise false.
     */
    protected static boolean switchToEditMode(IEditorPart editor, IFile file)
    {
        boolean successful = false;
        boolean reloadResource = false;

        try {
            String hostResourceUri = null;
            String strHostUri = null;
            String provider = null;
            String openedLastChangedDate = null;

            IProject project = file.getProject();

            if (file.exists()) {
                hostResourceUri = file.getPersistentProperty(ProjectUtilities.createPropertyKey("HostResourceURI"));
                strHostUri = file.getPersistentProperty(ProjectUtilities.createPropertyKey("HostURI"));
                provider = file.getPersistentProperty(ProjectUtilities.createPropertyKey("ProviderName"));
                openedLastChangedDate = file.getPersistentProperty(ProjectUtilities.createPropertyKey("LastChangedDate"));
            }

            // ISPW projects (other than recovery files) skip the connection and date check.
            // reloadResource is still false here, so the editor is never reloaded on this branch.
            if (hasIspwProjectNature(project) && !EditorUtilities.isRecovery(file)) {
                IWorkbenchWindow workbenchWindow = WorkbenchUiUtils.getActiveWorkbenchWindow();
                IHostResourceEx hostResource = getHostResource(file);
                IWorkbenchPage activePage = workbenchWindow.getActivePage();
                setIFileSessionProperty(file, "HostResource", hostResource);
                successful = HostExplorerIDE.switchEditorToEdit(editor, hostResource, activePage, reloadResource);
            }
            else
                if (hostResourceUri != null) {
                    IHostURI hostURI = HostURI.createInstance(strHostUri);
                    boolean hostConnected = false;

                    hostConnected = connect(hostURI);
                    if (hostConnected) {
                        // check if the data is current.

                        IHostResourceURI resourceURI = HostResourceURI.createInstance(hostResourceUri);
                        IHostResourceToken hostResourceToken = HostResourceManagerEx.getInstance().createHostResourceToken(hostURI,
                                                                                                                           resourceURI,
                                                                                                                           provider);

                        IHostResourceEx hostResource = HostResourceManagerEx.getInstance().getHostResource(hostResourceToken,
                                                                                                           true);

                        String lastChangedDate = hostResource.getProperty("LastChangedDate"); //$NON-NLS-1$
                        setIFileSessionProperty(file, "HostResource", hostResource);

                        // A null or empty host date, or any difference from the date saved at
                        // download (not only a newer one), forces a re-download before editing.
                        if (lastChangedDate == null || lastChangedDate.isEmpty()
                            || TimeUtilities.compareDateTime(openedLastChangedDate, lastChangedDate,
                                                             "yyyy MMM dd HH:mm:ss") != 0) {
                            // the resource on mainframe is different than the downloaded version,
                            // re-download it and then switch to edit.
                            reloadResource = true;
                        }

                        IWorkbenchWindow workbenchWindow = WorkbenchUiUtils.getActiveWorkbenchWindow();
                        IWorkbenchPage activePage = workbenchWindow.getActivePage();
                        successful = HostExplorerIDE.switchEditorToEdit(editor, hostResource, activePage, reloadResource);
                    }
                }
        } catch (Exception exception) {
            // Exceptions are reported in a dialog, and the file then falls through to the
            // read-only handling.
            MessageDialogs.getInstance().showException(logger, HostExplorerMessages.browse_to_edit_exception, exception,
                                                       HostExplorerMessages.host_explorer_dialog_title,
                                                       ElnetecImages.HOSTEXPLORER_ICON);
        }

        // If we could not switch the file to edit mode, make sure it is
        // marked Read Only
        if (!successful) {
            // Every failed or skipped switch leaves the local file read-only. Failure to set that
            // is ignored.
            ResourceAttributes attributes = new ResourceAttributes();
            attributes.setReadOnly(true);
            try {
                file.setResourceAttributes(attributes);
                HostExplorerUtilities.refreshProject();
            } catch (CoreException e) {
                // do not log, ok to continue
            }
        }

        return successful;
    }

    /**
     * Utility method to determine if a given project has a ISPW nature.
     * 
     * @param project
     *            the <code>IProject</code> to be queried
     * @return <code>true</code> if the given project has an ISPW nature; otherwise <code>false</code>
     */
    public static boolean hasIspwProjectNature(IProject project)
    {
        boolean hasIspwProjectNature = false;
        try {
            if (project != null) {
                // A project named WZZ_ISPWTEMP, in any case, counts as ISPW without its natures
                // being checked.
                if (project.getName().compareToIgnoreCase("WZZ_ISPWTEMP") == 0) {
                    hasIspwProjectNature = true;
                }
                else {
                    // This accepts the root nature too. isIspwProject accepts only
                    // ISPW_PROJECT_NATURE or the exact ISPW_PROJECT_NAME, so the two checks can
                    // disagree.
                    hasIspwProjectNature = project.hasNature(ISPW_ROOT_PROJECT_NATURE)
                                           || project.hasNature(ISPW_PROJECT_NATURE);
                }
            }
        } catch (CoreException e) {
            logger.error(new StringBuilder("Unable to determine project natures for ").append( //$NON-NLS-1$
                                                                                               project.getName()).toString(), e);
        }
        return hasIspwProjectNature;
    }

    /**
     * Connect to a host.
     * 
     * @param hostURI Host to connect to.
     * @return True if host connected, else false.
     */
    private static boolean connect(IHostURI hostURI)
    {
        boolean hostConnected;
        try {
            IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
            // Only HostServicesException is turned into false. Runtime exceptions reach the
            // caller.
            hostConnected = host.connect();
        } catch (HostServicesException e) {
            hostConnected = false;
        }
        return hostConnected;
    }

    /**
     * Refresh the content info on the editor provided.
     * 
     * @param editorPart
     */
    public static void refreshEditorContentInfo(IEditorPart editorPart)
    {
        if (editorPart != null) {
            // set on a short background delay timer
            WorkbenchJob job = new WorkbenchJob("Set Editor Content Info") //$NON-NLS-1$
            {
                @Override
                public IStatus runInUIThread(IProgressMonitor monitor)
                {
                    EditorUtilities.setEditorContentInfo(editorPart);
                    return Status.OK_STATUS;
                }
            };
            // Runs on the UI thread after a 50 ms delay (100 / 2).
            job.schedule(100 / 2);
        }
    }

    /**
     * @param editorPart Part to get resource file for.
     * @return Resource file for part.
     */
    public static IFile getFile(IEditorPart editorPart)
    {
        return getFile(editorPart.getEditorInput());
    }

    /**
     * @param editorInput Input to get resource file for.
     * @return Resource file for input.
     */
    public static IFile getFile(IEditorInput editorInput)
    {
        IFile file = null;
        if (editorInput instanceof IFileEditorInput) {
            IFileEditorInput fileEditorInput = (IFileEditorInput) editorInput;
            file = fileEditorInput.getFile();
        }
        else
            if (editorInput instanceof IURIEditorInput) {
                // had to handle this for opening compare editor
                if (HostExplorerUtilities.isInHostExplorerProject((IURIEditorInput) editorInput)) {
                    IURIEditorInput uriEditorInput = (IURIEditorInput) editorInput;
                    // Get the URI
                    String strPath = uriEditorInput.getURI().getPath();
                    file = HostServicesFileRepositoryFacade.getIFile(strPath);
                }
            }
        return file;
    }

    /*
     * Reopens the editor with the same editor id and marks it dirty.
     */
    private static class ReopenUIJob
        extends UIJob
    {
        private IEditorPart editorPart;
        private IFile iFile;

        public ReopenUIJob(IEditorPart editorPart, IFile iFile)
        {
            super("Reopen"); //$NON-NLS-1$
            this.editorPart = editorPart;
            this.iFile = iFile;
        }

        @Override
        public IStatus runInUIThread(IProgressMonitor monitor)
        {
            IWorkbenchWindow activeWindow;
            IWorkbenchPage activePage;
            IEditorInput editorInput;
            try {
                editorInput = editorPart.getEditorInput();

                // save the editor id.
                IEditorSite editorSite = editorPart.getEditorSite();
                String editorId = editorSite.getId();

                // Non-Elnetec editors get a "nowarning" session property before they are
                // reopened.
                if (!isEditorAElnetecSuppliedEditor(editorPart)) {
                    setIFileSessionProperty(iFile, "nowarning", "true"); //$NON-NLS-1$//$NON-NLS-2$
                }

                activeWindow = WorkbenchUiUtils.getActiveWorkbenchWindow();
                if (activeWindow != null) {
                    activePage = activeWindow.getActivePage();
                    if (activePage != null) {
                        // pass in the editor id.
                        editorPart = activePage.openEditor(editorInput, editorId);
                        EditorUtilities.setDirty(true, editorPart);
                        // CreatedTime is reset to "0" after each reopen.
                        setIFilePersistentProperty(iFile, "CreatedTime", "0");

                    }
                }
            } catch (PartInitException pe) {
                logger.error("An exception occurred while trying to reopen the editor.", pe); //$NON-NLS-1$
            }
            // OK is returned even when reopening failed. The failure is only logged.
            return Status.OK_STATUS;
        }
    }

    /**
     * Reopen the editor in a UI job.
     * 
     * @return the editor part passed in.
     */
    public static IEditorPart reopenEditor(IEditorPart editorPart, IFile iFile)
    {
        UIJob uiJob = new ReopenUIJob(editorPart, iFile);
        uiJob.schedule();
        // The job runs later on the UI thread, so the part returned is the original one, not the
        // reopened editor.
        return editorPart;
    }

    /**
     * @param iFile
     * @param key of the property to set
     * @param property
     */
    public static void setIFileSessionProperty(IFile iFile, String key, Object property)
    {
        if (iFile != null) {
            try {
                // Session properties live only in memory. Failures are logged, and a null file is
                // ignored.
                iFile.setSessionProperty(ProjectUtilities.createPropertyKey(key), property);
            } catch (Exception ex) {
                logger.error("An exception has occurred while setting an IFile property", ex); //$NON-NLS-1$
            }
        }
    }

    public static Object getIFileSessionProperty(IFile iFile, String key)
    {
        Object property = null;
        try {
            // A null file or any failure is logged at debug level and yields null.
            property = iFile.getSessionProperty(ProjectUtilities.createPropertyKey(key));
        } catch (Exception ex) {
            logger.debug(new StringBuilder("An exception has occurred while getting an IFile property ").append(ex.toString()).toString()); //$NON-NLS-1$
        }
        return property;
    }

    /**
     * @param iFile
     * @param key of the property to set
     * @param property
     * This is a persisted property store in the resource
     */
    public static void setIFilePersistentProperty(IFile iFile, String key, String property)
    {
        if (iFile != null) {
            try {
                // Stored persistently on the resource. Failures are logged, and a null file is
                // ignored.
                iFile.setPersistentProperty(ProjectUtilities.createPropertyKey(key), property);
            } catch (Exception ex) {
                logger.error("An exception has occurred while setting an IFile persistent property", ex); //$NON-NLS-1$
            }
        }
    }

    /**
     * Get the IFile persistent property
     * 
     * @param iFile
     * @param key
     * @return String of the persistent property.
     */
    public static String getIFilePersistentProperty(IFile iFile, String key)
    {
        String property = null;
        try {
            // A null file or any failure is logged at debug level and yields null.
            property = iFile.getPersistentProperty(ProjectUtilities.createPropertyKey(key));
        } catch (Exception ex) {
            logger.debug(new StringBuilder("An exception has occurred while getting an IFile persistent property ").append( //$NON-NLS-1$
                                                                                                                            ex.toString()).toString());
        }
        return property;
    }

    /**
     * @param dirtyFlag
     * @param editorPart
     */
    public static void setDirty(boolean dirtyFlag, IEditorPart editorPart)
    {
        // Non-Elnetec editors are silently ignored, and isDirty reports false for them.
        if (isEditorAElnetecSuppliedEditor(editorPart)) {
            ((IElnetecEditor) editorPart).setDirty(dirtyFlag);
        }
    }

    /**
     * Is the editor dirty ?
     * 
     * @param editorPart
     * @return boolean
     */
    public static boolean isDirty(IEditorPart editorPart)
    {
        boolean dirtyFlag = false;
        if (isEditorAElnetecSuppliedEditor(editorPart)) {
            dirtyFlag = ((IElnetecEditor) editorPart).isDirty();
        }
        return dirtyFlag;
    }

    /**
     * @param editorPart
     * @return whether the editorPart object is a Elnetec supplied
     * editor.
     */
    public static boolean isEditorAElnetecSuppliedEditor(IWorkbenchPart editorPart)
    {
        boolean elnetecEditor = false;
        if (editorPart instanceof IElnetecEditor) {
            elnetecEditor = true;
        }
        return elnetecEditor;
    }

    /**
     * Find the first returned text editor part, if it is a text editor, try to find a binary or invalid character and
     * select it.
     * 
     * @param file The resource to find a binary character in.
     * @param openedEditorPart the IEditorPart from which to obtain the editor.
     * @param editorId the id of the editor.
     */
    public final static boolean selectFirstBinaryCharacter(IFile file, IEditorPart openedEditorPart, String editorId)
    {
        boolean binaryFound = false;
        try {
            ITextEditor textEditorPart = openedEditorPart.getAdapter(ITextEditor.class);
            if (textEditorPart != null) {
                IDocument document = textEditorPart.getDocumentProvider().getDocument(textEditorPart.getEditorInput());

                // Scans one character at a time and selects only the first U+FFFD. Any exception
                // returns false.
                for (int pos = 0; pos < document.getLength(); pos++) {
                    String charToCheck = document.get(pos, 1);
                    // Look for the Unicode character that represents either an
                    // unmappable character or a binary byte.

                    if ("\uFFFD".equals(charToCheck)) { //$NON-NLS-1$
                        textEditorPart.selectAndReveal(pos, 1);
                        binaryFound = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing.
        }
        return binaryFound;
    }

    /**
     * See if the bytes at the given position in the file represent the Unicode lozenge character (U+FFFD). The lozenge
     * represents a a binary byte if the file has been translated to Unicode. If they are, select and reveal the character
     * in the Text Editor.
     * 
     * @param file The resource to find a binary character in.
     * @param textEditorPart the text editor to talk to.
     */
    public static void selectByteLocationForBinaryCharacter(IFile file, ITextEditor textEditorPart)
    {

        IEditorInput editorInput = textEditorPart.getEditorInput();
        if (editorInput instanceof FileEditorInput) {
            if (file != null && file.exists() && file.getProjectRelativePath() != null) {

                InputStream stream = null;
                try {
                    stream = file.getContents();
                    byte[] data = IOUtils.toByteArray(stream);

                    SafeByteBuffer dataByteBuffer = SafeByteBuffer.wrap(data);
                    byte[] checkBytes = new byte[3];

                    for (int pos = 0; pos < data.length; pos++) {
                        // Every byte position is tried as the start of a 3-byte window. Any
                        // exception, including one from reading past the end, ends the search
                        // silently in the catch below.
                        dataByteBuffer.position(pos);
                        dataByteBuffer.get(checkBytes, 0, 3);

                        // LOZENGE_BYTES is the UTF-8 encoding of U+FFFD. The byte offset is
                        // converted to a character offset in the document before selecting.
                        if (Arrays.equals(checkBytes, LOZENGE_BYTES)) {
                            // The bytes that were read represent the lozenge character,
                            // so select it and return.
                            textEditorPart.selectAndReveal(new String(data, 0, pos, file.getCharset()).length(), 1);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Do nothing.
                } finally {
                    try {
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }

    }

    /**
     * @param editorPart Part to get resource from.
     * @return Resource behind editor part.
     */
    public static IHostResourceEx getHostResourceFromEditor(IEditorPart editorPart)
    {
        IHostResourceEx hostResource = null;

        if (editorPart != null) {
            hostResource = getHostResourceFromEditor(editorPart.getEditorInput());
        }

        return hostResource;
    }

    /**
     * @param editorInput Input to get resource for.
     * @return Resource behind editor input.
     */
    public static IHostResourceEx getHostResourceFromEditor(IEditorInput editorInput)
    {
        IHostResourceEx hostResource = null;

        if (editorInput != null) {
            IFile file = EditorUtilities.getFile(editorInput);
            hostResource = getHostResource(file);
        }

        return hostResource;
    }

    /**
     * @param file The file that is stored on the host
     * @return The corresponding IHostResource (from the plugin's current repository).
     */
    public static final IHostResourceEx getHostResource(IFile file)
    {
        IHostResourceEx hostResource = null;

        if (file != null) {
            // consult the available host resource agents for the appropriate corresponding host resource
            IResourceAttributeProvider provider = ResourceApiExtensionManager.getInstance().getAttributeProvider(file);
            if (provider != null) {
                hostResource = provider.getHostResourceEx(file);
            }
        }

        return hostResource;
    }

    /**
     * @param fileEditorInput
     * @return The corresponding IHostResource (from the plugin's current repository).
     */
    public static final IHostResourceEx obtainHostResource(FileEditorInput fileEditorInput)
    {
        // fileEditorInput must not be null.
        return getHostResource(fileEditorInput.getFile());
    }

    /**
     * Send a ZAdviser metric if the editor is a Topaz editor.
     * 
     * @param editorInput the input for which the editor was opened
     * @param editorId ID of the editor.
     */
    public static void sendZadviserEditorEvent(IEditorInput editorInput, String editorId)
    {
        // Only FileEditorInput and FileStoreEditorInput produce an event. Other input types send
        // nothing.
        if (isTopazEditor(editorId)) {
            if (editorInput instanceof FileEditorInput) {
                sendZadviserEventForMainframeResource((FileEditorInput) editorInput, editorId);
            }
            else
                if (editorInput instanceof FileStoreEditorInput) {
                    sendZadviserEventForLocalResource((FileStoreEditorInput) editorInput, editorId);
                }
        }
    }

    /**
     * @pre isTopazEditor(editorId)
     * @param fileEditorInput
     * @param editorId
     */
    private static void sendZadviserEventForMainframeResource(FileEditorInput fileEditorInput, String editorId)
    {
        // Throws InvalidParameterException for ids outside the Topaz list. Callers must check
        // isTopazEditor first.
        EditorEventData.EditorCode editorCode = getEditorCode(editorId);
        IFile file = fileEditorInput.getFile();
        if (file != null) {
            String fileExtension = file.getFileExtension();
            String resourceName = null; // default value
            IHostEx host = null; // default value

            /*
             * To determine on z/OS the resource name, need to get the corresponding IHostResource
             */
            IHostResourceEx hostResource = getHostResource(file);
            if (hostResource != null) {
                host = hostResource.getHost();
                // The resource name is reported only for partitioned data set members. Otherwise
                // it stays null.
                if (hostResource instanceof IPartitionedDatasetMemberEx) {
                    resourceName = hostResource.getName();
                }

                // No event is sent when the file has no host resource.
                EditorEventData eventData = new EditorEventData(TopazEventType.HOSTEXP_TOPAZ_EDITORS, fileExtension,
                                                                getOpenMode(file, editorId), resourceName, editorCode);

                ZAdviserEventBuilder builder = ZAdviserEventBuilder.getDefault(eventData);
                // Without a host, the builder keeps the values from getDefault.
                if (host != null) {
                    // Use the host of the opened resource
                    builder = builder.setLparAndUserFromHost(host);
                }
                builder.send();
            }
        }
    }

    /**
     * @pre isTopazEditor(editorId)
     * @param fileStoreEditorInput
     * @param editorId
     */
    private static void sendZadviserEventForLocalResource(FileStoreEditorInput fileStoreEditorInput, String editorId)
    {
        EditorEventData.EditorCode editorCode = getEditorCode(editorId);
        IFileStore fileStore = EFS.getLocalFileSystem().getStore(fileStoreEditorInput.getURI());
        if (fileStore != null) {
            // FilenameUtils returns an empty string for names without an extension.
            String fileExtension = FilenameUtils.getExtension(fileStore.getName());
            String strPath = fileStoreEditorInput.getURI().getPath();
            IFile file = HostServicesFileRepositoryFacade.getIFile(strPath);
            if (file != null) {
                IHostResourceEx hostResource = getHostResource(file);
                // Local files are reported only when they map to a repository file with a host
                // resource.
                if (hostResource != null) {
                    EditorEventData eventData = new EditorEventData(TopazEventType.HOSTEXP_TOPAZ_EDITORS, fileExtension,
                                                                    getOpenMode(file, editorId), null, editorCode);
                    ZAdviserEventBuilder.getDefault(eventData).send();
                }
            }
        }
    }

    private static EditorEventData.OpenMode getOpenMode(IFile file, String editorId)
    {
        EditorEventData.OpenMode openMode;

        if (ZosFileSystemUtilities.isZosFileSystemFile(file)) {
            // For z/OS file system files the open mode follows the default data set preference,
            // not the file's read-only flag.
            openMode = HostExplorerUtilities.isDefaultDatasetOpenModeReadOnly() ? EditorEventData.OpenMode.BROWSE
                                                                                : EditorEventData.OpenMode.EDIT;
        }
        else {
            openMode = file.isReadOnly() ? EditorEventData.OpenMode.BROWSE : EditorEventData.OpenMode.EDIT;
        }

        if (openMode == EditorEventData.OpenMode.BROWSE) {
            // Opening with anything but the default editor id turns BROWSE into BROWSE_WITH and
            // EDIT into EDIT_WITH.
            openMode = editorId.equals(getDefaultEditorId(file)) ? EditorEventData.OpenMode.BROWSE
                                                                 : EditorEventData.OpenMode.BROWSE_WITH;
        }
        else {
            openMode = editorId.equals(getDefaultEditorId(file)) ? EditorEventData.OpenMode.EDIT
                                                                 : EditorEventData.OpenMode.EDIT_WITH;
        }

        return openMode;
    }

    private static String getDefaultEditorId(IFile file)
    {
        String defaultEditorId = null;

        IHostResourceEx hostResource = getHostResource(file);
        if (hostResource != null) {
            IHostResourceURI resourceURI = hostResource.getHostResourceURI();
            if (resourceURI != null) {
                defaultEditorId = HostExplorerIDE.getDefaultEditor(resourceURI.toString());
            }
        }

        // The Topaz text editor counts as having no specific default. The order is then the user's
        // override, then the IDE default for the file, then the system in-place editor (Windows
        // only), then the editor the Host Explorer proposes for the file name.
        if (defaultEditorId == null || defaultEditorId.equals("com.elnetec.topaz.editors.TextEditor")) { //$NON-NLS-1$
            // use the editor the user has chosen to override the default editor with, if any
            defaultEditorId = TopazOverrideResult.getEditorChosen();
            if (defaultEditorId == null) {
                IEditorDescriptor editor = IDE.getDefaultEditor(file);
                if (editor == null) {
                    IEditorRegistry registry = PlatformUI.getWorkbench().getEditorRegistry();
                    editor = registry.findEditor("org.eclipse.ui.systemInPlaceEditor");
                }
                if (editor == null) {
                    editor = HostExplorerIDE.findProposedEditorId(file.getName());
                }

                defaultEditorId = editor != null ? editor.getId() : IElnetecEditor.TOPAZ_TEXT_EDITOR_ID;
            }
        }

        return defaultEditorId;
    }

    /**
     * @pre isTopazEditor(editorId)
     * @param editorId
     * @return the editor code for the editorId
     */
    private static EditorEventData.EditorCode getEditorCode(String editorId)
    {
        // This list must stay in step with isTopazEditor. An id accepted there but missing here
        // makes getEditorCode throw.
        switch (editorId) {
            case "com.elnetec.topaz.editors.COBOLEditor":
                return EditorEventData.EditorCode.TOPAZ_COBOL;

            case "com.elnetec.topaz.editors.PLIEditor":
                return EditorEventData.EditorCode.TOPAZ_PLI;

            case "com.elnetec.topaz.editors.TextEditor":
                return EditorEventData.EditorCode.TOPAZ_TEXT;

            case "com.elnetec.topaz.editors.JCLEditor":
                return EditorEventData.EditorCode.TOPAZ_JCL;

            case "com.elnetec.topaz.editors.REXXEditor":
                return EditorEventData.EditorCode.TOPAZ_REXX;

            case "com.elnetec.topaz.editors.AssemblerEditor":
                return EditorEventData.EditorCode.TOPAZ_ASSEMBLER;
            case "com.elnetec.topaz.editors.CEditor":
                return EditorEventData.EditorCode.TOPAZ_C;

            default:
                throw new InvalidParameterException(String.format("Editor ID '%s' is not a Topaz editor.", editorId)); //$NON-NLS-1$
        }
    }

    /**
     * @param editorId
     * @return True if the editor ID is Topaz editor, otherwise false.
     */
    private static boolean isTopazEditor(String editorId)
    {
        // Switching on a String requires a non-null editorId; null throws NullPointerException.
        switch (editorId) {
            case "com.elnetec.topaz.editors.COBOLEditor":
            case "com.elnetec.topaz.editors.PLIEditor":
            case "com.elnetec.topaz.editors.TextEditor":
            case "com.elnetec.topaz.editors.JCLEditor":
            case "com.elnetec.topaz.editors.REXXEditor":
            case "com.elnetec.topaz.editors.AssemblerEditor":
            case "com.elnetec.topaz.editors.CEditor":
                return true;
            default:
                return false;
        }
    }

    /**
     * After the file has been opened remove the reference to the lockable cache from ZosFileStore
     * 
     * @param ifile
     * @throws CoreException
     */
    public static void removeLockableCacheReference(IFile ifile) throws CoreException
    {

        // The file must be backed by the z/OS file system. Any other store fails the cast.
        ZosFileStore fileStore = (ZosFileStore) EFS.getStore(ifile.getLocationURI());
        fileStore.removeLockableCacheReference();
    }

    /**
     * Ensures that a resource that is managed in the z/OS File System is in a reasonable state.
     * 
     * @param editorPart
     * @param editorInput
     * @param ifile
     */
    public static void processFileForEditor(final IEditorPart editorPart, IEditorInput editorInput, final IFile ifile)
    {
        try {
            final ZosFileStore fileStore = (ZosFileStore) EFS.getStore(ifile.getLocationURI());

            // Only process resources that exist in the file store
            if (fileStore.fetchInfo(EFS.NONE, null).exists()) {
                boolean hasConnectionToHost = fileStore.hasConnectionToHost();
                // Verify that we have valid credentials. If not, don't open the editor
                if ((fileStore.getHost() != null) && (fileStore.getHost().getHostCredentials() == null)) {
                    // Close the editor
                    cleanupEditor(editorPart);
                } else
                    // Don't refresh error editors.
                    if (!(editorPart instanceof ErrorEditorPart)) {
                        // If we are offline we are not out-of-sync
                        if (!hasConnectionToHost) {
                            // Only when there is no host connection, the file store info is
                            // fetched again with this option before the out-of-sync test below,
                            // which also treats offline as needing a refresh.
                            fileStore.fetchInfo(ZosFileSystem.ALLOW_CONNECT, null);
                        }
                        // Offline or out-of-sync inputs are pushed into the editor again, but only
                        // for reusable editors. Other editors keep their current contents.
                        if (!hasConnectionToHost || fileStore.isOutOfSync()) {
                            if (editorPart instanceof IReusableEditor) {
                                IReusableEditor reusableEditor = (IReusableEditor) editorPart;
                                editorPart.getSite().getPage().reuseEditor(reusableEditor, editorInput);
                            }
                        }

                        // make sure that the reference to the lockable data is maintained until after the editor is opened.
                        fileStore.addLockableCacheReference();

                        if (fileStore.getHost() != null) {
                            IHostURI hostURI = fileStore.getHost().getHostURI();
                            IHostResourceURI hostResourceURI = fileStore.getHostResourceUri();
                            final IHostResourceToken hostResourceToken = HostResourceManagerEx.getInstance().createHostResourceToken(hostURI,
                                                                                                                                    hostResourceURI);
                            // Passing false to getHostResource here differs from the sync paths, which
                            // pass true. A null result leaves the session property unset.
                            final IHostResourceEx hostResource = HostResourceManagerEx.getInstance().getHostResource(hostResourceToken,
                                                                                                                     false);
                            if (hostResource != null) {
                                EditorUtilities.setIFileSessionProperty(ifile, "HostResource", hostResource);
                            }
                        }

                        // Switch to edit mode for the current resource if the preference asks for it.
                        if (isEditorInputEditable(editorInput, ifile)) {
                            checkEditModePreference(ifile, editorPart);
                        }

                        EditorUtilities.setEditorContentInfo(ifile, editorPart);
                    }
            }
        } catch (CoreException | URISyntaxException | HostServicesException e) {
            // Ignored so that the editor still opens
        }
    }

    private static void cleanupEditor(final IEditorPart editorPart)
    {
        UIJob closeEditor = new UIJob("Closing editor...")
        {

            @Override
            public IStatus runInUIThread(IProgressMonitor monitor)
            {
                // Closes without saving.
                editorPart.getSite().getPage().closeEditor(editorPart, false);
                return Status.OK_STATUS;
            }
        };
        closeEditor.schedule();
    }

    private static boolean isEditorInputEditable(IEditorInput editorInput, IFile ifile)
    {
        boolean isEditable = true;

        // Inputs that are not compare inputs are always editable, as are files matching neither
        // side.
        if (editorInput instanceof MainframeCompareInput) {
            MainframeCompareInput compareInput = (MainframeCompareInput) editorInput;
            if (ifile.equals(compareInput.getLeftResource())) {
                isEditable = compareInput.getCompareConfiguration().isLeftEditable();
            }
            else
                if (ifile.equals(compareInput.getRightResource())) {
                    isEditable = compareInput.getCompareConfiguration().isRightEditable();
                }
        }

        return isEditable;
    }

    /**
     * If the Default Open Action was set to Edit in the preferences and the file is read-only, then
     * make the file editable, lock it, and update the editor's content info.
     * 
     * @param ifile
     *            The file (resource) that was opened in the editor
     * @param editorPart
     *            The editor instance
     * @throws CoreException
     */
    private static void checkEditModePreference(IFile ifile, final IEditorPart editorPart) throws CoreException
    {
        boolean isEdit = HostExplorer.getDefaultDatasetOpenAction().equalsIgnoreCase("Edit");

        final ZosFileStore fileStore = (ZosFileStore) EFS.getStore(ifile.getLocationURI());

        // The switch runs only when the default open action is "Edit" and the file is currently
        // read-only.
        if (isEdit && ifile.isReadOnly()) {

            // Lock the resource in a job so that the editor is visible first.
            Job changeModeJob = createSwitchToEditModeJob(ifile, editorPart, fileStore);
            // Serialises the switch with other modifications of the repository project. Scheduling
            // lets the editor become visible before locking happens.
            changeModeJob.setRule(createRepositorySchedulingRule());
            changeModeJob.schedule();
        }
    }

    private static Job createSwitchToEditModeJob(final IFile ifile, final IEditorPart editorPart,
            final ZosFileStore fileStore)
    {
        return new Job(HostExplorerMessages.switch_to_edit_mode_job_title)
        {

            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                ResourceAttributes attributes = ifile.getResourceAttributes();
                if (attributes != null) {
                    attributes.setReadOnly(false);
                }
                try {
                    ifile.setResourceAttributes(attributes);
                } catch (CoreException e) {
                    // CoreException is thrown if we're unable to lock the file
                    if (fileStore.containsBinaryData()) {
                        showBinaryDataWarning(ifile);
                    }
                    else
                        if (fileStore.translationFailed()) {
                            showTranslationFailedWarning(ifile);
                        }
                        else
                            if (fileStore.failedToMakeWritable() || fileStore.resourceOpenedInAnotherEditor()) {
                                showFailedToMakeWritableWarning(ifile, e);
                            }
                            else {
                                // Return an error status.
                                return new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR,
                                                  HostExplorerMessages.switch_to_edit_mode_error_msg, e);
                            }
                }

                // Change the editor's content info.
                EditorUtilities.setEditorContentInfo(ifile, editorPart);

                if (editorPart instanceof IElnetecEditor) {
                    // The job runs off the UI thread, so the source viewer is reconfigured
                    // asynchronously on the display thread.
                    PlatformUI.getWorkbench().getDisplay().asyncExec(((IElnetecEditor) editorPart)::reconfigureSourceViewer);
                }

                return Status.OK_STATUS;
            }
        };
    }

    /**
     * Set the content tool tip of the editor to "editing/browsing dataset at ..."
     * 
     * @param ifile
     * @param editorPart
     */
    private static void setEditorContentInfo(IFile ifile, IWorkbenchPart editorPart)
    {
        boolean isEdit = !ifile.isReadOnly();
        String parentLocation = ifile.getParent().getFullPath().toString();
        // Drops the workspace root slash, so "/PROJ/folder" becomes "PROJ/folder".
        if (parentLocation.startsWith(FORWARD_SLASH)) {
            parentLocation = parentLocation.substring(1);
        }
        String[] msgArgs = { ifile.getName(), parentLocation };
        String tabToolTip = isEdit ? ElnetecNLS.bind(HostExplorerMessages.editor_tabtooltip_editing, msgArgs)
                                   : ElnetecNLS.bind(HostExplorerMessages.editor_tabtooltip_browsing, msgArgs);

        // Update the Content Info on the opened editor
        setContentDescription(editorPart, tabToolTip);
    }

    /**
     * Displays a warning message to the user indicating binary data exists and should not be
     * modified.
     */
    private static void showBinaryDataWarning(final IFile file)
    {
        // Called from a background job, so the dialog and the selection run asynchronously on the
        // UI thread.
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
            String[] msgArgs;
            String txtMessage;

            IWorkbench wb = PlatformUI.getWorkbench();
            IWorkbenchWindow win = wb.getActiveWorkbenchWindow();
            IWorkbenchPage page = win.getActivePage();
            // The binary character is selected in whichever editor is active when this runnable
            // runs.
            EditorPart editorPart = (EditorPart) page.getActiveEditor();

            // save the editor id.
            IEditorSite editorSite = editorPart.getEditorSite();
            String editorId = editorSite.getId();

            selectFirstBinaryCharacter(file, editorPart, editorId);

            // The second message argument is the replacement character that marks binary or
            // unmappable data in the editor.
            msgArgs = new String[] { DataFilePathUtils.decodeReservedNames(file.getName()), "\uFFFD" }; //$NON-NLS-1$

            txtMessage = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_resource_contains_binary_edit_warning", msgArgs); //$NON-NLS-1$

            MessageDialogs.getInstance().showMessage(txtMessage, HostExplorerMessages.open_resource_message_dialog_title,
                                                     ElnetecImages.HOSTEXPLORER_ICON);
        });
    }

    /**
     * Displays a warning message to the user indicating the translation of the resource failed.
     * 
     * @param file the file whose translation failed
     */
    private static void showTranslationFailedWarning(final IFile file)
    {
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
            String[] msgArgs;
            String txtMessage;

            msgArgs = new String[] { DataFilePathUtils.decodeReservedNames(file.getName()) };

            txtMessage = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_resource_translation_failed_edit_warning", msgArgs); //$NON-NLS-1$

            MessageDialogs.getInstance().showMessage(txtMessage, HostExplorerMessages.open_resource_message_dialog_title,
                                                     ElnetecImages.HOSTEXPLORER_ICON);
        });
    }

    /**
     * Displays a warning message to the user indicating we were unable to make the file writable.
     * 
     * @param file the file that could not be made writable
     * @param e the exception that was thrown we're trying to lock the resource.
     */
    private static void showFailedToMakeWritableWarning(final IFile file, final Exception e)
    {
        PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
            String[] msgArgs;
            String txtMessage;

            String origMessage = e.getLocalizedMessage();

            // These placeholders are shown when the exception message has no "user" followed,
            // after a name, by " on ".
            String user = "USER";
            String lpar = "LPAR";

            int userPos = (origMessage == null) ? -1 : origMessage.indexOf("user"); //$NON-NLS-1$
            int onPos = (userPos > -1) ? origMessage.indexOf(" on ", userPos) : -1; //$NON-NLS-1$
            if (userPos > -1 && onPos >= userPos + 5) {
                // Takes the text between "user" plus one following character (5 = 4 letters and
                // the space) and " on ". Then it takes everything after " on " (4 characters). For
                // a message ending "by user ABC on SYS1", user is "ABC" and lpar is "SYS1".
                user = origMessage.substring(userPos + 5, onPos);

                lpar = origMessage.substring(onPos + 4);
            }

            msgArgs = new String[] { DataFilePathUtils.decodeReservedNames(file.getName()), user, lpar };

            txtMessage = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_resource_locked_in_another_editor_warning", msgArgs); //$NON-NLS-1$

            MessageDialogs.getInstance().showMessage(txtMessage, HostExplorerMessages.open_resource_message_dialog_title,
                                                     ElnetecImages.HOSTEXPLORER_ICON);
        });
    }

    /**
     * Create an ZosFileSystem rule.
     * 
     * @return ZosFileSystem rule.
     */
    public static ISchedulingRule createRepositorySchedulingRule()
    {
        IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
        IProject repositoryProject = HostServicesFileRepositoryFacade.getProject();
        // The rule covers modification of the whole repository project.
        return ruleFactory.modifyRule(repositoryProject);
    }

    /**
     * Get the program language of the program associated with the editor
     * 
     * @param programFile to get the program language associate
     * @return ProgramLanguage enum constant
     */
    public static ProgramLanguage getProgramLanguage(IFile programFile)
    {
        // UNKNOWN when no open Elnetec editor holds the file.
        ProgramLanguage programLanguage = ProgramLanguage.UNKNOWN;

        IElnetecEditor editor = getElnetecEditor(programFile);

        if (editor != null) {
            programLanguage = editor.getProgramLanguage();
        }

        return programLanguage;
    }

    /**
     * Get the Elnetec editor instance associated with a program file resource
     * 
     * @param programFile the program file
     * @return IElnetecEditor
     */
    private static IElnetecEditor getElnetecEditor(IFile programFile)
    {
        IElnetecEditor elnetecEditor = null;

        Set<IElnetecEditor> editors = getAllElnetecEditors();

        // HashSet order is unspecified. When several Elnetec editors share the file, any one of
        // them may be returned.
        for (IElnetecEditor editorRef : editors) {
            IEditorInput editorInput = editorRef.getEditorInput();

            if (!(editorInput instanceof FileEditorInput)) {
                continue;
            }

            FileEditorInput fileEditorInput = (FileEditorInput) editorInput;
            IFile iFile = fileEditorInput.getFile();

            if (Objects.equals(iFile, programFile)) {
                elnetecEditor = editorRef;
                break;
            }
        }

        return elnetecEditor;
    }

    /**
     * Get all of the Elnetec editors currently open
     * 
     * @return Set of Elnetec editors
     */
    private static Set<IElnetecEditor> getAllElnetecEditors()
    {
        Set<IElnetecEditor> elnetecEditors = new HashSet<>();
        IWorkbench wb = PlatformUI.getWorkbench();

        for (IWorkbenchWindow wbw : wb.getWorkbenchWindows()) {
            for (IWorkbenchPage wbwp : wbw.getPages()) {
                for (IEditorReference editorRef : wbwp.getEditorReferences()) {

                    // getEditor(false) does not restore editors that are not yet instantiated, so
                    // those editors are skipped.
                    IEditorPart editor = editorRef.getEditor(false);

                    if (editor instanceof IElnetecEditor) {

                        elnetecEditors.add((IElnetecEditor) editor);

                    }
                }
            }
        }

        return elnetecEditors;
    }

    /**
     * Determine if the resource is an ISPW project
     * 
     * @param project to test
     * @return true if the project is an ISPW project, otherwise false.
     */
    public static boolean isIspwProject(IProject project)
    {
        boolean isIspwProject = false;
        try {
            // Differs from hasIspwProjectNature: the root nature and the WZZ_ISPWTEMP name do not
            // count here. A CoreException yields false.
            isIspwProject = (project != null)
                            && ((project.getNature(ISPW_PROJECT_NATURE) != null) || ISPW_PROJECT_NAME.equals(project.getName()));
        } catch (CoreException e) {
            logger.error("Exception trying to determine if resource is an ISPW project resource:", e); //$NON-NLS-1$
        }
        return isIspwProject;
    }

    public static boolean isResourcePersisted(IEditorPart editor)
    {
        IFile file = EditorUtilities.getFile(editor);
        IHostResourceEx hostResource = getHostResource(file);

        // True when there is no host resource or the file is in the z/OS file system. False only
        // for host-backed files outside it.
        if ((hostResource == null) || ZosFileSystemUtilities.isZosFileSystemFile(file)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Set the content tool tip of the editor.
     * 
     * @param editorPart the editor to set the content.
     */
    public static void setEditorContentInfo(IEditorPart editorPart)
    {
        // Error editors are never updated. Inputs other than file and URI inputs are ignored.
        if (!(editorPart instanceof ErrorEditorPart)) {
            boolean editorIsEditable = HostExplorerPartListener.isEditable(editorPart);
            IEditorInput editorInput = editorPart.getEditorInput();
            if (editorInput instanceof FileEditorInput) {
                IFile file = getFile(editorInput);
                if (file != null) {
                    if (HostExplorerUtilities.isFileAssociatedWithHostResource(file)) {
                        Object obj = getIFileSessionProperty(file, "HostResource");
                        // z/OS file system files take the project-resource path even when a
                        // HostResource session property is set.
                        if (obj instanceof IHostResourceEx && !ZosFileSystemUtilities.isZosFileSystemFile(file)) {
                            HostExplorerPartListener.setEditorContentInfoForHostResource((IHostResourceEx) obj, file,
                                                                                         editorPart, editorIsEditable);
                        }
                        else
                        {
                            HostExplorerPartListener.setEditorContentInfoForProjectResource(file, editorPart,
                                                                                            editorIsEditable);
                        }
                    }
                    else {
                        // Files with no host resource are always allowed to switch to edit.
                        HostExplorerPartListener.allowSwitchToEditForProject(editorPart);
                        HostExplorerPartListener.setEditorContentInfoForProjectResource(file, editorPart, editorIsEditable);
                    }
                }
            }
            else
                if (editorInput instanceof IURIEditorInput) {
                    // had to handle this for opening compare editor
                    if (!HostExplorerUtilities.isInHostExplorerProject((IURIEditorInput) editorInput)) {
                        IHostResourceEx hostResource = null;
                        IHostResourceURI fileURI = null;
                        try {
                            fileURI = HostResourceURI.createInstance(((IURIEditorInput) editorInput).getURI());
                            if (fileURI.isSchemeOfType("file:/")) { //$NON-NLS-1$
                                String hostName = HostServicesCommonUtilities.getInstance().getLocalHostName();

                                IHostURI hostURI = HostURI.createInstance(
                                                                          new StringBuilder("filesystem://").append( //$NON-NLS-1$
                                                                                                                        hostName).append(
                                                                                                                                         "/").append(hostName).toString()); //$NON-NLS-1$
                                IHostResourceToken hostResourceToken = HostResourceToken.createHostResourceToken(hostURI,
                                                                                                                 fileURI,
                                                                                                                 "LocalFiles"); //$NON-NLS-1$

                                hostResource = HostResourceManagerEx.getInstance().getHostResource(hostResourceToken, false);
                            }
                        } catch (Exception e) {
                            // can't do much if this happens
                        }
                        // Any lookup failure leaves hostResource null, and the content info is
                        // then left unchanged.
                        if (hostResource != null) {
                            HostExplorerPartListener.setEditorContentInfoForLocalFile(hostResource, editorPart, editorIsEditable);
                        }
                    }
                }
        }
    }
}
