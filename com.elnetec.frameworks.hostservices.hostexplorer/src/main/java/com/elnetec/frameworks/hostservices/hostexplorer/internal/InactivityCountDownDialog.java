/*
 * Shows a modeless, resizable, always-on-top warning dialog that counts down the seconds left
 * before an inactivity timeout for one or more hosts, and lets the user cancel it. The constructor
 * stores the host names, the countdown length and the timeout in whole minutes. createDialogArea
 * adds the host list (only for several hosts) and a cancel hint under the standard progress
 * message, and getInitialSize widens the dialog so those texts fit. run drives the countdown
 * through the progress monitor in one-second steps, records a cancel in a flag, and callers read
 * that flag through wasCanceled once run returns.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that counts down a host explorer inactivity timeout period.
 */
class InactivityCountDownDialog extends ProgressMonitorDialog implements IRunnableWithProgress {

	/**
	 * Shared by all instances; used only to log a failure during the countdown.
	 */
	private static HostServicesLogger logger = new HostServicesLogger(InactivityCountDownDialog.class);
	
    private String[] m_hostDisplayNames;
    private int m_hostTimeoutMinutes;
    /**
     * Total countdown length in seconds; also the total work given to the monitor.
     */
    private int m_CountDownSecs;
    /**
     * Length of one countdown step in seconds; fixed at 1, so the remaining-seconds text refreshes
     * every second.
     */
    private int m_CountDownWaitSecs;
    private boolean m_wasCanceled = false;

    /**
     * Constructor
     */
    public InactivityCountDownDialog(Shell parent, int countDownSecs, String[] hostDisplayNames, int timeoutSecs) {
        super(parent);
        m_CountDownSecs = countDownSecs;
        m_CountDownWaitSecs = 1;
        
        m_hostDisplayNames = hostDisplayNames;
        // Integer division truncates, e.g. 90 seconds gives 1 minute and 59 seconds gives 0.
        m_hostTimeoutMinutes = timeoutSecs/60;
        
    }

    /**
     * Only meaningful after run has finished; true only if the monitor reported a cancel before
     * the countdown reached zero.
     */
    public boolean wasCanceled() {
        return m_wasCanceled;
    }

    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(HostExplorerMessages.inactivity_countdown_title);
        setShellStyle(getShellStyle()|SWT.MODELESS|SWT.RESIZE|SWT.ON_TOP);
    }  

    protected Point getInitialSize()
    {
        Point calculatedSize = super.getInitialSize();
        String taskMessage=null;

        int textLengthInPixels = 450;    
        // consider the cancel message text
        GC        gc   = new GC(messageLabel);
        // The metrics are read before the GC is disposed. messageLabel must already exist here,
        // which holds because JFace creates the dialog contents before it asks for the initial
        // size.
        gc.setFont(messageLabel.getFont());
		FontMetrics metrics = gc.getFontMetrics();
		gc.dispose();
		
		// estimate the length of the cancel text
		int inactivityCancelMessageLength = 25 
				+ Dialog.convertWidthInCharsToPixels(metrics, HostExplorerMessages.inactivity_cancel_message.length());

		// estimate the length of the title text
		if (m_hostDisplayNames.length == 1) {
			// The text is built the same way as the task name in run, so the width estimate
			// matches what is shown.
			taskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_task_message_single,m_hostDisplayNames[0], m_hostTimeoutMinutes);
		}else{
			taskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_task_message, m_hostTimeoutMinutes);
		}
		
		// Estimated width is the character count times the font's average character width, plus a margin.
		textLengthInPixels = 55 + Dialog.convertWidthInCharsToPixels(metrics, taskMessage.length());

		// The wider estimate wins: with a 7-pixel average character width, a 40-character task
		// message gives 55 + 280 = 335 and a 60-character cancel message gives 25 + 420 = 445, so
		// 445 is used.
		if (textLengthInPixels < inactivityCancelMessageLength) {
			textLengthInPixels = inactivityCancelMessageLength;
		}

        // The estimate can only widen the size the superclass computed; it never narrows it, and
        // the height is left unchanged.
        if (calculatedSize.x < textLengthInPixels) {
        	calculatedSize.x = textLengthInPixels;
        }
        
        return calculatedSize;
    }
    
    // overriden to add a host list and a cancel message 
    protected Control createDialogArea(Composite parent)
    {
        Control superParent = super.createDialogArea(parent);  

        // don't display host list for single host inactivity
        if (m_hostDisplayNames.length > 1) {
        
            // show group title
	        GridData groupGridData = new GridData(SWT.FILL, SWT.FILL, true, true);    
	        // The parent grid has an image column and a message column, so a span of 2 stretches
	        // the label across both.
	        groupGridData.horizontalSpan = 2;  
	        SWTFactory.createLabel((Composite)superParent, HostExplorerMessages.inactivity_group_title, groupGridData);	        
  
	        // show host-list
	        GridData listGridData = new GridData(SWT.FILL, SWT.FILL, true, true);     
	        listGridData.horizontalSpan = 2;   	        
	        // Single selection with a vertical scroll bar keeps a long host list inside the
	        // dialog.
	        List hostlist = new List((Composite)superParent, SWT.SINGLE | SWT.V_SCROLL);
	        hostlist.setLayoutData(listGridData);

            // set same background of messages
	        hostlist.setBackground(messageLabel.getBackground());
	        
	        // add all the hosts to the display list
	        for(String hostDisplayName:m_hostDisplayNames){
	        	hostlist.add(hostDisplayName);
	        }	   
        }
        
        // show cancel message
        GridData cancelGridData = new GridData(SWT.FILL, SWT.FILL, true, true);    
        cancelGridData.horizontalSpan = 2;   
        // A single host gets its own cancel wording; any other count, including zero, uses the
        // general message.
        if (m_hostDisplayNames.length == 1) {
        	 SWTFactory.createLabel((Composite)superParent, HostExplorerMessages.inactivity_cancel_message_single, cancelGridData);
        }else{
        	 SWTFactory.createLabel((Composite)superParent, HostExplorerMessages.inactivity_cancel_message, cancelGridData);
        }
        
        // put the progress indicator into paused state and show it
        progressIndicator.setEnabled(true);
        progressIndicator.setVisible(true);
        // The indicator stays paused, so the countdown progress is carried by the monitor's task
        // and subtask texts.
        progressIndicator.showPaused();
        
        return superParent;
    }

    // overriden to use warning message image
    protected Image getImage()
    {
    	return getWarningImage();
    }

    // IRunnableWithProgress
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
    {
         String taskMessage=null;

         if (m_hostDisplayNames.length == 1) {
        	 taskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_task_message_single, m_hostDisplayNames[0], m_hostTimeoutMinutes); 	 
         }else{
        	 taskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_task_message, m_hostTimeoutMinutes);
         }
         
         // The total work is the number of seconds, and each loop pass reports one unit.
         monitor.beginTask(taskMessage, m_CountDownSecs);
         
         String subTaskMessage=null;
         if (m_hostDisplayNames.length == 1) {
        	 subTaskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_subtask_message_single,m_hostDisplayNames[0], m_CountDownSecs); 	 
         }else{
        	 subTaskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_subtask_message, m_CountDownSecs);
         }
         monitor.subTask(subTaskMessage);
         
         try
         {
               int waitSecs = 0;
               int numSecsRemain = m_CountDownSecs;
               // Each pass first checks for a cancel, so a cancel takes effect within one step; a
               // countdown of zero or less skips the loop entirely.
               while (numSecsRemain > 0)  
               {
                    if (monitor.isCanceled()) {
                        m_wasCanceled = true;
                        break;
                    }

                    // Clamps the last step so the wait never goes past the remaining time.
                    if (numSecsRemain < m_CountDownWaitSecs) {
                        waitSecs = numSecsRemain;
                    }else {
                        waitSecs = m_CountDownWaitSecs;
                    }
                    // Example with 3 seconds: the loop waits 1 second three times and shows 2, 1
                    // and 0 remaining before it exits.
                    Thread.sleep((waitSecs *1000));   
                    
                    // some time passed, so update
                    numSecsRemain = numSecsRemain - waitSecs;
                    monitor.worked(1);
                    if (m_hostDisplayNames.length == 1) {
                    	  subTaskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_subtask_message_single,m_hostDisplayNames[0],numSecsRemain);
                    }else{
                    	  subTaskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_subtask_message, numSecsRemain);
                    }
                    monitor.subTask(subTaskMessage);
               }
               // After the loop, whether it ended at zero or by cancel, the subtask shows the
               // final remaining count.
               monitor.worked(1);
               if (m_hostDisplayNames.length == 1) {
            	   subTaskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_subtask_message_single,m_hostDisplayNames[0],numSecsRemain);
         		}else{
         			subTaskMessage = HostExplorerMessages.bind(HostExplorerMessages.inactivity_subtask_message, numSecsRemain);
         		}
               monitor.subTask(subTaskMessage);
         }
          catch (Exception ex)
         {
             // Any exception, including an interrupt of the sleep, ends the countdown early and is
             // only logged, so the caller gets no error and m_wasCanceled stays false.
             logger.error("An exception occurred processing timeout count down for hosts", ex); //$NON-NLS-1$	          
         }
         finally
         {      
             // The monitor is closed whether the loop finishes, breaks on cancel or fails.
             monitor.done();          
         }
    }	
}
