/*
 * Runs one JES job submission for a host resource as a host explorer execution thread and records
 * the result in the inherited status field. For a compile request it first asks the compile
 * manager for a linkage. Once the job is submitted, it registers the job name, job ID, host URI
 * and linkage so the compile can be followed. On success the status carries a localized message
 * naming the job; on an unexpected failure it carries the exception text.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.handlers;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.IJESManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.ISubmitResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.jes.api.JESManagerEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerExecutionThread;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SubmitExecutionThread extends HostExplorerExecutionThread
{
   private static final HostServicesLogger logger = new HostServicesLogger(SubmitExecutionThread.class);

   private final IHostResourceEx m_hostResource;
   private final boolean m_isCompile;

   /**
    * Class Constructor
    *
    * @param hostResource the host resource to be submitted
    * @param monitorText the monitor text to be displayed
    * @param isCompile whether the resource is being submitted for a compile request or not
    */
   public SubmitExecutionThread(IHostResourceEx hostResource, String monitorText, boolean isCompile)
   {
      super(monitorText);
      m_hostResource = hostResource;
      m_isCompile = isCompile;
   }

   @Override
   public void run()
   {
      String linkTo = null;
      boolean userCanceled = false;

      // A null linkage from the compile manager is treated as the user cancelling, and then no job
      // is submitted and no status is set.
      if (m_isCompile)
      {
         linkTo = HostServicesProgramCompileManager.getInstance().getSubmitCompileLinkage();
         if (linkTo == null)
            userCanceled = true;
      }

      if (userCanceled == false)
      {
         try
         {
            IJESManagerEx jesServices = JESManagerEx.getInstance();
            IHostEx host = m_hostResource.getHost();

            ISubmitResponseEx submitData = jesServices.submitJob(host, m_hostResource);
            String jobName = submitData.getJobName();
            String jobID = submitData.getJobID();

            String [] msgArgs = new String[2];
            msgArgs[0] = jobName;
            msgArgs[1] = jobID;
            // The message is built from the job name and the job ID in that order, as the two
            // arguments of the hostservices_submitjob text.
            String message = HostServicesMessages.getInstance().getLocalizedMessage("hostservices_submitjob", msgArgs); //$NON-NLS-1$
            m_status = new Status(IStatus.OK, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.OK, message, null); //$NON-NLS-1$

            if (m_isCompile)
            {
               jobName = submitData.getJobName();
               jobID = submitData.getJobID();

               HostServicesProgramCompileManager.getInstance().addCompile(jobName, jobID, host.getHostURI(), linkTo);
            }
         }
         catch (HostServicesException e)
         {
            // Host services errors are reported through a dialog here rather than through the
            // status.
            MessageDialogs.getInstance().showHostServicesException(logger, e, HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
         }
         catch (Exception e)
         {
            final String message = e.toString();
            // Any other exception becomes an error status that keeps the exception as its cause.
            m_status = new Status(IStatus.ERROR, "com.elnetec.frameworks.hostservices.hostexplorer", IStatus.ERROR, message, e); //$NON-NLS-1$
         }
      }
   }
}
