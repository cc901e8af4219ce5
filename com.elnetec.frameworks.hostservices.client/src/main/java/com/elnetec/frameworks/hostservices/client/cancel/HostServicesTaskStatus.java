package com.elnetec.frameworks.hostservices.client.cancel;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Keeps its own severity and message behind the overridden getters. Only setCancel also updates
 * the inherited severity.
 */
public class HostServicesTaskStatus extends Status
{

   /** the exception, if any */
   private Exception m_exception = null;

   /** the severity */
   private int m_severity = IStatus.OK;

   /** the message */
   private String m_message = null;

   private int m_returnCode;

   /**
    * Constructor
    */
   public HostServicesTaskStatus()
   {
      this(IStatus.OK, null);
   }

   /**
    * Constructor
    */
   public HostServicesTaskStatus(int severity, String message)
   {
      super(severity, "com.elnetec.frameworks.hostservices.client", message);
      m_severity = severity;
      m_message = message;
   }

   /**
    * Get the exception
    * @return the exception
    */
   public Throwable getException()
   {
      return m_exception;
   }

   /**
    * @return the message
    */
   public String getMessage()
   {
      return m_message;
   }

   /**
    * @return the severity
    */
   public int getSeverity()
   {
      return m_severity;
   }
   
   /**
    * Returns the return code.
    * @return the return code
    */
   public int getReturnCode()
   {
	   return m_returnCode;
   }

   /**
    * Is this OK?
    * @return true if this is OK
    */
   public boolean isOK()
   {
      if (m_severity == IStatus.OK)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
   
   /**
    * Is it OK to continue?
    * @return true if the severity is OK or canceled, or the return code is 0
    */
   public boolean isOKtoContinue()
   {
      // The return code defaults to 0, so an error status still counts as OK
      // to continue unless setReturnCode was given a nonzero value.
      boolean rc = (m_severity == IStatus.OK) || (m_severity == IStatus.CANCEL);
      if(this.getReturnCode()==0) {
    	  rc = true;
      }
      return rc;
   }
   
   /**
    * Is canceled?
    * @return true if this was canceled
    */
   public boolean isCanceled()
   {
      if (m_severity == IStatus.CANCEL)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Set the exception
    * @param exc the exception
    */
   public void setException(Exception exc)
   {
      // Once canceled, errors are dropped, so cancel stays the final severity.
      if (m_severity != IStatus.CANCEL)
      {
         m_exception = exc;
         m_severity = IStatus.ERROR;
      }
   }

   /**
    * Set the error
    * @param msg the message
    */
   public void setError(String msg)
   {
      if (m_severity != IStatus.CANCEL)
      {
         m_message = msg;
         m_severity = IStatus.ERROR;
      }
   }

   /**
    * Add onto an error
    * @param msg the message
    */
   public void addError(String msg)
   {
      if (m_severity != IStatus.CANCEL)
      {
         if (m_message == null)
         {
            m_message = msg;
         }
         else
         {
            // Example: message "A" followed by addError("B") gives "A", the platform line
            // separator, then "B".
            m_message += System.getProperty("line.separator") + msg;
         }
         m_severity = IStatus.ERROR;
      }
   }

   /**
    * Set the message
    * @param msg the message
    */
   public void setMessage(String msg)
   {
      // Unlike the error setters, this overwrites the message even after a cancel.
      m_message = msg;
   }

   /**
    * Set a flag to cancel the task
    */
   public void setCancel()
   {
      m_severity = IStatus.CANCEL;
      setSeverity(IStatus.CANCEL);
   }

   /**
    * Set the status to OK
    */
   public void setOK()
   {
      // This can overwrite a cancel. The stored exception and message are kept.
      m_severity = IStatus.OK;
   }

   public void setReturnCode(int returnCode)
   {
	   m_returnCode = returnCode;
   }
}
