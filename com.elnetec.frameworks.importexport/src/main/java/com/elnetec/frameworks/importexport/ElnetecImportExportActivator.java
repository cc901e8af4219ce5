package com.elnetec.frameworks.importexport;

import com.elnetec.frameworks.importexport.internal.utils.ImportExportDirectoryManager;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class ElnetecImportExportActivator extends AbstractUIPlugin implements BundleActivator
{
	public static final String ID = "com.elnetec.frameworks.importexport"; //$NON-NLS-1$

	// Private class attributes
	private static ElnetecImportExportActivator m_Plugin = null;

	@Override
	public void start(BundleContext context) throws Exception
	{
		// The superclass starts first, so the instance is initialized before it is published and
		// before directories are loaded.
		super.start(context);
		m_Plugin = this;
		
		// Load all available import and export settings directories
		ImportExportDirectoryManager directoryManager = ImportExportDirectoryManager.getInstance();
		directoryManager.loadImportExportDirectories();
	}

	/**
	 * Returns the singleton <code>Plugin</code> instance
	 * 
	 * @return The singleton <code>Plugin</code> instance
	 */
	public static ElnetecImportExportActivator getDefault()
	{
		// This is null until start has run.
		return m_Plugin;
	}
}
