/*
 * Runs a cancelable task on its own worker thread while a progress monitor shows an indeterminate
 * bar. It polls every 100 ms until the thread ends or the user cancels. Errors are handed back to
 * the task's status.
 */
package com.elnetec.frameworks.hostservices.client.cancel;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class HostServicesRunnableWithProgress implements IRunnableWithProgress
{
   private static final HostServicesLogger m_logger = new HostServicesLogger(HostServicesRunnableWithProgress.class);

   /** the task */
   private HostServicesCancelableTask m_executionTask = null;

   /**
    * Constructor
    * @param task the task
    */
   public HostServicesRunnableWithProgress(HostServicesCancelableTask task)
   {
      m_executionTask = task;
   }

   /**
    *  Exec the thread
    */
   public void run(IProgressMonitor monitor)
   {
      // Stays true until the worker thread has ended or a cancel request has been handled.
      boolean loop = true;

      try {
         Thread executionThread = new Thread(m_executionTask);

         // UNKNOWN total work makes the bar indeterminate, because the task reports no steps.
         monitor.beginTask(m_executionTask.getDescription(), IProgressMonitor.UNKNOWN);

         executionThread.start();

         while (loop)
         {
            if (!executionThread.isAlive())
            {
               loop = false;
            }
            else
            {
               // check if cancelled
               if (monitor.isCanceled())
               {
                  loop = false;
                  // The loop ends here without joining the worker thread, so run returns while
                  // that thread may still be running.
                  m_executionTask.cancelTask();
               }
               else
               {
                  // An interrupt during this sleep lands in the catch below and is recorded as the
                  // task's exception.
                  Thread.sleep(100);
               }
            }
         }
      }
      catch (Exception ex) {
         // The status ignores this once the task is canceled, so a cancel outcome is never
         // overwritten by an error.
         m_executionTask.setException(ex);
      }
      finally {

         // Runs on every path, including after an exception, so the monitor is always closed.
         monitor.done();

         if (m_logger.isDebugEnabled())
         {
            m_logger.debug("JESRunnableWithProgress finished.");
         }
      }
   }

}
