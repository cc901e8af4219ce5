/*
 * Dialog that retrieves an Endevor element from a z/OS host into a chosen data set and member,
 * with options to sign it out, override an existing signout and replace the target. setResource,
 * and normally setMember, must be called before the controls are built: createDialogControls
 * connects to the host, reads the element location from the resource's properties and builds the
 * location and options sections. okPressed copies the widget values into fields, and
 * processCheckout sends them through buildProperties as a synchronous "endevor" command. Only zero
 * CSS and API return codes mark the dialog complete and let it close. A success also records the
 * data set in the list that loadDatasets offers next time, and storeTarget saves the Endevor
 * location for that data set and member.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerSourceManagerDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.dialogs.ZOSResourceSelectionDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.EndevorTarget;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.EndevorTargetManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.EndevorToDatasetManager;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Section;

public class EndevorCheckoutDialog extends AbstractEndevorDialog implements IHostExplorerSourceManagerDialog
{	
	private static final HostServicesLogger logger = new HostServicesLogger(EndevorCheckoutDialog.class);	
	private Combo m_checkoutDataset;
	private Text m_checkoutPDSmember;
	
	private Button m_checkoutReplaceButton;
	private Button m_checkoutSignoutButton;
	private Button m_checkoutBrowseButton;
	private Button m_checkoutOverrideButton;
	/**
	 * Used as the default value for getProperty when the controls are built, and as a scratch Y/N
	 * value in buildProperties.
	 */
	private String m_value;
	/**
	 * Target data set name, captured from the combo in okPressed and reused by processCheckout,
	 * addDataset and storeTarget.
	 */
	private String m_dsn;
	/**
	 * Member name as first given to setMember, kept so buildProperties can tell whether the user
	 * typed a different target member.
	 */
	private String m_defaultMember;
	/**
	 * True when the element already had a signout owner, which is the only case where the override
	 * checkbox can produce override=Y.
	 */
	private boolean m_isSignedOut = false;
	private boolean m_replace;
	private boolean m_signout;
	private boolean m_signoutPlus;
	
	public EndevorCheckoutDialog()
	{
		// Display.getCurrent() returns null off the SWT UI thread, so this dialog must be
		// constructed on that thread.
		super(Display.getCurrent().getActiveShell(), HostExplorerMessages.endevor_checkout_title, HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_CHECK_OUT"));
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		setHelpAvailable(false);
	}

	protected Composite createDialogControls(Composite parent)
	{
	    Composite parentComp = SWTFactory.createComposite(parent, new GridData(SWT.FILL, SWT.FILL, true, true), new GridLayout(1, true));
		
		// m_resourceNode comes from setResource and must be set before the dialog opens, or this
		// dereference fails.
		IHostURI hostURI = m_resourceNode.getHostURI();
		setHostURI(hostURI);
		boolean hostConnected = false;

		try 
		{
			IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(hostURI);
			// The connect result alone decides whether any input controls are built.
			hostConnected = host.connect();
		} 
		
		catch (HostServicesException e1) 
		{
			hostConnected = false;
			MessageDialogs.getInstance().showHostServicesException(logger, e1, parent.getShell());
		}

		// When the host is not connected, the empty parentComp is returned; okPressed detects this
		// through a null m_checkoutDataset.
		if (hostConnected) {
							
			parent.setBackgroundMode(SWT.INHERIT_FORCE);
			m_formToolkit.adapt(parent, true, false);
			m_formToolkit.paintBordersFor(parent);
			setTitle(HostExplorerMessages.endevor_checkout_title);
			setMessage(HostExplorerMessages.endevor_checkout_title_msg);
			
		    m_formToolkit.adapt(parentComp);
		   
			GridLayout gridLayout = new GridLayout(3, false);
			GridLayout containergridLayout = new GridLayout(3, false);
			gridLayout.marginTop = 0;
			gridLayout.marginWidth = 0;
									
			Composite container = new Composite(parentComp, SWT.NONE);
			container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));

			container.setLayout(containergridLayout);
			Section sctnEndevorLocation = createSection(container, HostExplorerMessages.endevor_checkout_location); 
			GridData gd_sctnEndevorLocation = new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1);					
			sctnEndevorLocation.setLayoutData(gd_sctnEndevorLocation); 
			
			Composite composite = m_formToolkit.createComposite(sctnEndevorLocation);
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
			sctnEndevorLocation.setClient(composite);
			composite.setLayout(new GridLayout(3, false));
			m_formToolkit.paintBordersFor(composite);
							
			// loadDatasets adds a label and the combo, so the browse button fills the third cell
			// of the row.
			loadDatasets(composite);
			m_checkoutBrowseButton = SWTFactory.createPushButton(composite, new GridData(SWT.RIGHT, SWT.CENTER, false, false), HostExplorerMessages.cmd_label_browse);	
			// Prefilled with the member passed to setMember.
			m_checkoutPDSmember = createText(composite, m_member, HostExplorerMessages.endevor_PDSMEMBER, 8);
			
			// Invisible filler to complete the three-column grid row
			Text memberRowFiller = m_formToolkit.createText(composite,"", SWT.NONE);
			memberRowFiller.setVisible(false);
	
			m_textCCID = createText(composite, "", HostExplorerMessages.endevor_CCID, 12); 
			Text ccidRowFiller = m_formToolkit.createText(composite,"", SWT.NONE);
			ccidRowFiller.setVisible(false);
	
			m_textComments = createText(composite, "", HostExplorerMessages.endevor_comments, 20); 
			Text commentsRowFiller = m_formToolkit.createText(composite,"", SWT.NONE);
			commentsRowFiller.setVisible(false);
						
			IHostResourceEx hostResource = m_resourceNode.getHostResource(); 
					
			String filterText = hostResource.getProperty("ResourceURI", m_value);
				
			String[] filter = filterText.split("/");
			m_environment = filter[3];
			m_system = filter[4];
			m_subsystem = filter[5];
			m_type = filter[6];
			m_stage = filter[7];
			m_version = hostResource.getProperty("vv", m_value);
			m_level = hostResource.getProperty("ll", m_value);
			// An empty value means no current signout owner; otherwise it is the owner shown in
			// the override label.
			String signout = hostResource.getProperty("signout", m_value);
								
			Section sctnEndevorOptions = m_formToolkit.createSection(container, Section.TITLE_BAR);
			GridData gd_sctnEndevorOptions = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd_sctnEndevorOptions.verticalIndent = 10;
			sctnEndevorOptions.setLayoutData(gd_sctnEndevorOptions);
			m_formToolkit.paintBordersFor(sctnEndevorOptions);
			sctnEndevorOptions.setText(HostExplorerMessages.endevor_options);
				
			Composite optionsComposite = m_formToolkit.createComposite(sctnEndevorOptions, SWT.NONE);
			m_formToolkit.paintBordersFor(optionsComposite);
			sctnEndevorOptions.setClient(optionsComposite);
			optionsComposite.setLayout(new GridLayout(1, true));
	
			m_checkoutSignoutButton = SWTFactory.createCheckBox(optionsComposite, new GridData(SWT.FILL, SWT.CENTER, true, false), HostExplorerMessages.endevor_signout_element); 
			GridData gd_overrideButton = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd_overrideButton.horizontalIndent = 17;
				
			String [] msgargs = new String[1];
			// With no owner, the label reads "none" instead of an empty name.
			msgargs[0] = signout.isEmpty() ? "none" : signout;
			String overrideSignout = HostExplorerMessages.endevor_override + " " + HostExplorerMessages.bind(HostExplorerMessages.endevor_owner, msgargs);
			m_checkoutOverrideButton = SWTFactory.createCheckBox(optionsComposite, gd_overrideButton, overrideSignout); 
			
			if (!signout.isEmpty())
			{
				m_isSignedOut = true;	
			}
			// Override starts disabled and is enabled only through the signout checkbox listener.
			m_checkoutOverrideButton.setEnabled(false);
		
			m_checkoutReplaceButton = SWTFactory.createCheckBox(optionsComposite, new GridData(SWT.FILL, SWT.CENTER, true, false), HostExplorerMessages.endevor_replace); 
	
		m_checkoutBrowseButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e)
			{
				try 
				{
					browseForDatasetName();
				}
				
				catch (HostServicesException e1) 
				{
					MessageDialogs.getInstance().showHostServicesException(logger, e1, getShell());
				}
			}
		});
	
		// Keeps override meaningful only alongside signout: unchecking signout also clears
		// override, so a hidden override selection can never be submitted.
		m_checkoutSignoutButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				if (m_checkoutSignoutButton.getSelection())
				{
					m_checkoutOverrideButton.setEnabled(true);
				}
						
				else
				{
					m_checkoutOverrideButton.setSelection(false);
					m_checkoutOverrideButton.setEnabled(false);	
				}
			}
		});	
		
		}
		
		return parentComp;
		
	}
	
	private void loadDatasets(Composite composite) 
	{
		 String datasets[] = retrieveDatasetList(); 
		 // A null list is replaced by one empty entry so that setText(datasets[0]) below always
		 // has a value.
		 if (datasets == null)
		 {
			 datasets = new String[1]; 
			 datasets[0] = "";
		 }
		
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		m_formToolkit.createLabel(composite, HostExplorerMessages.endevor_todataset);
		m_checkoutDataset = SWTFactory.createEditCombo(composite, gridData, datasets, true);
		HostExplorerUtilities.setMinimumWidth(gridData, m_checkoutDataset, 40);
		m_checkoutDataset.setLayoutData(gridData);
		// Preselects the first stored entry, or leaves the field empty when none are stored.
		m_checkoutDataset.setText(datasets[0]);
		// 44 characters is the maximum length of a z/OS data set name.
		m_checkoutDataset.setTextLimit(44);
		m_checkoutDataset.setEnabled(true);
		m_formToolkit.adapt(m_checkoutDataset);								
	}
	

	private void browseForDatasetName() throws HostServicesException
	{
		List<IHostEx> hostList = new ArrayList<IHostEx>();
		hostList.add(getHost());
		
		// Offers only the current host and restricts the choice to partitioned and sequential data
		// sets.
		ZOSResourceSelectionDialog dialog = new ZOSResourceSelectionDialog(hostList, ZOSResourceSelectionDialog.PDS | ZOSResourceSelectionDialog.SEQUENTIAL, false);		
		// The current combo text seeds the dialog's filter, so a partly typed name narrows the
		// list.
		dialog.setInitialDatasetFilter(m_checkoutDataset.getText());
		
		if (dialog.open() == Window.OK)
		{
			
			// Clears any earlier error, such as the missing data set message.
			setMessage(HostExplorerMessages.endevor_checkout_title_msg);
			
			List<IHostResourceEx> datasetList = dialog.getSelectedResources();
			// Only the first selected resource is used; an empty selection or a null name clears
			// the combo.
			if (!datasetList.isEmpty())
			{
				String dsn = datasetList.get(0).getName();
				if (dsn != null)
				{
					m_checkoutDataset.setText(dsn);
				}
				else
				{
					m_checkoutDataset.setText("");
				}
			}
			else
			{
				m_checkoutDataset.setText("");
			}
		}
	}
	
	
	@Override
	protected void okPressed()
	{
		// Resets any previous error or warning before this attempt.
		setMessage(HostExplorerMessages.endevor_checkout_title_msg);
		
		// Without a connection no controls were built, so there is nothing to check out.
		if (m_checkoutDataset == null)
		{
			return;
		}
		// Once a checkout has completed, a later press skips straight to closing instead of
		// running the command again.
		if (!m_isComplete) 
		{
			m_dsn = m_checkoutDataset.getText();
			
			if (m_dsn.equals("")) 
			{				
				// The dialog stays open because m_isComplete is still false.
				setMessage(HostExplorerMessages.endevor_checkout_dsn_required_error, IMessageProvider.ERROR);			
			}

			else 
			{				
				m_member = m_checkoutPDSmember.getText();
				m_ccID  = m_textCCID.getText();
				m_comments = m_textComments.getText();			
				m_replace = m_checkoutReplaceButton.getSelection();
				m_signout = m_checkoutSignoutButton.getSelection();
				m_signoutPlus = m_checkoutOverrideButton.getSelection();
				m_override = false;
				
				// Override is sent only when the box is checked and the element actually had a
				// signout owner.
				if ((m_signoutPlus) && (m_isSignedOut))
				{
					m_override = true;
				}
				
				try 
				{
					processCheckout();	
				}
				
				catch (Exception e) 
				{
					MessageDialogs.getInstance().showException(logger, e, getShell());
				}
			}
		}

		// Closes only after processCheckout succeeded; on any error or warning the dialog stays
		// open with its message shown.
		if (m_isComplete) 
		{
			super.okPressed();
		}
	}
	
	private void processCheckout() throws Exception
	{
		final Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				try 
				{	
					buildProperties();
					// The host comes from the resource node's grandparent, which must be a
					// HostServiceCategoryNode or this cast fails.
					HostServiceCategoryNode categoryNode = (HostServiceCategoryNode)m_resourceNode.getParent().getParent();
					
					m_properties.setProperty("dialog", HostExplorerMessages.endevor_checkout_title);
					
					IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(categoryNode.getHostURI());
					// The call blocks until the host answers; the runnable runs inside
					// BusyIndicator, so the UI shows a busy cursor meanwhile.
					IHostServicesResponse hsResponse = host.SyncExecuteCommand("HostServicesEndevorCommandProvider", "endevor", m_properties);
					
					IHostResourceEx resource = null;
					Object respObj = hsResponse.getData();
					// A response without an IHostResourceEx leaves resource null and takes the
					// error branch below.
					if(respObj instanceof IHostResourceEx)
					{
						resource = (IHostResourceEx)respObj;
					}
											
					if (resource != null) 
					{
						// A missing return code counts as "0", so only a present non-zero value
						// signals failure.
						String cssRC = resource.getProperty("cssreturncode", "0");
						String apiRC = resource.getProperty("apiRC", "0");
						
						if( (Integer.parseInt(cssRC)) == 0 && (Integer.parseInt(apiRC)) == 0)
						{
							// The data set is recorded and m_isComplete is set before the
							// refreshes, so okPressed closes the dialog even if a later step
							// fails.
							addDataset(m_dsn);	
							m_isComplete = true;
							
							setSuccessful(true);
							m_resourceNode.setDataObject(resource);
							
							m_resourceNode.update();
							
							HostExplorer.refreshPropertiesView();	
							
							String key = getHostURI().getIPAddressURIAsString() + "file:///" + m_dsn;
							HostServiceHostResourceNode resourceNode = HostExplorerManager.getManager().getHostResourceNode(key);
							
							if(resourceNode != null)
							{
								resourceNode.refresh(true);
							}
							
							storeTarget();
						}
						
						else
						{
							// A non-zero code leaves m_isComplete false and shows the decoded API
							// error as a warning.
							String warning =  HostExplorerUtilities.processEndevorAPIError(resource);
							
							setMessage(warning, DialogPage.WARNING);
						}	
					}
					
					else
					{
						String error = HostExplorerMessages.endevor_checkout_failed + "," + " " + HostExplorerMessages.should_not_happen;
						setMessage(error, IMessageProvider.ERROR);
					}
				}
				
				catch (HostServicesException e)
				{
					// Host errors are reported here and leave m_isComplete false, so the dialog
					// stays open.
					MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
				}
			}
		};
		
		// With a null display, BusyIndicator uses the current display and runs the runnable on the
		// calling thread before returning.
		BusyIndicator.showWhile(null, runnable);
	}
	
	private void storeTarget()
	{		
		// An existing target for this host, data set and member is updated in place, so values not
		// set here are kept.
		EndevorTarget target = EndevorTargetManager.getInstance().retrieveTarget(m_hostURI, getHostName(), m_dsn, m_member);
		
		if (target == null)
		{
			target = new EndevorTarget();
		}
		
		target.setEnvironment(m_environment);
		target.setSystem(m_system);
		target.setSubsystem(m_subsystem);
		target.setType(m_type);
		
		// Only a missing processor is set to an empty string; an earlier processor value stays.
		if (target.getProcessor() == null)
		{
			target.setProcessor("");
		}
		
		EndevorTargetManager.getInstance().storeTarget(m_hostURI, getHostName(), m_dsn, m_member, target);
	}	

	private void buildProperties()
	{
		// A fresh Properties object per run keeps values from an earlier attempt from being sent
		// again.
		m_properties = new Properties();
		
		m_properties.put("EndevorCommand", "retrieve");
		m_properties.put("environment", m_environment);
		m_properties.put("system", m_system);
		m_properties.put("subsystem", m_subsystem);
		m_properties.put("type", m_type);
		m_properties.put("stage", m_stage);			
		m_properties.put("vv", m_version);
		m_properties.put("ll", m_level);
		m_properties.put("outdsn", m_dsn);
		// "member" is the element name from setMember, not what the user typed; the typed name
		// goes into "tomember".
		m_properties.put("member", m_defaultMember);
		m_properties.put("ccid", m_ccID);
		m_properties.put("comment", m_comments);
		m_properties.put("userid", "");
		
		m_value = "N";
		if (m_replace)
		{
			m_value = "Y";
		}
		
		m_properties.put("replace", m_value);
		
		// The mapping is inverted: a checked signout box sends "N" and an unchecked one sends "Y".
		m_value = "Y";
		if (m_signout)
		{
			m_value = "N";
		}
		
		m_properties.put("signout", m_value);
	
		m_value = "N";
		if (m_override)
		{
			m_value = "Y";
		}
			
		m_properties.put("override", m_value);
		
		// A member equal to the original sends an empty "tomember"; e.g. renaming ABC to XYZ sends
		// member=ABC, tomember=XYZ.
		if(!m_member.equals(m_defaultMember))
		{
			m_properties.put("tomember", m_member);
		}
		
		else
		{
			m_properties.put("tomember", "");	
		}	
	}				

	@Override
	public void setResource(Object resourceNode)
	{		
		// The argument must be a HostServiceHostResourceNode or this cast throws.
		m_resourceNode = (HostServiceHostResourceNode)resourceNode;	
	}
	
	/**
	 * Sets both the editable member and the reference copy that buildProperties compares it with.
	 */
	public void setMember(String member)
	{
		m_member = member;
		m_defaultMember = member;
	}
	
	private String[] retrieveDatasetList()
	{
		String[] MRUList = EndevorToDatasetManager.getInstance().retrieveDatasets(m_hostURI, getHostName());
		int entries = 0;
		String[] returnList = null;		
		
		// Scanning from the end finds the last non-null slot; e.g. [A, B, null, null] gives
		// entries 2, so the result is [A, B].
		for (int i = MRUList.length; i > 0; i--)
		{
			if (MRUList[i-1] != null)
			{
				entries = i;
				break;
			}
		}
		
		// Null slots before the last non-null entry are copied too, e.g. [A, null, C] stays three
		// entries long.
		if (entries != 0)
		{
			returnList = new String[entries];
			for (int i = 0; i < returnList.length; i++)
			{
				returnList[i] = MRUList[i];
			}
			
			return returnList;			
		}

		// Reached only with no non-null entry, so the caller sees null.
		return returnList;
	}

	private void addDataset(String qbStr)
	{
		// Each successful data set is stored and the list is saved right away, so it is there for
		// the next dialog.
		EndevorToDatasetManager.getInstance().storeDataset(m_hostURI, getHostName(), "1", qbStr);
		EndevorToDatasetManager.getInstance().saveEndevorToDatasets();
	}
}
