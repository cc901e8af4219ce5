/*
 * Labels the result column of a copy table and animates a progress icon on rows that are still
 * working. For finished rows, getImage and getText map the status severity to an icon and a word,
 * and the tooltip shows the full status message. initialize loads the frames of an animated GIF
 * and starts a background thread. That thread repeatedly waits one frame delay, then queues work
 * on the UI thread that paints the current frame, plus "processing" or "canceling" text, onto
 * every registered item whose node is busy. Items are registered as the virtual table requests
 * their data. dispose stops the thread and releases the images this class created.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.providers;

import com.elnetec.frameworks.hostservices.hostexplorer.copy.CopyStatus;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.model.ActionResourceNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ResultsLabelProvider extends ColumnLabelProvider
{
	/**
	 * These three images are created here and released in dispose. The error icon used in getImage
	 * comes from the workbench shared images and is not disposed.
	 */
	private Image successImage = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_SUCCESS").createImage();
	private Image skippedImage = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_SKIPPED").createImage();
	
	// Image shown for a warning status
	private Image warningImage = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_JES_STATUS_WARNING").createImage();

	/**
	 * Read by the animation runnable on the UI thread to choose between canceling and processing
	 * text.
	 */
	private boolean canceled;

	private static final String PROGRESS_IMAGE = "/icons/progress.gif";

	/**
	 * Parallel arrays indexed by frame number, filled by initializeImages from the GIF.
	 */
	int[] delay;
	Image[] images;

	private TableImageUpdater updater;

	private class TableImageUpdater extends Thread
	{
		/**
		 * Disposed items are collected in removeList and removed after the loop, because removing
		 * from list while the for-each is iterating it would throw
		 * ConcurrentModificationException.
		 */
		private final ArrayList<TableItem> list = new ArrayList<TableItem>();

		private final List<TableItem> removeList = new ArrayList<TableItem>();

		/**
		 * Current frame index, advanced once per tick and wrapped: with 8 frames, 7 goes back to
		 * 0.
		 */
		private int progress = 0;

		/**
		 * volatile, so that done = true written by stopPainter on another thread becomes visible
		 * to the loop.
		 */
		private volatile boolean done = false;

		private String m_processingText = HostExplorerMessages.processing;

		private String m_cancelingText = HostExplorerMessages.canceling;

		@Override
		public void run()
		{
			long currentTime;
			while (!done)
			{
				currentTime = System.currentTimeMillis();
				// GIF delay times are in hundredths of a second, so multiplying by 10 gives
				// milliseconds. For example, a delay of 10 waits about 100 ms, sleeping 10 ms per
				// pass.
				while (currentTime + delay[progress] * 10 > System.currentTimeMillis())
				{
					try
					{
						Thread.sleep(delay[progress]);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				// SWT widgets may only be touched on the UI thread, so the update is queued with
				// asyncExec and the background thread moves on without waiting.
				Display.getDefault().asyncExec(new Runnable()
				{
					public void run()
					{
						ActionResourceNode d;
						for (final TableItem item : list)
						{
							if (!item.isDisposed())
							{
								d = (ActionResourceNode) item.getData();
								// Items whose node is no longer busy are left alone, so they keep
								// the status image and text from getImage and getText.
								if (d.isBusy())
								{
									item.setImage(images[progress]);
									if (canceled)
									{
										item.setText(m_cancelingText);
									}
									else
									{
										item.setText(m_processingText);
									}
								}
							}
							else
							{
								removeList.add(item);
							}
						}
						if (progress + 1 >= images.length)
						{
							progress = 0;
						}
						else
						{
							progress = progress + 1;
						}
						for (TableItem removeItem : removeList)
						{
							list.remove(removeItem);
						}
						removeList.clear();
					}
				});
			}
		}
	}

	/**
	 * Must run on the UI thread, since the frames are built with Display.getCurrent(). The images
	 * must load before the thread starts, because its loop reads delay and images.
	 */
	public void initialize(TableViewer viewer)
	{

		initializeImages();

		installPainter(viewer);
	}

	public void dispose()
	{
		if (updater != null)
		{
			stopPainter();
		}
		successImage.dispose();
		skippedImage.dispose();
		warningImage.dispose();
		
		for (int x = 0; x < images.length; x++)
		{
			images[x].dispose();
		}
		super.dispose();
	}

	private void initializeImages()
	{
		ImageLoader loader = new ImageLoader();
		try (InputStream in = getClass().getResourceAsStream(PROGRESS_IMAGE))
		{
			loader.load(in);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		images = new Image[loader.data.length];
		delay = new int[loader.data.length];
		for (int x = 0; x < images.length; x++)
		{
			ImageData imageData = loader.data[x];
			// Each frame's own delay is kept, so frames of different lengths animate at their
			// encoded speeds.
			delay[x] = loader.data[x].delayTime;
			images[x] = new Image(Display.getCurrent(), imageData);
		}
	}

	/**
	 * Start the progress indicator
	 */
	public void startPainter()
	{
		// Thread.start may be called only once per thread; installPainter creates a new updater
		// right before calling this.
		updater.done = false;
		updater.start();
	}

	/**
	 * Stop the progress indicator
	 */
	public void stopPainter()
	{
		// Only raises the flag; the thread exits after finishing its current wait.
		updater.done = true;
	}

	/**
	 * Assign canceling flag
	 * @param canceledArg true if cancel requested
	 */
	public void setCanceled(boolean canceledArg)
	{
		canceled = canceledArg;
	}

	/**
	 * Install the PROCESSING painter
	 * @param viewer viewer whose table items are painted
	 */
	private void installPainter(TableViewer viewer)
	{
		updater = new TableImageUpdater();
		startPainter();
		// SetData fires when a virtual table first needs an item's data, which makes it the point
		// where each visible item is registered for animation. The contains check keeps an item
		// from being added twice.
		viewer.getTable().addListener(SWT.SetData, new Listener()
		{
			public void handleEvent(Event event)
			{
				TableItem item = (TableItem) event.item;
				if (!updater.list.contains(item))
				{
					updater.list.add(item);
				}
			}
		});
	}

	public void addListener(ILabelProviderListener listener)
	{

	}

	public Image getImage(Object element)
	{
		Image image = null;
		if (element instanceof ActionResourceNode)
		{
			IStatus status = ((ActionResourceNode) element).getStatus();
			if (status != null)
			{
				// Severity mapping: INFO shows the skipped icon, OK the success icon, ERROR the
				// shared error icon and WARNING the warning icon. Any other severity, or a null
				// status, gives no image.
				if (status.getSeverity() == IStatus.INFO)
				{
					image = skippedImage;
				}
				else if (status.getSeverity() == IStatus.OK)
				{
					image = successImage;	
				}    
				else if (status.getSeverity() == IStatus.ERROR)
				{
					image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
				}
				else if (status.getSeverity() == IStatus.WARNING)
				{
					image = warningImage;
				}
			}
		}
		return image;
	}

	public String getText(Object element)
	{
		String text = null;
		if (element instanceof ActionResourceNode)
		{
			ActionResourceNode actionNode = (ActionResourceNode) element;
			IStatus status = actionNode.getStatus();
			if (status != null)
			{
				// The default case covers WARNING and any other severity. For ERROR, a CopyStatus
				// with a short message replaces the generic failed text.
				switch (status.getSeverity())
				{
				case IStatus.OK:
					text = HostExplorerMessages.success;
					break;
				case IStatus.INFO:
					text = HostExplorerMessages.skipped;
					break;
				case IStatus.ERROR:
					text = HostExplorerMessages.failed;
					
					if (status instanceof CopyStatus && ((CopyStatus)status).getShortMessage() != null)
					{
						text = ((CopyStatus)status).getShortMessage();
					}
					break;
				default:
					text = HostExplorerMessages.hostservices_message_warning;
					break;
				}
			}
		}
		return text;
	}

	public boolean isLabelProperty(Object element, String property)
	{
		// Returning false means property updates never relabel a row; the viewer must refresh it
		// instead.
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{
	}

	@Override
	public String getToolTipText(Object element)
	{
		// The cast assumes every element is an ActionResourceNode; a node with no status gets no
		// tooltip.
		ActionResourceNode node = (ActionResourceNode) element;
		String text = null;
		if (node.getStatus() != null)
		{
			text = node.getStatus().getMessage();
		}
		return text;
	}
}
