/*
 * Saves and restores a tree's column widths and sort state through MementoUtilities, keyed by the
 * view's site. init registers the view as a part listener, and dispose removes it. When the closed
 * part is this view, saveViewState writes an XML memento with a "table" child and stores it.
 * restoreViewState, which nothing in this class calls, reads that memento back and applies it to
 * the tree that getTree returns.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.views;

import com.elnetec.frameworks.hostservices.hostexplorer.utils.MementoUtilities;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.part.ViewPart;

/**
 * Defines a tree view that is persistable.  The column widths and sorting state of the
 * tree are stored in an {@link IMemento} when the view is closed and can be restored later.
 * 
 * @see IMemento
 */
public abstract class PersistableTreeView extends ViewPart implements IPartListener
{

    /**
     * Must return the tree whose state is saved and restored, since both steps call it.
     */
    protected abstract Tree getTree();

    /**
     * A subclass can override this method and savePreferenceStateMemento to change where the state
     * is kept, because restore and save both go through this pair.
     */
    protected IMemento loadPreferenceStateMemento()
    {
        return MementoUtilities.loadPreferenceStateMemento(getSite());
    }
    
    protected void savePreferenceStateMemento(XMLMemento memento)
    {
        MementoUtilities.savePreferenceStateMemento(memento, getSite());
    }
    
    protected void restoreViewState()
    {
        IMemento stateMemento = loadPreferenceStateMemento();

        // The memento is null when nothing has been saved for this site yet, and the tree is then
        // left unchanged.
        if (stateMemento != null)
        {
            // This child name must match the one written by saveViewState.
            IMemento childMememnto = stateMemento.getChild("table");
            MementoUtilities.restoreColumnWidthsState(getTree(), childMememnto);
            MementoUtilities.restoreSortingState(getTree(), childMememnto);
        }
    }

    protected void saveViewState()
    {
        XMLMemento memento = XMLMemento.createWriteRoot("PersistableTreeViewMemento");
        
        saveViewState(memento);
        
        savePreferenceStateMemento(memento);
    }

    private void saveViewState(IMemento memento)
    {
        IMemento childMemento = memento.createChild("table");
        
        MementoUtilities.saveColumnWidthsState(getTree(), childMemento);
        MementoUtilities.saveSortingState(getTree(), childMemento);
    }


    protected PersistableTreeView()
    {
    }

    public void init(IViewSite site, IMemento memento) throws PartInitException
    {
        super.init(site, memento);
        
        IPartService service = getSite().getService(IPartService.class);
        service.addPartListener(this);
    }
    
    @Override
    public void dispose()
    {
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

    /**
     * This fires for every part closed in the page, so the identity test limits saving to this
     * view.
     */
    public void partClosed(IWorkbenchPart part)
    {
        if (part == this)
        {
            saveViewState();
        }
    }

    public void partDeactivated(IWorkbenchPart part)
    {
    }

    public void partOpened(IWorkbenchPart part)
    {
    }

}
