/*
 * Opens two windows through HostExplorerWindowListener and records any registration of a command
 * execution listener or a workbench listener. The workbench, command service, part service and
 * window are proxies that answer by method name. The window hands out the workbench and the part
 * service, and the workbench hands out the real display and the command service; every other call
 * returns null.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.commands.ICommandService;
import org.junit.jupiter.api.Test;

/**
 * The window listener that HostExplorerStartupImpl adds after it has registered the save execution
 * listener and the workbench listener once (run under xvfb-run).
 */
class HostExplorerWindowListenerTest
{
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler)
	{
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@Test
	void newWindowsAddNoSecondSaveOrWorkbenchListener()
	{
		Display display = Display.getDefault();
		List<String> added = new ArrayList<>();
		ICommandService commandService = proxy(ICommandService.class, (p, m, a) ->
		{
			// Any addExecutionListener call is counted, whatever its arguments.
			if (m.getName().equals("addExecutionListener")) //$NON-NLS-1$
				added.add("save listener"); //$NON-NLS-1$
			return null;
		});
		IWorkbench workbench = proxy(IWorkbench.class, (p, m, a) ->
		{
			if (m.getName().equals("addWorkbenchListener")) //$NON-NLS-1$
				added.add("workbench listener"); //$NON-NLS-1$
			// getService answers the command service for any requested service type.
			return m.getName().equals("getDisplay") ? display //$NON-NLS-1$
					: m.getName().equals("getService") ? commandService : null; //$NON-NLS-1$
		});
		IPartService partService = proxy(IPartService.class, (p, m, a) -> null);
		IWorkbenchWindow window = proxy(IWorkbenchWindow.class, (p, m, a) ->
				m.getName().equals("getWorkbench") ? workbench //$NON-NLS-1$
						: m.getName().equals("getPartService") ? partService : null); //$NON-NLS-1$

		HostExplorerWindowListener listener = new HostExplorerWindowListener();
		listener.windowOpened(window);
		// A second open is what would show up a registration repeated for each window.
		listener.windowOpened(window);

		// An empty list means neither registration happens on either open.
		assertEquals(List.of(), added);
	}
}
