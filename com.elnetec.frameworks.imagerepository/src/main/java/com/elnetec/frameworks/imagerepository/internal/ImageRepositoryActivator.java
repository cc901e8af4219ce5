/*
 * Keeps the bundle context in a static field, set on start and cleared on stop. On stop, the
 * shared images are disposed first when a display can be reached.
 */
package com.elnetec.frameworks.imagerepository.internal;

import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ImageRepositoryActivator implements BundleActivator
{
	public static final String PLUGIN_ID = "com.elnetec.frameworks.imagerepository"; //$NON-NLS-1$

	private static BundleContext bundleContext;

	public static void setContext(BundleContext context)
	{
		bundleContext = context;
	}

	@Override
	public void start(BundleContext context) throws Exception
	{
		setContext(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		// Shared images are disposed before the context is cleared, while a display still owns them.
		if (Display.getCurrent() != null || PlatformUI.isWorkbenchRunning())
		{
			ElnetecImages.getInstance().dispose();
		}
		setContext(null);
	}

	public static BundleContext getBundleContext()
	{
		return bundleContext;
	}
}
