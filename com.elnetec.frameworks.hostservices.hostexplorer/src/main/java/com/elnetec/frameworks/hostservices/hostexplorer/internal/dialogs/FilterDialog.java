/*
 * Asks the user for a single filter string, either a new filter or an edit of the one passed in.
 * setDialogData must be called before the dialog opens, because configureShell picks the shell
 * image and createDialogControls picks the title from whether that text is empty. okPressed
 * accepts only non-blank input and stores it trimmed, and getFilterText then returns it.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerFilterDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.Properties;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * FilterDialog class.
 * 
 *
 */
public class FilterDialog extends ElnetecTitleAreaDialog implements IHostExplorerFilterDialog
{
	/**
	 * Holds the initial text from setDialogData and is replaced by the trimmed entry on every OK
	 * press.
	 */
	protected String m_userFilter;
	protected Text m_filterText;
	
	/**
	 * Created in configureShell and disposed in close, because createImage allocates a resource
	 * that this dialog owns.
	 */
	private Image m_shellImage;
	
	
	/**
	 * Constructor
	 */
	public FilterDialog()
	{
		super(Display.getCurrent().getActiveShell(), HostExplorerMessages.filter_shell_title, (Image)null);
		
		setHelpAvailable(false);
	}

	@Override
	protected void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		
	    // Empty or null initial text selects the new-filter image; any other text selects the
	    // edit-filter image.
	    if(m_userFilter == null || m_userFilter.length() == 0)
	    {     	
	    	m_shellImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_NEW_FILTER").createImage(); 
	    }
	    else
	    {
	    	m_shellImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_FILTER").createImage(); 
	    }

	    newShell.setImage(m_shellImage);
	}
	
	protected Composite createDialogControls(Composite parent)
	{
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		// The toolkit is disposed together with the parent composite, so its resources live
		// exactly as long as the controls.
		final FormToolkit toolkit = new FormToolkit(Display.getCurrent());
		parent.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				toolkit.dispose();
			}
		});
		toolkit.adapt(parent, true, false);
		toolkit.paintBordersFor(parent);
			
		String title;
		if(m_userFilter != null && m_userFilter.length() > 0)
		{
			title = HostExplorerMessages.filter_title_edit_filter;
		}
		else
		{
			title = HostExplorerMessages.filter_title_add_filter;
		}
		setTitle(title);
		
		setMessage( HostExplorerMessages.filter_msg_specify_filter );
		GridLayout gridLayout = new GridLayout(1, false);
		GridData gridData = new GridData( GridData.FILL_BOTH );
		Composite composite = SWTFactory.createComposite(parent, gridData, gridLayout);

		gridLayout = new GridLayout(2, false);
		gridData = new GridData( GridData.FILL_BOTH );
		Composite filterComp = SWTFactory.createComposite(composite, gridData, gridLayout);

		SWTFactory.createLabel(toolkit, filterComp, HostExplorerMessages.filter_label_filter);

		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_filterText = SWTFactory.createText(toolkit, filterComp, gridData, false);
		initialize();
		
		return composite;
	}
	
	public String getFilterText()
	{
		return m_userFilter;
	}
	
	public Properties getFilterProperties()
	{
		// Always returns null; this dialog supplies no filter properties.
		return null; 
	}

	@Override
	public void setDialogData(IHostEx host, String categoryType,	String filterText, Properties properties)
	{
		// Only the filter text is kept; the host, category type and properties are ignored.
		m_userFilter = filterText;
		return; 
	}

	protected void initialize()
	{
		if(m_userFilter != null && m_userFilter.length() > 0)
		{
			m_filterText.setText(m_userFilter);
			// Existing text is fully selected so that typing replaces it.
			m_filterText.setSelection(0, m_userFilter.length());
		}
		else
		{
			m_filterText.setText("");
		}
		
		m_filterText.setFocus();
	}
	
	@Override
   protected void okPressed()
   {
	   // Blank input shows an error and keeps the dialog open with the field selected. Otherwise
	   // the trimmed text is kept and the dialog closes, e.g. "  ABC*  " is stored as "ABC*".
	   // After a blank attempt getFilterText returns empty text.
	   m_userFilter = m_filterText.getText().trim();
	   
	   if ( (m_userFilter==null) || m_userFilter.isEmpty() ) 
	   {
		   setMessage( HostServicesMessages.getInstance().getLocalizedMessage("hostservices_filter_msg_invalid", null), IMessageProvider.ERROR);
		   m_filterText.setFocus();
		   m_filterText.selectAll();
      }
	   else
	   {
		   super.okPressed();
	   }
   }
	
	   public boolean close()
	   {
	   	// Releases the image created in configureShell before the shell closes.
	   	m_shellImage.dispose();
	    m_shellImage = null;
	    return super.close();
	   }
	

}
