/*
 * Turns the diagnostics of a finished host compile job into Eclipse problem markers, placed either
 * on the compiled source members or on the job's SYSPRINT listing. addCompile registers jobs by
 * name and ID. getCompileInfo later reads the job's DD list and picks a navigation-info DD that
 * meets the severity threshold, asking the user through a dialog run on the display thread when
 * there is a choice. It then fetches the compile info for that DD and links each diagnostic in
 * turn. Shared state is the listing file fetched once per compile, a host-resource lookup cache
 * keyed by host, dataset and member, and the two job maps; wipeOldCompile resets the listing and
 * removes the old markers before a new set is made. Subclasses supply the logger, the cache
 * manager, the help text and the mapping from a host resource to an IFile, and may add session
 * properties to linked files.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.compile.api.DiagnosticSeverity;
import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesCompile;
import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesCompileInfo;
import com.elnetec.frameworks.hostservices.client.compile.api.IHostServicesDiagnostic;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDInfo;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IDDList;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;
import com.elnetec.frameworks.hostservices.client.internal.cache.ICacheManager;
import com.elnetec.frameworks.hostservices.client.internal.impl.hostresources.HostResourceCacheManager;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.client.utilities.ProjectUtilities;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.common.utilities.DatasetUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.ProblemMarkerUtility;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.dialogs.RequestCompileInfoDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.DDElement;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.markers.MarkerItem;

/**
 * Abstract class for program compile management.
 */
public abstract class AbstractProgramCompileManager implements ICompileManager
{
    /**
     * Name of the persist-file property put on each file that carries compile markers;
     * deleteOldResources removes it again before deciding whether the file may be deleted.
     */
    public static final String   COMPILE_DIAGNOSTICS = "compileDiagnostics"; //$NON-NLS-1$
    public static final String   COMPILE_DIAGNOSTICS_CHANGED = "compileDiagnosticsChanged"; //$NON-NLS-1$
    public static final String   PROBLEMS_VIEW = "org.eclipse.ui.views.ProblemView"; //$NON-NLS-1$
    /**
     * DD name holding compile navigation info; getCompileInfo reports a job with none of these as
     * not a compile job, and lets the user choose when several qualify.
     */
    public static final String   NAVIGATION_INFO_DD_NAME = "CWPWBNV"; //$NON-NLS-1$
    /**
     * DD name that getJesListing searches for to find the compiler listing of a given step.
     */
    public static final String   SYSPRINT_DD_NAME = "SYSPRINT"; //$NON-NLS-1$
    
    /**
     * Listing file for the current compile, fetched on the first diagnostic linked to the listing
     * and reused for the rest; wipeOldCompile sets it back to null so the next compile fetches its
     * own.
     */
    protected IFile              m_listingFile = null;
    /**
     * Filled by getHostResource and not cleared by wipeOldCompile, so entries outlive a single
     * compile; a cached resource whose token has left the host resource cache is looked up again.
     */
    protected final Map<String,IHostResourceEx> m_sourceFiles = new HashMap<String,IHostResourceEx>(); // Key is hosturi:dataset|member
    /**
     * Filled by addCompile and read by isCompile and getCompileHostUri; keys come from
     * createJobKey, so lookups must use the same name and ID, surrounding spaces aside.
     */
    protected final Map<String, IHostURI> m_compileJobs = new HashMap<String, IHostURI>(); // Key is job_name:jobid Value is IHostURI
    protected final Map<String, String> m_linkTos = new HashMap<String, String>(); // Key is job_name:jobid Value is linkTo
    
    /**
     * Hooks each subclass supplies: the cache manager's project is where wipeOldCompile searches
     * for markers, and the two help strings become the link shown when a job has no
     * navigation-info DD.
     */
    public abstract HostServicesLogger getLogger();
    protected abstract ICacheManager getCacheManager();
    protected abstract String getReviewCompileHelpMessage();
    protected abstract String getCompileHelpTopicRef();

    /**
     * True only for a job registered through addCompile; name and ID are trimmed before the
     * lookup, so a name with a trailing space still matches.
     */
    public boolean isCompile(String jobName, String jobID)
    {
        return m_compileJobs.containsKey(createJobKey(jobName, jobID));
    }
    
    /**
     * Registers a job whose output is later read as compile diagnostics; a second call with the
     * same name and ID replaces both its host URI and its link target.
     */
    public void addCompile(String jobName, String jobID, IHostURI hostUri, String linkTo)
    {
        // Only the markers of the most recent compile are kept
        wipeOldCompile();
        String key = createJobKey(jobName, jobID);
        m_compileJobs.put(key, hostUri);
        m_linkTos.put(key, linkTo);
    }
    
    @Override
    public void wipeOldCompile()
    {
        // Cleared first, so the next linkDiagnosticToListing fetches a fresh listing even if the
        // marker removal below fails.
        m_listingFile = null;
        
        ICacheManager cacheManager = getCacheManager();
        IProject project = cacheManager.getCacheProject();
        if (project.exists())
        {
            try
            {
                // A set, so a file with many markers is cleaned up once; markers on resources that
                // are not files, such as project-level markers, are deleted but their resource is
                // kept.
                Set<IResource> resourcesToDelete = new HashSet<IResource>();
                IMarker[] markers = project.findMarkers("com.elnetec.frameworks.hostservices.hostexplorer.compile.compileproblemmarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
                for (IMarker marker : markers)
                {
                    // Remove marker
                    getLogger().debug(String.format("Deleting problem marker: %s", marker.getAttribute(IMarker.MESSAGE))); //$NON-NLS-1$
                    IResource resource = marker.getResource();
                    if (resource instanceof IFile)
                    {
                        resourcesToDelete.add(resource);
                    }
                    marker.delete();
                }
                
                // Remove resource
                deleteOldResources(project,resourcesToDelete);
            }
            catch (CoreException exception)
            {
                getLogger().error("Exception clearing old problem markers", exception); //$NON-NLS-1$
            }
        }
    }

    /**
     * Clears the diagnostics property of the given resources and deletes those
     * that are neither open in an editor nor persisting.
     */
    protected void deleteOldResources(IProject project, Set<IResource> resourcesToDelete) throws CoreException
    {
        // The property is removed before the editor check, so a file open in an editor is kept but
        // no longer counts as holding compile diagnostics.
        for (IResource resource : resourcesToDelete)
        {
            ProjectUtilities.removePersistFileProperty(resource, COMPILE_DIAGNOSTICS);
            if (!HostExplorerIDE.isResourceOpenInEditor(resource))
            {
                ProjectUtilities.deleteIfNotPersisting(project, resource);
            }
        }
    }
    
    public IHostURI getCompileHostUri(String jobName, String jobID)
    {
        // Returns null for a job never registered with addCompile.
        return m_compileJobs.get(createJobKey(jobName, jobID));
    }
    
    public String getCompileLinkTo(String jobName, String jobID)
    {
        return m_linkTos.get(createJobKey(jobName, jobID));
    }
    
    /**
     * Both arguments must be non-null, since each is trimmed; for example, a name "JOBA " and an
     * ID " J01" give the key "JOBA:J01".
     */
    public static String createJobKey(String jobName, String jobID)
    {
        return String.format("%s:%s", jobName.trim(), jobID.trim()); //$NON-NLS-1$
    }
    
    /**
     * Carries the dialog's inputs and results across syncExec: it is built on the calling thread,
     * run on the display thread, and its fields are read back by the caller once syncExec returns.
     * elegibleDds is null when only a linkage is asked for, as in getSubmitCompileLinkage.
     */
    private static class RequestCompileInfoRunnable implements Runnable
    {
        private final List<IDDInfo> elegibleDds;
        private boolean isCanceled;
        private final boolean promptForLinkage;
        private String linkTo = null;
        private IDDInfo selectedDd = null;
        
        private RequestCompileInfoRunnable(boolean promptForLinkage, List<IDDInfo> elegibleDds)
        {
            this.promptForLinkage = promptForLinkage;
            this.elegibleDds = elegibleDds;
        }
        
        @Override
        public void run()
        {
            RequestCompileInfoDialog linkToDialog = new RequestCompileInfoDialog(promptForLinkage, elegibleDds);
            // Any close other than OK counts as cancel; the selections are still read, and callers
            // ignore them when isCanceled is set.
            isCanceled = linkToDialog.open() != Window.OK;
            linkTo = linkToDialog.getSelectedLinkage();
            selectedDd = linkToDialog.getSelectedDD();
        }
    }

    /**
     * Maps the severity's one-letter code to its localized label; any letter other than W, E, I, S
     * or U gives the "none" text. getCompileInfo uses it to name the threshold when no DD meets
     * it.
     */
    public static String getSeverityText(DiagnosticSeverity severity)
    {
        String text;
        switch (severity.getSeverity())
        {
            case 'W': 
                text = HostExplorerMessages.compile_severity_warn;
                break;
            case 'E': 
                text = HostExplorerMessages.compile_severity_error;
                break;
            case 'I': 
                text = HostExplorerMessages.compile_severity_info;
                break;
            case 'S': 
                text = HostExplorerMessages.compile_severity_severe;
                break;
            case 'U': 
                text = HostExplorerMessages.compile_severity_unrecoverable;
                break;
            default: 
                text = HostExplorerMessages.compile_severity_none;
        }
        return text;
    }
    

    /**
     * Reads a job's compile diagnostics and turns them into markers, returning a status that
     * carries either the per-severity counts or an INFO or ERROR message. A linkTo of "prompt"
     * lets the user pick the linkage. "source" links each diagnostic to its source member when
     * that resolves, and otherwise to the listing. Any other value, "listing" included, links to
     * the listing only. Every exception is caught: markers made so far are wiped and an ERROR
     * status holding the exception is returned.
     */
    public CompileInfoStatus getCompileInfo(String jobName, String jobID, IHostURI hostURI, String linkTo, DiagnosticSeverity severityThreshold, 
            boolean showProblemView, IProject project, boolean ignoreActivateProblemsViewPreference)
    {
        CompileInfoStatus status = CompileInfoStatus.OK_STATUS;
        boolean isCanceled = false;
        // When true, the linkage is requested by dialog even if exactly one DD is eligible.
        boolean promptForLinkage = "prompt".equals(linkTo); //$NON-NLS-1$
        IHostServicesCompileInfo hsCompileInfo = null;
        
        try
        {
            IJESManagerEx jesServices = JESManagerEx.getInstance();
            IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
            
            IDDList ddList = jesServices.getDDList(host, jobName, jobID);
            IDDInfo[] ddInfos = ddList.getDDList();
            List<IDDInfo> elegibleDds = new ArrayList<IDDInfo>();
            IDDInfo selectedDd = null;
            // Counted apart from the eligible list, so the final message can tell a job with no
            // navigation-info DD at all from one whose DDs all fall below the threshold.
            int navigationInfoDDCount = 0;
            
            // If there is only one navigation info dd, auto-select it. Otherwise, build the list of elegible
            // dds and display for the user to choose.
            for (IDDInfo ddInfo : ddInfos)
            {
                if (NAVIGATION_INFO_DD_NAME.equals(ddInfo.getName()))
                {
                    navigationInfoDDCount++;
                    if (meetsThreshold(ddInfo, severityThreshold))
                    {
                        elegibleDds.add(ddInfo);
                        // After the loop this is the last eligible DD; it is kept only when
                        // exactly one qualifies, because with more the dialog's choice replaces
                        // it.
                        selectedDd = ddInfo;
                    }
                }
            }
            
            // With two or more eligible DDs the user must pick one; with exactly one and a
            // "prompt" linkage, only the linkage is asked. With one DD and a fixed linkage, or
            // with none, no dialog opens.
            if ((promptForLinkage && elegibleDds.size() == 1) || elegibleDds.size() > 1)
            {
                // Request compile info via user dialog
                RequestCompileInfoRunnable runnable = new RequestCompileInfoRunnable(promptForLinkage, elegibleDds);
                // syncExec blocks until the dialog closes on the display thread, so the runnable's
                // results are final when read below.
                PlatformUI.getWorkbench().getDisplay().syncExec(runnable);
                isCanceled = runnable.isCanceled;
                // linkTo is replaced only when prompting, and selectedDd only when there was a
                // choice; with one DD the automatically selected one stays.
                if (promptForLinkage) linkTo = runnable.linkTo;
                if (elegibleDds.size() > 1) selectedDd = runnable.selectedDd;
            }
            
            // Reached with no DD when none met the threshold, and skipped when the user cancelled;
            // both cases fall to the message branch below.
            if (!isCanceled && selectedDd != null)
            {
                // Markers of the previous compile are removed only once a DD is chosen, so a
                // cancelled request or a job with no eligible DD leaves them in place.
                wipeOldCompile();
                IHostServicesCompile compileServices = 
                    JESManagerEx.getInstance(IHostServicesCompile.class);
                
                hsCompileInfo = compileServices.getCompileInfo(hostURI, jobName, jobID, selectedDd.getDSID());
                // A missing compile info or an empty diagnostics array ends here with an INFO
                // status and no markers, after the old markers were already wiped.
                if (hsCompileInfo == null || hsCompileInfo.getDiagnostics().length == 0)
                {
                    status = new CompileInfoStatus(IStatus.INFO, HostExplorerMessages.bind(
                            HostExplorerMessages.compile_job_no_messages_found, jobName, jobID));
                    return status;
                }

                String markerType = getMarkerType(hsCompileInfo.getLanguageCode());
                
                IHostServicesDiagnostic[] diagnostics = hsCompileInfo.getDiagnostics();
                String compileTime = hsCompileInfo.getCompileTime();
                // With "source" linkage, missing source is reported once up front, by a warning
                // the user can turn off, before the per-diagnostic fallback to the listing.
                if ("source".equals(linkTo)) //$NON-NLS-1$
                {
                    checkIfSourceExists(diagnostics, hostURI);
                }
                
                int errorCount = 0;
                int warningCount = 0;
                int informationalCount = 0;
                int severeCount = 0;
                for (IHostServicesDiagnostic diagnostic : diagnostics)
                {
                    String severity = diagnostic.getSeverity();
                    // Only exact one-letter codes are counted, so a severity such as "U" still
                    // creates a marker but adds to none of the four counts.
                    if (severity.contentEquals("E")) errorCount++; //$NON-NLS-1$
                    if (severity.contentEquals("W")) warningCount++; //$NON-NLS-1$
                    if (severity.contentEquals("I")) informationalCount++; //$NON-NLS-1$
                    if (severity.contentEquals("S")) severeCount++; //$NON-NLS-1$
                    
                    boolean successful = true;
                    // If the user wants to link to compiled source, try that first.
                    // If the source cannot be found, fall back to linking with the compiler listing.
                    boolean foundSource = false;
                    if ("source".equals(linkTo)) //$NON-NLS-1$
                    {
                        // doesSourceExist also answers true when the diagnostic has no listing
                        // line number, so such a diagnostic is always passed to
                        // linkDiagnosticToSource.
                        foundSource = doesSourceExist(diagnostic, hostURI);
                        if (foundSource)
                        {
                            successful = linkDiagnosticToSource(diagnostic, hostURI, jobName, jobID,
                                    selectedDd.getProcStepName(), selectedDd.getStepName(), markerType, compileTime, project);
                        }
                    }
                    
                    // Runs for "listing" and for any diagnostic whose source was not found, which
                    // includes every diagnostic when linkTo is neither "source" nor "listing";
                    // with "source" and the source found, the source result stands.
                    if ("listing".equals(linkTo) || !foundSource) //$NON-NLS-1$
                    {
                        successful = linkDiagnosticToListing(diagnostic, hostURI, jobName, jobID,
                                selectedDd.getProcStepName(), selectedDd.getStepName(), markerType);
                    }
                    
                    // A failed link stops the loop, so the remaining diagnostics get no markers
                    // and the counts cover only those up to and including the failing one;
                    // linkDiagnosticToListing fails when no listing file can be fetched.
                    if (!successful)
                    {
                        break;
                    }
                }
                
                // Display the number of problems found if any, and independent of the Problems View setting
                if (errorCount > 0 ||
                    warningCount > 0 || 
                    informationalCount > 0 ||
                    severeCount > 0)
                {
                    status.setDiagnosticSeverityCounts(informationalCount, warningCount, errorCount, severeCount);
                }
                
                // Pop-up Problems View if enabled
                if (showProblemView)
                {
                    IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
                    
                    // The preference decides whether the view opens unless the caller asks to
                    // ignore it; showProblemView false keeps the view closed either way.
                    if (store.getBoolean("compileActivateProblemsView") || //$NON-NLS-1$
                            ignoreActivateProblemsViewPreference)
                    {
                        GuiUtils.showProblemsView();
                    }
                }
            }
            else
            {
                // When cancelled, the status stays OK with no counts and the old markers are kept.
                if (!isCanceled)
                {
                    // The INFO status here also carries a link to the subclass's compile help
                    // topic.
                    if (navigationInfoDDCount == 0)
                    {
                        status = new CompileInfoStatus(IStatus.INFO, HostExplorerMessages.bind(
                                HostExplorerMessages.compile_job_not_compile_job, jobName, jobID));
                        String linkMessage = getReviewCompileHelpMessage();
                        status.setLinkInfo(linkMessage, getCompileHelpTopicRef());
                    }
                    else
                    {
                        String[] bindings = new String[]{jobName, jobID, getSeverityText(severityThreshold)};
                        status = new CompileInfoStatus(IStatus.INFO, HostExplorerMessages.bind(
                                HostExplorerMessages.compile_job_no_messages_meet_threshold, bindings));
                    }
                }
            }
        }
        catch(Exception exception)
        {
            // Wiping here removes the markers already made for this compile, so a failure part way
            // through leaves no partial set.
            wipeOldCompile();
            String[] messageArgs = new String[] {jobName, jobID, hostURI.getHostNameURIAsString()};
            getLogger().error("hostservices_getcompileinfo_short_exception", messageArgs, exception); //$NON-NLS-1$
            status = new CompileInfoStatus(IStatus.ERROR, 
                    HostServicesMessages.getInstance().getLocalizedMessage("hostservices_getcompileinfo_short_exception", messageArgs), exception); //$NON-NLS-1$
        }
        
        return status;
    }

    /**
     * Codes shorter than two characters, or whose second character is neither C nor P, get the
     * base compile marker type; for example, a code whose second character is P gives the
     * pliproblemmarker type.
     */
    private String getMarkerType(String languageCode)
    {
        String markerType = "com.elnetec.frameworks.hostservices.hostexplorer.compile.compileproblemmarker"; //$NON-NLS-1$
        if (languageCode != null && languageCode.length() > 1)
        {
            char lang = languageCode.charAt(1);
            switch(lang)
            {
                case 'C':   // COBOL
                    markerType = "com.elnetec.frameworks.hostservices.hostexplorer.compile.cobolproblemmarker"; //$NON-NLS-1$
                    break;
                case 'P':   // PLI
                    markerType = "com.elnetec.frameworks.hostservices.hostexplorer.compile.pliproblemmarker"; //$NON-NLS-1$
                    break;
            }
        }
        return markerType;
    }

    /**
     * A null threshold accepts every DD. Otherwise the DD's highest severity must be known, and
     * the DD is left out when the threshold compares greater than that severity under
     * DiagnosticSeverity's ordering.
     */
    private boolean meetsThreshold(IDDInfo ddInfo, DiagnosticSeverity severityThreshold)
    {
        boolean thresholdMet = true;
        if (severityThreshold != null)
        {
            DiagnosticSeverity ddSeverity = ddInfo.getHighestSeverity();
            if (ddSeverity == null || severityThreshold.compareTo(ddSeverity) > 0) thresholdMet = false;
        }
        return thresholdMet;
    }

    /**
     * Puts one diagnostic's marker on the source file at the diagnostic's record, or on the
     * project itself when no dataset is named; both carry the job and step attributes so the
     * listing line can still be reached. Returns false when a dataset is named but its host
     * resource cannot be obtained, which makes getCompileInfo stop linking. A CoreException while
     * setting file properties is rethrown as a HostServicesException.
     */
    protected boolean linkDiagnosticToSource(IHostServicesDiagnostic diagnostic, IHostURI hostURI, 
            String jobName, String jobID, String procStepName, String stepName, String markerType, String compileTime, 
            IProject project) throws HostServicesException, CoreException, BadLocationException
    {
        boolean successful = false;

        String severity = diagnostic.getSeverity();
        String message = diagnostic.getMessage();
        String datasetName = diagnostic.getSourceDatasetName();
        String memberName = diagnostic.getSourceMemberName();
        
        int markerSeverity = getSeverityCode(severity);
        
        if (datasetName == null || datasetName.length() <= 0)
        {
            IMarker marker = ProblemMarkerUtility.createProjectProblemMarker(markerType, message, 
                    markerSeverity, "source", project); //$NON-NLS-1$
            ProblemMarkerUtility.addSourceListingAttributes(marker, hostURI.getHostNameURIAsString(), jobName, jobID,
                procStepName, stepName, diagnostic.getJesLineNumber());
            successful = true;
        }
        else
        {
            IHostResourceEx resource = getHostResource(hostURI, datasetName, memberName);
            if (resource != null) // if can't get the resource, we will just ignore the marker
            {
                IFile file = getResourceFile(resource);
                if (file != null) // 'should' never be null
                {
                    // Keep the file while it carries compile diagnostics and mark it with the compile time
                    ProjectUtilities.addPersistFileProperty(file, COMPILE_DIAGNOSTICS);
                    IMarker marker = createProblemMarker(file, markerType, message, markerSeverity, diagnostic.getRecord(), "source"); //$NON-NLS-1$
                    ProblemMarkerUtility.addSourceListingAttributes(marker, hostURI.getHostNameURIAsString(), jobName, jobID,
                            procStepName, stepName, diagnostic.getJesLineNumber());

                    try
                    {
                        // If setting this fails, the marker made above already exists; the
                        // rethrown exception reaches getCompileInfo's catch, which wipes it.
                        file.setPersistentProperty(ProjectUtilities.createPropertyKey("SyncToDate"), compileTime); //$NON-NLS-1$

                        addSessionProperties(file);
                        successful = true;
                    }
                    catch (CoreException exception)
                    {
                        String[] messageArgs = { jobName, jobID, resource.getHost().getHostDisplayName(), exception.getMessage() };
                        throw HostServicesException.createInstance(exception, "hostservices_getcompileinfo_exception", messageArgs); //$NON-NLS-1$
                    }
                }
            }
        }

        return successful;
    }
    
    /**
     * Add any necessary session properties that might be used later
     * @param file
     * @throws CoreException
     */
    protected void addSessionProperties(IFile file) throws CoreException
    {
        // Override for a functional implementation
    }
    
    /**
     * Retrieves and caches the dataset.member host resource.
     * @param hostURI
     * @param datasetName
     * @param memberName
     * @return the host resource, or null if it cannot be retrieved
     * @throws HostServicesException
     */
    protected IHostResourceEx getHostResource(IHostURI hostURI, String datasetName, String memberName) throws HostServicesException
    {
        IHostResourceEx hostResource = null;
        String key = getDatasetMemberKey(hostURI, datasetName, memberName);
        
        // Only a non-null cached entry is reused, and only while the host resource cache still
        // holds its token; a cached null or an evicted entry is looked up again below.
        if (m_sourceFiles.containsKey(key))
        {
            hostResource = m_sourceFiles.get(key);
            if (hostResource != null)
            {
                if (!HostResourceCacheManager.getInstance().hasCachedHostResource(hostResource.getHostResourceToken()))
                {
                    hostResource = null; // file cache has been flushed
                }
            }
        }
        
        if (hostResource == null)
        {
            // With no dataset name nothing is looked up and null is stored under the key.
            if (StringUtils.isNotEmpty(datasetName))
            {
                // The URI path is the fully qualified name DatasetUtilities builds from dataset
                // and member.
                String resourceUriStr = new StringBuilder("file:///").append( //$NON-NLS-1$
                        DatasetUtilities.createFullyQualifiedName(datasetName, memberName)).toString();
                try
                {
                    IHostResourceURI resourceURI = HostResourceURI.createInstance(resourceUriStr);
                    IHostResourceToken resourceToken = HostResourceManagerEx.getInstance().createHostResourceToken(hostURI, resourceURI);
                    hostResource = HostResourceManagerEx.getInstance().getHostResource(resourceToken, false);
                }
                catch (Exception e)
                {
                    // The resource could not be resolved; treat it as missing
                    hostResource = null;
                }
            }
            // Null results are stored too, but as the check above shows, a null entry never
            // prevents a later lookup.
            m_sourceFiles.put(key, hostResource);
        }

        return hostResource;
    }

    /**
     * A null member becomes empty, so host H, dataset A.B and member M give "H:A.B|M", and with no
     * member "H:A.B|"; String.format writes a null dataset as the text null.
     */
    private String getDatasetMemberKey(IHostURI hostURI, String datasetName, String memberName)
    {
        if (memberName == null) memberName = ""; //$NON-NLS-1$
        return String.format("%s:%s|%s", hostURI.getHostNameURIAsString(), datasetName, memberName); //$NON-NLS-1$
    }

    /**
     * Marks the listing at the diagnostic's JES line number and records the source dataset, member
     * and record on the marker, so it can be traced back. Returns false only when no listing file
     * could be fetched; a later call would try the fetch again, though getCompileInfo stops at the
     * first failure.
     */
    protected boolean linkDiagnosticToListing(IHostServicesDiagnostic diagnostic, IHostURI hostURI,
            String jobName, String jobID, String procStepName, String stepName, String markerType) 
            throws HostServicesException, CoreException, BadLocationException
    {
        boolean successful = false;
        getLogger().debug(String.format("Creating problem marker for %s", diagnostic.toString())); //$NON-NLS-1$
        if (m_listingFile == null)
        {
            // Retrieve the listing only once per compile
            m_listingFile = getJesListing(hostURI, jobName, jobID, procStepName, stepName);
        }
        
        if (m_listingFile != null)
        {
            ProjectUtilities.addPersistFileProperty(m_listingFile, COMPILE_DIAGNOSTICS);
            int markerSeverity = getSeverityCode(diagnostic.getSeverity());
            
            IMarker marker = createProblemMarker(m_listingFile, markerType, diagnostic.getMessage(), 
                    markerSeverity, diagnostic.getJesLineNumber(), "listing"); //$NON-NLS-1$
            // Keep track of the source location of the diagnostic
            ProblemMarkerUtility.addSourceAttributes(marker, hostURI.getHostNameURIAsString(), 
                    diagnostic.getSourceDatasetName(), diagnostic.getSourceMemberName(), diagnostic.getRecord());
            successful = true;
        }

        return successful;
    }

    /**
     * Returns the marker severity value based on the compile diagnostic's
     * severity: 'I' maps to info, 'W' to warning, anything else to error.
     * 
     * @param severity the diagnostic severity (e.g. "I")
     * @return marker severity code
     */
    protected int getSeverityCode(String severity)
    {
        // A null or empty severity keeps this error default; for example, "W" gives
        // SEVERITY_WARNING, while "E", "S" or "U" reach the default branch and give
        // SEVERITY_ERROR.
        int markerSeverity = IMarker.SEVERITY_ERROR;
        if (severity != null && severity.length() > 0)
        {
            switch (severity.charAt(0))
            {
                case 'I' : // Information
                    markerSeverity = IMarker.SEVERITY_INFO;
                    break;
                case 'W' : // Warning
                    markerSeverity = IMarker.SEVERITY_WARNING;
                    break;
                default: // Error or worse
                    markerSeverity = IMarker.SEVERITY_ERROR;
                    break;
            }
        }
        return markerSeverity;
    }

    public IFile getJesListing(IHostURI hostURI, String jobName, String jobID,
            String procStepName, String stepName, MarkerItem marker)
    {
        // The marker is not used here; subclasses may make use of it
        return getJesListing(hostURI, jobName, jobID, procStepName, stepName);
    }
    
    /**
     * Downloads the SYSPRINT spool of the given step and returns it as a workspace IFile, or null.
     * Failures are shown to the user in dialogs instead of being thrown. A HostServicesException
     * while reading the DD list shows its own dialog, and then, with no data file, the "unable to
     * find source listing" error as well.
     */
    public IFile getJesListing(IHostURI hostURI, String jobName, String jobID, String procStepName, String stepName)
    {
        IFile ifile = null;
        
        DDElement ddElement = new DDElement();
        
        try
        {
            File dataFile = null;
            
            try
            {
                IJESManagerEx jesServices = JESManagerEx.getInstance();
                IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
            
                IDDList ddList = jesServices.getDDList(host, jobName, jobID);
                if (ddList != null)
                {
                    IDDInfo[] ddInfos = ddList.getDDList();
                    IDDInfo listingDdInfo = null;
                    for (IDDInfo ddInfo : ddInfos)
                    {
                        // The first SYSPRINT whose proc step and step names both match is taken; a
                        // null name matches only a null name.
                        if (SYSPRINT_DD_NAME.equals(ddInfo.getName()) &&
                                equalOrBothNull(procStepName, ddInfo.getProcStepName()) &&
                                equalOrBothNull(stepName, ddInfo.getStepName()))
                        {
                            listingDdInfo = ddInfo;
                            break;
                        }
                    }
                    
                    if (listingDdInfo != null)
                    {
                        ddElement.setHostURI(hostURI);
                        ddElement.setJobName(jobName);
                        ddElement.setJobID(jobID);
                        ddElement.setDDName(listingDdInfo.getName());
                        ddElement.setDSID(listingDdInfo.getDSID());

                        // Any response the spool read leaves on the DDElement is shown to the user
                        // below, once a data file exists.
                        dataFile = ddElement.getSpoolData(false);
                    }
                }
            }
            catch (HostServicesException e)
            {
                MessageDialogs.getInstance().showHostServicesException(getLogger(), e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
            
            if (dataFile != null)
            {
                String strPath = dataFile.getPath();
                // May be null when the downloaded path has no workspace file; then no properties
                // are set, and null is returned after the response check.
                ifile = HostServicesFileRepositoryFacade.getIFile(strPath);
                
                if (ifile != null)
                {
                    IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
                
                    // Record the host and the creation time on the file
                    EditorUtilities.setIFileSessionProperty(ifile, "Host", host); //$NON-NLS-1$
                    // CreatedTime is the downloaded file's last-modified time in milliseconds,
                    // stored as text.
                    EditorUtilities.setIFilePersistentProperty(ifile,
                        "CreatedTime", String.valueOf(new File(ifile.getLocation().toOSString()).lastModified())); //$NON-NLS-1$
                }
                
                IHostServicesResponse response = ddElement.getResponse();
                if (response != null)
                {
                    MessageDialogs.getInstance().showHostServicesResponseMessage(response, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
                }
            }
            else
            {
                MessageDialogs.getInstance().showError(getLogger(), 
                    HostExplorerMessages.bind(HostExplorerMessages.unable_to_find_source_listing, jobName, jobID),
                    HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
        }
        catch (Exception exception)
        {
            if (exception instanceof HostServicesException)
            {
                MessageDialogs.getInstance().showHostServicesException(getLogger(), (HostServicesException) exception, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
            }
            else
            {
                String[] args = new String[] { exception.getLocalizedMessage() };
                MessageDialogs.getInstance().showError(getLogger(), "hostservices_jes_message_view_output_exception", args, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON); //$NON-NLS-1$
            }
            // Runs for every exception, after its dialog, with the host passed along for the
            // heap-space check.
            HostExplorerIDE.checkExceptionForJavaHeapSpace(hostURI, exception);
        }
        
        return (ifile);
    }
    
    /**
     * Compare two strings for equality or null
     *
     * @param string1 - A string
     * @param string2 - Another string
     * @return true if both are equal or both are null
     */
    private boolean equalOrBothNull(String string1, String string2)
    {
        boolean equal = false;
        if (string1 != null)
        {
            equal = string1.equals(string2);
        }
        else
        {
            equal = string2 == null;
        }
        return equal;
    }

    /**
     * Returns the preferred linkage for a newly submitted compile. Only a "prompt" preference with
     * auto-collect on opens the dialog, without a DD list, and cancelling it yields null. With
     * auto-collect off, "prompt" is returned as is, so getCompileInfo asks later instead.
     */
    public String getSubmitCompileLinkage()
    {
        IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
        
        String linkTo = store.getString("autoCollectLink"); //$NON-NLS-1$
        boolean autoCollect = store.getBoolean("compileAutoCollect"); //$NON-NLS-1$
        
        if ("prompt".equals(linkTo) && autoCollect) //$NON-NLS-1$
        {
         // Request linkage info from the user via a dialog
            RequestCompileInfoRunnable runnable = new RequestCompileInfoRunnable(true, null);
            PlatformUI.getWorkbench().getDisplay().syncExec(runnable);
            if (!runnable.isCanceled)
            {
                linkTo = runnable.linkTo;
            }
            else
            {
                linkTo = null;
            }
        }
        
        return linkTo;
    }


    /**
     * Returns true only when the user dismissed the requirements warning without OK; when its
     * preference turns the dialog off, nothing is shown and false is returned.
     */
    public static boolean showCompileRequirements()
    {
        boolean isCanceled = false;
        
        IPreferenceStore prefStore = HostExplorerUIActivator.getDefault().getPreferenceStore();
        String prefKey = "showCompileRequirementsDialog"; //$NON-NLS-1$
        boolean showDialog = prefStore.getBoolean(prefKey);
        
        if (showDialog)
        {
            int buttonPressed  = MessageDialogs.getInstance().showWarningWithDoNotDisplayAgain(HostExplorerMessages.compile_requirements_dialog_message, HostExplorerMessages.compile_requirements_dialog_title, ElnetecImages.HOSTEXPLORER_ICON, prefStore, prefKey, true);
            isCanceled = buttonPressed != IDialogConstants.OK_ID;
        }
        
        return isCanceled;
    }
    
    /**
     * Checks each distinct host, dataset and member key once, stops at the first missing one, and
     * then shows at most one warning, gated by its own preference. Diagnostics without a listing
     * line number count as found, per doesSourceExist. The lookups also fill m_sourceFiles, so the
     * per-diagnostic checks in getCompileInfo reuse them.
     */
    protected void checkIfSourceExists(IHostServicesDiagnostic[] diagnostics, IHostURI hostURI)
    {
        HashSet<String> checkedMembers = new HashSet<String>();
        boolean isMissingSource = false;
        for (IHostServicesDiagnostic diagnostic : diagnostics)
        {
            String datasetName = diagnostic.getSourceDatasetName();
            String memberName = diagnostic.getSourceMemberName();
            String key = getDatasetMemberKey(hostURI, datasetName, memberName);
            
            if (!checkedMembers.contains(key))
            {
                checkedMembers.add(key); // To avoid multiple verifications
                if (!doesSourceExist(diagnostic, hostURI))
                {
                    isMissingSource = true;
                    break;
                }
            }
        }
        
        if (isMissingSource)
        {
            IPreferenceStore prefStore = HostExplorerUIActivator.getDefault().getPreferenceStore();
            String prefKey = "showCompileSourceNotFoundDialog"; //$NON-NLS-1$
            boolean showWarning = prefStore.getBoolean(prefKey);

            if (showWarning)
            {
                MessageDialogs.getInstance().showWarningWithDoNotDisplayAgain(HostExplorerMessages.compile_source_not_found_dialog_message, HostExplorerMessages.compile_source_not_found_dialog_title, ElnetecImages.HOSTEXPLORER_ICON, prefStore, prefKey);
            }
        }
    }

    private boolean doesSourceExist(IHostServicesDiagnostic diagnostic, IHostURI hostURI)
    {
        boolean foundSource = false;
        
        // A diagnostic without a listing line number is always linked to source;
        // otherwise its dataset and member must resolve to an existing resource
        String datasetName = diagnostic.getSourceDatasetName();
        String memberName = diagnostic.getSourceMemberName();
        if (diagnostic.getListingLineNumber() == 0 ||
            (datasetName != null && 
            !datasetName.isEmpty() &&
            memberName != null &&
            !memberName.isEmpty() &&
            doesSourceExist(hostURI, datasetName, memberName))
            )
        {
            foundSource = true;
        }
        
        return foundSource;
    }
    
    /**
     * True when getHostResource returns a resource, and a HostServicesException counts as not
     * found; lookups go through m_sourceFiles, so repeated checks of the same member reuse the
     * cached resource.
     */
    public boolean doesSourceExist(IHostURI hostURI, String datasetName,
            String memberName)
    {
        boolean foundSource = false;
        try
        {
            IHostResourceEx resource = getHostResource(hostURI, datasetName, memberName);
            if (resource != null)
            {
                foundSource = true;
            }
        }
        catch (HostServicesException e)
        {
            // A failed lookup is treated as missing source
        }
        return foundSource;
    }

    /**
     * Given a host resource, obtain the IFile. Subclass should implement this method.
     * 
     * @param resource - a non-null host resource
     * @return Returns the IFile instance
     */
    protected abstract IFile getResourceFile(IHostResourceEx resource);

    /**
     * Create the problem marker on the resource.
     * 
     * @see org.eclipse.core.resources.IMarker#SEVERITY_ERROR
     * @see org.eclipse.core.resources.IMarker#SEVERITY_INFO
     * @see org.eclipse.core.resources.IMarker#SEVERITY_WARNING 
     * 
     * @param resource - the resource the marker will be created for
     * @param markerType - the marker type
     * @param message - message (source of text for tooltip)
     * @param severity - SEVERITY_ERROR, SEVERITY_INFO, or SEVERITY_WARNING
     * @param lineNumber - Associated line number, or zero if none
     * @param linkTo - "source" or "listing"
     * @return the new marker
     * @throws CoreException
     */
    protected IMarker createProblemMarker(IResource resource,
            String markerType, String message, int severity, int lineNumber,
            String linkTo) throws CoreException
    {
        // The two extra arguments after the line number are passed as 0 for every marker made
        // through this method.
        return ProblemMarkerUtility.createProblemMarker(resource, markerType, message, severity, lineNumber, 0, 0, linkTo);
    }

}
