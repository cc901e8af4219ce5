/*
 * Opens the spool output of JES jobs and DD entries in an editor, either as an action that follows
 * a viewer's selection or through static helpers that other code can call. selectionChanged stores
 * the structured selection in a static field and enables the action only when every selected item
 * is a JESElement, and run passes each JESElement to showJESElement. showJESElement connects to
 * the element's host, builds a file title and fetches the spool data into a workspace file. It
 * then tags that file with properties and opens the JES editor. Host-service errors raised during
 * one run are kept in static fields, and only the last one is shown, in a single dialog, after the
 * last selected element has been handled.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.EditorUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.DDElement;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JESElement;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;

public class OpenJESEditorAction extends Action implements ISelectionChangedListener
{
	private static final HostServicesLogger logger = new HostServicesLogger(OpenJESEditorAction.class);

	public static final String UNDERSCORE = "_"; //$NON-NLS-1$

	/**
	 * Titles of jobs found to be executing, appended to by showJESElement; the list is static, so
	 * all instances share it, and getExecutingJobList hands out the list itself.
	 */
	private static ArrayList<String> m_executingJobList = new ArrayList<String>();

	/**
	 * Static, so all instances share the selection; showJESElement also reads it to learn how many
	 * elements the current batch holds.
	 */
	private static IStructuredSelection m_selection;
	/**
	 * Batch state for error reporting: selectionCounter counts showJESElement calls in the current
	 * batch, and exceptionThrown and exception hold the latest HostServicesException until
	 * handleExceptions reports it.
	 */
	private static int selectionCounter = 0;
	private static boolean exceptionThrown = false;
	private static Exception exception = null;

	public static ArrayList<String> getExecutingJobList()
	{
		return m_executingJobList;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		ISelection selection = event.getSelection();
		if (selection instanceof IStructuredSelection)
		{
			m_selection = (IStructuredSelection) selection;
			// Evaluated again on every selection change, so the action stays disabled unless the
			// whole selection can be opened.
			setEnabled(canOpenEditor());
		}
	}

	/**
	 * True only for a non-empty selection in which every item is a JESElement; two JESElements
	 * plus one other node give false, because the loop stops at the first item that is not a
	 * JESElement.
	 */
	private boolean canOpenEditor()
	{
		boolean canOpenEditor = true;

		if (m_selection != null && !m_selection.isEmpty())
		{
			Object[] objList = m_selection.toArray();

			for (Object obj : objList)
			{
				if (obj instanceof JESElement)
				{
					canOpenEditor = true;
				}
				else
				{
					canOpenEditor = false;
					break;
				}
			}
		}
		else
		{
			canOpenEditor = false;
		}
		
		return canOpenEditor;
	}

	@Override
	public void run()
	{
		if (m_selection != null)
		{
			Object[] objList = m_selection.toArray();
			for (Object obj : objList)
			{
				if (obj instanceof JESElement)
				{
					showJESElement((JESElement) obj);
				}
			}
		}
	}

	/**
	 * Show JES element
	 *
	 * @param jesElement - the element to show
	 */
	public static void showJESElement(JESElement jesElement)
	{
		showJESElement(jesElement, false);
	}

	/**
	 * Show JES element
	 *
	 * @param jesElement - the element to show
	 * @param isSystemLog - JES Log or non-JES Log
	 */
	public static void showJESElement(JESElement jesElement, boolean isSystemLog)
	{
		IFile file = null;
		IHostURI hostURI = jesElement.getHostURI();
		IHostEx host = null;
		boolean hostConnected = false;
		// A normal run uses the selection size as the batch size; a system-log call counts as a
		// batch of one, so its error is reported at once.
		int selectionListLength = 1;
		if (!isSystemLog && m_selection != null)
		{
			selectionListLength = m_selection.size();
		}

		// Counted before connecting, so a failed connection still moves the batch towards its
		// report.
		selectionCounter++;
		try
		{
			host = HostManagerEx.getInstance().getHost(hostURI);
			hostConnected = host.connect();
		}
		catch (HostServicesException e)
		{
			hostConnected = false;
			exceptionThrown = true;
			exception = e;
		}

		// If the connection fails or is refused, nothing is opened; a connection exception is held
		// back and shown with the batch's pending error.
		if (hostConnected == false)
		{
			handleExceptions(selectionListLength);
			return;
		}

		try
		{
			String fileTitle;
			// For example, job PAYROLL with ID JOB00123 gives PAYROLL_JOB00123.jes, and a DD entry
			// also appends its data set ID and DD name; the same title is used to find an editor
			// that is already open.
			if (jesElement instanceof DDElement)
			{
				DDElement ddElement = (DDElement) jesElement;
				fileTitle = ddElement.getJobName() + UNDERSCORE + ddElement.getJobID() + UNDERSCORE
						+ ddElement.getDSID() + UNDERSCORE + ddElement.getDDName() + ".jes"; //$NON-NLS-1$
			}
			else
			{
				fileTitle = jesElement.getJobName() + UNDERSCORE + jesElement.getJobID() + ".jes"; //$NON-NLS-1$
			}

			boolean isJobExecuting = HostExplorerUtilities.checkJobStatus(fileTitle, hostURI);

			if (isJobExecuting)
			{
				m_executingJobList.add(fileTitle);
			}

			IEditorPart editorPart = HostExplorerIDE.findOpenedEditorPartByTitle(fileTitle);
			// For an executing job, an editor already open under this title is closed so the newly
			// fetched spool data opens in its place; for a finished job, an open editor is left
			// alone.
			if (isJobExecuting && editorPart != null)
			{
				IEditorInput editorInput = editorPart.getEditorInput();
				if (editorInput instanceof IFileEditorInput)
				{
					IFileEditorInput fileEditorInput = (IFileEditorInput) editorInput;
					IFile editorFile = fileEditorInput.getFile();

					HostExplorerUtilities.closeEditor(editorFile);
				}
			}

			File dataFile = null;
			if (jesElement instanceof DDElement)
			{
				DDElement ddElement = (DDElement) jesElement;
				dataFile = ddElement.getSpoolData(isJobExecuting);
			}
			else
			{
				dataFile = jesElement.getSpoolData(isJobExecuting);
			}

			if (dataFile != null)
			{
				// Properties are attached only when the data file maps to a workspace IFile;
				// otherwise file stays null and no editor is opened.
				file = HostServicesFileRepositoryFacade.getIFile(dataFile.getPath());
				if (file != null)
				{
					// Host, DD element and system-log flag are session properties and last only
					// for this session, unlike the persistent CreatedTime.
					EditorUtilities.setIFileSessionProperty(file, "Host", host); //$NON-NLS-1$
					// Record the on-disk last modified time so later changes to the file can be detected.
					EditorUtilities.setIFilePersistentProperty(file, "CreatedTime", //$NON-NLS-1$
							String.valueOf(new File(file.getLocation().toOSString()).lastModified()));
					
					if (jesElement instanceof DDElement)
					{
						EditorUtilities.setIFileSessionProperty(file, "JES-DDELEMENT", jesElement); //$NON-NLS-1$
					}

					if (isSystemLog)
					{
						EditorUtilities.setIFileSessionProperty(file, "JES-z/OS-SystemLog", "true"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}

				IHostServicesResponse response = jesElement.getResponse();
				if (response != null)
				{
					MessageDialogs.getInstance().showHostServicesResponseMessage(response,
							HostExplorerMessages.explorer_label_hostexplorer, ElnetecImages.HOSTEXPLORER_ICON);
				}
			}

		}
		catch (Exception e)
		{
			// A HostServicesException joins the batch and is shown later by handleExceptions; any
			// other exception is shown at once.
			if (e instanceof HostServicesException)
			{
				exceptionThrown = true;
				exception = e;
			}
			else
			{
				showException(e);
			}

			try
			{
				// The offer to close the workbench appears only for a heap-space message while
				// talking to the local server URI checked here; if the user accepts, the host is
				// disconnected before the workbench closes.
				if (host != null
						&& e.getMessage() != null
						&& e.getMessage().contains("Java heap space") //$NON-NLS-1$
						&& host.getServerURI().equals("http://localhost")) //$NON-NLS-1$
				{
					boolean isExit = MessageDialogs.getInstance().showConfirm(HostExplorerMessages.editor_viewjobspool_msg_outofmemory_exit_question, HostExplorerMessages.host_explorer_dialog_title,ElnetecImages.HOSTEXPLORER_ICON);
					if (isExit)
					{
						host.disconnect();
						PlatformUI.getWorkbench().close();
					}
				}
			}
			catch (HostServicesException e1)
			{
				logger.debug("Exception in showJESElement - " + e1.getMessage()); //$NON-NLS-1$
			}
		}
		finally
		{
			// Runs on every path once the connection has succeeded, and restores the default
			// cursor on the active shell.
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			if (shell != null)
			{
				shell.setCursor(null);
			}
		}

		// Runs before the editor opens, so a batch error dialog appears ahead of the last
		// element's editor.
		handleExceptions(selectionListLength);

		if (file != null)
		{
			HostExplorerUtilities heUtilities = new HostExplorerUtilities();
			heUtilities.openJESEditor(file, null);
		}
	}

	/**
	 * Example with three selected items: the counter goes 1, 2, 3, and if any call stored an
	 * exception, the third call shows it and clears all batch state; with no exception, the
	 * counter just resets at 3, and below the batch size nothing happens.
	 */
	private static void handleExceptions(int selectionListLength)
	{
		if (exceptionThrown && selectionCounter == selectionListLength)
		{
			showException(exception);
			selectionCounter = 0;
			exceptionThrown = false;
			exception = null;
		}
		else if (selectionCounter >= selectionListLength)
		{
			selectionCounter = 0;
		}
	}

	/**
	 * Show exception message dialog
	 *
	 * @param e - the exception
	 */
	private static void showException(Exception e)
	{
		// Host-service exceptions use their own dialog; any other exception is shown through a
		// message key with its localized message as the argument.
		if (e instanceof HostServicesException)
		{
			MessageDialogs.getInstance().showHostServicesException(logger, (HostServicesException) e,
					HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		}
		else
		{
			String[] args = { e.getLocalizedMessage() };
			MessageDialogs.getInstance().showError(logger, "hostservices_jes_message_view_output_exception", args, //$NON-NLS-1$
					HostExplorerMessages.host_explorer_dialog_title, ElnetecImages.HOSTEXPLORER_ICON);
		}
	}
}
