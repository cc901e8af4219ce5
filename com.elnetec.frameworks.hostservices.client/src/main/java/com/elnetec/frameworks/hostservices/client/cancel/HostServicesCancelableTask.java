package com.elnetec.frameworks.hostservices.client.cancel;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.ui.credentials.api.IHostCredentials;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import java.util.Objects;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

/**
 * Base for host tasks whose work is in run(); the outcome is recorded in the shared m_status,
 * which doTask returns.
 */
public abstract class HostServicesCancelableTask implements IHostServicesTask, Runnable
{
   /** a HostServicesLogger object */
   private static final HostServicesLogger m_logger = new HostServicesLogger(HostServicesCancelableTask.class);

   private boolean m_shouldRunWithProgressBar = true;
   
   /** the HostServicesTaskStatus object */
   protected HostServicesTaskStatus m_status = new HostServicesTaskStatus();

   /** the host */
   protected IHostEx m_host = null;

   /**
    * Constructor
    * @param host the host
    */
   protected HostServicesCancelableTask(IHostEx host)
   {
      m_host = host;
   }

   /**
    * Get the task description
    * @return the task description
    */
   public abstract String getDescription();

   /**
    * Exec the task with an indeterminate progress bar, or with a busy indicator
    * when the progress bar is turned off
    */
   public HostServicesTaskStatus doTask()
   {
      // With the progress bar, run() executes on a separate thread and the user can cancel.
      // Without it, BusyIndicator runs run() on the calling thread and there is no cancel.
      if (m_shouldRunWithProgressBar)
         doTaskWithProgressBar();
      else
         BusyIndicator.showWhile(null, this);
      
      // After a cancel, the worker thread may still be running, because nobody waits for it.
      return m_status;
   }
   
   public void setShouldRunWithProgressBar(boolean shouldRunWithProgressBar)
   {
	   m_shouldRunWithProgressBar = shouldRunWithProgressBar;
   }

   private void doTaskWithProgressBar()
   {
      IProgressService progressService = PlatformUI.getWorkbench().getProgressService();

      // Create a progress monitor and run it
      try {
         HostServicesRunnableWithProgress runnable = new HostServicesRunnableWithProgress(this);
         // Failures from the progress service become an error status, unless the task was already
         // canceled.
         progressService.busyCursorWhile(runnable);
      }
      catch (Exception e) {
         m_status.setException(e);
      }

      if (m_logger.isDebugEnabled())
      {
         m_logger.debug("JESCancelableTask finished.");
      }
   }

   /**
    * Set a flag to cancel the task
    */
   public void setCanceled()
   {
      m_status.setCancel();
   }

   /**
    * Set the exception
    */
   public void setException(Exception ex)
   {
      m_status.setException(ex);
   }

   /**
    * Get the HostServicesTaskStatus object
    * @return the HostServicesTaskStatus object
    */
   public HostServicesTaskStatus getStatus()
   {
      return m_status;
   }

   /**
    * Get the host
    * @return the host
    */
   public IHostEx getHost()
   {
      return m_host;
   }
   
   /**
    * Marks the status canceled first, so later errors from the worker are ignored. It then
    * disconnects and reconnects the host with the same credentials to stop the host-side work. The
    * token comparison is only logged.
    */
   public void cancelTask()
   {
	   setCanceled();
	   
	   try {
		   m_logger.info("Canceled task: " + getDescription());
		   String oldAccessToken = m_host.getUserAccessToken();
		   // The credentials are captured before disconnect so that connect can reuse them.
		   IHostCredentials credentials = m_host.getHostCredentials();
		   m_host.disconnect();
		   boolean isConnected = m_host.connect(credentials, null);
		   String newAccessToken = m_host.getUserAccessToken();
		   m_logger.debug(String.format("cancelTask - accessTokenChanged: %s, connected=%s", !Objects.equals(newAccessToken, oldAccessToken), isConnected));
	   } catch (HostServicesException e) {
			// A failed reconnect is only logged; the status stays canceled.
			m_logger.debug("Exception occurred trying to cancel a task. " + e.getMessage());
	}
   }

}
