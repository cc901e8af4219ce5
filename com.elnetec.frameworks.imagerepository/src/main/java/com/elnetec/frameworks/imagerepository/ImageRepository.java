/*
 * Loads and caches image descriptors, keeping frequently used ones in a JFace ImageRegistry and
 * the rest in a plain map. A subclass lists its images in declareImages, which runs once both
 * stores exist, through setImageRepository or lazily on first getter access. Each image is
 * test-loaded before it is stored. After dispose, the next access rebuilds both stores and
 * declares the images again.
 */
package com.elnetec.frameworks.imagerepository;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ImageRepository
{
	private static final Logger logger = LoggerFactory.getLogger(ImageRepository.class);

	// frequently used images
	private ImageRegistry imageRegistry;

	// less frequently used images
	private Map<String, ImageDescriptor> descriptorMap;

	protected void setImageRepository(ImageRegistry imageRegistry)
	{
		this.imageRegistry = imageRegistry;
		initializeImageRegistryAndDescriptorMap();
	}

	/**
	 * If the key is already in the chosen store, the call does nothing and the first declaration
	 * is kept.
	 */
	public void declareImage(String imageKey, String pluginID, String path, boolean frequentlyUsed)
	{
		ImageDescriptor desc = null;

		if (frequentlyUsed)
		{
			desc = getImageRegistry().getDescriptor(imageKey);
		}
		else
		{
			desc = getDescriptors().get(imageKey);
		}

		if (desc == null)
		{
			try
			{
				URI iconURI = new URI(path);
				URL url = null;

				// A relative path is resolved inside the plugin: pluginID "p" and path
				// "icons/a.png" give platform:/plugin/p/icons/a.png. An absolute URI is used as
				// given.
				if (!iconURI.isAbsolute())
				{
					url = new URL("platform:/plugin/" + pluginID + "/" + path); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else
				{
					url = new URL(path);
				}

				desc = ImageDescriptor.createFromURL(url);

				if (desc != null)
				{
					// With false, createImage returns null instead of a placeholder, so a failed
					// load shows up here. The test image is disposed at once, because only the
					// descriptor is kept.
					Image image = desc.createImage(false);
					if (image == null)
					{
						logger.error(String.format("Image not found - imageKey=%s pluginID=%s url=%s", imageKey, pluginID, url.toString())); //$NON-NLS-1$
					}
					else
					{
						image.dispose();
						if (frequentlyUsed)
						{
							getImageRegistry().put(imageKey, desc);
						}
						else
						{
							getDescriptors().put(imageKey, desc);
						}
					}
				}
			}
			catch (Exception e)
			{
				// A bad URI or URL, or a load error, is logged and the key stays undeclared.
				logger.error(String.format("Image not found - imageKey=%s pluginID=%s path=%s", imageKey, pluginID, path)); //$NON-NLS-1$
			}
		}
	}

	protected abstract void declareImages();

	/**
	 * Both fields are set before declareImages runs, because declareImage reaches them through the
	 * lazy getters, which would otherwise call back into this method.
	 */
	private void initializeImageRegistryAndDescriptorMap()
	{
		if (imageRegistry == null)
		{
			imageRegistry = new ImageRegistry(getDisplay());
		}

		if (descriptorMap == null)
		{
			descriptorMap = new HashMap<String, ImageDescriptor>();
		}

		declareImages();
	}

	/**
	 * Uses the calling thread's display, then the workbench display, and otherwise throws an
	 * invalid-thread-access error.
	 */
	protected Display getDisplay()
	{
		if (Display.getCurrent() != null)
		{
			return Display.getCurrent();
		}
		else if (PlatformUI.isWorkbenchRunning())
		{
			return PlatformUI.getWorkbench().getDisplay();
		}
		else
		{
			SWTError error = new SWTError(SWT.ERROR_THREAD_INVALID_ACCESS);
			throw error;
		}
	}

	public ImageRegistry getImageRegistry()
	{
		if (imageRegistry == null)
		{
			initializeImageRegistryAndDescriptorMap();
		}

		return imageRegistry;
	}

	public Map<String, ImageDescriptor> getDescriptors()
	{
		if (descriptorMap == null)
		{
			initializeImageRegistryAndDescriptorMap();
		}

		return descriptorMap;
	}

	public Image getImage(String key)
	{
		return getImageRegistry().get(key);
	}

	public ImageDescriptor getImageDescriptor(String key)
	{
		return getDescriptors().get(key);
	}

	public final void dispose()
	{
		if (imageRegistry != null)
		{
			imageRegistry.dispose();
			imageRegistry = null;
		}
		if (descriptorMap != null)
		{
 			descriptorMap = null;
 		}
	}

	public static Image getPlatformImage(String key)
	{
		return PlatformUI.getWorkbench().getSharedImages().getImage(key);
	}

	public static ImageDescriptor getPlatformImageDescriptor(String key)
	{
		return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(key);
	}

	public void remove(String key)
	{
		getImageRegistry().remove(key);
	}
}
