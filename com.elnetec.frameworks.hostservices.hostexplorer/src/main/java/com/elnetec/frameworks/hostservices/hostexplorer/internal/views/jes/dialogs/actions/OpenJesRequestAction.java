package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.dialogs.actions;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.IJESView;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.JESView;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.dialogs.OpenJesSearchDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model.JesRequestManager;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;
import org.eclipse.ui.PartInitException;

/**
 * Configure the dropdown menu of the JES view. The
 * menu consists of MRU jes search requests and an action that opens the
 * {@link OpenJesSearchDialog} dialog.
 *
 */
public class OpenJesRequestAction extends Action implements
        IWorkbenchWindowPulldownDelegate, IWorkbenchWindowPulldownDelegate2, IMenuCreator
{
    private final static HostServicesLogger logger = new HostServicesLogger(OpenJesRequestAction.class);
    private IJESView jesView;
    private Menu menuMRU;
    private IAction openAction;

    /**
     * Constructor
     * 
     * @param jesView the JESView object
     */
    public OpenJesRequestAction(JESView jesView)
    {
        // AS_DROP_DOWN_MENU together with setMenuCreator(this) makes JFace call getMenu for the
        // drop-down part of this action.
        super(HostExplorerMessages.jes_label_action_open_saved_jes_searches,
                IAction.AS_DROP_DOWN_MENU);

        this.jesView = jesView;
        setMenuCreator(this);
    }

    @Override
    /**
     * Run the Open JES Request Action by loading the values from a previously saved JES Search.
     */
    public void run()
    {
        // Acts only when the active part is a JES view, and retargets this action to that view so
        // the dialog works on the view the user is in.
        IWorkbenchPart viewPart = WorkbenchUiUtils.getActivePage().getActivePart();
        
        if (viewPart instanceof JESView)
        {
            jesView = (JESView)viewPart;
            
            if (jesView.connect(false))
            {
                openJesSearchRequest();
            }
        }
    }

    /**
     * The delegate entry point is left empty; the work is done by run() and by the menu items.
     */
    public void run(IAction action)
    {
        // do nothing
    }
    
    /**
     * Open a previously saved JES search.
     */
    void openJesSearchRequest()
    {
        OpenJesSearchDialog openDiag = new OpenJesSearchDialog();
        int res = openDiag.open();  // open the dialog

        if (res == Window.OK)
        {
            JesRequestManager mgr = new JesRequestManager();
            String name = openDiag.getOpenRequestName();
            
            if (openDiag.isOpenInNewView())
            {
                // A fresh secondary ID makes showView create a separate view instance instead of
                // reactivating an existing one. Two opens within the same millisecond would get
                // the same ID and reuse one view.
                String secondaryID = Long.toString(System.currentTimeMillis());  // make a new unique ID
                
                try
                {
                    IViewPart viewPart = WorkbenchUiUtils.getActivePage()
                            .showView("com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JESView",
                                    secondaryID, IWorkbenchPage.VIEW_ACTIVATE);
                    
                    if (viewPart instanceof JESView)
                    {
                        // The new view is used only for this open; the field keeps its own view.
                        JESView newView = (JESView)viewPart;
                        if (newView.connect(true))
                        {
                            new JesRequestManager().openSearchRequest(name, newView);
                        }
                    }
                }
                catch (PartInitException e)
                {
                    logger.error(e);
                }
            }
            else
            {
                mgr.openSearchRequest(name, jesView);
            }
        }
    }

    public Menu getMenu(final Control parent)
    {
        // Each call builds a fresh menu, so the MRU list is reread from disk every time the
        // drop-down is shown.
        setMenu(new Menu(parent));
        return menuMRU;
    }

    public Menu getMenu(final Menu parent)
    {
        setMenu(new Menu(parent));
        return menuMRU;
    }

    /**
     * Set the MRU menu for the workspace.
     * @param menu the menu for the action
     */
    private void setMenu(final Menu menu)
    {
        // The previous menu is disposed before it is replaced; otherwise each showing would leave
        // an undisposed SWT menu behind.
        if (menuMRU != null)
        {
            menuMRU.dispose();
        }

        menuMRU = menu;
        fillMenu();
    }

    /**
     * Fills in the drop down menu with the most recently used JES Search items.
     * The menu is composed of the most recent search requests and one
     * navigation option: "Open ..." which opens the Open JES Search dialog.
     */
    private void fillMenu()
    {
        JesRequestManager requestMgr = new JesRequestManager();
        // Passing true clears and rebuilds the shared static caches from the file before the list
        // is read.
        List<String> lists = requestMgr.getMostRecentlyUsedSearchRequests(true); // restore the menu list from disk first
        // Menu items are numbered from 1, giving mnemonics &1, &2, and so on.
        int accelerator = 1;
        
        for (String list : lists)
        {
            // Each item holds the view that was current when the menu was built.
            JesMRUListItemAction action = new JesMRUListItemAction(list, jesView);
            addToMenu(menuMRU, action, accelerator++, requestMgr);
        }

        // Put a separator after MRU list of items
        new Separator("JES-MRU-LIST-separator").fill(menuMRU, -1);
        /* Put a "Open ..." option after the MRU list of items and separator to 
         * launch the OpenJesSearchDialog.
         */
        new ActionContributionItem(new JesOpenRequestDialogAction(this,
                HostExplorerMessages.jes_mru_list_search_requests)).fill(menuMRU, -1);
    }

    public void dispose()
    {
        if (menuMRU != null)
        {
            menuMRU.dispose();
            menuMRU = null;
        }
    }

    /**
     * Add a menu item to the drop down menu.
     * 
     * @param menu
     *            The menu to add the item to.
     * @param action
     *            The action for the menu
     * @param accelerator
     *            A mnemonic key associated with the menu.  For MRU list items
     *            starting with '1'.
     * @param requestMgr
     *            The request manager used to find the last opened request.
     */
    protected void addToMenu(final Menu menu, final JesMRUListItemAction action,
            final int accelerator, JesRequestManager requestMgr)
    {
        StringBuilder label = new StringBuilder();
        
        // Only single digits get a mnemonic prefix. For example, accelerator 3 and request "ABC"
        // give "&3 ABC", while a tenth item would get no prefix.
        if (accelerator >= 0 && accelerator < 10)
        {
            label.append('&');
            label.append(accelerator);
            label.append(' ');
        }
        
        label.append(action.getText());
        // The label now differs from the request name, so matching must use getItemName(), not
        // getText().
        action.setText(label.toString());
        
        // Determine which MRU list item to place a mark next to in viewer menu
        if (requestMgr.getLastOpenedSearchRequest() != null
                && action.getItemName().equals(requestMgr.getLastOpenedSearchRequest()))
        {
            action.setChecked(true);
        }
        
        ActionContributionItem item = new ActionContributionItem(action);
        
        item.fill(menu, -1);
    }
    
    public void init(IWorkbenchWindow window)
    {
        // do nothing, main action does all the work
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        // Only the first delegate action seen is kept and configured; later calls change nothing.
        if (openAction == null)
        {
            initialize(action);
        }
    }

    /**
     * IMenuCreator action delegate
     * @param action the action instance associated with Open JES Search Request action
     */
    private void initialize(IAction action)
    {
        openAction = action;
        
        openAction.setToolTipText(HostExplorerMessages.jes_open_search_requests_tooltip);
        openAction.setEnabled(true);
    }
    
    /**
     * Creates a menu action for the MRU drop down menu item
     */
    private static class JesMRUListItemAction extends Action
    {
        private String requestName;
        private IJESView jesView;

        private JesMRUListItemAction(String requestName, IJESView jesView)
        {
            this.requestName = requestName;
            this.jesView = jesView;
            
            setText(requestName);
        }

        @Override
        public void run()
        {
            // The manager's caches are static, so a new instance sees the same MRU and saved lists
            // as the menu did.
            JesRequestManager mgr = new JesRequestManager();
            
            // Set global variable to name of last opened search and then open the search request.
            mgr.setLastOpenedSearchRequest(requestName);
            mgr.openSearchRequest(requestName, jesView);
        }
        
        public String getItemName()
        {
            return requestName;
        }
    }
}
