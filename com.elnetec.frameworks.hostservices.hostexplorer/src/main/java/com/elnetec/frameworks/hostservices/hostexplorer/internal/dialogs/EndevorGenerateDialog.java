/*
 * Shows a dialog for one host resource node that, once the z/OS host connects, displays the
 * element's location, version and level read-only and collects a CCID, a comment, an override flag
 * and an optional processor name. On OK it sends a "genmembr" command to the host. setResource
 * must be called before the controls are built, because createDialogControls reads the node's host
 * URI and resource properties. okPressed copies the widget values into fields, and processGenerate
 * runs the command through buildProperties under a busy cursor. A clean return code sets
 * m_isComplete, which closes the dialog and refreshes the tree node with the returned resource;
 * any failure leaves the dialog open with a message.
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
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Dialog to generate an Endevor member.
 * 
 *
 */
public class EndevorGenerateDialog extends AbstractEndevorDialog
implements IHostExplorerSourceManagerDialog 
{
	
    /**
     * Passed to the message-dialog helpers so that each exception shown to the user is also logged
     * under this class.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(EndevorGenerateDialog.class);

    /**
     * Set by setResource. It is read when the controls are built and again, through its
     * grandparent category node, to find the host that runs the command.
     */
    private HostServiceHostResourceNode m_Resource;  
    /**
     * Radio pair: the default choice sends an empty processor, and the override choice sends the
     * text of m_generateProcessor.
     */
    private Button m_generateProcessorDefault;
    private Button m_generateProcessorOverride;
    private Text m_generateProcessor;
    private Group m_processorGroup;

	public EndevorGenerateDialog()
	{
		super( Display.getCurrent().getActiveShell(), 
			   HostExplorerMessages.endevor_generate_title,
               ElnetecImages.HOSTEXPLORER_ICON );
        // Assigns the style rather than extending the inherited one, so the shell has a title, a
        // close box and resize only.
        setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
        setHelpAvailable(false);
	}

	protected Composite createDialogControls(Composite parent)
	{
        // Returned even when the host does not connect, in which case it stays empty and only the
        // dialog buttons are usable.
        Composite parentComp = SWTFactory.createComposite(parent, new GridData(SWT.FILL, SWT.FILL, true, true), new GridLayout(1, true));
			
        // ----------------------
        // Host connection check
        // ----------------------
        IHostURI hostURI = m_Resource.getHostURI();
        // Stored before the connection attempt, so it is set whether or not the connect succeeds.
        setHostURI( hostURI );
        boolean hostConnected = false;
        try
        {
            // If connect returns false or throws, no content controls are built and
            // m_generateProcessorOverride stays null, which makes okPressed return without doing
            // anything.
            IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(hostURI);
            hostConnected = host.connect();
        }
        catch (HostServicesException e)
        {
            hostConnected = false;
            MessageDialogs.getInstance().showHostServicesException(logger, e, parent.getShell());
        }
        
        if ( hostConnected )
        {
			// --------------------
			// Dialog title details
			// --------------------
			parent.setBackgroundMode(SWT.INHERIT_FORCE); 
			m_formToolkit.adapt(parent, true, false);
			m_formToolkit.paintBordersFor(parent);
			
			setTitle( HostExplorerMessages.endevor_generate_title_msg );			
			setMessage( HostExplorerMessages.endevor_generate_title_msg );
	        
			// ------------------------
			// Dialog content controls
			// ------------------------
			{
			    // Define 2 composites,on the left side of the dialog and on the right side. The "Footer" composite has ZERO items 
			    // and is inserted to get a "space between the right side controls and the OK/Cancel buttons.
                m_formToolkit.adapt(parentComp);
                GridLayout gridLayout             = new GridLayout(2, false);
                GridLayout containerGridLayout    = new GridLayout(2, false);
                gridLayout.marginTop              = 0;
                gridLayout.marginWidth            = 0;
                
				// Two-column container: the left and right composites fill the first row, and the
				// footer composite wraps onto the second row under the left side.
				Composite container = new Composite(parentComp, SWT.NONE);
				container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
				container.setLayout(containerGridLayout);
				
			    Composite leftComposite = m_formToolkit.createComposite(container);
			    leftComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			    leftComposite.setLayout(new GridLayout(1, false));
	            
			    Composite rightComposite = m_formToolkit.createComposite(container);
			    rightComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			    rightComposite.setLayout(new GridLayout(1, false));
			    
				//Endevor location items
			    Section sctnEndevorLocation = createSection(leftComposite, HostExplorerMessages.endevor_location);
			    Composite locationComposite = m_formToolkit.createComposite(sctnEndevorLocation);
			    locationComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			    sctnEndevorLocation.setClient(locationComposite);
			    locationComposite.setLayout(new GridLayout(2, false));
			    
				//Endevor element items
			    Section sctnEndevorElement = createSection(leftComposite, HostExplorerMessages.endevor_element);
				Composite elementComposite = m_formToolkit.createComposite(sctnEndevorElement);
				elementComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
				sctnEndevorElement.setClient(elementComposite);
				elementComposite.setLayout(new GridLayout(2, false));
				m_formToolkit.paintBordersFor(locationComposite);

				//Endevor options items
			    Section sctnEndevorOptions = createSection(rightComposite, HostExplorerMessages.endevor_checkin_options);
				Composite optionsComposite = m_formToolkit.createComposite(sctnEndevorOptions);
				optionsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
				sctnEndevorOptions.setClient(optionsComposite);
				optionsComposite.setLayout(new GridLayout(2, false));
				
				IHostResourceEx hostResource = m_Resource.getHostResource();

				// Get Endevor location details
				String filterText = HostServicesCoreUtilities.fromURIencodingToSpecialChar(hostResource.getProperty("ResourceURI", "")); //$NON-NLS-1$
				String[] filter = filterText.split("/");
    		    m_environment = filter[3];
    		    m_system = filter[4];
    		    m_subsystem = filter[5];
    		    m_type = filter[6];
    		    m_stage = filter[7];
    		    // This replaces any member set earlier through setMember, so buildProperties
    		    // always sends the ninth URI piece.
    		    m_member = filter[8];		
				
    		    // Get Endevor element details
				m_version = hostResource.getProperty("vv", "");
				m_level = hostResource.getProperty("ll", "");

				// Get member signed out
				String signout = hostResource.getProperty("signout", "");
									    
    		    // Populate Endevor location items 
				m_textEnv = createText(locationComposite, m_environment, HostExplorerMessages.endevor_filter_env_filter, 8);
			    // Location and element fields are shown for reference only. CCID, comments,
			    // override and processor are the only inputs the user can change.
			    m_textEnv.setEnabled(false);
			    
				m_textSystem = createText(locationComposite, m_system, HostExplorerMessages.endevor_filter_sys_filter, 8);
			    m_textSystem.setEnabled(false);
			    
				m_textSubsys = createText(locationComposite, m_subsystem, HostExplorerMessages.endevor_filter_sub_filter, 8);
			    m_textSubsys.setEnabled(false);
			    
				m_textType = createText(locationComposite, m_type, HostExplorerMessages.endevor_filter_typ_filter, 8);
			    m_textType.setEnabled(false);
			    
				m_textStage = createText(locationComposite, m_stage, HostExplorerMessages.endevor_filter_stg_filter, 8);
			    m_textStage.setEnabled(false);
			    
				// Populate Endevor element items
			    m_textMember = createText(elementComposite, m_member, HostExplorerMessages.endevor_filter_mem_filter, 10);		    
			    m_textMember.setText(m_member);
			    m_textMember.setEnabled(false);
			    
				m_textVV = createText(elementComposite, m_version, HostExplorerMessages.endevor_filter_vv_filter, 10);
			    m_textVV.setEnabled(false);
			    
				m_textLL = createText(elementComposite, m_level, HostExplorerMessages.endevor_filter_ll_filter, 10);
			    m_textLL.setEnabled(false);

			    // Populate Endevor options items (user supplied opts)
				m_textCCID = createText(optionsComposite, "", HostExplorerMessages.endevor_CCID, 12);
				m_textComments = createText(optionsComposite, "", HostExplorerMessages.endevor_comments, 20);
			    
				// -------
				// Override
			    // -------
				
			    GridData gridOvr = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
                // The check box spans both columns of the options grid, below the CCID and comment
                // rows.
                m_buttonOverride = m_formToolkit.createButton(optionsComposite, HostExplorerMessages.endevor_override, SWT.CHECK);
                m_buttonOverride.setLayoutData(gridOvr);
                
			    // --------------
            	// Processor
			    // --------------

				GridLayout gridLayout2 = new GridLayout(2, false);
				GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
				m_processorGroup = SWTFactory.createGroup(optionsComposite, HostExplorerMessages.endevor_processor_group_title, gridData, gridLayout2);
				m_generateProcessorDefault = SWTFactory.createRadioButton(m_processorGroup, new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1), HostExplorerMessages.endevor_generate_user_default );
				// Selected at start, so okPressed sends an empty processor unless the user picks
				// the override radio.
				m_generateProcessorDefault.setSelection(true);				

				m_generateProcessorOverride = SWTFactory.createRadioButton(m_processorGroup, new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1), HostExplorerMessages.endevor_processor + "");				
                m_generateProcessor = SWTFactory.createText(m_processorGroup, new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1), false);
                // Limits the processor name to eight characters.
                m_generateProcessor.setTextLimit(8);
				
            	// Override is enabled only when the member is signed out to someone other than the
            	// current user. The comparisons ignore case, and "none" or "" means not signed out.
            	if (getUserName().equalsIgnoreCase(signout) || signout.isEmpty() || signout.equalsIgnoreCase("none")) //$NON-NLS-1$
				{
					// A disabled box that is never checked returns false from getSelection, so
					// buildProperties then sends override "N".
					m_buttonOverride.setEnabled(false);
				}

            	// ---------------------------------
				// Footer, add some space
				// ---------------------------------
                Composite footerComposite = m_formToolkit.createComposite(container);
                footerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
                footerComposite.setLayout(new GridLayout(2, false));


			    m_formToolkit.adapt(container);
			}
        }
			
		return parentComp;
	}

    /**
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
	protected void okPressed()
	{
		// Resets the message so that a warning from an earlier failed attempt does not stay
		// visible during the new one.
		setMessage( HostExplorerMessages.endevor_generate_title_msg );
		
        // True only when the host did not connect and no controls were built. Without this return,
        // the m_buttonOverride read below would fail.
        if (!m_isComplete && m_generateProcessorOverride == null)
        {
            return;
        }
        // Widget values are copied only while the command has not yet succeeded. After a success,
        // a further OK press skips straight to closing.
        if (!m_isComplete)
        {
			m_override = m_buttonOverride.getSelection();
			m_processor = "";
			if (m_generateProcessorOverride.getSelection()) {
				m_processor = m_generateProcessor.getText();
			}
			m_ccID = m_textCCID.getText();
			m_comments = m_textComments.getText();

			try
			{
					// Runs synchronously, so m_isComplete already holds the command's result when
					// it is tested below.
					processGenerate();
			}
			catch (Exception e)
			{
				// Catches what the runnable does not, such as a NumberFormatException from a
				// non-numeric apiRC or a ClassCastException from the node lookup. The dialog stays
				// open.
				MessageDialogs.getInstance().showException( logger, e, getShell() );
			}
        }

        if (m_isComplete)
        {
		    // Reached only after a successful generate, so Cancel or a failure never closes
		    // through here.
		    super.okPressed();
        }		        
	}
	
	/**
	 * Run the generate command on the Host and update the resource with the result.
	 * 
	 */
    private void processGenerate()
	{
        // Builds the request, runs the command on the host and turns the response into either a
        // message or completion.
        Runnable runnable = new Runnable()
        {
            public void run() 
            {
                try
                {
        			// Fills m_properties from the fields that okPressed just copied, so it must
        			// run before the command is sent.
        			buildProperties();

                    // The resource node's grandparent must be a HostServiceCategoryNode; any other
                    // parent type throws ClassCastException, which okPressed reports.
                    HostServiceCategoryNode hostCategory = (HostServiceCategoryNode) m_Resource.getParent().getParent();
        			IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(hostCategory.getHostURI());

        			// Blocks until the host replies, with the properties built above as the
        			// command input.
        			IHostServicesResponse hsResponse = host.SyncExecuteCommand("HostServicesEndevorCommandProvider", "endevor",  m_properties);

        			IHostResourceEx hostResource = null;

  					Object respObj = hsResponse.getData();
					// Response data that is not a host resource is handled like a missing resource
					// and ends in the error message below.
					if (respObj instanceof IHostResourceEx) {
						hostResource = (IHostResourceEx) respObj;
					}

					if (hostResource != null) {
        				// Check to see if an API error occurred
						String cssRC = hostResource.getProperty("cssreturncode", "0000");
						String apiRC = hostResource.getProperty("apiRC", null);
					    if ((apiRC != null && Integer.parseInt(apiRC) !=0) || !cssRC.equals("0000")) {
							message = HostExplorerUtilities.processEndevorAPIError(hostResource);
        					setMessage(message, IMessageProvider.WARNING);    	    			    
        				}
        				else {
        					// Completion is set before the node update, and updateEndevorResource
        					// catches its own HostServicesException, so the OK press still closes
        					// the dialog.
        					m_isComplete = true;
        					setSuccessful(true);
        					// We need to udpate all the properties on the node
        					updateEndevorResource(hostResource);
        				}
        			} else {
						// Shown when the command returned no host resource; m_isComplete stays
						// false and the dialog remains open.
						String error = HostExplorerMessages.endevor_generate_failed + "," + " " + HostExplorerMessages.should_not_happen;
						setMessage(error, IMessageProvider.ERROR);
        			}
        		} catch(HostServicesException e) {
        			// Host errors are reported and leave m_isComplete false, so the dialog stays
        			// open for another attempt.
        			MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
        		}
            }
        };
        // With a null display the busy cursor uses the current display, and the runnable runs on
        // the calling UI thread before this returns.
        BusyIndicator.showWhile(null, runnable);
    }

	private void buildProperties()
	{
		String value = new String();
		// Each OK attempt puts the same keys again, so values from an earlier failed attempt are
		// overwritten rather than added.
		m_properties.put("EndevorCommand", "genmembr");		   
		m_properties.put("dialog", HostExplorerMessages.endevor_generate_title);
		m_properties.put("environment", m_environment);		   
		m_properties.put("system", m_system);		   
		m_properties.put("subsystem", m_subsystem);		   
		m_properties.put("type", m_type);		   
		m_properties.put("stage", m_stage);		   
		m_properties.put("member", m_member);
		m_properties.put("ll", m_level);	
		m_properties.put("vv", m_version);
		m_properties.put("processor", m_processor);		   
		m_properties.put("ccid", m_ccID);		   
		m_properties.put("comment", m_comments);

		// The checkbox state is sent as "Y" or "N", with "N" as the default.
		value = "N";
		if (m_override)
		{
		       value = "Y";
		}
		m_properties.put("override", value);

	}
    
    
	/**
	 * Set the Endevor member Resource
	 * @param resourceNode the Endevor member resource node
	 */
    public void setResource(Object resourceNode)
    {
    	// Any object that is not a HostServiceHostResourceNode throws ClassCastException here.
    	m_Resource = (HostServiceHostResourceNode)resourceNode;
    }
    
    /**
	 * Set the ENDEVOR Member Name   
	 * @param member the member name
     */
    public void setMember(String member)
    {
    	m_member = member;
    }
    
    // Update the resource
    protected void updateEndevorResource(IHostResourceEx resource) {
        // A null resource leaves the tree unchanged; the generate itself has already been marked
        // successful by then.
        if (resource != null) {
            try {
                HostServiceHostResourceNode resourceNode = HostExplorerManager
                        .getManager().getHostResourceNode(resource);
                // A null node means the manager has no tree node for this resource, so nothing is
                // refreshed.
                if (resourceNode != null) {
                    // Get all the properties to ensure we send back the whole updated entry                    
                    resource.retrieveProperties(true);
                    // Remove the old node from the map, we will save it as a new node                        
                    HostExplorerManager.getManager().removeHostServiceHostResourceNodeFromMap(resourceNode);
                    resourceNode.setDataObject(resource);
                    resourceNode.update();
                    HostExplorerManager.getManager().addHostResourceNodeToMap( resourceNode );
                    // Lets an open properties view show the updated values of the resource.
                    HostExplorer.refreshPropertiesView();
                }

            } catch (HostServicesException hse) {
                // Shown and logged only. m_isComplete is already true, so the dialog still closes.
                MessageDialogs.getInstance().showHostServicesException(logger, hse, getShell());
            }
        }
    }
    
}
