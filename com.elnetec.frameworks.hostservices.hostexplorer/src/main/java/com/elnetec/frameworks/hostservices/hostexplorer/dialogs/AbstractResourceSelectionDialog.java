package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.AbstractResourceSelectionTabFolder;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.HostSelectionComposite;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.HostSelectionChangedEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.IHostSelectionChangedListener;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.IStatusChangedListener;
import com.elnetec.frameworks.hostservices.hostexplorer.controls.listeners.StatusEvent;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * An abstract base dialog class for creating host resource selection dialogs.  Provides support for
 * selecting a host and allowing the user to select a single parent resource or many child resources.
 */
public abstract class AbstractResourceSelectionDialog extends ElnetecTitleAreaDialog
		implements IHostSelectionChangedListener, ISelectionChangedListener, IStatusChangedListener
{
	/**
	 * Declared static so all instances of the dialog share one logger.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger( AbstractResourceSelectionDialog.class );
	
	/**
	 * Setting names are never used as keys directly. createSettingKey prefixes them with the
	 * settings context, giving keys such as "defaultSettingsContext.lastUsedParentResourceFilter".
	 */
	protected static final String DEFAULT_SETTINGS_CONTEXT = "defaultSettingsContext";
	protected static final String LAST_USED_TAB_COMPOSITE_ID_SETTING = "lastUsedTabCompositeId";
	protected static final String LAST_USED_PARENT_RESOURCE_FILTER_SETTING = "lastUsedParentResourceFilter";
	
	protected HostSelectionComposite hostSelectionComposite;
	protected AbstractResourceSelectionTabFolder resourceSelectionTabFolder;
	
	// data members
	protected List<? extends IHostEx> hostList;
	protected boolean isHostConfigurationAllowed = false;
	protected int initialParentResourceTypeToggleState;
	protected String initialParentResourceFilter = null;
	protected boolean isMultiSelectResourcesEnabled = false;
	protected boolean isChildResourceSelectionEnabled = false;
	protected boolean childResourceSelectionRequired = false;
	protected StructuredSelection currentResourceSelection;
	protected String noHostsMessage;
	protected String settingsContext;

	/**
	 * Constructs a dialog instance.
	 * @param hostList may be <code>null</code> or empty, in which case the host list is obtained from the
	 * HostManager using the host type filter when the dialog is opened.
	 */
	protected AbstractResourceSelectionDialog( List<? extends IHostEx> hostList,
	                                           int initialParentResourceTypeToggleState,
	                                           String shellTitle,
	                                           Image shellImage )
	{
		// The parent shell is taken from the current display. The constructor must therefore run
		// on the SWT UI thread, since Display.getCurrent() returns null on any other thread.
		super( Display.getCurrent().getActiveShell(), shellTitle, shellImage );
		this.hostList = hostList;
		this.initialParentResourceTypeToggleState = initialParentResourceTypeToggleState;
	}
	
	public void setHostConfigurationAllowed( boolean isHostConfigurationAllowed )
	{
		this.isHostConfigurationAllowed = isHostConfigurationAllowed;
	}
	
	public void setParentResourceFilter( String parentResourceFilter )
	{
		initialParentResourceFilter = parentResourceFilter;
	}
	
	public void setMultiSelectResourcesEnabled( boolean isMultiSelectResourcesEnabled )
	{
		this.isMultiSelectResourcesEnabled = isMultiSelectResourcesEnabled;
	}
	
	public void setChildResourceSelectionEnabled( boolean isChildResourceSelectionEnabled )
	{
		this.isChildResourceSelectionEnabled = isChildResourceSelectionEnabled;
	}
	
	public void setChildResourceSelectionRequired( boolean childResourceSelectionRequired )
	{
		this.childResourceSelectionRequired = childResourceSelectionRequired;
	}
	
	public void setNoHostsMessage( String message )
	{
		// A null or empty message is ignored, and the previously set message is kept.
		if( StringUtils.isNotEmpty( message ) )
		{
			noHostsMessage = message;
		}
	}

	/* inheritDoc */
	@Override
	protected Point getInitialSize()
	{
		Point size;
		// These sizes must stay in step with the width hints set in createDialogControls.
		if( isChildResourceSelectionEnabled )
		{
			size = new Point( 720, 450 );  // wider to show child resources
		}
		else
		{
			size = new Point( 560, 450 );
		}
		return size;
	}

	/* inheritDoc */
	@Override
	public void okPressed()
	{
		// Settings are saved before super.okPressed closes the dialog, while the tab folder still
		// exists to report the current filter.
		saveSettings();
		super.okPressed();
	}

	/* inheritDoc */
	@Override
	public void cancelPressed()
	{
		// Clearing the selection makes getSelectedResources return an empty list after Cancel.
		currentResourceSelection = null;
		super.cancelPressed();
	}

	/**
	 * Returns the currently selected resources.
	 * 
	 * @return a non-<code>null</code> collection of selected Resources that may be empty
	 */
	public List<IHostResourceEx> getSelectedResources()
	{
		List<IHostResourceEx> resourceList;

		if( currentResourceSelection != null )
		{
			// The element types are not checked here. The list holds whatever the tab folder put
			// into the selection.
			resourceList = currentResourceSelection.toList();
		}
		else
		{
			resourceList = Collections.emptyList();
		}

		return resourceList;
	}

	/* inheritDoc */
	@Override
	public int open()
	{
		int rc = Window.CANCEL;

		// Hosts are looked up only when the caller supplied none. If the lookup throws a
		// HostServicesException, the error is logged and shown, and CANCEL is returned without
		// opening.
		if( hostList == null || hostList.isEmpty() )
		{
			// rebuild the host list based on the host type filter
			try
			{
				IHostResponseEx getHostResponse = HostManagerEx.getInstance().getHosts( getHostTypeFilter() );
				hostList = getHostResponse.getHostList();
			}
			catch( HostServicesException e )
			{
				logger.debug( e.getMessage() );
				MessageDialogs.getInstance().showError( e.getMessage(), getShellTitle(), getShellImage() );
				return rc;
			}
		}

		// When host configuration is allowed, the dialog opens even with no hosts. Otherwise the
		// no-hosts error is shown and CANCEL is returned without opening.
		if( isHostConfigurationAllowed || (hostList != null && !hostList.isEmpty()) )
		{
			rc = super.open();
		}
		else
		{
			MessageDialogs.getInstance().showError( noHostsMessage, getShellTitle(), getShellImage() );
		}

		return rc;
	}

	/**
	 * Populates the dialog's nested Hosts composite, Tab folder and associated controls.
	 */
	protected void populateControls()
	{
		// The tab folder is given the initially selected host before initialize, so the first load
		// uses that host.
		resourceSelectionTabFolder.setHost( hostSelectionComposite.getSelectedHost() );
		resourceSelectionTabFolder.initialize();

		// now that our controls are populated, add remaining listeners
		hostSelectionComposite.addHostSelectionChangedListener( this );
		resourceSelectionTabFolder.addSelectionChangedListener( this );
		resourceSelectionTabFolder.addStatusChangedListener( this );
	}

	/* inheritDoc */
	@Override
	protected Composite createDialogControls( Composite parent )
	{
		setTitle( getShellTitle() );
		setMessage( getInitialDialogMessage() );

		GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
		// The height hint of 425 sits inside the 450-pixel initial shell height. The width matches
		// getInitialSize.
		gridData.heightHint = 425;
		if( isChildResourceSelectionEnabled )
		{
			gridData.widthHint = 720;  // wider to show child resources
		}
		else
		{
			gridData.widthHint = 560;
		}

		GridLayout gridLayout = new GridLayout( 1, true );
		gridLayout.verticalSpacing = 10;

		Composite mainComp = SWTFactory.createComposite( parent, gridData, gridLayout );

		Set<String> hostTypeFilter = getHostTypeFilter();
		// hostList may still be null or empty here, but only when host configuration is allowed.
		hostSelectionComposite = new HostSelectionComposite( mainComp, hostTypeFilter, hostList, isHostConfigurationAllowed );
		gridData = new GridData( SWT.FILL, SWT.CENTER, true, false );
		hostSelectionComposite.setLayoutData( gridData );

		// resource selection tab folder
		resourceSelectionTabFolder = createResourceSelectionTabFolder( mainComp );
		gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
		resourceSelectionTabFolder.setLayoutData( gridData );

		// add double-click listeners to enable OK selection via double-click on a specific resource
		resourceSelectionTabFolder.addChildResourceDoubleClickListener( dblClickListener );
		resourceSelectionTabFolder.addParentResourceDoubleClickListener( dblClickListener );
		
		return mainComp;
	}

	/* inheritDoc */
	@Override
	protected void createButtonsForButtonBar( Composite parent )
	{
		// add a View button along with the OK and Cancel buttons
		Button viewButton = createButton( parent,
		                                  IDialogConstants.DETAILS_ID,
		                                  HostExplorerMessages.cmd_label_view,
		                                  false );
		// View and OK both start disabled. Only refresh enables them, once the tab folder reports
		// a usable selection.
		viewButton.addSelectionListener( selectionListener );
		viewButton.setEnabled( false );

		createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false )
		        .setEnabled( false );
		createButton( parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false );
	}

	private void displayResourceContent()
	{
		// Only the first selected element is shown, even when several resources are selected.
		if( currentResourceSelection != null
		        && currentResourceSelection.getFirstElement() instanceof IHostResourceEx )
		{
			IHostResourceEx resource = (IHostResourceEx) currentResourceSelection.getFirstElement();
			ResourceViewerDialog dialog = new ResourceViewerDialog( resource, getShellImage() );
			dialog.open();
		}
	}

	/**
	 * Recomputes the OK button, the message and the View button from the tab folder's status. OK
	 * is enabled only if the status is OK and the selection is valid.
	 */
	protected void refresh()
	{
		IStatus status = resourceSelectionTabFolder.getStatus();

		if( status.isOK() )
		{
			getButton( IDialogConstants.OK_ID )
			        .setEnabled( resourceSelectionTabFolder.isSelectionValid() );

			setErrorMessage( null );
			setMessage( getInitialDialogMessage() );
		}
		else
		{
			getButton( IDialogConstants.OK_ID ).setEnabled( false );
			// A non-OK status replaces the initial message with the status text, at the severity
			// converted from the status.
			setMessage( status.getMessage(), convertSeverity( status ) );
		}

		Button viewButton = getButton( IDialogConstants.DETAILS_ID );
		// The View button is null until the button bar has been created.
		if( viewButton != null )
		{
			getButton( IDialogConstants.DETAILS_ID )
			        .setEnabled( isViewButtonEnabled() );
		}
	}

	/**
	 * Called when the host selection changes.
	 */
	public void hostSelectionChanged( HostSelectionChangedEvent e )
	{
		// Any error left over from the previous host is cleared before the tab folder switches
		// hosts.
		setErrorMessage( null );
		setMessage( getInitialDialogMessage() );

		resourceSelectionTabFolder.setHost( e.getSelectedHost() );
	}

	/**
	 * Called when a different selection is made in the Parameter Resources viewer.
	 */
	public void selectionChanged( SelectionChangedEvent e )
	{
		// This cast assumes the tab folder always reports a StructuredSelection. Any other
		// selection type throws ClassCastException.
		currentResourceSelection = (StructuredSelection) e.getSelection();
		refresh();
	}

	public void statusChanged( StatusEvent e )
	{
		refresh();
	}

	public void setSettingsContext( String settingsContext )
	{
		this.settingsContext = settingsContext;
	}

	/**
	 * The first call with no context permanently sets the default context. Calling
	 * setSettingsContext later changes every key produced after that point.
	 */
	protected String createSettingKey( String setting )
	{
		if( settingsContext == null )
			setSettingsContext( DEFAULT_SETTINGS_CONTEXT );

		// For example, context "defaultSettingsContext" and setting "lastUsedTabCompositeId" give
		// "defaultSettingsContext.lastUsedTabCompositeId".
		return String.format( "%s.%s", settingsContext, setting );
	}

	/**
	 * Saves the last used settings to be restored when this dialog is re-opened.
	 */
	protected void saveSettings()
	{
		IDialogSettings dialogSettings = HostExplorerUIActivator.getDefault().getDialogSettings();
        // Only the parent resource filter is written here.
        dialogSettings.put(createSettingKey(LAST_USED_PARENT_RESOURCE_FILTER_SETTING),
		                   getCurrentParentResourceFilter() );
	}

	protected String getLastUsedTabCompositeId()
	{
		IDialogSettings dialogSettings = HostExplorerUIActivator.getDefault().getDialogSettings();
		return dialogSettings.get( createSettingKey( LAST_USED_TAB_COMPOSITE_ID_SETTING ) );
	}

	protected String getInitialParentResourceFilter()
	{
        // An explicitly set filter wins. Otherwise the saved filter is read and cached. If nothing
        // was saved, the value stays null and the lookup repeats on the next call.
        if (initialParentResourceFilter == null)
        {
            IDialogSettings dialogSettings = HostExplorerUIActivator.getDefault().getDialogSettings();
            initialParentResourceFilter = dialogSettings.get(createSettingKey(LAST_USED_PARENT_RESOURCE_FILTER_SETTING));
        }
        return initialParentResourceFilter;
    }

	protected String getCurrentParentResourceFilter()
	{
		String filter = "";

		// Returns an empty filter when the tab folder has not been created yet.
		if( resourceSelectionTabFolder != null )
		{
			filter = resourceSelectionTabFolder.getParentResourceFilter();
		}

		return filter;
	}

	/* inheritDoc */
	@Override
	public boolean close()
	{
		// The listener is removed before super.close disposes the controls.
		resourceSelectionTabFolder.removeChildResourceDoubleClickListener( dblClickListener );
		return super.close();
	}

	/**
	 * @return true if the button labeled 'view' should be enabled.
	 */
	protected abstract boolean isViewButtonEnabled();
	/**
	 * @return A host type filter used for populating the Hosts drop-down list.
	 */
	protected abstract Set<String> getHostTypeFilter();
	
	/**
	 * @return the initial message to display at the top of the dialog.
	 */
	protected abstract String getInitialDialogMessage();

	/**
	 * Creates the Parameter Resource selection Tab folder containing the various
	 * composites for selecting Resources.
	 * 
	 * @param parent the parent composite
	 * 
	 * @return the newly created composite
	 */
	protected abstract AbstractResourceSelectionTabFolder createResourceSelectionTabFolder( Composite parent );

	/**
	 * Double-clicking a resource acts as OK. It does nothing while OK is disabled.
	 */
	private IDoubleClickListener dblClickListener = new IDoubleClickListener()
	{
		public void doubleClick( DoubleClickEvent event )
		{
			// respect the current state before acting on the double-click event - it might not yet be valid
			if( getButton( IDialogConstants.OK_ID ).isEnabled() )
			{
				okPressed();
			}
		}
	};

	private final SelectionAdapter selectionListener = new SelectionAdapter()
	{

		@Override
		public void widgetSelected( SelectionEvent e )
		{
			// Only the View button opens the resource viewer.
			if( e.widget.equals( getButton( IDialogConstants.DETAILS_ID ) ) )
			{
				displayResourceContent();
			}
		}
	};
}
