/*
 * Builds a sign-in listing dialog for an Endevor location, then issues the "listsignin" command
 * and hands the results to a details dialog. setResource must be called before the dialog opens,
 * because createDialogControls picks one of three tree-node types, connects to that node's z/OS
 * host and only then builds the filter fields, prefilling them from dot-separated node names for
 * resource and filter nodes. okPressed copies the fields into inherited m_ fields, handles an
 * edited environment or system first, and otherwise runs processListSignins under a busy cursor.
 * That builds a Properties request, calls processResource, checks the first result's return codes
 * and opens EndevorListSigninDetailsDialog; pressing Next closes this dialog only when
 * m_isComplete is true.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerSourceManagerDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceFilterNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Issues Endevor List Sign In command and builds a table list in next dialog of the Sign In responses. 
 * 
 *
 */
public class EndevorListSigninDialog extends AbstractEndevorDialog implements IHostExplorerSourceManagerDialog
{
    /**
     * Shared by every instance; passed to MessageDialogs.showException and used for logger.error
     * when listing fails.
     */
    private final static HostServicesLogger logger = new HostServicesLogger(EndevorListSigninDialog.class);
	/**
	 * Node chosen in the host explorer tree, set through setResource before the dialog opens. If
	 * it is not one of the three node types tested in createDialogControls, no filter fields are
	 * built here.
	 */
	private Object m_resource;
	/**
	 * Root composite returned from createDialogControls; okPressed redraws and updates it so the
	 * reset title message paints before the blocking list call starts.
	 */
	private Composite parentComp;

	/**
	 * Constructor for the EndevorListSigninDialog.
	 * 
	 */
	public EndevorListSigninDialog()
	{
		// Display.getCurrent() is null off the SWT UI thread, so this dialog must be constructed
		// on that thread.
		super(Display.getCurrent().getActiveShell(),
				HostExplorerMessages.endevor_signin_title,
				ElnetecImages.HOSTEXPLORER_ICON);
		// No minimize or maximize buttons; the dialog can be resized and closed from the title
		// bar.
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		setHelpAvailable(false);
	}

	protected Composite createDialogControls(Composite parent)
	{
		IHostURI hostURI;
		// INHERIT_FORCE makes every child control take the parent's background, which matches the
		// form-toolkit look applied just below.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		m_formToolkit.adapt(parent, true, false);
		m_formToolkit.paintBordersFor(parent);

		// Create message area
		title = HostExplorerMessages.endevor_signin_elements_title;
		message = HostExplorerMessages.endevor_listsignins_msg;
		createTitleMessage(title, message);
        // Create a comp
		parentComp = SWTFactory.createComposite(parent, new GridData(SWT.FILL, SWT.FILL, true, true), new GridLayout(1, true));
		m_formToolkit.adapt(parentComp);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginTop = 10;
		gridLayout.marginWidth = 30;

		Composite container = new Composite(parentComp, SWT.NONE);
		m_formToolkit.adapt(container);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(new GridLayout());
		Section sctnEndevorLocation = createSection(container,
				HostExplorerMessages.endevor_location);

		Composite composite = m_formToolkit.createComposite(
				sctnEndevorLocation, SWT.NONE);
		m_formToolkit.paintBordersFor(composite);
		sctnEndevorLocation.setClient(composite);
		composite.setLayout(new GridLayout(2, false));

		// The three branches differ in what they prefill: a category node prefills nothing, while
		// resource and filter nodes split names into environment, system, subsystem, type, stage
		// and member.
		if (m_resource instanceof HostServiceCategoryNode)
		{
			HostServiceCategoryNode catNode = (HostServiceCategoryNode) m_resource;
			hostURI = catNode.getHostURI();
			setHostURI(hostURI);
			boolean hostConnected = false;

			try
			{
				IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(
						hostURI);
				// Controls are only created when connect returns true; a failed or refused
				// connection leaves the section empty and m_filterEnvironment unset by this
				// method.
				hostConnected = host.connect();
			}

			catch (Exception e)
			{
				hostConnected = false;
			}

			if (hostConnected)
			{
				String[] envs = new String[0];
				
				createEnvironments(composite, new GridData(SWT.FILL,
						SWT.FILL, true, false), envs);

				String[] system = new String[0];
				
				createSystems(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), system);

				String[] subsys = new String[0];
				
				createSubSystems(composite, new GridData(SWT.FILL,
						SWT.FILL, true, false), subsys);

				String[] type = new String[0];
				
				createTypes(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), type);

				String[] stage = new String[0];
				
				createStages(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), stage);

				String member = "";
				
				createMember(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), member);

				String userid = "";
				
				createUserid(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), userid);

			}
		}

		else if (m_resource instanceof HostServiceHostResourceNode)
		{
			HostServiceHostResourceNode resNode = (HostServiceHostResourceNode) m_resource;
			hostURI = resNode.getHostURI();
			setHostURI(hostURI);
			boolean hostConnected = false;

			try
			{
				IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(
						hostURI);
				hostConnected = host.connect();
			}

			catch (HostServicesException e)
			{
				hostConnected = false;
			}

			if (hostConnected)
			{
				// The parent name must hold at least five dot-separated parts or the indexing
				// below throws; for example "DEV.FIN.PAY.COBOL.1" gives environment DEV, system
				// FIN, subsystem PAY, type COBOL, stage 1.
				String[] filter = resNode.getParent().getName().split("\\.");
				m_environment = filter[0];
				m_system = filter[1];
				m_subsystem = filter[2];
				m_type = filter[3];
				m_stage = filter[4];
				// The node name may carry a suffix after a space; "PGMA COBOL" splits into "PGMA"
				// and "COBOL", and only "PGMA" is kept as the member.
				String mem[] = resNode.getName().split(" ");
				m_member = mem[0]; // remove type
				String[] envs = new String[0];
				
				createEnvironments(composite, new GridData(SWT.FILL,
						SWT.FILL, true, false), envs);

				String[] system = new String[0];
				// The system list here is seeded from the inherited m_data collection, unlike the
				// other two branches, which pass an empty array.
				system = m_data.toArray(system);
				createSystems(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), system);

				String[] subsys = new String[0];
				
				createSubSystems(composite, new GridData(SWT.FILL,
						SWT.FILL, true, false), subsys);

				String[] type = new String[0];
				
				createTypes(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), type);

				String[] stage = new String[0];
				
				createStages(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), stage);

				createMember(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), m_member);

				String userName = null;

				try
				{
					// If the host lookup fails, the user field shows the placeholder "<Unknown>";
					// createUserid then uppercases it.
					userName = HostManagerEx.getInstance().getHost(hostURI).getUserName();
				}

				catch (HostServicesException e)
				{
					userName = "<Unknown>";
				}
				createUserid(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), userName);

				// Setting the text after all fields exist puts the values parsed from the node
				// name into the combos.
				m_filterEnvironment.setText(m_environment);
				m_filterSystem.setText(m_system);
				m_filterSubsystem.setText(m_subsystem);
				m_filterType.setText(m_type);
				m_filterStage.setText(m_stage);

			}
		}

		else if (m_resource instanceof HostServiceFilterNode)
		{
			HostServiceFilterNode filterNode = (HostServiceFilterNode) m_resource;
			hostURI = filterNode.getHostURI();
			setHostURI(hostURI);
			boolean hostConnected = false;

			try
			{
				IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(
						hostURI);
				hostConnected = host.connect();
			}

			catch (HostServicesException e)
			{
				hostConnected = false;
			}

			if (hostConnected)
			{
				// A filter node name needs six dot-separated parts; for example
				// "DEV.FIN.PAY.COBOL.1.PGMA X" gives member "PGMA" from the sixth part once the
				// text after the space is dropped.
				String[] filter = filterNode.getName().split("\\.");
				m_environment = filter[0];
				m_system = filter[1];
				m_subsystem = filter[2];
				m_type = filter[3];
				m_stage = filter[4];
				String mem[] = filter[5].split(" ");
				m_member = mem[0]; // gets rid of type

				String[] envs = new String[0];
				
				createEnvironments(composite, new GridData(SWT.FILL,
						SWT.FILL, true, false), envs);

				String[] system = new String[0];
				
				createSystems(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), system);

				String[] subsys = new String[0];
				
				createSubSystems(composite, new GridData(SWT.FILL,
						SWT.FILL, true, false), subsys);

				String[] type = new String[0];
				
				createTypes(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), type);

				String[] stage = new String[0];
				
				createStages(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), stage);

				createMember(composite, new GridData(SWT.FILL, SWT.FILL,
						true,false), m_member);
				// The user field starts empty here, so processListSignins later replaces it with
				// "*" unless the user types one.
				createUserid(composite, new GridData(SWT.FILL, SWT.FILL,
						true, false), "");

				m_filterEnvironment.setText(m_environment);
				m_filterSystem.setText(m_system);
				m_filterSubsystem.setText(m_subsystem);
				m_filterType.setText(m_type);
				m_filterStage.setText(m_stage);

			}
		}

		// Without filter fields there is nothing to attach listeners to, so the composite is
		// returned without initialize or listeners.
		if (m_filterEnvironment == null)
			return parentComp;

		initialize();

		// Add listener for reselected environments
		m_environmentListener = defineEnvironmentSelectionListener();
		m_filterEnvironment.addSelectionListener(m_environmentListener);
		m_systemListener = defineSystemSelectionListener();
		m_filterSystem.addSelectionListener(m_systemListener);

		mouse = createMouseListener();
		m_filterEnvironment.addMouseListener(mouse);
		m_filterSystem.addMouseListener(mouse);
		m_filterSubsystem.addMouseListener(mouse);
		m_filterType.addMouseListener(mouse);
		m_filterStage.addMouseListener(mouse);

		keys = createKeyListener();
		m_filterEnvironment.addKeyListener(keys);
		m_filterSystem.addKeyListener(keys);
		m_filterSubsystem.addKeyListener(keys);
		m_filterType.addKeyListener(keys);
		m_filterStage.addKeyListener(keys);
        
		return parentComp;
	}

	//***************************************
	//initialize()
	//***************************************
	private void initialize()
	{
		// Puts the cursor in the environment field when the dialog opens.
		m_filterEnvironment.setFocus();
	}

	//***************************************
	// Listens for OK button pressed
	//***************************************
	protected void okPressed()
	{
		// Resets the title and message first so a warning from an earlier press does not linger.
		createTitleMessage(title, message);
		// Without a connection no controls were built, so there is nothing to list.
		if (m_filterEnvironment == null)
			return;
		String env = m_filterEnvironment.getText();
		String sys = m_filterSystem.getText();
		String sub = m_filterSubsystem.getText();
		String typ = m_filterType.getText();
		String stg = m_filterStage.getText();	
		
		// An edited environment is checked before an edited system, and either case only refreshes
		// the fields and warns; the user must press Next again to list sign-ins. For example,
		// m_environment "DEV" with the field now "QA" takes this branch even if the system also
		// changed.
		if (m_environment != null && !m_environment.equals(env) && m_system != null)
		{
			processChangedEnvironment(env, sys, sub, typ, stg);
			setMessage(HostExplorerMessages.endevor_enviroment_changed_verify_correct_ok, IMessageProvider.WARNING);

		}
		
		else if (m_system != null && !m_system.equals(sys))
		{
			processChangedSystem(sys, sub, typ, stg);
			setMessage(HostExplorerMessages.endevor_system_changed_verify_correct_ok, IMessageProvider.WARNING);

		}
		
		else
		{
			// Only when neither environment nor system changed are the field values committed into
			// the fields used to build the request.
			m_environment = env;
			m_system = sys;
			m_subsystem = sub;
			m_type = typ;
			m_stage = stg;
			m_member = m_filterMember.getText();
			m_userid = m_filterUserID.getText();

			if (m_stage == null)
			{
				setMessage(
						HostExplorerMessages.endevor_msg_invalid_stage_filter,
						IMessageProvider.WARNING);
				m_filterStage.setFocus();
			}
			
			else
			{
				// The listing runs only when checkFilterData returns false.
				if (!checkFilterData(m_environment,m_system,m_subsystem,m_type,m_stage))
				{
					createTitleMessage(title, message);
					parentComp.redraw();
					parentComp.update();
					try
					{
						// Start list sign in
						processListSignins();
					}
					
					catch (Exception e)
					{
						MessageDialogs.getInstance().showException(logger, e, getShell());
						logger.error(e);
					}
				}
			}
		}

		// m_isComplete is set by processListSignins: true after the details dialog was opened or
		// after an exception, false when no sign-ins came back, and left as it was for a nonzero
		// return code.
		if (m_isComplete)
			super.okPressed();
	}

	//***************************************
	// Listens for Cancel button pressed
	//***************************************
	protected void cancelPressed()
	{
		// Calls close directly instead of the inherited cancel handling.
		close();
	}

	//***************************************
	// Issues the list sign in command
	//***************************************
	private void processListSignins()
	{
		Runnable runnable;
		runnable = new Runnable()
		{
			public void run()
			{
				try
				{

					// A null, empty or space-led member becomes the wildcard "*"; for example ""
					// or " ABC" both become "*", while "ABC " is kept.
					if (m_member == null || m_member.length() == 0 || m_member.substring(0, 1).equals(" "))
						m_member = "*";

					if (m_userid == null || m_userid.length() == 0 || m_userid.substring(0, 1).equals(" "))
						m_userid = "*";

					// A new Properties object is built for each request, so values from an earlier
					// press do not carry over; processResource reads m_properties and fills
					// m_hostResourceList.
					m_properties = new Properties();
					addHostServicesPropertyString(m_properties, "EndevorCommand", "listsignin");
					addHostServicesPropertyString(m_properties, "environment", m_environment);
					addHostServicesPropertyString(m_properties, "system", m_system);
					addHostServicesPropertyString(m_properties, "subsystem", m_subsystem);
					addHostServicesPropertyString(m_properties, "type", m_type);
					addHostServicesPropertyString(m_properties, "stage", m_stage);
					addHostServicesPropertyString(m_properties, "member", m_member);
					addHostServicesPropertyString(m_properties, "userid", m_userid);

					// run the api
					processResource();

					if (m_hostResourceList == null || m_hostResourceList.size() == 0) // no signins
					{
						setMessage(HostExplorerMessages.endevor_no_signins, IMessageProvider.INFORMATION);	
						m_isComplete = false;
					}
				
					// check the return codes
					else
					{
						// Only the first returned resource is checked for return codes. A missing
						// property defaults to "0", and non-numeric text makes parseInt throw,
						// which the catch below reports.
						IHostResourceEx resource = m_hostResourceList.get(0);
						String cssRC = resource.getProperty("cssreturncode", "0");
						String apiRC = resource.getProperty("apiRC", "0");

						// Either code being nonzero, for example cssreturncode "0" with apiRC "8",
						// shows the Endevor error as a warning and leaves the dialog open.
						if (Integer.parseInt(cssRC) != 0 || Integer.parseInt(apiRC) != 0)
						{
							String warning = HostExplorerUtilities.processEndevorAPIError(resource);
							setMessage(warning, IMessageProvider.WARNING);
						}

						// success
						else
						{
							processEndevorListSignins();
							m_isComplete = true;
						}
					}

				}

				catch (Exception e)
				{
					MessageDialogs.getInstance().showException(logger, e,getShell());
					// After an exception m_isComplete is true, so okPressed closes this dialog
					// once the error has been shown.
					m_isComplete = true;
				}
			}
		};
		// With a null display, showWhile uses the current display and runs the runnable on the
		// calling UI thread, showing a busy cursor until it returns; the dialog stays unresponsive
		// meanwhile.
		BusyIndicator.showWhile(null, runnable);
	}

	//***************************************
	// Processes list signins
	//***************************************
	private void processEndevorListSignins()
	{
		try
		{
			// The details dialog gets the full result list and the same host URI; open returns
			// once it is closed, before okPressed goes on.
			EndevorListSigninDetailsDialog dialog = new EndevorListSigninDetailsDialog();
			dialog.setResource(m_hostResourceList);
			dialog.setHostURI(getHostURI());
			dialog.open();
		}

		catch (Exception e)
		{
			MessageDialogs.getInstance().showException(logger, e, getShell());
		}
	}

	//***************************************
	// setResource
	//***************************************
	public void setResource(Object obj)
	{
		m_resource = obj;
	}

	//***************************************
	// createMember
	//***************************************
	public void createMember(Composite composite, GridData gridData, String member)
	{
		// A label and a text field fill the two columns of the section's GridLayout; the text
		// field gets its own GridData.
		m_formToolkit.createLabel(composite, HostExplorerMessages.endevor_filter_mem_filter, SWT.NONE);
        m_filterMember = com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory.createText(composite, new GridData(GridData.FILL, GridData.FILL, true, true), true);
		m_filterMember.setText(member);
		m_filterMember.setEnabled(true);

	}

	//***************************************
	// createUserid
	//***************************************
	public void createUserid(Composite composite, GridData gridData, String userid)
	{
		m_formToolkit.createLabel(composite, HostExplorerMessages.endevor_userid, SWT.NONE);
        m_filterUserID = com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory.createText(composite, new GridData(GridData.FILL, GridData.FILL, true, true), true);
		// The user ID is shown in upper case; a null userid would throw here.
		m_filterUserID.setText(userid.toUpperCase());
		m_filterUserID.setEnabled(true);
	}

	//***************************************
	// Create buttons
	//***************************************
	protected void createButtonsForButtonBar(Composite parent)
	{
		// The OK button carries the "next" label and is the default button, so Enter triggers
		// okPressed.
		createButton(parent, IDialogConstants.OK_ID,HostExplorerMessages.label_next, true);
		createButton(parent, IDialogConstants.CANCEL_ID,IDialogConstants.CANCEL_LABEL, false);
	}
}
