package com.elnetec.frameworks.hostservices.zosfilesystem.internal.startup;

import com.elnetec.frameworks.hostservices.zosfilesystem.internal.ZosFileStoreManager;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;

public class ZosFileSystemStartup implements IStartup {

	/**
	 * Default constructor for the Startup class. Must be public for extension point to know of its existence.
	 */
	public ZosFileSystemStartup() {
	}

	/**
	 * Registers the shared store manager as a workbench listener, so it gets the workbench's
	 * shutdown callbacks.
	 */
	@Override
	public void earlyStartup() {

		// Add a workbench listener
		PlatformUI.getWorkbench().addWorkbenchListener(ZosFileStoreManager.INSTANCE);

	}
}
