/*
 * Opens a host resource when a menu item is selected. The listener keeps the item, the resource
 * and an open-action extension, and passes the extension's editor id with a browse or edit mode to
 * that extension's handler.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.IOpenActionHandler.OpenMode;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.OpenActionExtension;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

public class OpenActionMenuListener implements Listener
{
	private OpenActionExtension m_openActionExtension = null;
	private MenuItem            m_menuItem            = null;
	private IHostResourceEx     m_hostResource        = null;
	/**
	 * Defaults to BROWSE; the constructor switches it to EDIT only when browse is false.
	 */
	private OpenMode            m_mode                = OpenMode.BROWSE;

	public OpenActionMenuListener(MenuItem menuItem, IHostResourceEx hostResource, OpenActionExtension openActionExtension, boolean browse)
	{
		m_openActionExtension = openActionExtension;
		m_menuItem = menuItem;
		m_hostResource = hostResource;
		
		if(browse == false)
		{
			m_mode = OpenMode.EDIT;
		}
	}

	@Override
	public void handleEvent(Event event)
	{
		// The editor id is read on every event, even for event types that are then ignored.
		String editorId = m_openActionExtension.getEditorId();

		switch(event.type)
		{
	        case SWT.Selection:
	            // Acts only when the item reports itself selected; an item being cleared opens
	            // nothing.
	            if(m_menuItem.getSelection())
	            {
					m_openActionExtension.handle(m_hostResource, editorId, m_mode, -1);
	            }
			break;
		}
	}
}
