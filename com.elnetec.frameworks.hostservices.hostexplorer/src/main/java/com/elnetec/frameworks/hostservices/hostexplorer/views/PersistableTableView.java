package com.elnetec.frameworks.hostservices.hostexplorer.views;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.MementoUtilities;

import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.part.ViewPart;

/**
 * Concrete subclasses must implement partClosed, the only IPartListener method not defined here.
 */
public abstract class PersistableTableView extends ViewPart implements IPartListener
{
    /**
     * Restores the table state
     * 
     * @see #restoreTableState(Table, String)
     */
    protected void restoreTableState(Table table)
    {
        // Uses a null instance ID; saving must use the same ID or a different state is read.
        restoreTableState(table, null);
    }
    
    /**
     * Restores the table as it was previously stored using the {@link #saveTableState(Table, String)} method
     * 
     * @param table the table you wish to restore
     * @param instanceId to support multiple tables in a part, they all need a unique id
     */
    protected void restoreTableState(Table table, String instanceId)
    {
        IMemento stateMemento = MementoUtilities.loadPreferenceStateMemento(getSite(), instanceId);
        
        // With no stored state the table keeps its current widths and sorting.
        if (stateMemento != null)
        {
            // The child name must stay "table" to match what saveTableState writes.
            IMemento childMememnto = stateMemento.getChild("table");
            MementoUtilities.restoreColumnWidthsState(table, childMememnto);
            MementoUtilities.restoreSortingState(table, childMememnto);
        }
    }

    /**
     * Saves the table state
     * 
     * @see #saveTableState(Table, String)
     */
    protected void saveTableState(Table table)
    {
        saveTableState(table, null);
    }
    
    /**
     * Save the table state based on this IViewPart's site plus the view part's 
     * instance ID (if necessary).  
     * 
     * @param table the table you wish to save
     * @param instanceId to support multiple tables in a part, they all need a unique id
     */
    protected void saveTableState(Table table, String instanceId)
    {
        // Only the "table" child is read back; the root name is not checked on restore.
        XMLMemento memento = XMLMemento.createWriteRoot("PersistableTableViewMemento");
        IMemento childMemento = memento.createChild("table");
        
        MementoUtilities.saveColumnWidthsState(table, childMemento);
        MementoUtilities.saveSortingState(table, childMemento);
        
        MementoUtilities.savePreferenceStateMemento(memento, getSite(), instanceId);
    }

    protected PersistableTableView()
    {
    }

    public void init(IViewSite site, IMemento memento) throws PartInitException
    {
        super.init(site, memento);
        
        // The part service reports events for every part on the page, not only this view.
        IPartService service = getSite().getService(IPartService.class);
        service.addPartListener(this);
    }
    
    @Override
    public void dispose()
    {
        // Removed before super.dispose() so the site is still available to look up the service.
        IPartService service = getSite().getService(IPartService.class);
        service.removePartListener(this);
        
        super.dispose();
    }

    // Interface methods for IPartListener
    public void partActivated(IWorkbenchPart part)
    {
    }

    public void partBroughtToTop(IWorkbenchPart part)
    {
    }

    public void partDeactivated(IWorkbenchPart part)
    {
    }

    public void partOpened(IWorkbenchPart part)
    {
    }
    
}
