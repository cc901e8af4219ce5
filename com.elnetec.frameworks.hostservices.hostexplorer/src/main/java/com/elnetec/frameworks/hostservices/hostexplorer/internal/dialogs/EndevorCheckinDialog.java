/*
 * Builds and runs a dialog that checks a partitioned dataset member into Endevor, using a resource
 * tree node given through setResource and a member name given through setMember before the dialog
 * opens. createDialogControls first connects to the node's z/OS host and builds the location,
 * element and option controls only when that succeeds, then preloads any target stored for the
 * same dataset and member. okPressed checks the entries and snapshots them into fields. It then
 * calls processCheckin, which turns them into command properties through buildProperties and runs
 * the command synchronously on the host. On zero return codes the dialog is marked complete, the
 * tree is updated, and the location and processor settings are stored for the next check-in.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostResourceURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerSourceManagerDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.EndevorTarget;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.EndevorTargetManager;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;

import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Dialog for Endevor check-in
 * 
 */
public class EndevorCheckinDialog
	extends AbstractEndevorDialog
	implements IHostExplorerSourceManagerDialog
{
	/**
	 * Passed to MessageDialogs so that reported exceptions are also logged under this class.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger ( EndevorCheckinDialog.class );
    private Button   m_checkinGenerate;
    private Button   m_checkinDelete;
    private Button   m_checkinUpdtif;
    private Button   m_checkinOverride;
    /**
     * The default and override radio buttons form one pair inside m_processorGroup; the two
     * listeners and loadEndevorTarget set both selections together so exactly one stays selected.
     */
    private Button   m_checkinProcessorDefault;
    private Button   m_checkinProcessorOverride;
    private Group    m_processorGroup;
	/**
	 * Dataset name taken from the resource URI before the opening parenthesis; sent as "outdsn"
	 * and used as part of the key for stored targets.
	 */
	private String m_dsn;
	/**
	 * Set only by setMember; buildProperties sends the edited member name instead of this one only
	 * when the two differ.
	 */
	private String m_defaultmember; // member name from resource
	/**
	 * These three flags are snapshots of the check boxes taken in okPressed and turned into
	 * "Y"/"N" values by buildProperties.
	 */
	private boolean m_generate;
	private boolean m_delete;
	private boolean m_updtif;
    /**
     * Settings loaded by loadEndevorTarget, null when nothing was stored; storeTarget creates one
     * in that case and otherwise updates the loaded one.
     */
    private EndevorTarget   m_target = null;
    
	public EndevorCheckinDialog()
	{
		// The parent is the active shell of the current display, so the dialog must be created on
		// the UI thread, where Display.getCurrent() is not null.
		super(Display.getCurrent().getActiveShell(), 
				HostExplorerMessages.endevor_checkin_title,
				HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_CHECK_IN"));
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		setHelpAvailable(false);
	}

	protected Composite createDialogControls(Composite parent) {
		Composite mainComp = SWTFactory.createComposite(parent,
				new GridData(SWT.FILL, SWT.FILL, true, true),
				new GridLayout(1, true));
	    
		//Check to see if host is connected before opening the dialog
		
		IHostURI hostURI = m_resourceNode.getHostURI();
		// The host URI is recorded here, before connecting, so the base dialog has it even when
		// the connection fails.
		this.setHostURI(hostURI);
		boolean hostConnected = false;
		IZOSHostEx host = null;
		try {
			host = HostManagerEx.getInstance().getZOSHost(hostURI);
			// The result of connect() decides whether any controls are built; an exception is
			// shown to the user and treated the same as a failed connection.
			hostConnected = host.connect();
		} catch (HostServicesException e) {
			//handled below
			hostConnected = false;
			MessageDialogs.getInstance().showHostServicesException(logger, e, parent.getShell());
		}
		
		
		// When the host is not connected only the empty main composite is returned, leaving all
		// filter widgets null; okPressed tests m_filterEnvironment for null for this reason.
		if (hostConnected) {
			//host is connected
			//Build the dialog as normal
			parent.setBackgroundMode(SWT.INHERIT_FORCE);
					
			m_formToolkit.adapt(parent, true, false);
			m_formToolkit.paintBordersFor(parent);
			
			// Override title and message from super method
					title = HostExplorerMessages.endevor_checkin_title;
					// title and message are inherited fields read by createTitleMessage on the
					// next line.
					message = HostExplorerMessages.endevor_checkin_title_msg;
			
			// Organize controls in two columns
			createTitleMessage(title, message);
			Composite container = new Composite(mainComp, SWT.NONE);
			container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
			container.setLayout(new GridLayout(2, false));
				
			// Left column - location and element
			Composite leftColumn = m_formToolkit.createComposite(container);
			leftColumn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			leftColumn.setLayout(new GridLayout(1, false));
	
			Section sctnEndevorLocation = createSection(leftColumn, HostExplorerMessages.endevor_location);
			
			Composite locationComposite = m_formToolkit.createComposite(sctnEndevorLocation);
			locationComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			sctnEndevorLocation.setClient(locationComposite);
			locationComposite.setLayout(new GridLayout(2, false));
			
			Section sctnEndevorElement = createSection(leftColumn, HostExplorerMessages.endevor_element);
			
			Composite elementComposite = m_formToolkit.createComposite(sctnEndevorElement);
			elementComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			sctnEndevorElement.setClient(elementComposite);
			elementComposite.setLayout(new GridLayout(2, false));
			
	        m_formToolkit.paintBordersFor(locationComposite);
			
			// Right column - options
			Composite rightColumn = m_formToolkit.createComposite(container);
			rightColumn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			rightColumn.setLayout(new GridLayout(1, false));
	
			Section sctnEndevorOptions = createSection(rightColumn, HostExplorerMessages.endevor_checkin_options);
			
			Composite optionsComposite = m_formToolkit.createComposite(sctnEndevorOptions);
			optionsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			sctnEndevorOptions.setClient(optionsComposite);
			optionsComposite.setLayout(new GridLayout(2, false));
			
			// Left Column components
			// ======================================
	
			String[] envs = new String[0];

			// Environment, subsystem and type combos start with no items; only the system combo is
			// filled, from m_data.
			createEnvironments( locationComposite, new GridData( SWT.FILL, SWT.FILL, true, false ), envs );
			String[] system = new String[0];
			// Passing a zero-length array makes toArray allocate an array of the list's exact
			// size.
			system = m_data.toArray( system );
			createSystems( locationComposite, new GridData( SWT.FILL, SWT.FILL, true, false ), system );
			String[] subsys = new String[0];
			createSubSystems( locationComposite, new GridData( SWT.FILL, SWT.FILL, true, false ), subsys );
			String[] type = new String[0];
			createTypes( locationComposite, new GridData( SWT.FILL, SWT.FILL, true, false ), type );

			// Element
	
			m_formToolkit.createLabel(elementComposite, HostExplorerMessages.endevor_filter_mem_filter);
			
			m_filterMember = SWTFactory.createText(elementComposite, new GridData(SWT.FILL, SWT.FILL, true, false), true);
	        m_filterMember.setText(m_member);
			m_filterMember.setEnabled(true);
			// Member names are limited to 10 characters here, CCID to 12, comment to 40 and
			// processor name to 8.
			m_filterMember.setTextLimit(10);
			
			// Right Column components
			// =======================================

			// CCID
			GridData gridCCIDlabel = new GridData(SWT.NONE, SWT.FILL, false, false, 1, 1);
			Label ccidLabel = m_formToolkit.createLabel(optionsComposite, HostExplorerMessages.endevor_CCID);
			ccidLabel.setLayoutData(gridCCIDlabel);
			m_textCCID = SWTFactory.createText(optionsComposite, new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1), false);		
			m_textCCID.setTextLimit(12);
	        m_textCCID.setText("");
			
			// Comment
			GridData gridComment = new GridData(SWT.NONE, SWT.FILL, false, false, 1, 1);
			Label commentLabel = m_formToolkit.createLabel(optionsComposite, HostExplorerMessages.endevor_comments);
			commentLabel.setLayoutData(gridComment);
			m_textComments = SWTFactory.createText(optionsComposite, new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1), false);
			m_textComments.setTextLimit(40);
	        m_textComments.setText("");
			
			// Delete
			GridData gridDel = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
			m_checkinDelete = m_formToolkit.createButton(optionsComposite, HostExplorerMessages.endevor_delete, SWT.CHECK);
			m_checkinDelete.setLayoutData(gridDel);
			
			// Override signout
			GridData gridOvr = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
			m_checkinOverride  = m_formToolkit.createButton(optionsComposite, HostExplorerMessages.endevor_override, SWT.CHECK);
			m_checkinOverride.setLayoutData(gridOvr);

			// Element must currently exist in the Endevor inventory (Update If Present)
			GridData gridUpd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
			m_checkinUpdtif  = m_formToolkit.createButton(optionsComposite, HostExplorerMessages.endevor_updtif, SWT.CHECK);
			m_checkinUpdtif.setLayoutData(gridUpd);
		
			// Generate 
			GridData gridGen = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
			m_checkinGenerate = m_formToolkit.createButton(optionsComposite, HostExplorerMessages.endevor_generate, SWT.CHECK);
			m_checkinGenerate.setLayoutData(gridGen);
			 
			// --------------------------------
			// Selection of processor when Generate is used
			 
			// Group
			GridLayout processorLayout = new GridLayout(2, false);
			processorLayout.marginTop = 10;
			processorLayout.marginWidth = 10;
			GridData processorGroupData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
			// The indent places the processor group under the Generate check box it belongs to.
			processorGroupData.horizontalIndent = 17;
			m_processorGroup = SWTFactory.createGroup(optionsComposite, 
					HostExplorerMessages.endevor_processor_group_title, 
					processorGroupData, processorLayout);
	
			// Default or override
			m_checkinProcessorDefault = SWTFactory.createRadioButton(m_processorGroup,
														new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1),
														HostExplorerMessages.endevor_generate_user_default);
			// Default processor is preselected, which is why the processor text starts disabled
			// below.
			m_checkinProcessorDefault.setSelection(true);
	
			// Override process name
			m_checkinProcessorOverride = SWTFactory.createRadioButton(m_processorGroup,
										new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1),
										HostExplorerMessages.endevor_processor + "");
			m_checkinProcessorOverride.setEnabled(true);
			m_textProcessor = SWTFactory.createText(m_processorGroup, new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1), false);
			m_textProcessor.setTextLimit(8);
			m_textProcessor.setEnabled(false);

			// --------------------------------
			
		    m_formToolkit.adapt(container);
		
		} else {
			return mainComp;
		}
	
		// Focus goes to the environment field once all controls exist.
		initialize();

		// Handle when button or menu item chosen
		m_environmentListener = defineEnvironmentSelectionListener();
		m_filterEnvironment.addSelectionListener(m_environmentListener);
		m_systemListener      = defineSystemSelectionListener();
		m_filterSystem.addSelectionListener(m_systemListener);
		
		// Handle when mouse clicked
		MouseAdapter mouseAdapter = createMouseListener();
		m_filterEnvironment.addMouseListener(mouseAdapter);
		m_filterSystem.addMouseListener(mouseAdapter);
		m_filterSubsystem.addMouseListener(mouseAdapter);
		m_filterType.addMouseListener(mouseAdapter);
						
		// Handle when return key hit for filter value
		KeyAdapter keyAdapter = createKeyListener();
		m_filterEnvironment.addKeyListener(keyAdapter);
		m_filterSystem.addKeyListener(keyAdapter);
		m_filterSubsystem.addKeyListener(keyAdapter);
		m_filterType.addKeyListener(keyAdapter);
						
		// Add the listeners to the processor group boxes		
		
		m_checkinProcessorDefault.addSelectionListener(new SelectionAdapter()
		{
			// Each radio listener sets both selections explicitly and enables the processor text
			// only for the override choice, so a name can be typed only when it will be sent.
			public void widgetSelected(SelectionEvent e)
			{
				m_processorGroup.setEnabled(true);
				m_checkinProcessorDefault.setSelection(true);
				m_checkinProcessorOverride.setSelection(false);
				m_textProcessor.setEnabled(false);

			}
		});
		
		m_checkinProcessorOverride.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				m_processorGroup.setEnabled(true);
				m_checkinProcessorDefault.setSelection(false);
				m_checkinProcessorOverride.setSelection(true);
				m_textProcessor.setEnabled(true);
			}
		});
				
		// Load the settings to dialog
		loadEndevorTarget();
		
		return mainComp;
	}
	
	/**
	 * Puts the cursor in the environment field when the dialog opens.
	 */
	private void initialize() {
		m_filterEnvironment.setFocus();
	}
	
	/**
	 * The dialog closes only once m_isComplete is true; every other path leaves it open with a
	 * message, and the message is reset first so an earlier warning does not linger.
	 */
	protected void okPressed()
	{
		setMessage(HostExplorerMessages.endevor_checkin_title_msg);
		// Without a connection no controls were built, so there is nothing to check in.
		if (m_filterEnvironment == null) {
			return;
		}
		if (!m_isComplete)
		{
			// Check that the dataset is supplied
			IHostResourceURI resourceURI = m_resourceNode.getHostResource().getHostResourceURI();
			String uri = resourceURI.toString();
			String name[] = uri.split("/");
			String dsnmem = name[3];
			String dsn[] = dsnmem.split("\\(");
			
			// Environment, system, subsystem and type must be filled out
			// to take action except when the user just wants to reset them
			String env = m_filterEnvironment.getText();
			String sys = m_filterSystem.getText();
			String sub = m_filterSubsystem.getText();
			String typ = m_filterType.getText();
			
			m_dsn = dsn[0];
			// m_dsn is empty only when the URI segment begins with "(".
			if (m_dsn.equals(""))
			{
				setMessage(HostExplorerMessages.endevor_checkout_dsn_required_error,
							IMessageProvider.WARNING);
			} 
			// Environment and system changes are handled differently
			else if (m_environment != null && !m_environment.equals(env) && m_system != null) {
				processChangedEnvironment(env, sys, sub, typ, null);
				setMessage(HostExplorerMessages.endevor_enviroment_changed_verify_correct_ok,
						IMessageProvider.WARNING);				
			} else if (m_system != null && !m_system.equals(sys)) {
				processChangedSystem(sys, sub, typ, null);
				setMessage(HostExplorerMessages.endevor_system_changed_verify_correct_ok,
						IMessageProvider.WARNING);				
			} else {
				// All entries are copied into fields here because processCheckin and storeTarget
				// read the fields, not the widgets.
				m_environment = env;
				m_system = sys;
				m_subsystem = sub;
				m_type = typ;
				m_member = m_filterMember.getText();

				m_ccID = m_textCCID.getText();
				m_comments = m_textComments.getText();
				m_generate = m_checkinGenerate.getSelection();
				m_delete = m_checkinDelete.getSelection();
				m_override = m_checkinOverride.getSelection();
				m_updtif = m_checkinUpdtif.getSelection();
				// With the default processor selected, m_processor stays empty and buildProperties
				// adds no processor key.
				m_processor = "";
				if(m_checkinProcessorOverride.getSelection()) {
					m_processor = m_textProcessor.getText();
				}
				
				// Check-in goes ahead only when checkFilterData returns false for the four
				// location values.
				if (!checkFilterData (m_environment, m_system, m_subsystem, m_type, null))
				{
					// Because of the short-circuit, substring is reached only for a non-empty
					// name, so a blank or leading-space member name is rejected without an index
					// error.
					if (m_member.equals("") || m_member.substring(0, 1).equals(" "))
					{
						setMessage(HostExplorerMessages.endevor_msg_invalid_member_name, IMessageProvider.WARNING);
						m_filterMember.setFocus();
					}
					else
					{
						try
						{
							processCheckin();
						} catch (Exception e)
						{
							// Runtime exceptions from processCheckin, such as a failed cast of a
							// parent node or a non-numeric return code, arrive here because the
							// busy indicator runs the check-in on this thread.
							MessageDialogs.getInstance().showException(logger, e, getShell());
						}
					}
					
				}
			}
			
		}
		// When complete issue the close event
		if (m_isComplete)
		{
			// Reached both when the flag was already set on entry and when processCheckin has just
			// set it.
			super.okPressed();
		}
	}
	
	/**
	 * Process Endevor Check-in
	 */
	private void processCheckin()
	{
		// Run the check-in while showing the busy cursor
		Runnable runnable = new Runnable()
		{
			// Every step below runs synchronously inside the busy indicator, so okPressed sees
			// m_isComplete as set here.
			public void run()
			{
				try {
					
					// Reads the fields snapshotted in okPressed.
					buildProperties();
					
					// The casts require the tree shape member, then dataset, then filter, then
					// category; any other shape throws ClassCastException, which okPressed
					// reports.
					HostServiceHostResourceNode pdsNode = (HostServiceHostResourceNode) m_resourceNode.getParent();
					HostServiceFilterNode filterNode = (HostServiceFilterNode)pdsNode.getParent();
					HostServiceCategoryNode categoryNode = (HostServiceCategoryNode) filterNode.getParent();

					// The host comes from the category node's URI rather than from the URI stored
					// when the dialog was built.
					IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(categoryNode.getHostURI());
	
					IHostServicesResponse hsResponse = 
						host.SyncExecuteCommand("HostServicesEndevorCommandProvider", "endevor", m_properties);
					
					IHostResourceEx resource = null;
					// Only an IHostResourceEx result is used; any other data object is handled
					// below as if no resource came back.
					Object respObj = hsResponse.getData();
					if (respObj instanceof IHostResourceEx) {
						resource = (IHostResourceEx) respObj;
					}
					
					// Remove the checked-in member's node and refresh the PDS

					HostExplorerManager.getManager().deleteHostResourceNode(m_resourceNode);
																
					pdsNode.refresh(true);
					
					if (resource != null) {
						
						// A missing code counts as "0"; a non-numeric code makes parseInt throw
						// NumberFormatException.
						String cssRC = resource.getProperty("cssreturncode", "0");
						String apiRC = resource.getProperty("apiRC", "0");

						// Success needs both codes to be zero; only then is the dialog completed
						// and the target stored.
						if (Integer.parseInt(cssRC) == 0 && Integer.parseInt(apiRC) == 0) {
							m_isComplete = true;
							setSuccessful(true);
							updateEndevorResource(resource);
							storeTarget();

						} else {
							// Process Endevor API error
							String warning = HostExplorerUtilities.processEndevorAPIError(resource);
							setMessage(warning, IMessageProvider.WARNING);
						}
					} else {
						// A response with no resource is reported as an error and leaves the
						// dialog open.
						String error = HostExplorerMessages.should_not_happen + " " + HostExplorerMessages.endevor_checkin_failed;
						setMessage(error, IMessageProvider.ERROR);
					}
				} catch (HostServicesException e) {
					MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
					// Clearing the flag keeps the dialog open after a host error.
					m_isComplete = false;
				} 
			} 
		};
	
		// With a null display the busy cursor is shown on the current display while the runnable
		// runs on the calling thread.
		BusyIndicator.showWhile(null, runnable);
	}

	/**
	 * 	Update Endevor resource if it is not null
	 */
	protected void updateEndevorResource(IHostResourceEx resource) {
		if (resource != null) {
			HostServiceHostResourceNode resourceNode = HostExplorerManager.getManager().getHostResourceNode(resource.getHost().getHostURI(), resource.getHostResourceURI());
						
			if (resourceNode != null) {
				String membername = resource.getProperty("member", null); //$NON-NLS-1$
				String version = resource.getProperty("vv", null); //$NON-NLS-1$
				String level = resource.getProperty("ll", null); //$NON-NLS-1$
				// The provider name is added to the resource before it becomes the node's data
				// object.
				resource.setProperty("ProviderName", "HostServicesEndevorCommandProvider");
				resourceNode.setDataObject(resource);
				// For member "PAY", vv "01" and ll "03" the label becomes "PAY (01.03)"; a missing
				// property appears as "null".
				resourceNode.setName(membername + " " + "(" + version + "." + level + ")");
			} else {
				HostServiceHostNode hostNode = HostExplorerManager.getManager().getHostNode(resource.getHost().getHostURI());
				refreshFilters(resource, hostNode);
			}

		}					
	}
	
	/**
	 * Refresh filters
	 */
	private void refreshFilters(IHostResourceEx resource, HostServiceHostNode hostNode)
	{
		List<IHostExplorerTreeNode> filters = 
			hostNode.getFilters("categoryEndevor");
		if (filters.isEmpty())
			return;
		for (IHostExplorerTreeNode filter : filters)
		{
			if (checkFilterMatch(resource, filter))
			{
				filter.refresh(true);
			}
		}
	}


	/**
	 * Segments 3 to 8 of the ResourceURI property are joined with dots, for example
	 * "DEV.FIN.PAY.COBOL.1.PGMA", and the filter name is used as a regular expression; lookingAt
	 * needs a match from the start but not to the end, so "DEV.FIN" matches. A URI with fewer than
	 * nine segments throws ArrayIndexOutOfBoundsException, and a filter name that is not a valid
	 * regex throws PatternSyntaxException.
	 */
	private boolean checkFilterMatch(IHostResourceEx resource, IHostExplorerTreeNode filter) {
		
		String endevorURI = resource.getProperty("ResourceURI", "");
		String name[] = endevorURI.split("/");
		
		String endevorResourceName = name[3] + "." +			// env
									name[4] + "." +				// sys
									name[5] + "." +				// subsys
									name[6] + "." +				// type
									name[7] + "." +				// stage number
									name[8];	
		
		
		Pattern pattern = Pattern.compile(filter.getName());
		Matcher matcher = pattern.matcher(endevorResourceName);
		
		return matcher.lookingAt();
	}

	
	
	
	/**
	 * Build properties
	 */
	private void buildProperties()
	{
		m_properties = new Properties();
		m_properties.put("EndevorCommand", "addmem");
		m_properties.put("dialog", HostExplorerMessages.endevor_checkin_title);
		m_properties.put("environment",   m_environment);
		m_properties.put("system",        m_system);
		m_properties.put("subsystem",     m_subsystem);
		m_properties.put("type",          m_type);
		m_properties.put("outdsn",        m_dsn);	
		// The resource's member name is the default; for example, with default "ABC" and "ABD"
		// typed, "ABD" is sent.
		m_properties.put("member",		  m_defaultmember);
		if (!m_defaultmember.equals(m_member)) {
			m_properties.put("member",        m_member);
		}
		m_properties.put("ccid",          m_ccID);
		m_properties.put("comment",       m_comments);
			
		m_properties.put("userid", "");
		
		// The processor key is added only when the override radio is selected, so the host applies
		// its default otherwise.
		if(m_checkinProcessorOverride.getSelection()) {
			m_properties.put("processor", m_processor);
		}
		
		// Each option flag is sent as "Y" or "N".
		String value = m_generate ? "Y" : "N";
		m_properties.put("generate", value);

		value = m_delete ? "Y" : "N";
		m_properties.put("enddel", value);

		value = m_override ? "Y" : "N";
		m_properties.put("override", value);

		value = m_updtif ? "Y" : "N";
		m_properties.put("updtif", value);

	}

	/**
	 * Set the resource tree node in order to populate dialog
	 */
	public void setResource(Object resourceNode) {
		// The node must be a HostServiceHostResourceNode, or the cast throws.
		m_resourceNode = (HostServiceHostResourceNode)resourceNode;
	}
	
	/**
	 *  Set member name
	 */
	 public void setMember(String member){
		// Both names start out the same, so buildProperties sends this member unless the user
		// edits it.
		m_member = member;
		m_defaultmember = member;
	 }			

	
	/**
	 *  Load the stored target settings
	 */
	private void loadEndevorTarget() {
		// Settings are for the selected dataset and member
		extractDatasetAndMember();

		m_target = EndevorTargetManager.getInstance().retrieveTarget(m_hostURI,
									  								getHostName(),
									  								m_dsn,
									  								m_member);
		if (m_target != null) {
			m_filterEnvironment.setText(m_target.getEnvironment());
			m_filterSystem.setText(m_target.getSystem());
			m_filterSubsystem.setText(m_target.getSubsystem());
			m_filterType.setText(m_target.getType());

			// A stored Generate setting can only switch the check box on; without one it keeps its
			// unchecked default.
			if (m_target.getGenerate()) {
				m_checkinGenerate.setSelection(true);
				m_processorGroup.setEnabled(true);
				m_checkinProcessorDefault.setEnabled(true);
				m_checkinProcessorOverride.setEnabled(true);
			}
			
			// A non-empty stored processor name selects the override radio and fills the text; an
			// empty one restores the default choice.
			if(!"".equals(m_target.getProcessor())) {
				m_checkinProcessorDefault.setSelection(false);
				m_checkinProcessorOverride.setSelection(true);
				m_textProcessor.setEnabled(true);
				m_textProcessor.setText(m_target.getProcessor());	
			} else {
				m_checkinProcessorDefault.setSelection(true);
				m_checkinProcessorOverride.setSelection(false);
				m_textProcessor.setText("");	
			}
			// Currently not remembering anything for Delete, Override Signin, Updtif
			// Will be using defaults

			// Currently not saving ccid or comments
			// No member save since all actions for single member

		}
	}

	/*
	 *  Get the dataset and member name
	 */
	private void extractDatasetAndMember() {
		// The URI segment must contain "(" and ")": for "A.B(MEM)" the dataset is "A.B" and the
		// member is "MEM", while a segment without them throws an index exception.
		IHostResourceURI resourceURI = m_resourceNode.getHostResource().getHostResourceURI();
		String uri = resourceURI.toString();
		String name[] = uri.split("/");
		String dsnmem = name[3];
		String dsn[] = dsnmem.split("\\(");
		
		// Member is enclosed in parentheses after the dataset name
		m_dsn = dsn[0];
		m_member = dsn[1];
		m_member = m_member.substring(0, m_member.indexOf(")"));		
	}

	
	
	/*
	 * 	Store the target settings
	 *  
	 */	
	private void storeTarget()
	{
		// With no loaded target, a new one starts with an empty processor name.
		if (m_target == null) {
			m_target = new EndevorTarget();
			m_target.setProcessor(""); // default
		}
		
		m_target.setEnvironment(m_environment);
		m_target.setSystem(m_system);
		m_target.setSubsystem(m_subsystem);
		m_target.setType(m_type);
		// The processor radio decides the final default-processor flag, because the second test
		// overwrites what the Generate branch set; for example, Generate off with override
		// selected ends with the flag false.
		if (m_generate) {
			m_target.setGenerate(true);
		} else {
			m_target.setGenerate(false);
			m_target.setDefaultProcessor(true);
		}
		if (m_checkinProcessorOverride.getSelection()) {
			m_target.setProcessor(m_processor);
			m_target.setDefaultProcessor(false);
		} else {
			m_target.setProcessor("");
			m_target.setDefaultProcessor(true);
		}
		
		// The key uses m_member as last set by okPressed, which is the member name typed in the
		// dialog.
		EndevorTargetManager.getInstance().storeTarget(m_hostURI, getHostName(), m_dsn, m_member, m_target);
		
	}	
	
}
