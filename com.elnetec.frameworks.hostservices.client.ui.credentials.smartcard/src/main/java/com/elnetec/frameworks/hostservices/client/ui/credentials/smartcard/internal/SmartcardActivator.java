package com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard.internal;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * This class is activated by the Extension Registry through the specification
 * of the activator in the Host Services Smartcard plugin-in manifest file. It
 * stores a reference to this plug-in. it's used as part of Eclipse's plugin
 * lifecycle.
 * 
 */
public class SmartcardActivator implements BundleActivator
{
	/**
	 * This plug-in's identifier read from the plug-in deployment descriptor
	 * (plugin.xml).
	 * <p>
	 * <b>Note:</b> This should always match the plugin id from plugin.xml.
	 * </p>
	 */
	public static final String PLUGIN_ID = "com.elnetec.frameworks.hostservices.client.ui.credentials.smartcard"; //$NON-NLS-1$

	/**
	 * The shared instance
	 */
	private static SmartcardActivator m_plugin;
	
	/**
	 * The Smartcard preferences store
	 */
	private ScopedPreferenceStore m_preferenceStore;

	/**
	 * Creates a new Smartcard Activator object.
	 */
	public SmartcardActivator()
	{
	}

	/* (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception
	{
		// Publishes this instance for getDefault(). Callers that reach getDefault() before start
		// has run get null.
		m_plugin = this;
	}

	/* (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
	{
		// Clears the shared instance, so getDefault() returns null once the bundle is stopped.
		m_plugin = null;
	}

	/**
	 * Retrieves the shared preference store for Smartcard plugin.
	 * 
	 * @return The Smartcard preference store.
	 */
	public IPreferenceStore getPreferenceStore()
	{
		if (m_preferenceStore == null)
		{
			// Created on first use and then reused. Values live in the instance-scope node named
			// by PLUGIN_ID, so changing the ID leaves previously saved settings under the old
			// node.
			m_preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
		}
		return m_preferenceStore;
	}

	/**
	 * Returns the shared instance.
	 */
	public static SmartcardActivator getDefault()
	{
		return m_plugin;
	}
}
