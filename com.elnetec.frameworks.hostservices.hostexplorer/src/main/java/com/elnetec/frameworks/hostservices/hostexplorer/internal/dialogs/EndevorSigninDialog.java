/*
 * Sends an Endevor "signmem" request for one element under a user id the user enters. The
 * element's location, version and level come from the host resource node and are shown read-only,
 * and an override option is offered when someone else holds the signout. setResource must be
 * called before the dialog opens, because createDialogControls reads the node. On OK, okPressed
 * copies the inputs into shared fields, processUnlock runs the request under a busy cursor, and
 * buildProperties turns those fields into the request. Only zero CSS and API return codes set
 * m_isComplete, which lets OK close the dialog; on success the node's signout property is updated
 * and the properties view refreshed.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerSourceManagerDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.Properties;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Provides a dialog to allow user to sign in the selected element
 * 
 */
public class EndevorSigninDialog extends AbstractEndevorDialog implements IHostExplorerSourceManagerDialog
{
	/**
	 * Resource behind the selected node, set while building controls; its ResourceURI, vv, ll and
	 * signout properties fill the dialog.
	 */
	protected IHostResourceEx m_hostResource;
	private static final HostServicesLogger logger = new HostServicesLogger(EndevorSigninDialog.class);

	/**
	 * Constructor.
	 * 
	 */
	public EndevorSigninDialog()
	{
		// Display.getCurrent() is null off the UI thread, so the dialog must be constructed on
		// that thread; the active shell becomes the parent.
		super(Display.getCurrent().getActiveShell(), HostExplorerMessages.endevor_signin_title, ElnetecImages.HOSTEXPLORER_ICON);
		// Replaces the default shell style with a resizable shell that has a title bar and a close
		// box.
		setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.CLOSE);
		setHelpAvailable(false);
	}

	@Override
	protected Composite createDialogControls(Composite parent)
	{
		Composite parentComp = SWTFactory.createComposite(parent, new GridData(SWT.FILL, SWT.FILL, true, true), new GridLayout(1, true));
		
		// m_resourceNode is set only by setResource, so that call must come before the dialog is
		// opened.
		IHostURI hostURI = m_resourceNode.getHostURI();
		setHostURI(hostURI);
				
		boolean hostConnected = false;
		try
		{
			IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(hostURI);
			// A connect that returns false or throws leaves hostConnected false. Then no input
			// controls are built, the empty composite is returned, and the listener below is never
			// attached.
			hostConnected = host.connect();
		}
		catch(HostServicesException e)
		{
			hostConnected = false;
		}
		
		if(hostConnected)
		{
			// Children are forced to inherit the parent's background, and the parent is adapted to
			// the form toolkit so the sections share its look.
			parent.setBackgroundMode(SWT.INHERIT_FORCE);
			m_formToolkit.adapt(parent, true, false);
			m_formToolkit.paintBordersFor(parent);
			
			setTitle(HostExplorerMessages.endevor_signin_element_title);
			setMessage(HostExplorerMessages.endevor_signin_title_msg);
			
			m_formToolkit.adapt(parentComp);
	
			// Two columns: the location and element sections go on the left and the check-in
			// options on the right.
			GridLayout containerGridLayout = new GridLayout(2, false);
			containerGridLayout.horizontalSpacing = 10;
			Composite container = new Composite(parentComp, SWT.NONE);
			container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
			container.setLayout(containerGridLayout);
			
			Composite leftComposite = m_formToolkit.createComposite(container);
		    leftComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		    leftComposite.setLayout(new GridLayout(1, false));
		    
			Composite rightComposite = m_formToolkit.createComposite(container);
		    rightComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		    rightComposite.setLayout(new GridLayout(1, false));
		    
		    Section sctnEndevorLocation = createSection(leftComposite, HostExplorerMessages.endevor_location);
		    Composite locationComposite = m_formToolkit.createComposite(sctnEndevorLocation);
		    locationComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		    sctnEndevorLocation.setClient(locationComposite);
		    locationComposite.setLayout(new GridLayout(2, false));
		
	
		    Section sctnEndevorElement = createSection(leftComposite, HostExplorerMessages.endevor_element);
		    Composite elementComposite = m_formToolkit.createComposite(sctnEndevorElement);
		    elementComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		    sctnEndevorElement.setClient(elementComposite);
		    elementComposite.setLayout(new GridLayout(2, false));
		    
		    
		    Section sctnEndevorOptions = createSection(rightComposite, HostExplorerMessages.endevor_checkin_options);
		    Composite optionsComposite = m_formToolkit.createComposite(sctnEndevorOptions);
		    // The options section grabs width but not height, unlike the two left sections, which
		    // fill both.
		    optionsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		    sctnEndevorOptions.setClient(optionsComposite);
		    optionsComposite.setLayout(new GridLayout(2, false));
		    
		
		 // populate text fields with node's values
		    m_hostResource = m_resourceNode.getHostResource();
		    
		    // The decoded ResourceURI is split on '/', and segments 3 to 8 become environment,
		    // system, subsystem, type, stage and member. For example,
		    // p0/p1/p2/ENV/SYS/SUB/COB/1/PROG gives ENV at index 3 and PROG at index 8. A URI with
		    // fewer than nine segments throws ArrayIndexOutOfBoundsException here.
		    String filterText = HostServicesCoreUtilities.fromURIencodingToSpecialChar(m_hostResource.getProperty("ResourceURI", ""));
		    String[] filter = filterText.split("/");
		 
		    m_environment = filter[3];
		    m_system = filter[4];
		    m_subsystem = filter[5];
		    m_type = filter[6];
		    m_stage = filter[7];
		    m_member = filter[8];
		    m_version = m_hostResource.getProperty("vv", "");
		    m_level = m_hostResource.getProperty("ll", "");
		    String signout = m_hostResource.getProperty("signout", "");
		 
		    // These fields are display-only and disabled; buildProperties reads the m_ fields, not
		    // these widgets.
		    m_textEnv = createText(locationComposite, m_environment, HostExplorerMessages.endevor_filter_env_filter, 8);
		    m_textEnv.setEnabled(false);
		    m_textSystem = createText(locationComposite, m_system, HostExplorerMessages.endevor_filter_sys_filter, 8);
		    m_textSystem.setEnabled(false);
		    m_textSubsys = createText(locationComposite, m_subsystem, HostExplorerMessages.endevor_filter_sub_filter, 8);
		    m_textSubsys.setEnabled(false);
		    m_textType = createText(locationComposite, m_type, HostExplorerMessages.endevor_filter_typ_filter, 8);
		    m_textType.setEnabled(false);
		    m_textStage = createText(locationComposite, m_stage, HostExplorerMessages.endevor_filter_stg_filter, 8);
		    m_textStage.setEnabled(false);
		
		    m_textMember = createText(elementComposite, m_member, HostExplorerMessages.endevor_filter_mem_filter, 10);
		    m_textMember.setText(m_member);
		    m_textMember.setEnabled(false);
		    m_textVV = createText(elementComposite, m_version, HostExplorerMessages.endevor_filter_vv_filter, 10);
		    m_textVV.setEnabled(false);
		    m_textLL = createText(elementComposite, m_level, HostExplorerMessages.endevor_filter_ll_filter, 10);
		    m_textLL.setEnabled(false);
		      
		   
	    	// A null, empty or literal "NULL" signout becomes "none", and that normalised value is
	    	// also used in the override check below.
	    	if (signout == null || signout.isEmpty() || signout.equals("NULL"))
	    		signout = "none";
	    	String[] msgargs = new String[1];
	    	msgargs[0] = signout;
	    	String overrideSignout = HostExplorerMessages.endevor_override + " " + HostExplorerMessages.bind(HostExplorerMessages.endevor_owner,msgargs);
	    	m_buttonOverride = m_formToolkit.createButton(optionsComposite, overrideSignout, SWT.CHECK);
	    	
			// Override is offered only when another user holds the element. It is disabled when
			// there is no signout or when the signout matches the current user name ignoring case,
			// e.g. USER1 against user1.
			if (getUserName().equalsIgnoreCase(signout) || signout.equalsIgnoreCase("none"))
				m_buttonOverride.setEnabled(false);
			m_buttonOverride.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	    	
			m_formToolkit.createLabel(optionsComposite, HostExplorerMessages.endevor_filter_touserid_filter);
			// The target user id takes at most 10 characters and gets the initial focus.
			m_textToUserid = SWTFactory.createText(optionsComposite, new GridData(SWT.FILL, SWT.FILL, true, false), true);
			m_textToUserid.setEnabled(true);
			m_textToUserid.setTextLimit(10);
			m_textToUserid.setFocus();
	    	
		    m_formToolkit.adapt(container);
		}
		// The listener is created on every path but attached only when connected, because
		// m_textToUserid exists only then. It stores just the selected part of the text; okPressed
		// later overwrites m_toUserid with the full text.
		final SelectionListener toUseridSelectionListener = new SelectionListener()
		{	
			public void widgetSelected(SelectionEvent e)
			{
				m_toUserid = m_textToUserid.getSelectionText();
						
			}
			
			public void widgetDefaultSelected(SelectionEvent e)
			{
				m_toUserid = m_textToUserid.getSelectionText();			
			}
		};
		
		if (hostConnected)
			m_textToUserid.addSelectionListener(toUseridSelectionListener);
		
		return parentComp;
	}

	@Override
	protected void okPressed()
	{
		// Clears any warning or error left by a previous attempt.
		setMessage(HostExplorerMessages.endevor_signin_title_msg);
		// Without a connection no controls were built, so there is nothing to sign in.
		if (m_textToUserid == null)
			return;
		
		// m_isComplete stays false until a request succeeds. A repeated OK after a failure
		// therefore rereads the inputs and resends, and once the flag is true OK simply closes.
		if (!m_isComplete)
		{	
			m_toUserid = m_textToUserid.getText();
			m_override = m_buttonOverride.getSelection();
			
			try
			{
				processUnlock();
			}
			catch (Exception e)
			{
				// Anything escaping processUnlock is shown here and the dialog stays open, for
				// example a NumberFormatException from non-numeric return codes.
				MessageDialogs.getInstance().showException(logger, e,  getShell());
			}
			
		}
		// The dialog closes only after a successful request; otherwise it stays open showing the
		// message set by processUnlock.
		if(m_isComplete)
		{
			super.okPressed();
		}

	}

	/**
	 * BusyIndicator runs the runnable synchronously on the calling UI thread while showing a busy
	 * cursor. The outcome is reported through m_isComplete and the dialog message, not a return
	 * value.
	 */
	private void processUnlock()
	{
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					buildProperties();
					
					// The host comes from the node's grandparent, which must be a
					// HostServiceCategoryNode or the cast throws ClassCastException.
					HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)m_resourceNode.getParent().getParent();
					IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(categoryNode.getHostURI());
					
					IHostServicesResponse hsResponse = host.SyncExecuteCommand("HostServicesEndevorCommandProvider", "endevor", m_properties);

					IHostResourceEx resource = null;
					// Response data that is not a host resource, including null, takes the "should
					// not happen" error branch below.
					Object respObj = hsResponse.getData();
					if (respObj instanceof IHostResourceEx)
						resource = (IHostResourceEx) respObj;
					if (resource != null)
					{
						// Both return codes default to "0" when missing, so a response without
						// them counts as success. A non-numeric value makes parseInt throw out of
						// run().
						String cssRC = resource.getProperty("cssreturncode", "0");
						String apiRC = resource.getProperty("apiRC", "0");
						if (Integer.parseInt(cssRC) == 0
								&& Integer.parseInt(apiRC) == 0)
						{
							m_isComplete = true;
							setSuccessful(true);
							// The signout value returned by the host is copied onto the node, so
							// the tree and the properties view show the new owner.
							String value = resource.getProperty("signout", "none");
							m_resourceNode.getHostResource().setProperty("signout", value);
				    		m_resourceNode.update();
				    		HostExplorer.refreshPropertiesView();
						}
						else
						{
							// A nonzero code leaves m_isComplete false and shows the host's error
							// text as a warning.
							String warning = HostExplorerUtilities.processEndevorAPIError(resource);
							setMessage(warning, IMessageProvider.WARNING);
						}
					}
					else 
					{
						String error = HostExplorerMessages.endevor_signin_failed + "," + " " + HostExplorerMessages.should_not_happen;
						setMessage(error, IMessageProvider.ERROR);
					}
					
				}
			 	catch(HostServicesException e)
			 	{
			 		MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
			 	}
			 	
			}
					
		};
		BusyIndicator.showWhile(null, runnable);
	}


	/**
	 * m_properties is rebuilt from scratch on every attempt, so no value from an earlier try
	 * lingers. It reads fields filled by createDialogControls and okPressed.
	 */
	private void buildProperties()
	{
		String value = new String();
		
		m_properties = new Properties();
		m_properties.put("EndevorCommand", "signmem");
		m_properties.put("dialog", HostExplorerMessages.endevor_signin_title);
		
		m_properties.put("environment", m_environment);
		m_properties.put("system", m_system);
		m_properties.put("subsystem", m_subsystem);
		m_properties.put("type", m_type);
		m_properties.put("stage", m_stage);
		m_properties.put("member", m_member);
		m_properties.put("ll", m_level);
		m_properties.put("vv", m_version);
		m_properties.put("touserid", m_toUserid);
		// The override flag is sent as "Y" or "N".
		value = "N";
		if (m_override)
		{
			value = "Y";
		}
		m_properties.put("override", value);
		
	}
	/**
	 * Sets the host explorer host resource node source object
	 * 
	 * @param resourceNode
	 */
	public void setResource(Object resourceNode)
	{
		// The argument must be a HostServiceHostResourceNode; anything else throws
		// ClassCastException.
		m_resourceNode = (HostServiceHostResourceNode) resourceNode;
	}

}
