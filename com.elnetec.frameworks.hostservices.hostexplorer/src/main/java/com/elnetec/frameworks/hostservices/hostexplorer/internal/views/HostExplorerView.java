package com.elnetec.frameworks.hostservices.hostexplorer.internal.views;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.ClipboardCopyAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.ClipboardCutAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.DeleteAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.actions.PasteAction;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dnd.HostExplorerDragSourceListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.dnd.HostExplorerDropTargetListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers.HostExplorerAddFilterHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.HostExplorerTreeLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.IOpenActionHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.OpenEvent;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Host Explorer.
 */
@SuppressWarnings({ "unused" })
public class HostExplorerView extends ViewPart implements ISelectionChangedListener, ITabbedPropertySheetPageContributor,
		IOpenListener
{
	private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerView.class);

	/** Id of this view */
	public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.views.HostExplorerView";
	/** Period. */
	public static final String PERIOD = ".";

	/** Host Explorer composite */
    private HostExplorerComposite m_hostExplorerComposite;
    /** Selection */
    private IStructuredSelection m_selection;
    /** HostServicesPreferencesAction */
    private HostServicesPreferencesAction m_hostServicePreferencesAction;
    /** Refresh the tree view */
    private Action m_refreshAction;
	/** Link this view with the contents view */
    private static Action m_linkWithContentsViewAction;
    /** singleton instance of this view */
    private static HostExplorerView INSTANCE;

	/**
	 * The constructor.
	 */
	public HostExplorerView() 
	{
		// Every construction overwrites the shared instance, so getInstance returns the most
		// recently constructed view.
		INSTANCE = this;
	}

	/**
	 * Get an instance of the HostExplorerView
	 * 
	 * @return an instance of the HostExplorerView. May be null.
	 */
	public static HostExplorerView getInstance()
	{
		// Returns null until a view has been constructed.
		return INSTANCE;
	}
	
	/**
     * Executes when the user triggers (performs) the 'open' operation.
     * 
     * The double clicked item can be an explorer tree item or host service
     * resource item.
     * 
     * For a dataset/member item, the appropriate editor will be opened.
     *
     */
	@Override
    public void open(OpenEvent event) 
	{
		// Event selections from a TreeViewer are TreeSelections, so this cast holds for the tree
		// this view listens to.
		TreeSelection selection = (TreeSelection) event.getSelection();

		// Only the first element of a multi-selection is acted on. It is null for an empty
		// selection, and then nothing happens.
		HostExplorerTreeNode node = (HostExplorerTreeNode) selection.getFirstElement();

		if (node != null)
		{
            // Registered open handlers get the first chance at the resource. The default expand,
            // open, recall or filter behaviour below runs only when none consumed the event.
            IHostResourceEx hostResource = node.getHostResource();

            // Is the event consumed by an open handler?								
            boolean evtConsumed = HostExplorerUtilities.callCompatibleOpenHandler(hostResource,
                                                                                  IOpenActionHandler.OpenMode.PREFERENCES,
                                                                                  -1);
            
            if (!evtConsumed)
            {
	            // Verify that the file type is NOT associated with an editor whose extension point
	            // defines one or more specific open handlers. If this is the case then 
	            // this editor will be registered with the eclipse Editor Registry for
	            // some or all of the file types and opening it here may not work 
	            // as each open handler can do whatever it wants. As such, display an error message
	            // and return.
	            if (!HostExplorerUtilities.isEditorDescriptorUsedInOpenHandlers(hostResource))
	            {	            
		            //
		            // Expandable nodes will expand/collapse.
		            //
					
					if (node.isExpandable())
					{
						// The first path belongs to the same element as getFirstElement, so the
						// toggled node is the one tested above.
						TreePath path = selection.getPaths()[0];
						
						HostExplorer.reverseExpandedStateOfTreeNode(path);
					}
					//
					// Host resource nodes can be opened in an editor.
					//
					else if (node instanceof HostServiceHostResourceNode)
					{
						HostServiceHostResourceNode resourceNode = (HostServiceHostResourceNode) node;					
	
						// Opening is skipped while a recall or compress is running. Such nodes,
						// and non-browseable ones, fall through to the migrated-member check.
						if (resourceNode.isBrowseable() && !resourceNode.isRecalling() && !resourceNode.isCompressing())
						{						
							try
							{							
								// The resource opens read-only unless it is editable and the
								// default open action is not "Browse". For example, an editable
								// resource with "Edit" opens writable, but with "BROWSE" it opens
								// read-only.
								boolean readonly = true;
								
	                            if (!HostExplorerUtilities.isResourceEditable(hostResource))
	                            {
	                            	readonly = true;
	                            }
								else
								{
                                    // A null default action does not equal "Browse", so an
                                    // editable resource then opens writable.
                                    String DefaultDatasetOpenAction = HostExplorer.getDefaultDatasetOpenAction();
									if ("Browse".equalsIgnoreCase(DefaultDatasetOpenAction))
		                            {
								       	readonly = true;
		                            }
		                            else
		                            {
								       	readonly = false;
		                            }
									
								}
									
	
								IWorkbenchPage activePage = GuiUtils.getActiveWorkbenchWindow().getActivePage();
	
								HostExplorerIDE.openHostResource(resourceNode, readonly, activePage);
							}
							catch (Exception e)
							{
								// Any failure while opening is reported in a dialog and not passed
								// back to the viewer.
								MessageDialogs
										.getInstance()
										.showException(logger,
															 "hostservices_editor_msg_unexpected_exception",
															 null,
															 e,
															 HostExplorerMessages.host_explorer_dialog_title,
															 ElnetecImages.HOSTEXPLORER_ICON);
							}
						}
						else
						{
							// Was the member already migrated?  If so, ask the user if they want the member
							// recalled for them.
	                        IHostResourceEx resourceImpl =  resourceNode.getHostResource();
	                        
	                        // The empty default means a resource without this property never
	                        // matches "MIGR".
	                        String resourceType = resourceImpl.getProperty("ResourceType", "");
	                        // Recall is offered only for migrated members that are not already
	                        // being recalled. Any other unopenable resource gets no response.
	                        if ("MIGR".equalsIgnoreCase(resourceType) && !resourceNode.isRecalling())
							{
								String message  = ElnetecNLS.bind(HostExplorerMessages.recall_dataset_question_message,
																resourceNode.getName());
								
								boolean answer = MessageDialogs.getInstance().showQuestion(message,
																		                   HostExplorerMessages.recall_dataset_question_title,
																		                   ElnetecImages.HOSTEXPLORER_ICON);
								if (answer)
								{
									IWorkbenchWindow activeWBWindow = GuiUtils.getActiveWorkbenchWindow();
								
									IHandlerService handlerService = activeWBWindow.getService(IHandlerService.class);							
							  
									try 
									{
										// The recall command runs with no triggering event. Its
										// failures are reported in a dialog like open failures.
										handlerService.executeCommand("com.elnetec.frameworks.hostservices.hostexplorer.commands.recallCommand",null); 
									}
									catch (Exception e) 
									{
										MessageDialogs
											.getInstance()
											.showException(logger,
																 "hostservices_recall_msg_exception",
																 null,
																 e,
																 HostExplorerMessages.host_explorer_dialog_title,
																 ElnetecImages.HOSTEXPLORER_ICON);
									}
								}
							}
						}
					}
					//
					// Category nodes open the add filter dialog.
					//
					else if (node instanceof HostServiceCategoryNode)
					{						
		  				HostExplorerAddFilterHandler.addFilter((HostServiceCategoryNode) node);		  				
					}
	            }
	            else
	            {
	            	// This is a message key that showError resolves, not the displayed text.
	            	String message = "hostservices_editor_msg_openhandlers_failure";
	            	
	            	MessageDialogs.getInstance().showError(logger, message, null, 
	                		HostExplorerMessages.host_explorer_dialog_title,
	                		ElnetecImages.HOSTEXPLORER_ICON);
	            }
            }
		}
	}

	/**
	 * 
	 * Create the actions.
	 */
	private void createActions()
	{
		// Get the image repository
		ElnetecImages cpwrImages = ElnetecImages.getInstance();

		// Create the preferences action
		m_hostServicePreferencesAction = new HostServicesPreferencesAction(HostServicesPreferencesAction.ALL,
				IAction.AS_PUSH_BUTTON);

		// Refresh applies to every selected node, not only the first, and then updates the
		// Properties view.
		m_refreshAction = new Action(HostExplorerMessages.explorer_label_hostexplorer_refresh)
        {
			@Override
			public void run()
			{
				// The action is enabled only after selectionChanged has stored a non-empty
				// selection, so m_selection is set whenever this runs from the enabled action.
				for (Object nodeObj : m_selection.toArray())
				{
					HostExplorerTreeNode node = (HostExplorerTreeNode) nodeObj;
					node.refresh(true);
				}
				// Refresh the Property view
				HostExplorer.refreshPropertiesView();
			}
		};
		m_refreshAction.setImageDescriptor(cpwrImages.getImageDescriptor("IMGDESC_REFRESH"));
		m_refreshAction.setDisabledImageDescriptor(cpwrImages.getImageDescriptor("IMGDESC_REFRESH_DISABLED"));
		// Stays disabled until selectionChanged sees an eligible selection.
		m_refreshAction.setEnabled(false);

	    // The toggle is persisted in the preference store under this key. The same key seeds its
	    // checked state below, so the setting survives restarts.
	    m_linkWithContentsViewAction = new Action(HostExplorerMessages.label_link_with_contents_view, IAction.AS_CHECK_BOX)
	    {
	        @Override
	        public void run()
	        {
	        	HostExplorerUIActivator.getDefault().getPreferenceStore().setValue(
	                "linkHostExplorerViewWithContentsView", isChecked());
	
	        }
	    };
        m_linkWithContentsViewAction.setImageDescriptor(cpwrImages.getImageDescriptor("IMGDESC_LINK"));
	    m_linkWithContentsViewAction.setChecked(
	    		HostExplorerUIActivator.getDefault().getPreferenceStore().getBoolean(
	            "linkHostExplorerViewWithContentsView"));
	    
		// Global actions
		IActionBars bars = getViewSite().getActionBars();
		DeleteAction deleteAction = new DeleteAction();
		// Each global action listens to tree selections and is installed under the workbench's
		// standard id. Delete, Paste, Copy and Cut commands in this view are routed to these
		// objects.
		m_hostExplorerComposite.getTreeViewer().addSelectionChangedListener(deleteAction);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
		PasteAction pasteAction = new PasteAction();
		m_hostExplorerComposite.getTreeViewer().addSelectionChangedListener(pasteAction);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
		ClipboardCopyAction copyAction = new ClipboardCopyAction();
		m_hostExplorerComposite.getTreeViewer().addSelectionChangedListener(copyAction);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		ClipboardCutAction cutAction = new ClipboardCutAction();
		m_hostExplorerComposite.getTreeViewer().addSelectionChangedListener(cutAction);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), cutAction);
	

		// Needed for the newly registered global handlers to take effect in the workbench.
		bars.updateActionBars();
	}

	private void createContextMenu()
	{
		MenuManager menuMngr= new MenuManager();    
	    Menu menu= menuMngr.createContextMenu(m_hostExplorerComposite.getTreeViewer().getTree());
	    m_hostExplorerComposite.getTreeViewer().getTree().setMenu(menu);
	    getSite().registerContextMenu(menuMngr, m_hostExplorerComposite.getTreeViewer());
	}
	
	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent)
	{		
		// The composite must exist before createActions, which reads its tree viewer.
		// createActions must run before createToolBar, which adds the actions it creates.
		m_hostExplorerComposite = new HostExplorerComposite(parent, SWT.NONE, HostExplorerComposite.VIEW);
		createActions();
		createToolBar();
		createContextMenu();

		TreeViewer treeViewer = m_hostExplorerComposite.getTreeViewer();
		
		// Publishing the tree as selection provider lets other parts, such as the property sheet,
		// follow the tree selection.
		getViewSite().setSelectionProvider(treeViewer);
		
		// Add Tree selection and double click listeners
		treeViewer.addPostSelectionChangedListener(this);
		// Post-selection events arrive after keyboard navigation settles. The status line and
		// refresh state therefore update once per settled selection rather than on every arrow
		// key.
		treeViewer.addOpenListener(this);
		
		  // Allow data to be copied or moved from the drag source 
		  int operations = DND.DROP_COPY | DND.DROP_MOVE; 		  
		  // Drag and drop both exchange data only as FileTransfer.
		  Transfer[] types = new Transfer[] { FileTransfer.getInstance() };
		  
		  // Add a Drag Source to the view
		  DragSource dragSource = new DragSource(treeViewer.getTree(), operations);			  
		  dragSource.setTransfer(types);
		  HostExplorerDragSourceListener dragSrcListener = new HostExplorerDragSourceListener(treeViewer); 

		  dragSource.addDragListener(dragSrcListener);
		  
		  // Allow data to be copied or moved into the tree			 
		  operations = DND.DROP_COPY | DND.DROP_MOVE| DND.DROP_DEFAULT;

		  // Add a Drop Target to the Host Explorer Viewer
		  DropTarget treeDropTarget = new DropTarget(treeViewer.getTree(), operations);
		  
		  // The drop target additionally accepts DROP_DEFAULT, which the drag source does not
		  // offer.
		  treeDropTarget.setTransfer(types);	  
		  
		  HostExplorerDropTargetListener dropTargetListener = new HostExplorerDropTargetListener(treeViewer);
		  treeDropTarget.addDropListener(dropTargetListener);
	}

	/**
	 * Add the toolbar to this view
	 */
	private void createToolBar()
	{
		// Get the toolbar
		IToolBarManager manager = getViewSite().getActionBars().getToolBarManager();
		manager.add(m_refreshAction);
	
		manager.add(m_linkWithContentsViewAction);	
		if (m_hostServicePreferencesAction != null)
		{
			manager.add(new Separator());				
			manager.add(m_hostServicePreferencesAction);
		}
	}

	@Override
    public void dispose()
	{	
		// Guards against disposal of a view whose controls were never created.
		if (m_hostExplorerComposite != null)
		{
			TreeViewer treeViewer = m_hostExplorerComposite.getTreeViewer();
			treeViewer.removePostSelectionChangedListener(this);
			treeViewer.removeOpenListener(this);
		}		
		super.dispose();
	}
	
	/**
	 * 
	 * Returns the Host Explorer tree viewer composite instance that contains 
	 * all of the Host Explorer UI controls.
	 * @return an instance of {@code HostExplorerComposite}
	 */
	public HostExplorerComposite getComposite()
	{
		return m_hostExplorerComposite;
	}
	
	/**
	 * Refreshes the Tree View
	 */
	public void refreshTree()
	{
		// Dereferences the composite directly, so it may only be called after createPartControl.
		m_hostExplorerComposite.getTreeViewer().refresh();
	}
	
	/**
	 * Handle tree selection changes
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		m_selection = (IStructuredSelection) event.getSelection();

		// Only the first element is tested. Server, host and category nodes disable refresh, while
		// a multi-selection starting with any other node refreshes all of its elements.
		boolean refreshTest = (m_selection != null && (!m_selection.isEmpty()))
				&& !(m_selection.getFirstElement() instanceof HostServiceServerNode)
				&& !(m_selection.getFirstElement() instanceof HostServiceHostNode)
				&& !(m_selection.getFirstElement() instanceof HostServiceCategoryNode);

		m_refreshAction.setEnabled(refreshTest);
		
		updateStatusLine();
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus()
	{
		m_hostExplorerComposite.getTreeViewer().getTree().setFocus();
		updateStatusLine();
	}
	
	/**
	 * Updates the status line at the bottom of the Host Explorer tree viewer.
	 */
	 private void updateStatusLine()
	 {
		 // This code must run on the UI thread
		 UIJob uiJob = new UIJob("Update Status Line")
		 { 
			 public IStatus runInUIThread(IProgressMonitor monitor)
			 {
				 // The job may run after the view is closed, so it stops without touching disposed
				 // widgets.
				 if (m_hostExplorerComposite.isDisposed())
				 {
					 return Status.CANCEL_STATUS;
				 }

				 Image image = null;
				 String arg1 = "";
				 String arg2 = "";
				 Object[] msgArgs = null;
				 String msgKey = null;
				 int numObjsSelected = 0;

				 if (m_selection != null) 
				 {
					 numObjsSelected = m_selection.size();
				 }
				 
				 // Three cases: none selected shows the plain view label, several show a count,
				 // and one shows the node's label and host. For example, three selected nodes give
				 // arg1 "3" and an empty arg2.
				 if (numObjsSelected == 0)
				 {
					 msgKey = HostExplorerMessages.explorer_label_hostexplorer;					
				 }
				 else if (numObjsSelected > 1)
				 {
					 arg1 = String.valueOf(numObjsSelected);
					 msgKey = HostExplorerMessages.explorer_msg_hostexplorer_selection_generic;
				 }
				 else
				 {
					 // The HostExplorerTreeLabelProvider is wrapped by a
					 // DecoratingLabelProvider in order to decorate images with overlays, etc.
					 DecoratingLabelProvider decoratingLabelProvider = (DecoratingLabelProvider) m_hostExplorerComposite.getTreeViewer()
					 																													  .getLabelProvider();
					 // These casts require the viewer's label provider to be a
					 // DecoratingLabelProvider wrapping a HostExplorerTreeLabelProvider. Any other
					 // provider raises ClassCastException here.
					 HostExplorerTreeLabelProvider labelProvider = (HostExplorerTreeLabelProvider) decoratingLabelProvider.getLabelProvider();
           
					 HostExplorerTreeNode node = (HostExplorerTreeNode) m_selection.getFirstElement();
           
					 image = labelProvider.getImage(node);
					 arg1 = labelProvider.getText(node);
           
					 // arg2 stays empty for nodes without a host.
					 if (node.getHost() != null)
					 {
						 arg2 = node.getHost().getName();
					 }
           
	           // Do we need to add to arg2 any compile information (resource type DDIOMEMBER)
						if (node instanceof HostServiceHostResourceNode)
						{
							HostServiceHostResourceNode resNode = (HostServiceHostResourceNode)node;
		
	          
	            IHostResourceEx hostResource = resNode.getHostResource();
	            
	            String resourceType = hostResource.getType();
	            
	            // Compile details are added only for DDIOMEMBER resources. The time is appended
	            // only when a date is present, so a time alone is never shown.
	            if (resourceType.equalsIgnoreCase("DDIOMEMBER"))
	            {
								String compDate = hostResource.getProperty("DDIOMemberCompDate", null);
								
								if (compDate != null)
								{
									arg2 += ElnetecNLS.bind(HostExplorerMessages.compile_date_and_time , compDate);
			
									// We have a date - do we have a time as well?
			                String compTime = hostResource.getProperty("DDIOMemberCompTime", null);
			
			                if (compTime != null)
			                {
			                    // Char plus String concatenates, giving the time preceded by one
			                    // space.
			                    arg2 += ' ' + compTime;
			                }
								}
							}
						}
			                    
	           msgKey = HostExplorerMessages.explorer_msg_hostexplorer_selection_specific;
				 }
				
				 // Both arguments are always supplied, and unused ones are left empty.
				 msgArgs = new Object[] {arg1, arg2};
				 
				 String message = HostExplorerMessages.bind(msgKey, msgArgs);
 
				 getViewSite().getActionBars().getStatusLineManager().setMessage(image, message);
				
				 return Status.OK_STATUS;
			} 
		 };
 
		 // A system job, so it does not appear to the user as progress.
		 uiJob.setUser(false);
 	  
		 uiJob.schedule();
	 }
	 
	public String getContributorId()
	{
		// The tabbed property contributor id is the view's site id, which property tab
		// contributions must match.
		return getSite().getId();
	}	
	
	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter)
	{
		if (adapter == IPropertySheetPage.class)
		{
			// Each request builds a new TabbedPropertySheetPage bound to this contributor.
			return new TabbedPropertySheetPage(this);
		}
		
		return super.getAdapter(adapter);
	}
}
