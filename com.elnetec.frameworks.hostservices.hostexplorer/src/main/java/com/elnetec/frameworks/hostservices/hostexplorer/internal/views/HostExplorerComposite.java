package com.elnetec.frameworks.hostservices.hostexplorer.internal.views;

import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEvent;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventListener;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceServerNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.HostExplorerDecoratingLabelProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.providers.HostExplorerTreeContentProvider;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.DatasetFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.GenerationDataSetsFilter;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerComparator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.MemberFilter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

/**
 * Host Explorer Composite class. Used for HostExplorerView and HostExplorerDialog.
 *
 */
public class HostExplorerComposite
    extends Composite
    implements IHostServicesEventListener
{
	//------------------------------------------------------------------------
    // Static Fields
	//------------------------------------------------------------------------
    private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerComposite.class);

    //------------------------------------------------------------------------
    // Fields
	//------------------------------------------------------------------------
    /** The composite is for a view */
    public static final int VIEW = 0;

    /** The composite is for a dialog */
    public static final int DIALOG = 1;
    
    /** The tree viewer */
    private TreeViewer m_treeViewer;
    
    /** The type of composite */
    private final int m_type;

    //------------------------------------------------------------------------
    // Methods
	//------------------------------------------------------------------------
    /**
     * Constructor.
     * 
     * @param parent the parent of the composite to be created
     * @param style the style of the composite to be created
     * @param type the type of the composite to be created. 
     */
    public HostExplorerComposite(Composite parent, int style, int type)
    {
        super(parent, style);
        
        m_type = type;
        
        // setupComposite reads m_type, so the type must be assigned first. setupTreeviewer must
        // run before any model input is set, because it creates m_treeViewer.
        setupComposite();
        setupTreeviewer();
        
        // Types other than VIEW or DIALOG get no initial input, and the tree stays empty until
        // resetModelInput is called.
        if (m_type == VIEW || m_type == DIALOG)
        {
            setExistingModelInput();
        }
        
        // listen to events
        IHostServicesEventManager eventManager = HostServicesEventManager.getInstance();

        // listen for login/logoff in case we need to refresh tree set as input
		eventManager.addEventListener(this, "HOST_LOGIN_EVENT");
		// Every topic registered here has a matching removal in dispose, and the two lists must be
		// kept in step.
		eventManager.addEventListener(this, "HOST_LOGOFF_EVENT");

		// listen for host update events, mainly for updating a host's attributes, e.g., name
		eventManager.addEventListener(this, "HOST_UPDATE_EVENT");

		// listen for host filter 
		eventManager.addEventListener(this, "HOSTFILTERLIST_MODIFIED_EVENT");

		// listen for host list modifications
		eventManager.addEventListener(this, "HOSTLIST_MODIFIED_EVENT");

		// listen for server update events, 
		eventManager.addEventListener(this, "SERVER_UPDATE_EVENT");
    }
    
    /*
     * Overridden to avoid exception on creation.
     */
    protected void checkSubclass() {}
    
    /**
     * Returns the tree viewer.
     * 
     * @return the tree viewer.
     */
    public TreeViewer getTreeViewer()
    {
        return m_treeViewer;
    }
    
    /**
     * Resets the model for the tree viewer.
     */
    public void resetModelInput()
    {
        // The selection is cleared before the input is replaced, so it cannot refer to nodes of
        // the previous model.
        m_treeViewer.setSelection(null);
        
        // This call passes true, unlike setExistingModelInput, which passes false; that is the
        // only difference between the two loaders.
        List<HostServiceServerNode> model = HostExplorerManager.getManager().getTreeModel(true);
        m_treeViewer.setInput(model);
        // The root item count follows the number of server nodes, so an empty model leaves the
        // tree with no rows.
        m_treeViewer.getTree().setItemCount(model.size());
    }
    
    //------------------------------------------------------------------------
    // Private Methods
	//------------------------------------------------------------------------
    /**
     * Sets the existing model for the tree viewer.
     */
    private void setExistingModelInput()
    {
        List<HostServiceServerNode> model = HostExplorerManager.getManager().getTreeModel(false);
        m_treeViewer.setInput(model);
        m_treeViewer.getTree().setItemCount(model.size());
    }
    
    /**
     * Setups up the composite.
     */
    private void setupComposite()
    {
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        setLayoutData(gridData);
        
        GridLayout gridLayout = new GridLayout(1, true);
        // Only a view drops the margins, so the tree sits flush with the view edges. A dialog
        // keeps the default GridLayout margins.
        if (m_type == VIEW)
        {
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
        }
        setLayout(gridLayout);
    }
    
    /**
     * Setups up the tree viewer.
     */
    private void setupTreeviewer()
    {
        m_treeViewer = new TreeViewer(this, SWT.MULTI);
        
        // A failure while configuring providers is logged and swallowed. The viewer may then lack
        // its content provider, filters or comparator, and the constructor still goes on to set
        // the input.
        try
        {
            Tree tree = m_treeViewer.getTree();
            tree.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

            // set the provider for the model
            m_treeViewer.setContentProvider(new HostExplorerTreeContentProvider(m_treeViewer));
            m_treeViewer.setLabelProvider(new HostExplorerDecoratingLabelProvider());
            m_treeViewer.setComparator(new HostExplorerComparator());
            // An element is shown only if every added filter accepts it.
            m_treeViewer.addFilter(new DatasetFilter(m_treeViewer));
            m_treeViewer.addFilter(new MemberFilter());
            m_treeViewer.addFilter(new GenerationDataSetsFilter());
            // Hash lookup must be enabled before setInput, and it relies on the model nodes having
            // consistent equals and hashCode.
            m_treeViewer.setUseHashlookup(true);
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    //------------------------------------------------------------------------
    // IHostServicesEventListener methods
	//------------------------------------------------------------------------
    /**
     * Clean up.
     */
    @Override
    public void dispose()
    {
        // If a topic is left registered, the event manager keeps a reference to this composite
        // after disposal, and later events could reach a disposed viewer.
        IHostServicesEventManager eventManager = HostServicesEventManager.getInstance();
        eventManager.removeEventListener(this, "HOST_LOGIN_EVENT");
        eventManager.removeEventListener(this, "HOST_LOGOFF_EVENT");
        eventManager.removeEventListener(this, "HOST_UPDATE_EVENT");
        eventManager.removeEventListener(this, "HOSTFILTERLIST_MODIFIED_EVENT");
        eventManager.removeEventListener(this, "HOSTLIST_MODIFIED_EVENT");
        eventManager.removeEventListener(this, "SERVER_UPDATE_EVENT");
        
        // Listeners are removed before the widget itself is disposed.
        super.dispose();
    }
    
    /**
     * Handle an event, may be called from a background thread.
     * 
     * @param hsEvent the event.
     */
    public void handleEvent(final HostServicesEvent hsEvent)
    {
        // display on main thread
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                // This runs later on the UI thread through asyncExec, so tree access here is legal
                // even when the event came from a background thread. handleEvent returns before
                // the work is done.
                String eventTopic = hsEvent.getTopic();
                // SERVER_UPDATE_EVENT and HOSTFILTERLIST_MODIFIED_EVENT both only refresh the
                // server nodes.
                if (eventTopic.equals("SERVER_UPDATE_EVENT"))
                {
                    HostExplorerManager.getManager().refreshServerNodes();
                }
                else if (eventTopic.equals("HOSTFILTERLIST_MODIFIED_EVENT"))
                {
                    // refresh the hosts server nodes
                    HostExplorerManager.getManager().refreshServerNodes();
                }
                else if (eventTopic.equals("HOSTLIST_MODIFIED_EVENT") || eventTopic.equals("HOST_UPDATE_EVENT"))
                {
                    // refresh local and host server nodes
                    HostExplorerManager.getManager().refreshLocalFileSystemHostNode();
                    // For host list and host update events, the local file system node is
                    // refreshed before the server nodes.
                    HostExplorerManager.getManager().refreshServerNodes();
                }
                else if (eventTopic.equals("HOST_LOGIN_EVENT"))
                {
                    // get host URI
                    URI hostURI = (URI)hsEvent.getProperty("EVENT_HOST_URI");
                    // Login and logoff events without an EVENT_HOST_URI property are ignored.
                    if (hostURI != null)
                    {
                        try
                        {
                            // A URI that HostURI rejects is logged, without a stack trace, and the
                            // event is dropped.
                            IHostURI hsHostURI = HostURI.createInstance(hostURI);
        
                            // get the host node
                            HostServiceHostNode hostNode = HostExplorerManager.getManager().getHostNode(hsHostURI);
        
                            // save selection
                            ISelection selection = m_treeViewer.getSelection();
        
                            // update host
                            if (hostNode != null)
                            {
                                hostNode.update();
                            }
        
                            // apply existing selection
                            m_treeViewer.setSelection(null);
                            // The selection was saved before the update. Clearing it and then
                            // reapplying it makes the viewer select those elements again against
                            // the updated tree.
                            if (selection != null)
                            {
                                m_treeViewer.setSelection(selection);
                            }
                        }
                        catch (URISyntaxException e)
                        {
                            logger.error(e.getMessage());
                        }
                    }
                }
                else if (eventTopic.equals("HOST_LOGOFF_EVENT"))
                {
                    // get host URI
                    URI hostURI = (URI)hsEvent.getProperty("EVENT_HOST_URI");
                    if (hostURI != null)
                    {
                        try
                        {
                            IHostURI hsHostURI = HostURI.createInstance(hostURI);
    
                            // get the host node
                            HostServiceHostNode hostNode = HostExplorerManager.getManager().getHostNode(hsHostURI);
        
                            // save selection
                            ISelection selection = m_treeViewer.getSelection();
        
                            // collapse and update the host
                            if (hostNode != null)
                            {
                                // Level 1 collapses only the host node itself, so its contents are
                                // folded away before the node updates after logoff.
                                m_treeViewer.collapseToLevel(hostNode, 1);        
                                hostNode.update();
                            }
        
                            // clear the selection
                            m_treeViewer.setSelection(null);
        
                            // restore the selection
                            if (selection != null)
                            {
                                m_treeViewer.setSelection(selection);
                            }
                        }
                        catch (URISyntaxException e)
                        {
                            logger.error(e.getMessage());
                        }
                    }
                }
            }
        });
    }
}
