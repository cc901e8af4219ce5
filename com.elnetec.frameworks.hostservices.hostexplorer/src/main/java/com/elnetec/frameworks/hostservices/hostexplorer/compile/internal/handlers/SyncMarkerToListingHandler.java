/*
 * Opens the job listing behind a selected compile problem marker and highlights the marker's line
 * in it. execute reads the host URI, the job and step identifiers, and the line number stored as
 * attributes on the marker. It asks the manager from getCompileManager for the listing file and
 * opens it in the JES editor for that host. For a text editor it also selects the line. Failures
 * after the attribute check are logged, not shown.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.AbstractProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.compile.HostServicesProgramCompileManager;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.markers.MarkerItem;

public class SyncMarkerToListingHandler
	extends AbstractHandler
{
	private static final HostServicesLogger logger = new HostServicesLogger(SyncMarkerToListingHandler.class);

	public final static String COMMAND_ID = "com.elnetec.frameworks.hostservices.hostexplorer.commands.syncMarkerToListing";
	@Override
	public Object execute(ExecutionEvent event)
		throws ExecutionException
	{
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);

		if (selection != null)
		{
			Object selectedObj = selection.getFirstElement();
			if(selectedObj instanceof MarkerItem)
			{
				MarkerItem markerItem = (MarkerItem)selectedObj;
				String hostURIString = markerItem.getAttributeValue("com.elnetec.frameworks.hostservices.hostURI", null);
				String jobName = markerItem.getAttributeValue("com.elnetec.frameworks.hostservices.jobName", null);
				String jobID = markerItem.getAttributeValue("com.elnetec.frameworks.hostservices.jobId", null);
				String procStepName = markerItem.getAttributeValue("com.elnetec.frameworks.hostservices.procStepName", null);
				String stepName = markerItem.getAttributeValue("com.elnetec.frameworks.hostservices.stepName", null);
				String lineNumber = markerItem.getAttributeValue("com.elnetec.frameworks.hostservices.lineNumber", null);
				// The manager is fetched before the attribute check; subclasses can override
				// getCompileManager to supply a different manager.
				AbstractProgramCompileManager manager = getCompileManager(markerItem);
				// Only the host URI and job name are required. Job ID, step names and line number
				// may be null and are passed through as they are.
				if (hostURIString != null && jobName != null)
				{
					try
					{
						IHostURI hostURI = HostURI.createInstance(hostURIString);
						IFile f = manager.getJesListing(hostURI, jobName, jobID, procStepName, stepName, markerItem);
						// A null file means no listing was obtained, and nothing is opened.
						if(f != null)
						{
							IHostEx host = HostManagerEx.getInstance().getHost(hostURI);
							HostExplorerUtilities heUtilities = new HostExplorerUtilities();
							IEditorPart editor = heUtilities.openJESEditor(f, host);

							if (editor instanceof ITextEditor && lineNumber != null)
							{
								ITextEditor textEditor = (ITextEditor)editor;
								IDocument document = textEditor.getDocumentProvider().getDocument(textEditor.getEditorInput());

									int selectionStart = 0;
									int selectionLength = 0;
									// Marker line numbers are 1-based while IDocument lines are
									// 0-based. A non-numeric value throws NumberFormatException,
									// which the catch below logs.
									int lineIndex = Integer.parseInt(lineNumber) - 1;

									// A line number of 0 or less leaves start and length at 0, so
									// the editor only reveals the top of the document.
									if (lineIndex >= 0)
									{
										selectionStart = document.getLineOffset(lineIndex);
										String lineDelim = document.getLineDelimiter(lineIndex);
										int lineDelimLen = (lineDelim == null) ? 0 : lineDelim.length();
										// The line delimiter is left out of the selection. With
										// lineNumber 5, a line at offset 120 of length 82 ending
										// in CRLF selects 80 characters starting at 120.
										selectionLength = document.getLineLength(lineIndex) - lineDelimLen;
									}
									textEditor.selectAndReveal(selectionStart, selectionLength);
							}

						}
					}
					catch (Exception e)
					{
						// This includes BadLocationException when the line lies beyond the end of
						// the listing.
						logger.error("An exception occurred syncing to source listing.", e);
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Hook for subclasses; this implementation always returns the shared
	 * HostServicesProgramCompileManager instance.
	 */
	protected AbstractProgramCompileManager getCompileManager(MarkerItem markerItem)
	{
    	return HostServicesProgramCompileManager.getInstance();
	}
}
