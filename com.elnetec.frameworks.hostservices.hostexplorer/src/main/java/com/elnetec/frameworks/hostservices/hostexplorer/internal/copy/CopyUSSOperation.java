/*
 * Runs a copy driven by an AbstractEncodingCopyDialog in a background job. run() builds a
 * CopyJobContext named "Copy" and passes this object both as the job listener (through
 * JobChangeAdapter) and as the runnable. The job thread then calls run(monitor), which sizes the
 * progress task by the dialog's source node count and hands the monitor to the dialog's
 * performCopy. A HostServicesException is shown on the console instead of being rethrown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs.AbstractEncodingCopyDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.operation.IRunnableWithProgress;

@SuppressWarnings("restriction")
public class CopyUSSOperation extends JobChangeAdapter implements IRunnableWithProgress
{
    private static final HostServicesLogger logger = new HostServicesLogger(CopyUSSOperation.class);
    private static final String COPY_OPERATION = "Copy";			//$NON-NLS-1$   
	List<IHostServicesResponse> copyResponses = new ArrayList<IHostServicesResponse>();
	private AbstractEncodingCopyDialog copyDialogobj;
	
	

    public CopyUSSOperation(AbstractEncodingCopyDialog copyDialogobj)
    {
        this.copyDialogobj = copyDialogobj;
    }

    /**
     * Protected so that a subclass can supply a different task name for the progress monitor.
     */
    protected String getRequestTaskName()
    {
        return HostExplorerMessages.copy_camelcase;
    }

	  
    public void run()
    {
        CopyJobContext jobContext = new CopyJobContext(COPY_OPERATION, this);
        // This returns as soon as the job is scheduled; the copy itself happens later on the job's
        // thread.
        jobContext.run(this);
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
        // The total work equals the number of source nodes, so three selected nodes give a total
        // of 3 units.
        monitor.beginTask(getRequestTaskName(), copyDialogobj.getSourceNodeList().size());
        try
        {
			copyDialogobj.performCopy(monitor);
      }
        catch (HostServicesException e)
        {
            // The exception is reported and swallowed, so the job sees a normal return and
            // CopyJobContext reports OK status.
            Console.getInstance().showException(logger, e);
            return;
        }
        finally
        {
            // Being in finally, done() runs after success, after the handled HostServicesException
            // and when any other exception propagates.
            monitor.done();
        }
    }    
}
