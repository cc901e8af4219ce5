package com.elnetec.frameworks.workbench.utils.ui;

import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * An abstract class intended for dialogs that require title area support.
 *
 */
public abstract class ElnetecTitleAreaDialog extends TitleAreaDialog
{

	/**
	 * The title image.
	 */
	private Image m_titleImage;


	/**
	 * The image descriptor for this shell.
	 */
	private ImageDescriptor m_shellImageDescriptor;
	
	
	/**
	 * The image for this shell.
	 */
	private Image m_shellImage;


	/**
	 * The title for this shell.
	 */
	private String m_shellTitle;
	
	/**
	 * Read only in createDialogArea. When false, the scrolled body gets no minimum size, so it
	 * shrinks with the dialog and shows no scroll bars.
	 */
	private boolean setMinimumSize = true;
	
	
	/**
	 * Constructs a ElnetecTitleAreaDialog.
	 * 
	 * @param             parentShell The parent shell.
	 */
	@Deprecated
	protected ElnetecTitleAreaDialog(Shell parentShell)
	{
		// Both values are null, so the shell gets no title and the default workbench icon.
		this(parentShell, (String)null, (Image)null);
	}
	
	/**
	 * Constructs a ElnetecTitleAreaDialog.
	 * 
	 * @param             parentShell The parent shell.
	 * @param             shellTitle The title for this wizard's shell.
	 * @param             shellImage The image for this wizard's shell.
	 * @param             setMinimumSize Whether the minimum size of the scrolled body is set.
	 */
	protected ElnetecTitleAreaDialog(Shell parentShell,
									   String shellTitle,
									   Image shellImage,
									   boolean setMinimumSize)
	{
		this(parentShell, shellTitle, shellImage);
		// Set after the chained constructor, which leaves the default of true.
		this.setMinimumSize = setMinimumSize;
	}
	
	/**
	 * Constructs a ElnetecTitleAreaDialog.
	 * 
	 * @param             parentShell The parent shell.
	 * @param             shellTitle The title for this wizard's shell.
	 * @param             shellImage The image for this wizard's shell.
	 */
	protected ElnetecTitleAreaDialog(Shell parentShell,
	                                   String shellTitle,
	                                   Image shellImage)
	{
		super(parentShell);

		this.setHelpAvailable(false);
		setShellStyle(getShellStyle() | SWT.RESIZE); // make the dialog resizable
		
		m_shellTitle = shellTitle;
		
		// This dialog never disposes an image passed in here. It disposes only images it created
		// from a descriptor.
		if (shellImage != null)
		{
			m_shellImage = shellImage;
		}
		else
		{
			m_shellImage = ElnetecImages.getInstance().getImage("IMG_TOPAZ_WORKBENCH_ICON");
		}
	}
	
	/**
	 * Constructs a ElnetecTitleAreaDialog.
	 * 
	 * @param             parentShell The parent shell.
	 * @param             shellTitle The title for this wizard's shell.
	 * @param             shellImageDescriptor The image descriptor of the image for this wizard's shell.
	 */
	protected ElnetecTitleAreaDialog(Shell parentShell,
	                                   String shellTitle,
	                                   ImageDescriptor shellImageDescriptor)
	{
		super(parentShell);

		this.setHelpAvailable(false);
		setShellStyle(getShellStyle() | SWT.RESIZE); // make the dialog resizable
		
		m_shellTitle = shellTitle;
		m_shellImageDescriptor = shellImageDescriptor;
		
		// This dialog owns the created image and disposes it in close. A null descriptor throws
		// here.
		m_shellImage = shellImageDescriptor.createImage(); 
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		
		// A null title keeps whatever text the superclass set. The image is applied even when it
		// is null.
		if (m_shellTitle != null)
		{
			newShell.setText(m_shellTitle);
		}

		newShell.setImage(m_shellImage);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent)
	{	
		// The banner is applied only when no title image was set earlier through setTitleImage,
		// which records it in m_titleImage.
		if (m_titleImage == null)
		{
			setTitleImage(ElnetecImages.getInstance().getImage("IMG_ELNETEC_BANNER"));
		}
		
		Composite parentComp = (Composite)super.createDialogArea(parent);
		
		Composite bodyComp = createDialogControls(parentComp);

		// populateControls runs once, on the first Show event, when all controls already exist.
		// Later showings skip it.
		getShell().addListener(SWT.Show, new Listener()
		{
			private boolean m_firstShowing = true;
			
			public void handleEvent(Event event)
			{
				if (m_firstShowing)
				{
					populateControls();
					m_firstShowing = false;
				}
			}	
		});
		
		final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
		
		parent.setBackgroundMode(parentComp.getBackgroundMode());
		toolkit.adapt(parent, true, false);		
		parent.addListener(SWT.Dispose, new Listener()
		{
			public void handleEvent(Event event)
			{
				toolkit.dispose();
			}
		});

		// The body is created under parentComp and then moved into the scrolled composite. Its
		// minimum size is therefore measured before it is reparented.
		ScrolledComposite scrolledComp = new ScrolledComposite(parentComp, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		scrolledComp.setLayoutData(gridData);
		scrolledComp.setExpandHorizontal(true);
		scrolledComp.setExpandVertical(true);
		scrolledComp.setLayout(new GridLayout(1, true));
		scrolledComp.setContent(bodyComp);
		if (setMinimumSize)
		{
			// The body's preferred size becomes the size below which scroll bars appear.
			scrolledComp.setMinSize(bodyComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}
		
		bodyComp.setParent(scrolledComp);
		
		return parentComp;
	}
	
	/**
	 * Create the dialog controls required by the dialog.
	 * 
	 * @param             parent The parent control for all controls.
	 * @return            The body composite.
	 */
	protected abstract Composite createDialogControls(Composite parent);

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TitleAreaDialog#setTitleImage(org.eclipse.swt.graphics.Image)
	 */
	public void setTitleImage(Image newTitleImage)
	{
		m_titleImage = newTitleImage;
		
		super.setTitleImage(newTitleImage);
	}
	
	/**
	 * Populate the work unit wizard's controls with the data pointed to by the selected description.
	 */
	protected void populateControls()
	{
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#close()
	 */
	public boolean close()
	{
		if (m_shellImageDescriptor != null)
		{
			// Only an image from the descriptor path is disposed. If setShellImage replaced it,
			// the replacement is disposed instead.
			m_shellImage.dispose();
			
			m_shellImage = null;
			m_shellImageDescriptor = null;
		}
		
		return super.close();
	}
	
	/**
	 * Returns the title for this dialog's shell. This is same the value of
	 * <code>Shell.getText()</code> inherited from <code>Window</code>.
	 * <p>
	 * The title generally applies to the shell. The message applies to the dialog
	 * area.
	 * </p>
	 *
	 * @return The title for this dialog's shell.
	 */
	public String getShellTitle()
	{
		return m_shellTitle;
	}

	/**
	 * Sets the title for this dialog's shell. This is same as
	 * invoking <code>Shell.setText(String)</code> on the parent.
	 * <p>
	 * The title generally applies to the parent. The message applies to the dialog
	 * area.
	 * </p>
	 *
	 * @param             newShellTitle The new title.
	 */
	protected void setShellTitle(String newShellTitle)
	{
		// Takes effect only when called before the shell is configured. It does not change the
		// text of a shell that already exists.
		m_shellTitle = newShellTitle;
	}
	
	/**
	 * Returns the image for this dialog's shell.
	 *
	 * @return The image for this dialog's shell.
	 */
	public Image getShellImage()
	{
		return m_shellImage;
	}

	/**
	 * Sets the image for this dialog's shell.
	 *
	 * @param             newShellImage The new image.
	 */
	protected void setShellImage(Image newShellImage)
	{
		// Takes effect only when called before the shell is configured. It does not change the
		// image of a shell that already exists.
		m_shellImage = newShellImage;
	}

	/**
	 * converts <code>IStatus</code> severity
	 * to constants defined in <code>IMessageProvider</code>
	 * 
	 * @param status
	 *            the status object from which the message is displayed
	 * @return constant from <code>IMessageProvider</code>
	 */
	public int convertSeverity(IStatus status)
	{
		// OK, CANCEL and any other severity map to NONE.
		switch (status.getSeverity())
		{
			case IStatus.INFO:
				return IMessageProvider.INFORMATION;
			case IStatus.WARNING:
				return IMessageProvider.WARNING;
			case IStatus.ERROR:
				return IMessageProvider.ERROR;
		}
		return IMessageProvider.NONE;
	}
}
