/*
 * Makes the move/copy framework perform a copy. It supplies the job name "Copy" and copy-labelled
 * popup texts. run(IProgressMonitor) registers the completion listener, runs the strategy, and
 * posts the completion event in that order.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.copy.operations;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Class providing the framework to perform dataset copies.
 */
public class CopyOperation extends AbstractMoveCopyOperation
{
    private static final HostServicesLogger logger = new HostServicesLogger(CopyOperation.class);

    /**
     * Constructor
     * 
     * @param copyStrategy
     *            a DataSet copy strategy
     */
    public CopyOperation(IMoveCopyStrategy copyStrategy)
    {
        super(copyStrategy);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.
     * AbstractMoveCopyOperation#getJobName()
     */
    @Override
    public String getJobName()
    {
        // Passed to MoveCopyJobContext when the inherited run() creates the job.
        return "Copy";
    }

    protected String getRequestTaskName()
    {
        return HostExplorerMessages.copy_camelcase;
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.
     * AbstractMoveCopyOperation#getEventPopupTitle()
     */
    @Override
    protected String getEventPopupTitle()
    {
        // The title and the link text bind the copy label into the shared move/copy templates.
        return HostExplorerMessages.bind(HostExplorerMessages.move_copy_event_popup_title,
                HostExplorerMessages.copy_camelcase);
    }

    /*
     * (non-Javadoc)
     * @see com.elnetec.frameworks.hostservices.hostexplorer.copy.operations.
     * AbstractMoveCopyOperation#getEventPopupLinkText()
     */
    @Override
    protected String getEventPopupLinkText()
    {
        return HostExplorerMessages.bind(HostExplorerMessages.move_copy_event_popup_link,
                HostExplorerMessages.copy_camelcase);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.
     * IProgressMonitor)
     */
    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
        // Total work equals the number of resources in the strategy; for example, three resources
        // give three units of work.
        monitor.beginTask(getRequestTaskName(), m_strategy.getResources().size());

        try
        {
            // The listener is registered before the strategy runs, so it is in place when
            // postCompletionEvent publishes the event.
            createEventListener(m_strategy.getTargetHostURI());
            m_strategy.run(monitor);
            postCompletionEvent(getCompletionStatus());
        }
        catch (HostServicesException e)
        {
            // The exception is reported on the console and not rethrown; if it comes before
            // postCompletionEvent, no completion event is posted.
            Console.getInstance().showException(logger, e);
        }
        finally
        {
            // Runs on success and on failure, so the monitor is always closed.
            monitor.done();
        }
    }
}
