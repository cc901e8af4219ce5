/*
 * Shows a modal progress dialog that waits for a smart card while polling the given terminals.
 * show runs on the SWT display thread via syncExec, builds a dialog that is also its own runnable,
 * and calls run(true, true, this) so run(IProgressMonitor) executes forked and cancelable. A
 * normal return from run means a card was found; cancel and polling errors come back as
 * InterruptedException and InvocationTargetException and are shown in an error box, leaving the
 * result false.
 */
package com.elnetec.frameworks.hostservices.javax.smartcard.ui;

import com.elnetec.frameworks.hostservices.javax.smartcard.resources.SmartcardJavaxMessageConstants;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.smartcardio.CardTerminal;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class InsertSmartCardDialog extends ProgressMonitorDialog implements IRunnableContext, IRunnableWithProgress
{

	/** constants used to set the millisecond sleep period in the wait loop */
	final private static int CARD_INSERT_MILLISECOND_WAIT = 200; 
	
	/** CardTerminalList variable */
	private List<CardTerminal> m_cardTerminalList;

	/**
	 * Creates the dialog that waits for a card in one of the given terminals.
	 */
	public InsertSmartCardDialog(Shell parent, List<CardTerminal> cardTerminals) 
	{
		super(parent);
		m_cardTerminalList = cardTerminals;
	}

	/**
	 * @see ProgressMonitorDialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{
		Control superParent = super.createDialogArea(parent);
		// The task length is unknown, so the progress bar is hidden and only the message shows.
		progressIndicator.setEnabled(false);
		progressIndicator.setVisible(false);
		return superParent;
	}

	/**
	 * @see Window#configureShell(Shell)
	 */
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);

        String message = SmartcardJavaxMessageConstants.smartcard_workbench;
        shell.setText(message);
    }

	/**
	 * @see Dialog#getInitialSize()
	 */
	protected Point getInitialSize() {
		Point calculatedSize = super.getInitialSize();

		// Width is capped at 300 pixels, e.g. a computed 420x150 becomes 300x150; the height is
		// left as computed.
		if (calculatedSize.x > 300) {
			calculatedSize.x = 300;
		}
		return calculatedSize;
	}
	
    /**
	 * Shows the dialog.
	 * 
	 * @return if a card was inserted or not
	 */
	public static boolean show(final List<CardTerminal> cardTerminals) {

		// One-element array so the anonymous runnable can set the result that the method returns.
		final boolean[] cardInserted = new boolean[1];
		
		cardInserted[0] = false;
		
		final Display display = PlatformUI.getWorkbench().getDisplay();
		
		Runnable runnable = new Runnable() {
						
			public void run() {
				
				cardInserted[0] = false;
				
				final String title = SmartcardJavaxMessageConstants.smartcard_workbench_error;
				
				Shell shell = display.getActiveShell();
				
				try {
					
					InsertSmartCardDialog iscDialog = new InsertSmartCardDialog(shell, cardTerminals);
					
					// Blocks until run(IProgressMonitor) finishes; it returns normally only when a
					// card was found, so reaching the next line means success.
					iscDialog.run(true, true, iscDialog);
					
					cardInserted[0] = true;
					
				} catch (InvocationTargetException ex) {
					final String message = SmartcardJavaxMessageConstants.insert_smartcard_dialog_msg_insertion_error;
					MessageDialog.openError(shell, title, message);
				} catch (InterruptedException ex) {
					final String message = SmartcardJavaxMessageConstants.insert_smartcard_dialog_msg_canceled;
					MessageDialog.openError(shell, title, message);
				}
			}
		};
		
		// Wrap the runnable in a thread with maximum priority and run it synchronously on the display thread
		Thread dispMsgThread = new Thread(runnable);
		dispMsgThread.setPriority(Thread.MAX_PRIORITY);
		display.syncExec(dispMsgThread);
		
		return cardInserted[0];
	}

	
	/**
	 * Dialog's task
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
	{
		String taskMessage = SmartcardJavaxMessageConstants.insert_smartcard_dialog_msg_insert_card;
		
		monitor.beginTask(taskMessage, IProgressMonitor.UNKNOWN);
		try 
		{
			boolean cardInserted = false;
			
			// Each pass checks every terminal in order and stops at the first one with a card,
			// then sleeps 200 ms before the next pass.
			while (!cardInserted && !monitor.isCanceled()) 
			{
				
				for (CardTerminal cardterminal : m_cardTerminalList) 
				{
					cardInserted = cardterminal.isCardPresent();
					if(cardInserted)
					{
						break;
					}
				}
				
				if(!cardInserted)
				{
					Thread.sleep(CARD_INSERT_MILLISECOND_WAIT);
				}
			}
			
			// Cancel is checked after the loop, so if a card appears in the same pass as the
			// cancel, the cancel still wins.
			if (monitor.isCanceled()) 
			{
				String exMessage = SmartcardJavaxMessageConstants.insert_smartcard_dialog_msg_cancel_button;
				throw new InterruptedException(exMessage);
				
			}
		} 
		catch (InterruptedException e)
		{
			// Cancellation is reported to the caller as such
			throw e;
		}
		catch (Exception e)
		{
			// Other failures, such as a CardException from isCardPresent, are wrapped so that show
			// reports them as an insertion error.
			String exMessage = SmartcardJavaxMessageConstants.insert_smartcard_dialog_msg_state_error;
			throw new InvocationTargetException(e, exMessage);
		} 
		finally 
		{
			monitor.done();
		}
	}
	

}
