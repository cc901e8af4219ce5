package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.dialogs.actions;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.JESView;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.dialogs.SaveJesSearchDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model.JesRequestManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;

/**
 * Provide a save action that saves and names the current filtering options for
 * a JES view instance.
 *
 */
public class SaveJesRequestAction extends Action
{
    private JESView jesView;
    
    /**
     * Constructor:  Creates an action that saves the current selected JES Search option.
     * @param jesView the JES view whose search options are saved
     */
    public SaveJesRequestAction(JESView jesView)
    {
        super(HostExplorerMessages.jes_label_action_save_jes_searches);

        this.jesView = jesView;
    }

    @Override
    /**
     * Run SaveJesRequestAction after first verifying a connection has been created.
     */
    public void run()
    {
        // Nothing is shown unless connect(false) returns true.
        if (jesView.connect(false))
        {
            saveJesSearchRequest();
        }
    }

    /**
     * Save a JES Search Request  
     */
    private void saveJesSearchRequest()
    {
        SaveJesSearchDialog saveDialog = new SaveJesSearchDialog();
        
        int res = saveDialog.open();
        
        if (res == Window.OK)
        {
            String name = saveDialog.getSavedRequestNameText();
            
            // A null name leaves the file, the caches and the view title unchanged.
            if (name != null)
            {
                new JesRequestManager().saveSearchRequest(name, jesView); // call on requestManager to save and persist request.
                // The title is changed only after the request has been saved.
                jesView.changeViewTitle(name); // change the view's name to the saved search request name
            }
        }
    }
}
