package com.elnetec.frameworks.hostservices.hostexplorer;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHCIConnection;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IDatabaseHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.HostServicesCommonUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.HostExplorerView;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Copybooks;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MatchMVSDatasetMask;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * This class represents the API into the CDS Platform Host Explorer feature.
 */
public class HostExplorer {

	// Define a logger for this class.
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorer.class);
	
    /**
     * Preferences constants passed to the preference API.
     */
    public final static int PREFERENCES_HOSTEXPLORER = 0x2;
    /**
     * Each constant is a single bit so that pages can be combined with bitwise OR.
     */
    public final static int PREFERENCES_HOSTTYPES = 0x4;
    public final static int PREFERENCES_HOSTCONNECTIONS = 0x8;
    public final static int PREFERENCES_JES = 0x10;
    public final static int PREFERENCES_WORKBENCH_SERVER = 0x40;
    public final static int PREFERENCES_NOTIFICATION = 0x80;
    public final static int PREFERENCES_LOCAL_HOSTCONNECTIONS = 0x100;
    public final static int PREFERENCES_SERVER_HOSTCONNECTIONS = 0x200;
    public final static int PREFERENCES_CES_SERVER = 0x400;
    public final static int PREFERENCES_JDBC_DRIVERS = 0x800;
    /**
     * 0xffffffff is int -1, with all 32 bits set, so it includes every page bit.
     */
    public final static int PREFERENCES_ALL = 0xffffffff;

    /**
     * Return the Copybooks in-memory as configured by the user via the Host Explorer preference page B, the Copybook Manager.
     * 
     * @param project The IProject.
     * @return A String version of the in-memory Copybooks, an empty String, or null if the Copybook Manager is cleared.
     */
    public static String getCopybooksInMemory(IProject project)
    {
    	String value = null;
    	Hashtable<IProject, String> projectCopybooks = Copybooks.getProjectCopybooks();
    	// A Hashtable rejects null keys, so with a non-empty table a null project makes
    	// containsKey throw NullPointerException. With an empty table the method returns null
    	// without touching the key.
    	if (projectCopybooks.size() > 0)
    	{
    		// only call decode if the caller is using a project that has been registered
    		if (projectCopybooks.containsKey(project)) 
    		{
    		    value = decodeCopybooks(projectCopybooks.get(project));
    		}
    	}
    	return value;
    }

    /**
     * Decodes the Copybooks in-memory as configured by the user via the Host Explorer preference page.
     * 
     * @param copybooks The Copybook content.
     * 
     * @return The Copybook content where %20 is replaced by ' ' and %23 is replaced by '#', or null if the content is null.
     */
    private static String decodeCopybooks(String copybooks)
    {
    	String decodedCopybooks = null;
    	if (copybooks != null)
    	{
            // Literal "%23" becomes '#' and "%20" becomes a space, e.g. "MY%20LIB%23A" gives "MY
            // LIB#A". Neither pattern has regex metacharacters, so replaceAll matches them
            // literally. A null input stays null.
            decodedCopybooks = copybooks.replaceAll("%23", "#");
            decodedCopybooks = decodedCopybooks.replaceAll("%20", " ");
    	}
    	return decodedCopybooks;
    }
    /**
     * Returns the custom Copybooks in-memory as configured by the calling plugin (using a customized version of the Host Explorer, for instance File-AID).
     * 
     * @param file The IFile.
     * 
     * @return The in-memory Copybooks or null if there are no custom Copybooks.
     */
    public static String getCustomCopybooksInMemory(IFile file)
    {
        return Copybooks.getCustomMembers(file);
    }

    /**
     * Returns the COBOL Copybook extensions as defined by the user via the COBOL/PL1 preference page.
     * 
     * @param project The IProject.
     * 
     * @return The COBOL Copybook extensions.
     */
    public static String getCobolCopybookExtensions(IProject project) {
    	return Copybooks.getCobolCopybookExtensions(project);
    }

    /**
     * Returns the PLI Copybook extensions as defined by the user via the COBOL/PL1 preference page.
     * 
     * @param project The IProject.
     * 
     * @return The PLI Copybook extensions.
     */
    public static String getPliCopybookExtensions(IProject project) {
    	return Copybooks.getPliCopybookExtensions(project);
    }

    /**
     * Return the Copybooks and Class Descriptors in-memory as configured by the user via the Host Explorer preference page B, the Resource Manager.
     * 
     * @param project The IProject.
     * 
     * @return A String version of the in-memory Copybooks and Class Descriptors, or null if the Resource Manager is cleared.
     */
    public static String getAllCopybooksInMemory(IProject project)
    {
    	// The same null-key rule as getCopybooksInMemory applies. These values are returned as
    	// stored, without decodeCopybooks.
    	Hashtable<IProject, String> allProjectMembers = Copybooks.getAllProjectMembers();
    	if (allProjectMembers.size() > 0)
    	{
    		// only return a value if the caller is using a project that has been registered
    		if (allProjectMembers.containsKey(project)) 
    		{
    			return allProjectMembers.get(project);
    		}
    	}
    	return null;
    }

    /**
     * Return the Copybooks in-memory as configured by before and after notifications while formatting outline display of additional Copybooks loaded in preference page B, the Resource Manager.
     * 
     * @param project The IProject.
     * 
     * @return A String version of the in-memory Additional Copybooks, an empty String, or null if the Resource Manager is cleared.
     */
    public static String getAdditionalCopybooksInMemory(IProject project)
    {
    	// The same null-key rule applies. These values are returned as stored, without
    	// decodeCopybooks, until getDelimitedCopybookString decodes the joined string.
    	Hashtable<IProject, String> additionalProjectMembers = Copybooks.getAdditionalProjectMembers();
    	if (additionalProjectMembers.size() > 0)
    	{
    		// only return a value if the caller is using a project that has been registered
    		if (additionalProjectMembers.containsKey(project)) 
    		{
    			return additionalProjectMembers.get(project);
    		}
    	}
    	return null;
    }

    /**
     * Reverses the expanded state of the Host Explorer tree node object (or the tree path).
     * This forces the node to display in the opposite state (expanded/collapsed).
     *  
     * @param nodeOrTreePath A IHostExplorerTreeNode object or a TreePath object.
     */
    public static void reverseExpandedStateOfTreeNode(Object nodeOrTreePath) 
    {
    	if (nodeOrTreePath instanceof IHostExplorerTreeNode || nodeOrTreePath instanceof TreePath) {
     		HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
    		if (view != null) {
    			TreeViewer treeViewer = view.getComposite().getTreeViewer();
    			if (treeViewer != null) {
    				// This runs synchronously on the caller's thread, unlike the asyncExec methods
    				// below, so it must be called on the SWT UI thread. Objects that are neither a
    				// tree node nor a TreePath are ignored.
    				boolean expanded = treeViewer.getExpandedState(nodeOrTreePath);
					if (expanded) {
						// Level 1 collapses or expands only the immediate children of the node.
						treeViewer.collapseToLevel(nodeOrTreePath, 1);
					} else {
						treeViewer.expandToLevel(nodeOrTreePath, 1);
					}
    			}
    		}
    	}
    }
    
    /**
     * Expands the Host Explorer tree node to show the child elements associated with the tree node. 
     * If the node is already expanded (but does not have all children loaded), additional children will be loaded to allow a subsequent user collapse.
     * 
     * @param treeNode The IHostExplorerTreeNode that should be expanded.
     */
    public static void expandTreeNode(IHostExplorerTreeNode treeNode)
    {
    	expandTreeNode(treeNode, 1);
    }
    
    /**
     * Expands the Host Explorer tree node to show the child elements associated with the tree node. 
     * If the node is already expanded (but does not have all children loaded), additional children will be loaded to allow a subsequent user collapse.
     * 
     * @param treeNode The IHostExplorerTreeNode that should be expanded.
     * @param level Specifies the depth to which the view will be expanded if the tree node is an instance of this HostExplorerTreeNode. 
     * If the tree node is something else, then the label's provider will be queried for the level that needs to be expanded.
     */
    public static void expandTreeNode(final IHostExplorerTreeNode treeNode, final int level)
    {
    	// Tree access is posted to the UI thread so this can be called from any thread. The method
    	// returns before the expansion happens, and the view is looked up only when the runnable
    	// runs. If the view is closed by then, nothing happens.
    	Runnable runnable = new Runnable() {
    		public void run() {
    			HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
    			if (view != null) {
    				TreeViewer treeViewer = view.getComposite().getTreeViewer();
    				if (treeViewer != null) {
    					treeViewer.expandToLevel(treeNode, level);
    				}
    			}
    		}
    	};
    	// PlatformUI.getWorkbench throws IllegalStateException if the workbench is not running.
    	PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
    }

    /**
     * Expands all Host Explorer tree nodes.  <code>CAUTION: If all the possible nodes are expanded, this method is inefficient and may take some time to run.</code>
     */
    public static void expandAllHostExplorerTreeNodes()
    {
    	Runnable runnable = new Runnable() {
    		public void run() {
    			HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
    			if (view != null) {
    				TreeViewer treeViewer = view.getComposite().getTreeViewer();
    				if (treeViewer != null) {
    					// Expanding everything can trigger loading every node's children, which
    					// may contact hosts.
    					treeViewer.expandAll();
    				}
    			}
    		}
    	};
    	PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
    }

    /**
     * Collapses the Host Explorer tree node to hide the child elements.
     * 
     * @param treeNode The IHostExplorerTreeNode that should be collapsed.
     */
    public static void collapseTreeNode(final IHostExplorerTreeNode treeNode)
    {
    	Runnable runnable = new Runnable() {
    		public void run() {
    			HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
    			if (view != null) {
    				TreeViewer treeViewer = view.getComposite().getTreeViewer();
    				if (treeViewer != null) {
    					treeViewer.collapseToLevel(treeNode, 1);
    				}
    			}
    		}
    	};
    	PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
    }

    /**
     * Collapses all Host Explorer tree nodes.
     */
    public static void collapseAllHostExplorerTreeNodes()
    {
    	Runnable runnable = new Runnable() {
    		public void run() {
    			HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
    			if (view != null) {
    				TreeViewer treeViewer = view.getComposite().getTreeViewer();
    				if (treeViewer != null) {
    					treeViewer.collapseAll();
    				}
    			}
    		}
    	};
    	PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
    }
    
    /**
     * Return the Host Explorer tree selection. 
     * 
     * @return The IStructuredSelection for tree selection.
     */
    public static IStructuredSelection getHostExplorerTreeSelection()
    {
    	IStructuredSelection selection = null;
    	HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
		if (view != null) {
			// Returns null when the Host Explorer view is not open. Unlike the setter, the tree
			// viewer is not null-checked here.
			selection = (IStructuredSelection)(view.getComposite().getTreeViewer().getSelection());
		}
    	return selection;
    }

    /**
     * Set the Host Explorer tree selection.
     * 
     * @param selection The IStructuredSelection for tree selection.
     */
    public static void setHostExplorerTreeSelection(IStructuredSelection selection)
    {
    	HostExplorerView view = HostExplorerInternalUtilities.getHostExplorerView();
		if (view != null) {
			TreeViewer treeViewer = view.getComposite().getTreeViewer();
			if (treeViewer != null) {
				// A selection of nodes not in the tree leaves nothing selected, per TreeViewer
				// behaviour.
				treeViewer.setSelection(selection);
			}
		}
    }

    /**
     * Return the Host Explorer Contents view selection. 
     * 
     * @return The IStructuredSelection for contents selection.
     */
    public static IStructuredSelection getContentsViewSelection()
    {
    	IStructuredSelection selection = null;
    	ContentsView view = HostExplorerInternalUtilities.getContentsView();
		if (view != null) {
			// Returns null when the Contents view is not open.
			selection = view.getSelection();
		}
    	return selection;
    }

    /**
     * Return the Host Explorer Contents view ID. 
     * 
     * @return The String ID for the Host Explorer Contents view.
     */
    public static String getContentsViewID()
    {
    	return "com.elnetec.frameworks.hostservices.hostexplorer.internal.views.ContentsView";
    }

    /**
     * Return the WorkbenchServerPreferenceID which can be used to display
     * a FA Services connection page (Name deprecated, ID has not changed)
     * @Deprecated
     * @return The String ID for the FA Services connection page.
     */
    @Deprecated
    public static String getWorkbenchServerPreferenceID()
    {
    	// Both getters return the same id, so existing callers keep working.
    	return getFileAIDServicesPreferenceID();
    }

    /**
     * Return the getFileAIDServicesPreferenceID which can be used to display
     * a FA Services connection page
     * 
     * @return The String ID for the FA Services connection page.
     */
    public static String getFileAIDServicesPreferenceID()
    {
    	return "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostServiceWebPage";
    }

    /**
     * Return the HostExplorerPerspectiveID which can be used to display
     * the Host Explorer view.
     * 
     * @return The String ID for the Host Explorer perspective.
     */
    public static String getHostExplorerPerspectiveID()
    {
    	return "com.elnetec.frameworks.hostservices.hostexplorer.perspectives.HostExplorerPerspective";
    }

    /**
     * Return the HostExplorerViewID which can be used to display
     * the Host Explorer view.
     * 
     * @return The String ID for the Host Explorer view.
     */
    public static String getHostExplorerViewID()
    {
    	return "com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView";
    }

    /**
     * Return the JESViewID which can be used to display
     * the JES view.
     * 
     * @return The String ID for the JES view.
     */
    public static String getJESViewID()
    {
    	return "com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JESView";
    }

    /**
     * Show the Host Explorer's preference pages dialog.
     */
    public static void showPreferences() {
    	Runnable runnable = new Runnable() {
    		public void run() {
    			HostServicesPreferencesAction prefAction = new HostServicesPreferencesAction();
    	    	prefAction.run();
    		}
    	};
    	// syncExec blocks the caller until the preference dialog action returns, so callers on
    	// other threads wait for the dialog.
    	PlatformUI.getWorkbench().getDisplay().syncExec(runnable);
    }

    /**
     * Show the Host Explorer's preference pages dialog at the appropriate
     * page(s).
     * 
     * @param selectedPages One or more of;<br>
     * <dt>
     * <dd>
     * <code>PREFERENCES_HOSTCONNECTIONS</code>
     * <dd><code>PREFERENCES_JES</code>
     * <dd><code>PREFERENCES_HOSTTYPES</code>
     * <dd><code>PREFERENCES_WORKBENCH_SERVER</code>
     * <dd><code>PREFERENCES_NOTIFICATION</code>
     * </dt>
     *
     */
public static void showPreferences(final int selectedPages) {
    	Runnable runnable = new Runnable() {
    		public void run() {
    			HostServicesPreferencesAction prefAction = new HostServicesPreferencesAction(selectedPages);
    	    	prefAction.run();
    		}
    	};
    	// selectedPages is a bitwise OR of the PREFERENCES_ constants. For example,
    	// PREFERENCES_HOSTCONNECTIONS | PREFERENCES_JES is 0x18.
    	PlatformUI.getWorkbench().getDisplay().syncExec(runnable);
    }

    /**
     * Show the Host Explorer's preference pages dialog at the appropriate
     * page(s).
     * 
     * @param pages One or more of;<br>
     * <dt>
     * <dd>
     * <code>PREFERENCES_HOSTCONNECTIONS</code>
     * <dd><code>PREFERENCES_JES</code>
     * <dd><code>PREFERENCES_HOSTTYPES</code>
     * <dd><code>PREFERENCES_WORKBENCH_SERVER</code>
     * <dd><code>PREFERENCES_NOTIFICATION</code>
     * </dt>
     * @param selectPageMask  - Pass 0 IF either 1 page exists OR the 1st pane is to be pre-selected
     */
    public static void showPreferences(final int pages, final int selectPageMask)
    {
    	Runnable runnable = new Runnable() {
    		public void run() {
    			HostServicesPreferencesAction prefAction = new HostServicesPreferencesAction(pages,selectPageMask);
    	    	prefAction.run();
    		}
    	};
    	// selectPageMask chooses which of the pages is pre-selected. Per the parameter
    	// description, 0 selects the first page or the only page.
    	PlatformUI.getWorkbench().getDisplay().syncExec(runnable);
    }

    /**
     * Open the given perspective.
     * 
     * @param perspectiveID A String perspective ID for the perspective to be opened.
     */
    public static void openPerspective(String perspectiveID)
    {
		// Close IntroView if associated with the
		// perspective and open a different perspective
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow activeWBWindow = workbench.getActiveWorkbenchWindow();
		IIntroManager introManager = workbench.getIntroManager();
		// The intro is closed first so the requested perspective is shown in its place.
		introManager.closeIntro(introManager.getIntro());
		
		try {
			// This runs on the caller's thread with no exec wrapper, unlike most methods in this
			// class.
			workbench.showPerspective(perspectiveID, activeWBWindow);
		} catch (WorkbenchException e) {
			// A failure to open the perspective is reported to the user in a dialog, not thrown to
			// the caller.
			MessageDialog.openError(activeWBWindow.getShell(),
					HostExplorerMessages.title_error,
					HostExplorerMessages.explorer_msg_hostexplorer_openperspectiveerror + e.getLocalizedMessage());
		}
    }
    
    /**
     * Refresh the property sheet for the currently selected tree node.
     */
    public static void refreshPropertiesView()
    {
    	Runnable runnable = new Runnable() {
    		public void run() {
    			final IWorkbenchPage wbPage = GuiUtils.getActivePage();
    			if (wbPage != null) {
    				// This is the id of the standard Eclipse Properties view. If that view is not
    				// open in the active page, nothing is refreshed.
    				final IViewPart viewPart = wbPage.findView("org.eclipse.ui.views.PropertySheet");
    				if (viewPart != null) {
    					final PropertySheet propertySheet = (PropertySheet) viewPart;
    					final IPage page = propertySheet.getCurrentPage();
    					// Only standard and tabbed property sheet pages are refreshed. Other page
    					// types are left as they are.
    					if (page instanceof PropertySheetPage) {
    						final PropertySheetPage propertySheetPage = (PropertySheetPage) page;
    						propertySheetPage.refresh();
    					} else if (page instanceof TabbedPropertySheetPage) {
   					        final TabbedPropertySheetPage tabbedPropertySheetPage = (TabbedPropertySheetPage)page;
				            if (tabbedPropertySheetPage.getCurrentTab() != null)
				            {
				                // if no current tab, then the properties view has not been initialized
				                tabbedPropertySheetPage.refresh();
				            }
    					}
    				}
    			}
    		}
    	};
    	PlatformUI.getWorkbench().getDisplay().asyncExec(runnable);
    }
    
    /**
     * Return true if a filter node's criteria (name plus filter mask) matches a given dataset name.
     * 
     * @param dsn The String fully qualified dataset name.
     * @param filterNode The IHostExplorerTreeNode object for the filter node (must contain an IHCIHostResource).
     * 
     * @return boolean If true then the fully qualified dataset matches the filter criteria.
     */
    public static boolean matchesFilter(String dsn, IHostExplorerTreeNode filterNode)
    {
		final MatchMVSDatasetMask mvsMask = new MatchMVSDatasetMask();
		// Only the mask is upper-cased. dsn is passed to the matcher exactly as given. A null
		// filterNode or node name throws NullPointerException.
		final String mask = filterNode.getName().toUpperCase();
		return mvsMask.match(mask, dsn);
    }
    
    /**
     * Generates a {@link java.util.List List} of all zOS {@link IHostEx} instances and adds all of the host names of all of the zOS {@link IHostEx} instances 
     * to a given {@link org.eclipse.swt.widgets.Combo Combo}.  Also, sets up Combo data for the host names and selects 
     * the {@link IHostEx} within the {@link org.eclipse.swt.widgets.Combo Combo} whose {@link org.eclipse.swt.widgets.Combo#getData() data} is an
     * {@link IHostEx} with a {@link java.net.URI URI} host name that is equal to the {@link java.net.URI URI} host name of a given IHostURI.
     *  
	 * @param hostsCombo The {@link org.eclipse.swt.widgets.Combo Combo} to which host names will be added.
	 * @param selectedHostURI An IHostURI to be searched for within the {@link org.eclipse.swt.widgets.Combo Combo}.
	 * 
	 * @return A {@link java.util.List List} of all zOS {@link IHostEx} instances.
     */
    public static List<IHostEx> loadHostsToACombo (Combo hostsCombo, IHostURI selectedHostURI)
    {
    	// create a set containing only the z/OS host type
		HashSet<String> filters = new HashSet<String>();
		// "zos" is the same host type string passed to HostExplorerUtilities.selectHost for z/OS
		// hosts.
		filters.add(new String("zos"));
		
		return loadHostsToACombo (hostsCombo, selectedHostURI, filters);
    }

    /**
     * Generates a {@link java.util.List List} of all zOS {@link IHostEx} instances and adds all of the host names 
     * of all of the zOS {@link IHostEx} instances to a given {@link org.eclipse.swt.widgets.Combo Combo}.
     * Also, sets up Combo data for the host names and selects the {@link IHostEx} within the Combo whose data is an IHostEx 
     * with a URI host name that is equal to the URI host name of a given IHostURI.  The filters parameter will only
     * return the type of hosts defined as part of the set.
     *  
	 * @param hostsCombo The {@link org.eclipse.swt.widgets.Combo Combo} to which host names will be added.
	 * @param selectedHostURI An IHostURI to be searched for within the Combo.
	 * @param filters Set of host types, i.e. zos, databases
	 * 
	 * @return A {@link java.util.List List} of all zOS {@link IHostEx} instances.
     */
    public static List<IHostEx> loadHostsToACombo (Combo hostsCombo, IHostURI selectedHostURI, Set<String> filters)
    {
		List<IHostEx> hostList = new ArrayList<IHostEx>();
		try
		{
			IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts(filters);
			List<IHostEx> hostObjList = getHostResponse.getHostList();
			
			// The combo is cleared only after getHosts succeeds. If getHosts throws, the old items
			// stay and an empty list is returned.
			hostsCombo.removeAll();
			
			if (hostObjList != null)
			{
				for (Object hostObj: hostObjList)
				{
					if (hostObj instanceof IHostEx)
					{
						IHostEx host = (IHostEx) hostObj;
						hostList.add(host);
						boolean alreadyInList = false;
		                // Combo items are deduplicated by display name, so hosts sharing a display
		                // name appear once in the combo. Every matching IHostEx still goes into
		                // the returned list.
		                for (int i= 0; i < hostsCombo.getItemCount(); ++i) {
		                	if ( hostsCombo.getItem(i).equals(host.getHostDisplayName()) ) {
		                		alreadyInList = true;
		                		break;
		                	}
		                }
		                if(!alreadyInList) {
							String hostDisplayName= host.getHostDisplayName();
							hostsCombo.add(hostDisplayName);
							// Data is keyed by display name on the widget, so the first host added
							// under a name is the one the selection loop finds.
							hostsCombo.setData(hostDisplayName, host);
		                }
					}
				}
			}
			// The selection compares the whole IHostURI with equals and picks the first combo item
			// that matches. If nothing matches, the current selection is left unchanged.
			if (selectedHostURI != null)
			{
				for (int i = 0; i < hostsCombo.getItemCount(); i++) {
		        	Object obj = hostsCombo.getData(hostsCombo.getItem(i));
		        	if (obj instanceof IHostEx)
		        	{
		        		IHostEx host = (IHostEx) obj;
		        		if (selectedHostURI.equals(host.getHostURI())) {
		        			hostsCombo.select(i);
		        			break;
		        		}
		        	}
				}
			}
		} catch (HostServicesException e) {
			// There was a problem loading hosts, nothing to do.
		}
		
		return hostList;
    }

    /**
     * Refresh the expanded tree nodes in the Host Explorer.  For example, if a dataset is expanded by the user and displays as a child node in the tree, it will
     * be refreshed.  However, if the user has collapsed the tree node so that it is not visible (the user cannot see the node), the application cannot assume what action
     * will be taken by the user and whether a refresh is needed/desired.  The calling plugin can elect to refresh/expand the tree node even if it is not visible - however, the behavior for expanding
     * a tree node may differ depending (it may attempt to connect to a remote software partition if this is a data set node,
     * or execute a JES command if it is a job node) - Consequently it is the responsibility of the calling plugin to do this.
     */
    public static void refreshHostExplorer() 
    {
    	HostExplorerManager.getManager().refreshServerNodes();
    }
    
    /**
     * Return the value of the Host Explorer preferences option "defaultDatasetOpenAction" - i.e. "Edit" or "Browse" that applies to 
     * zOS datasets only.
     * 
     * @return The String value of 'defaultDatasetOpenAction' from the preference store.
     */
    public static String getDefaultDatasetOpenAction() {
    	final IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
        // IPreferenceStore.getString returns the default, or an empty string if none is set, when
        // the user never chose a value.
        return store.getString("defaultDatasetOpenAction");
    }
    
    /**
     * Displays the specified Host Resource in the Host Explorer's built in editor, and returns the IEditorReference instance.
     * Note that the IEditorReference is always returned by this method regardless of whether the editor opened in the same
     * perspective or in another perspective.
     * 
     * @param hostResource The IHostResourceEx to display in the editor.
     * @param activePage The IWorkbenchPage in which to open the editor.
     * @param resourceNode The IHostExplorer tree node for the host resource. This can be null, but should not be, as it enables proactive
     *        refresh of the Host Explorer tree when the underlying resource changes.
     *
     * @return The IEditorReference instance for the editor corresponding to the hostResource. Null is returned if no editor was opened.
     * @throws IllegalArgumentException Thrown if the hostResource argument is null.
     */
    public static IEditorReference openHostResource(final IHostResourceEx hostResource, final IWorkbenchPage activePage, final IHostExplorerTreeNode resourceNode)
    		                  throws IllegalArgumentException {
    	IEditorReference editorRef = null;
    	
    	if (hostResource == null) {
    		throw new IllegalArgumentException(HostExplorerMessages.null_host_resource_argument_exception);
    	} else {
        	/* The 'defaultDatasetOpenAction' global setting (only available for z/OS datasets) results in opening a z/OS dataset in edit mode 
        	 * (read/write) or browse mode (read-only), as selected by the user in the main Preference Page.
        	 */
    		boolean readOnly = "Browse".equalsIgnoreCase(HostExplorer.getDefaultDatasetOpenAction());
          
    		// The 'endevormember' check overrides the preference and always forces read-only.
    		// getType() must not be null here.
    		if (hostResource.getType().equalsIgnoreCase("endevormember")) { //$NON-NLS-1$
    			// Even if actually an IHostImportResourceWrapper wrapping an IHostResourceEx of 'endevormember' 
    			// type is passed in as the hostResource arg, the object returned by its getHostResource() yields
    			// a resource of 'endevormember' type in any case. And the 'endevormember' type itself implies read-only
    			// resource. The Endevor member is the only resource known yet to be of type 'endevormember'.
    			readOnly = true;
    		}

    		// A non-null resourceNode must be a HostServiceHostResourceNode or this cast throws
    		// ClassCastException. Null passes through the cast.
    		HostExplorerIDE.openHostResource(hostResource, readOnly, activePage, (HostServiceHostResourceNode)resourceNode);

    		// The editor is looked up after opening, which is how a reference is found whether the
    		// editor opened in this perspective or another. Null is returned if no match is found.
    		final HostExplorerIDE.OpenEditorMatch openEditorMatch = HostExplorerIDE.findOpenEditorMatch(activePage, hostResource);
    		if (openEditorMatch != null) {
    			editorRef = openEditorMatch.editorReference;
    		}
    	}
    	
		return editorRef;
    }
    
    /** Returns an instance of the IEditorReference interface.<br>
     *  Compare the return value of this method with null, to determine whether an editor instance corresponding
     *  to the hostResource argument is open in the built-in editor; a null return value implies that there is no
     *  corresponding open editor.
     *  
     * @param page The IWorkbenchPage in which to search for open editors.
     * @param hostResource The IHostResourceEx for which the corresponding editor is to be located.
     * 
     * @return An IEditorReference object corresponding to the hostResource argument, or null if there is no such editor open.
     */
    public static final IEditorReference findOpenEditor(final IWorkbenchPage page, final IHostResourceEx hostResource) {
		IEditorReference editorRef = null;
		final HostExplorerIDE.OpenEditorMatch openEditorMatch = HostExplorerIDE.findOpenEditorMatch(page, hostResource);
		if (openEditorMatch != null) {
			editorRef = openEditorMatch.editorReference;
		}
        return editorRef;
    }
    
    /** Causes the IEditorPart corresponding to the openedEditorPart argument to be the active editor, and selects and reveals the text on the specified line in this editor.
     *  
     * @param openedEditorPart The IEditorPart whose text line is to be highlighted.
     * @param lineNumber The line number corresponding to the text to be highlighted. The value of the lineNumber is 1-based.
     * 
     * @throws BadLocationException If the specified line number corresponds to no text in the corresponding editor.
     */
    public static void selectAndReveal(final IEditorPart openedEditorPart, final int lineNumber) throws BadLocationException {
    	HostExplorerIDE.selectAndReveal(openedEditorPart, lineNumber);
    }
    
    /**
	 * Utility method to fetch a connected {@link IZOSHostEx} if it already exists, or alternately create
	 * one using information from a {@link IHostURI}
	 * 
	 * @param server the name of the server
	 * @param portNum the port used by hci
	 * 
	 * @return an IZOSHost corresponding to the given parameters, possibly null
	 */
    public static IZOSHostEx selectAndConnectToZOSHost(String server, int portNum)
	{
		IZOSHostEx selectedZOSHost = null;
		IHostURI zosHostURI = null;

		try {
			// An unparsable server or port gives null, with no log entry. The String overload of
			// selectZOSHost logs the same error.
			zosHostURI = HostURI.createInstanceForHCIHost(server, portNum);
			selectedZOSHost = selectAndConnectToZOSHost(zosHostURI);
			
		} catch (URISyntaxException e) {
			selectedZOSHost = null;
		}

		return selectedZOSHost;
	}
    
    /**
	 * Utility method to fetch a connected {@link IZOSHostEx} if it already exists, or alternately create
	 * one using information from a {@link IHostURI}
	 * 
	 * @param hostURI hostURI
	 * 
	 * @return an IZOSHost corresponding to the given parameters, possibly null
	 */
    public static IZOSHostEx selectAndConnectToZOSHost(IHostURI hostURI)
	{
		IZOSHostEx selectedZOSHost = null;
		IZOSHostEx zosHost = selectZOSHost(hostURI);
		if (zosHost != null) {
			try {
				// A host that reports connect() == false or throws HostServicesException gives
				// null. The caller cannot tell a failed connection from an unknown host.
				if (!zosHost.connect()) {
					selectedZOSHost = null;
				} else {
					selectedZOSHost = zosHost;
				}
			} catch (HostServicesException e1) {
				selectedZOSHost = null;
			}
		}

		return selectedZOSHost;
	}
    
    /**
	 * Utility method to fetch a connected {@link IDatabaseHostEx} if it already exists, or alternately create
	 * one using information from a IHostURI
	 * 
	 * @param hostURI hostURI
	 * 
	 * @return an IDatabaseHostEx corresponding to the given parameters, possibly null
	 */
    public static IDatabaseHostEx selectAndConnectToDatabaseHost(IHostURI hostURI)
	{
		IDatabaseHostEx selectedDatabaseHost = null;
		IDatabaseHostEx databaseHost = selectDatabaseHost(hostURI);
		if (databaseHost != null) {
			try {
				// As with z/OS hosts, a failed connect and a missing host both return null.
				if (!databaseHost.connect()) {
					selectedDatabaseHost = null;
				} else {
					selectedDatabaseHost = databaseHost;
				}
			} catch (HostServicesException e1) {
				selectedDatabaseHost = null;
			}
		}

		return selectedDatabaseHost;
	}
    
    /**
	 * Utility method to fetch an {@link IZOSHostEx} if it already exists, or alternately create
	 * one using information from a {@link IHostURI}
	 * 
	 * @param server the server property in the IHostURI ("dsshost")
	 * @param portNum the server's port ("dssport")
	 * 
	 * @return an IZOSHost corresponding to the given parameters, possibly null
	 */
    public static IZOSHostEx selectZOSHost(String server, int portNum)
	{
    	try {
    		IHostURI desiredHostURI = HostURI.createInstanceForHCIHost(server, portNum);
    		IHostEx selectedHost = HostExplorerUtilities.selectHost(desiredHostURI, "zos");
    		// instanceof is false for null, so this covers both "no host found" and "host of
    		// another type".
    		if (!(selectedHost instanceof IZOSHostEx)) {
    			return null;
    		}
    		return (IZOSHostEx)selectedHost;
    	} catch (URISyntaxException ex) {
    		// Only the message is logged and null is returned, so callers see the same result as
    		// for an unknown host.
    		logger.error(ex.getMessage());
    		return null;
    	}
	}
    
    /**
	 * Utility method to fetch an {@link IZOSHostEx} if it already exists.
	 * One can then fetch an instance via:         <br>
	 * <code>IZOSHostEx customHost = HostExplorer.selectZOSHost()</code> <br>
	 * First finds an IHostEx matching a given IHostURI, and then casts the found IHostEx as an IZOSHostEx.    <br> 
	 * <b>As soon as the desired host is selected, call <code>HostManagerEx.setDefaultHostURI(desiredHostURI); <br>
	 * This needs to be done to ensure that subsequent calls to <code>HostManagerEx.getHostManager().getHosts()</code> will return your desired host<br>
	 *
	 * @param desiredHostURI The uri describing the host to be matched
	 * 
	 * @return The {@link IZOSHostEx} corresponding to the IHostURI, or null if no such Host is found.
	 * 
	 */
   public static IZOSHostEx selectZOSHost(IHostURI desiredHostURI)
   {
	   IHostEx selectedHost = HostExplorerUtilities.selectHost(desiredHostURI, "zos");
	   // A null result from selectHost also falls through to return null here.
	   if (selectedHost instanceof IZOSHostEx) {
		   return (IZOSHostEx)selectedHost;
	   }
	   return null;
   }
   
   /**
	 * Utility method to fetch an {@link IDatabaseHostEx} if it already exists.
	 * One can then fetch an instance via:      <br>
	 * <code>IDatabaseHostEx customHost = HostExplorer.selectDatabaseHost()</code> <br>
	 * First finds an IHostEx matching a given IHostURI, and then casts the found IHostEx as an IDatabaseHostEx.    <br> 
	 * <b>As soon as the desired host is selected, call <code>HostManagerEx.setDefaultHostURI(desiredHostURI); <br>
	 * This needs to be done to ensure that subsequent calls to <code>HostManagerEx.getHostManager().getHosts()</code> will return your desired host<br>
	 *
	 * @param desiredHostURI The uri describing the host to be matched
	 * 
	 * @return The {@link IDatabaseHostEx} corresponding to the IHostURI, or null if no such Host is found.
	 * 
	 */
   public static IDatabaseHostEx selectDatabaseHost(IHostURI desiredHostURI)
   {
	   IHostEx selectedHost = HostExplorerUtilities.selectHost(desiredHostURI, "databases");
	   // "databases" is the host type string used for database hosts, matching the filter named in
	   // loadHostsToACombo.
	   if (selectedHost instanceof IDatabaseHostEx) {
		   return (IDatabaseHostEx) selectedHost;
	   }
	   return null;
   }

   /**
    * Provides access to the Host Explorer's preference store.
    */
   public static IPreferenceStore getPreferenceStore() {
	   return HostExplorerUIActivator.getDefault().getPreferenceStore();
   }
   
   /**
    * @return A String representing the key used to retrieve the convertBackslashToYen preference.
    */
   public static String getConvertBackslashToYenPreferenceId() {
	   return "convertBackslashesToYenSymbols";
   }
   
	/**
	 * The FAServices (editor) method to request a "FLATTENED copybook string" with every copybook entry found into one string.
	 * This string will be passed to the FAS Server for parsing.
	 * These copybook file contents will be added to the request, terminated by delimiter ';' between each one such as below:
	 * </p>
	 * The order of precedence looks for copybooks in the following order:
	 * <ol>
	 * <li>If present, use the custom members provided by a plugin
	 * <li>Next, if defined, use project copybooks
	 * <li>Lastly, if no project copybooks *and* no custom override exists,
	 *     use the "all" members pool.
	 * </ol>
	 * </p>
	 * Example: copybookEntry1;copybookEntry2;copybookEntry3;copybookEntry4<br>
	 * An example copybookEntry: <br>
	 * <br>
	 * nameOfTheFileUsedAsCopybook<table>
	 * <tr>
	 * <td></td>
	 * <td>____#copybook #1_(line1)#copybook #2_(line 2)...#copybook #n - if multi-line</td>
	 * </tr>
	 * <tr></tr>
	 * <tr></tr>
	 * </table>
	 * The string returned is the actual text path unlike the above example for clarity.
	 * 
	 * @param file
	 *            {@link IFile}
	 * @return A {@link String} The ';' delimited Copybook file data.</br>
	 *         If no copybooks are found the value is null.
	 */
   public static String getDelimitedCopybookString(IFile file)
   {
	   // Override custom copybooks
	   String value = HostExplorer.getCustomCopybooksInMemory(file);
	   // A custom value from a plugin wins outright, even if it is an empty string. Project
	   // copybooks are consulted only when it is null.
	   if (value == null) {
		   IProject project = file.getProject();
		   value = HostExplorer.getCopybooksInMemory(project);
		   if (value != null) {
			   // Add any additional copybooks from the resource manager
			   String additionalMembers = HostExplorer.getAdditionalCopybooksInMemory(project);
			   if (additionalMembers != null) {
				   // The additional members are appended only when the project copybooks are
				   // non-null, joined by the ';' entry delimiter. For example, "A;B" plus "C"
				   // gives "A;B;C".
				   value = value + ";" + additionalMembers; //$NON-NLS-1$
			   }
		   } else {
			   // get copybooks from the "all" pool
			   value = HostExplorer.getAllCopybooksInMemory(project);
		   }
	   }
       
       // Decoding runs on the combined result, so custom, additional and "all" pool members are
       // decoded here. The project copybooks already went through decodeCopybooks in
       // getCopybooksInMemory, so they pass through it a second time.
       value = decodeCopybooks(value);
       
       return value;
   }

   /**
    * Returns the parent of the given node object, as shown by the first selected tree path containing the node.
    * If no such path exists, the node's own parent is returned.
    *  
    * @param node The IHostExplorerTreeNode
    * 
    * @return The IHostExplorerTreeNode object for the parent of the given node at the next level up.
    */
   public static IHostExplorerTreeNode getParent(IHostExplorerTreeNode node) {
	   // The node's own parent is the fallback when no selected path contains the node, or when
	   // the path has only one segment.
	   IHostExplorerTreeNode parent = node.getParent();
       ITreeSelection sel = (ITreeSelection)HostExplorer.getHostExplorerTreeSelection();
       // getHostExplorerTreeSelection returns null when the view is closed, in which case the
       // node's own parent is returned.
       TreePath[] selPaths = (sel != null) ? sel.getPathsFor(node) : new TreePath[0];
       if (selPaths.length > 0) {
           TreePath path = selPaths[0];
           if (path.getSegmentCount() > 1) {
               // The second-to-last segment is the displayed parent. For example, a path [server,
               // filter, dataset] has 3 segments, so segment 1 (filter) is returned. This can
               // differ from getParent() when the same object appears under several parents.
               parent = (IHostExplorerTreeNode) path.getSegment(path.getSegmentCount() - 2);
           } 
       }
       return parent;
   }

  /**
	 * Publishes an event indicating that there was an update to the list of hosts. It is used to signal the Host Explorer to refresh the 
	 * list of hosts.
	 * @param connectionList The list of IHCIConnections
	 */
	public static void publishHostListUpdatedEvent(List<IHCIConnection> connectionList) {
		
		HashSet<String> connectionSet = new HashSet<String>();
		HashSet<String> connectionNameSet = new HashSet<String>();
		// A null list still publishes the event and stores a preference, both built from an empty
		// array.
		if (connectionList != null) {
			for (IHCIConnection connection : connectionList) {
				// get the host details and append it to the list
				connectionSet.add(connection.getConnectionName());
				// Entries take the form name:description; for example, "PROD" with description
				// "Main" gives "PROD:Main". HashSets drop duplicates, and the published order is
				// not the order of the input list.
				connectionNameSet.add(connection.getConnectionName() + ':' + connection.getDescription());
			}
		}

		// put the connections into a preference string in case the Properties dialog is updated later
		String connectionNameArray[] = new String[connectionNameSet.size()];
		connectionNameArray = connectionNameSet.toArray(connectionNameArray);
		String connectionNameListStr = HostServicesCommonUtilities.createCDString(connectionNameArray);
		// The preference is written before the refresh property and the event, so listeners that
		// read "hciConnectionsList" on the event see the new value.
		HostExplorer.getPreferenceStore().setValue("hciConnectionsList", connectionNameListStr);
		// indicate that the list of hosts has been updated
		System.setProperty("elnetec.hostservices.refresh.hosts", "true");

		// post the event to notify any listeners that may be interested
		String connectionArray[] = new String[connectionSet.size()];
		connectionArray = connectionSet.toArray(connectionArray);
		String connectionListStr = HostServicesCommonUtilities.createCDString(connectionArray);
		// Listeners receive only connection names, not descriptions.
		HostServicesEvent hsEvent = new HostServicesEvent("HOSTLIST_MODIFIED_EVENT");
		hsEvent.setProperty("EVENT_HOST_CONNECTIONS", connectionListStr);
		HostServicesEventManager.getInstance().postEvent(hsEvent);
	}
  
	/** 
	 * @return The notify on job completion preferenceID 
	*/
  public static String getNotifyOnJobCompletionPreferenceId()
  {
	  return "notifyOnJobCompletion";
  }
}
