/*
 * Turns CopyOperation into a move by overriding only four methods: the job name, the request task
 * name, and the event popup title and link text. Each returns or binds the move label; the
 * strategy given goes unchanged to CopyOperation's constructor.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.nls.ElnetecNLS;

/**
 * Subclass customizes move behavior.
 *
 */
public class MoveOperation extends CopyOperation
{

    public MoveOperation(IMoveCopyStrategy moveStrategy)
    {
        super(moveStrategy);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.CopyOperation#getJobName()
     */
    @Override
    public String getJobName()
    {
        return "Move"; // not translated
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.CopyOperation#getRequestTaskName()
     */
    @Override
    protected String getRequestTaskName()
    {
        return HostExplorerMessages.move_camelcase;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.CopyOperation#getEventPopupTitle()
     */
    @Override
    protected String getEventPopupTitle()
    {
    	// Binds the move label into the shared move/copy popup title pattern, so copy and move
    	// share one message pattern.
    	return ElnetecNLS.bind(HostExplorerMessages.move_copy_event_popup_title, HostExplorerMessages.move_camelcase);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.CopyOperation#getEventPopupLinkText()
     */
    @Override
    protected String getEventPopupLinkText()
    {
    	// Uses the same label binding as the title, applied to the popup link pattern.
    	return ElnetecNLS.bind(HostExplorerMessages.move_copy_event_popup_link, HostExplorerMessages.move_camelcase);
    }
}
