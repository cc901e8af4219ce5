/*
 * Runs the command that opens a compile marker's host source member and highlights the marker's
 * line. The handler reads host, dataset, member and line attributes from the first selected
 * Problems-view marker. It builds a resource token from them and opens the resource through
 * HostExplorerIDE. It then finds the open editor for that resource and selects the target line.
 * Any failure along the way is logged, and the command has no effect beyond that.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.compile.internal.handlers;

import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceToken;
import com.elnetec.frameworks.hostservices.common.api.HostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.markers.MarkerItem;

/**
 * Handler for synchronizing a markers source line.
 */
public class SyncMarkerToSourceHandler extends
		AbstractHandler
{
	/**
	 * Logger shared by all instances; it is only used to report failures of the sync.
	 */
	private static final HostServicesLogger	logger				= new HostServicesLogger(
																	SyncMarkerToSourceHandler.class);

	/**
	 * Command identifier under which this handler is registered.
	 */
	public static final String				COMMAND_ID			= "com.elnetec.frameworks.hostservices.hostexplorer.commands.syncMarkerToSource"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.
	 *      ExecutionEvent)
	 */
	public Object execute(
		ExecutionEvent event) throws ExecutionException
	{
		// The cast assumes the command's current selection is a structured one, such as a markers
		// view selection.
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
		if (selection != null)
		{
			// Only the first selected element is used; any other selected markers are ignored.
			if (selection.getFirstElement() instanceof MarkerItem)
			{
				MarkerItem markerItem = (MarkerItem) selection.getFirstElement();
				// Each attribute defaults to null when absent. The host URI and dataset are
				// required, while member and line number are optional.
				String hostURIString = markerItem.getAttributeValue(
					"com.elnetec.frameworks.hostservices.hostURI", //$NON-NLS-1$
					null);
				String dataset = markerItem.getAttributeValue(
					"com.elnetec.frameworks.hostservices.sourceDataset", //$NON-NLS-1$
					null);
				String member = markerItem.getAttributeValue(
					"com.elnetec.frameworks.hostservices.sourceMember", //$NON-NLS-1$
					null);
				String lineNumber = markerItem.getAttributeValue(
					"com.elnetec.frameworks.hostservices.lineNumber", //$NON-NLS-1$
					null);
				if (hostURIString != null
					&& dataset != null)
				{
					try
					{
						IHostURI hostURI = HostURI.createInstance(hostURIString);
						String dataIdentifier = dataset;
						if (member != null
							&& member.length() > 0)
						{
							// A member is appended in parentheses, so dataset A.B with member M
							// gives A.B(M); an empty member leaves the dataset name unchanged.
							dataIdentifier += '(' + member + ')';
						}
						IHostResourceURI hostResourceURI = HostResourceURI.createInstance("file:///" //$NON-NLS-1$
							+ dataIdentifier);

						// The token pairs the host with the resource path and is then used to look
						// up the host resource.
						IHostResourceToken resourceToken = HostResourceManagerEx.getInstance()
							.createHostResourceToken(
								hostURI,
								hostResourceURI);
						// get the host resource
						IHostResourceEx hostResource = HostResourceManagerEx.getInstance()
							.getHostResource(
								resourceToken,
								false);
						// open the source if necessary and correct revision if possible
						IWorkbenchPage activePage = HandlerUtil.getActiveWorkbenchWindow(event)
							.getActivePage();
						// The resource is opened before the editor lookup below, because that
						// lookup searches the page's open editors for this resource.
						HostExplorerIDE.openHostResource(
							hostResource,
							true,
							activePage,
							null);

						// place the caret at the correct location
						if (lineNumber != null)
						{
							HostExplorerIDE.OpenEditorMatch match = HostExplorerIDE.findOpenEditorMatch(
								activePage,
								hostResource);
							// Only a text editor can take a line selection; other editor types are
							// left as opened.
							IEditorPart editor = match.editorReference.getEditor(false);
							if (editor instanceof ITextEditor)
							{
								ITextEditor textEditor = (ITextEditor) editor;
								IDocument document = textEditor.getDocumentProvider()
									.getDocument(
										textEditor.getEditorInput());
								int line = Integer.parseInt(lineNumber) - 1;
								int lineOffset;
								lineOffset = document.getLineOffset(line);
								int delimiterLength = 0;
								String delimiter = document.getLineDelimiter(line);
								if (delimiter != null)
								{
									delimiterLength = delimiter.length();
								}
								// The delimiter is excluded so that only the line's text is
								// selected: a line "ABC\r\n" has length 5, delimiter 2, and
								// selects 3 characters. The last line has no delimiter and is
								// selected in full.
								int lineLength = document.getLineLength(line) - delimiterLength;
								textEditor.selectAndReveal(
									lineOffset,
									lineLength);
							}
						}
					}
					catch (Exception e)
					{
						// Every exception from parsing, lookup, opening or selecting ends here and
						// is logged. The command then returns normally.
						logger.error("An exception occurred syncing to source.", e); //$NON-NLS-1$
					}
				}
			}
		}
		// The command has no result value, so it returns null on every path.
		return null;
	}
}
