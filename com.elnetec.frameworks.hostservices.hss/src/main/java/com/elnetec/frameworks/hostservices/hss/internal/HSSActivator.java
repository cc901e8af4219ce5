/*
 * Records the OSGi bundle context on start and clears it on stop, so the static getFileInPlugin
 * can map a path inside this bundle to a local File. It returns null before start, after stop,
 * when the path is not found, or when an IOException occurs.
 */
package com.elnetec.frameworks.hostservices.hss.internal;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class HSSActivator implements BundleActivator
	{
		private static BundleContext m_Context = null;
		/*
		 * (non-Javadoc)
		 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
		 */
		public void start(BundleContext context) throws Exception
		{
			m_Context = context;
		}

		/*
		 * (non-Javadoc)
		 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
		 */
		public void stop(BundleContext context) throws Exception
		{
			m_Context = null;
		}

		public static File getFileInPlugin(IPath path)
		{
			try
			{
				if (m_Context == null)
					return null;

				URL urlResource = FileLocator.find(m_Context.getBundle(), path, null);
				if (urlResource == null)
					return null;
				
				// toFileURL turns the bundle URL into a file URL, and the path part of that URL
				// becomes the File.
				return new File(FileLocator.toFileURL(urlResource).getFile());
			}
			catch (IOException ioe)
			{
			}

			return null;
		}
	}
