/*
 * Handles a response that failed JSON parsing: if its text holds an HTML doctype marker, it is
 * shown in a browser dialog on the UI thread; any other content is ignored.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal;

import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.BrowserDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.http.utils.IBadJsonResponseListener;
import com.elnetec.java.utilities.AssertionUtilities;

import org.eclipse.swt.widgets.Display;

public class HostServicesBadJsonResponseListener implements
		IBadJsonResponseListener 
{
	@Override
	public void badJsonReceived(final String content) 
	{
		// Null content fails here, before the contains check.
		AssertionUtilities.assertParameterNotNull(content, "content"); //$NON-NLS-1$
		
		// The match is case-sensitive and exact, so a lowercase "<!doctype html>" is not shown.
		if (content.contains("<!DOCTYPE html>")) //$NON-NLS-1$
		{
    		// open a browser with the html response
            Display.getDefault().asyncExec(()->
            {
				BrowserDialog browserDialog = new BrowserDialog(HostExplorerMessages.err_json_as_html, content);
     			browserDialog.open();
            });
		}
	}
}
