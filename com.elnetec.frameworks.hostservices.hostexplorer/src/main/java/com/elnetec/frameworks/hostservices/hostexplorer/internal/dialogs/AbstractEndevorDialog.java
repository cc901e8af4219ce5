/*
 * Base for title-area dialogs that let the user pick a chain of host filter values (environment,
 * system, subsystem, type and an optional stage) from edit combos whose item lists are fetched
 * from a z/OS host only when the user opens them. A click on a combo's arrow area or a Down-arrow
 * key empties m_data and calls processFilterdata. That method snapshots every combo's text, starts
 * a fresh m_properties and calls the matching getX method. getX sets the command and filter
 * properties and runs processResource to query the host and set rc; on success populateData
 * appends one comma-separated token per returned resource to m_data, which is then loaded into the
 * combo. Per-combo populated flags stop repeat queries, and the selection listeners and reset
 * helpers empty the lower combos and clear their flags when a higher choice changes. setHostURI
 * must be called before any query, and this class only builds the listeners; it never attaches
 * them itself.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This is an abstract class that provides implementation for processing Endevor
 */
public abstract class AbstractEndevorDialog extends ElnetecTitleAreaDialog
{	
	// Parms to check for dynamic combo box data
	private enum parms
	{
		/**
		 * Each constant's name is a host command string, and its position is the zero-based index
		 * of the wanted value within a resource's comma-separated ResourceName; populateData looks
		 * constants up with valueOf(command), so an unknown command throws
		 * IllegalArgumentException.
		 */
		listenv(0),
		listsys(1),
		listsbs(2),
		listtyp(3),
		liststg(4);
		  
		/**
		 * Read by populateData: for listsbs the value 2 picks the third token, so a ResourceName
		 * of a,b,c,d puts c into the subsystem list.
		 */
		int position;
		parms(int position)
		{
			this.position = position;
		}
	}
	
	/**
	 * Passed to MessageDialogs whenever a host call fails, so the failure is logged as well as
	 * shown.
	 */
	private static final HostServicesLogger logger = new HostServicesLogger(AbstractEndevorDialog.class);

	
	protected static final String COMMA = ",";
	protected static final String EMPTY_STRING = "";
	protected static final String SPACE = " ";
	protected static final String LASTUSED = "lastused";
	protected static final String SLASH = "/";
	protected static final String YES = "Y";
	protected static final String NO = "N";
	protected static final String ASTERISK = "*";
	protected static final String PERIOD = ".";

	/**
	 * Static, so one toolkit built on the default display when the class loads is shared by every
	 * dialog instance for its labels, sections and combo styling.
	 */
	protected static FormToolkit m_formToolkit = new FormToolkit(Display.getDefault());

	protected Combo m_filterEnvironment = null;
	protected Combo m_filterSystem = null;
	protected Combo m_filterSubsystem = null;
	protected Combo m_filterType = null;
	/**
	 * The stage combo is optional: it stays null unless createStages runs, and the listeners,
	 * resets and fetch logic test it for null before using it.
	 */
	protected Combo m_filterStage = null;
	
	protected Text m_filterMember;
	protected Text m_filterUserID;


	// updated filters
	protected IHostURI m_hostURI;
	/**
	 * Last values taken from the combos; the selection listeners compare new combo text with these
	 * to detect a change, and processFilterdata and checkFilterData overwrite them.
	 */
	protected String m_environment;
	protected String m_system;
	protected String m_stage;
	protected String m_type;
	protected String m_subsystem;
	protected String m_member;
	protected String m_version;
	protected String m_toUserid;
	protected String m_userid;
	protected boolean m_override;
	protected String m_level;
	protected String m_processor;
	protected String m_ccID;
	protected String m_comments;

	/**
	 * Values fetched for the combo being opened. populateData appends to it, and the click and key
	 * handlers replace it with a new list before each fetch, so a combo never receives an earlier
	 * fetch's values.
	 */
	protected ArrayList<String> m_data = new ArrayList<String>();

	/**
	 * Set by processResource to the host's reply; populateData reads it right afterwards.
	 */
	protected List<IHostResourceEx> m_hostResourceList;

	protected SelectionListener m_systemListener;
	protected SelectionListener m_environmentListener;

	protected boolean m_isComplete = false;

	/**
	 * True once a combo's list was loaded; while true, opening that combo skips the host query.
	 * The resets and change handlers set them false so the next open refetches.
	 */
	protected boolean m_isEnvPopulated = false;
	protected boolean m_isSystemPopulated = false;
	protected boolean m_isSubsystemPopulated = false;
	protected boolean m_isTypePopulated = false;
	protected boolean m_isStagePopulated = false;

	protected MouseAdapter mouse;
	protected KeyAdapter keys;
	protected KeyAdapter text;

	/**
	 * Request parameters for the next host query; processFilterdata swaps in an empty Properties
	 * before each fetch so keys from an earlier command do not carry over.
	 */
	protected Properties m_properties = new Properties();

	/**
	 * Header text that the mouse and key handlers restore before each fetch, which replaces any
	 * earlier warning.
	 */
	protected String title;
	protected String message;
	/**
	 * Result of the last processResource run. It is true only when the host connected and the
	 * first returned resource has no apiRC or an apiRC of 0; the getX methods and
	 * processFilterdata read it right after the query.
	 */
	boolean rc = true;

	protected Text m_textEnv;
	protected Text m_textSystem;
	protected Text m_textSubsys;
	protected Text m_textType;
	protected Text m_textStage;
	protected Text m_textMember;
	protected Text m_textVV;
	protected Text m_textLL;
	protected Text m_textToUserid;
	protected Text m_textCCID;
	protected Text m_textComments;
	protected Text m_textProcessor;

	
	protected Button m_buttonOverride;
	protected HostServiceHostResourceNode m_resourceNode;

	/**
	 * Outcome flag for callers; this class only stores what setSuccessful sets.
	 */
	private boolean isSuccessful = false;
	
	public AbstractEndevorDialog(Shell parentShell, String shellTitle, ImageDescriptor shellImageDescriptor)
	{
		super(parentShell, shellTitle, shellImageDescriptor);
	}

	/**
	 * Constructor. Instantiate a new AbstractEndevorDialog.
	 * 
	 * @param parentShell the parent shell
	 * @param shellTitle the shell title
	 * @param shellImage the shell image
	 */
	public AbstractEndevorDialog(Shell parentShell, String shellTitle, Image shellImage)
	{
		super(parentShell, shellTitle, shellImage);
	}

	/**
	 * Create a key listener to be triggered when the desired key is pressed.
	 * @return KeyListener
	 */
	protected KeyAdapter createKeyListener()
	{
		KeyAdapter adapter = new KeyAdapter() 
		{
			@Override
			public void keyPressed(KeyEvent e) {
				// Only the Down arrow opens a list this way. The cast assumes the listener sits on
				// Combo widgets only.
				if (e.keyCode ==SWT.ARROW_DOWN)
				{
					// Restores the header, then empties m_data so only this fetch's values can be
					// loaded into the combo.
					createTitleMessage(title, message);
					Combo combo = (Combo) e.widget;
					m_data = new ArrayList<String>();
					processFilterdata(combo);
				}	
			}
		};
		
		return adapter;
	}

	/**
	 * Create a mouse listener to be triggered when the mouse is pressed in the down arrow
	 * @return MouseListener
	 */
	protected MouseAdapter createMouseListener()
	{
		MouseAdapter adapter = new MouseAdapter()
		{
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.MouseAdapter#mouseDown(org.eclipse.swt.events.MouseEvent)
			 */
			@Override
			public void mouseDown(MouseEvent e) {
				createTitleMessage(title, message);
				Combo combo = (Combo) e.widget;
				Rectangle bounds =  combo.getBounds();
				int clickX = e.x;
				
				// Treats a click at the right end, in a strip about as wide as the combo is tall,
				// as a hit on the drop-down arrow. For a combo 120 wide and 24 tall the threshold
				// is 98, so a click at x=100 fetches and one at x=50 only edits text.
				if (clickX >  (bounds.width - bounds.height + 2))
				{
					m_data = new ArrayList<String>();
					processFilterdata(combo);
				}
				
			}
		};
		
		return adapter;
	}

	/**
	 * Builds the listener that empties the subsystem and type combos when a different system is
	 * picked; widgetDefaultSelected does nothing.
	 */
	protected SelectionListener defineSystemSelectionListener()
	{
		SelectionListener listener = new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{

			}

			public void widgetSelected(SelectionEvent e)
			{
				// get all the filter data
				String sys = m_filterSystem.getText();
				String sub = m_filterSubsystem.getText();
				String typ = m_filterType.getText();
				String stg = null;
				if (m_filterStage != null)
				{
					stg = m_filterStage.getText();
				}

				// Check if system has changed 
				if (!sys.equals(m_system))	
				{
					// Only the system value decides: picking the system already held in m_system
					// changes nothing, so the lower lists survive.
					processChangedSystem(sys,  sub, typ, stg);
				}

			}

		};
		return listener;
	}
	/**
	 * Builds the listener that empties every combo below environment when a different environment
	 * is picked; widgetDefaultSelected does nothing.
	 */
	protected SelectionListener defineEnvironmentSelectionListener()
	{
		SelectionListener listener = new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{

			}

			public void widgetSelected(SelectionEvent e)
			{
				// get all the filter data
				String env = m_filterEnvironment.getText();
				String sys = m_filterSystem.getText();
				String sub = m_filterSubsystem.getText();
				String typ = m_filterType.getText();
				String stg = null;
				if (m_filterStage != null)
				{
					stg = m_filterStage.getText();
				}

				// Check if environment has changed 
				if (!env.equals(m_environment))	
				{
					// m_environment starts null and equals(null) is false, so the first pick
					// always counts as a change.
					processChangedEnvironment(env, sys,  sub, typ, stg);
				}

			}

		};
		return listener;
	}
	/**
	 * Puts a bordered composite inside the section and makes it the section's client, so the
	 * section shows and lays it out.
	 */
	protected Composite createComposite(Section sctnEndevorLocation)
	{
		Composite composite = m_formToolkit.createComposite(sctnEndevorLocation, SWT.NONE);
		m_formToolkit.paintBordersFor(composite);
		sctnEndevorLocation.setClient(composite);
		return composite;
	}

	/**
	 * Builds a title-bar section that fills its one-column cell and grabs extra width but not
	 * height, set 5 pixels below the control above it; callers then fill it through
	 * createComposite.
	 */
	protected static Section createSection(Composite container, String sectiontext)
	{
		Section sctnEndevorLocation = m_formToolkit.createSection(container, Section.TITLE_BAR);
		GridData gd_sctnEndevorLocation = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_sctnEndevorLocation.verticalIndent = 5;
		sctnEndevorLocation.setLayoutData(gd_sctnEndevorLocation);
		m_formToolkit.paintBordersFor(sctnEndevorLocation);
		sctnEndevorLocation.setText(sectiontext);
		return sctnEndevorLocation;
	}

	/**
	 * setMessage without a type shows a plain message, so a warning icon left by setMessage(...,
	 * WARNING) is removed.
	 */
	protected void createTitleMessage(String title, String message)
	{
		this.setTitle(title);
		this.setMessage(message);
	}

	protected void processResource()
	{
		// Set false first so every path that gets no usable reply (host not connected, an
		// exception) leaves the query marked as failed.
		rc = false;
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					// Needs m_hostURI set through setHostURI beforehand.
					IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(m_hostURI);
					// connect to the host
					boolean hostConnected = host.connect();
					if (hostConnected)
					{
						// read the Endevor information

						m_hostResourceList = HostResourceManagerEx.getInstance().getHostResources(m_hostURI, "EndevorFiles", m_properties);
						Object resource = null;
						// The whole query is judged by the first returned resource only. An empty
						// list leaves resource null, which fails the instanceof test below and
						// gives rc false.
						if (!m_hostResourceList.isEmpty())
						{
							resource = m_hostResourceList.get(0);
						}
						if (resource instanceof IHostResourceEx) 
						{
							//if we get a rc, we know the host resources call reached the host
							//if apiRC is not 0, we received some bad data
							if (((IHostResourceEx) resource).getProperty("apiRC") != null && !((IHostResourceEx) resource).getProperty("apiRC").equals("0"))
							{
								rc = false;
							}

							// we got a good rc
							else
							{
								rc = true;
							}
						}
						else
						{
							// no host resources were found
							rc = false;
						}
					}
				}
				catch (HostServicesException e)
				{
					// The error is shown to the user and rc stays false, so no list is loaded.
					MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
				}
			}
		};
		// showWhile runs the runnable on the calling thread with a busy cursor, so rc and
		// m_hostResourceList are already set when this method returns.
		BusyIndicator.showWhile(null, runnable);
	}

	/**
	 * Appends one value per resource to m_data: the token at the command's position in its
	 * comma-separated ResourceName. Each ResourceName must hold at least position+1 tokens. A null
	 * list adds nothing; a resource whose properties fail to load is reported and skipped while
	 * the rest are still read.
	 */
	protected void populateData(List<IHostResourceEx> hostServiceMessage, String command)
	{
		String data = EMPTY_STRING;

		if (hostServiceMessage != null)
		{
			for (IHostResourceEx hostResource : hostServiceMessage) {
				try
				{
					Properties prop = hostResource.retrieveProperties(false);
					String resource = (String) prop.get("ResourceName");
					String[] tokens = resource.split(COMMA);

					// get position of the requested value in Endevor string
					parms parm = parms.valueOf(command);
					int position = parm.position;


					// populate component details
					for (int i = 0; i < (position+1); i++) 
					{
						data = tokens[i];
					}
					m_data.add(data);

				}
				catch (HostServicesException e)
				{
					MessageDialogs.getInstance().showHostServicesException(logger, e, getShell());
				}      	
			}
		}
	}

	/**
	 * Set the host URI.
	 * 
	 * @param hostURI
	 */
	public void setHostURI(IHostURI hostURI)
	{
		m_hostURI = hostURI;
	}

	/**
	 * Retrieves the IHost object
	 * @return IHost
	 * @throws HostServicesException
	 */
	protected IHostEx getHost() throws HostServicesException
	{
		return HostManagerEx.getInstance().getHost(m_hostURI);
	}

	protected String getHostName()
	{
		// Needs m_hostURI set; no fallback is applied here.
		return m_hostURI.getHostNameAuthority();
	}

	protected String getUserName()
	{
		String userName;

		try
		{
			// A failed host lookup yields the text <Unknown> rather than an exception.
			userName = HostManagerEx.getInstance().getHost(m_hostURI).getUserName();
		}
		catch (HostServicesException e)
		{
			userName = "<Unknown>";
		}

		return userName;
	}

	/**
	 * Retrieves the IHostURI object
	 * @return IHostURI
	 */
	protected IHostURI getHostURI()
	{
		return m_hostURI;
	}

	public boolean isSuccessful()
	{
		return isSuccessful;
	}

	public void setSuccessful(boolean isSuccessful)
	{
		this.isSuccessful = isSuccessful;
	}

	/**
	 * Adds the pair only when properties is non-null and value is non-empty, and returns whether
	 * it did; a null or empty stage, for example, is left out of the request instead of being sent
	 * blank.
	 */
	public static boolean addHostServicesPropertyString(Properties properties, String name, String value)
	{
		if ((properties != null) && (value != null) && (value.length() != 0))
		{
			properties.put(name, value);
			return true;
		}

		return false;
	}

	/**
	 * Create the Environment widget.
	 * @param composite object
	 * @param gridData object 
	 * @param envs array object
	 */
	public void createEnvironments(Composite composite, GridData gridData, String[] envs)
	{
		m_formToolkit.createLabel(composite, HostExplorerMessages.endevor_filter_env_filter, SWT.NULL);

		m_filterEnvironment = SWTFactory.createEditCombo(composite, gridData, envs, true);
		HostExplorerUtilities.setMinimumWidth(gridData, m_filterEnvironment, 8);		
		m_filterEnvironment.setLayoutData(gridData);
		// Values are capped at 8 characters, the same width the minimum-width hint above is sized
		// for.
		m_filterEnvironment.setTextLimit(8);
		m_filterEnvironment.setText(EMPTY_STRING);
		m_filterEnvironment.setEnabled(true);


		m_formToolkit.adapt(m_filterEnvironment);
	}
	/**
	 * Create the system widget.
	 * @param composite object
	 * @param gridData object 
	 * @param system array object
	 */
	public void createSystems(Composite composite, GridData gridData, String[] system)
	{
		m_formToolkit.createLabel(composite, HostExplorerMessages.endevor_filter_sys_filter, SWT.NULL);

		m_filterSystem = SWTFactory.createEditCombo(composite, gridData, system, true);
		HostExplorerUtilities.setMinimumWidth(gridData, m_filterSystem, 8);		
		// Same setup as the environment combo: 8 characters at most, starting empty.
		m_filterSystem.setTextLimit(8);
		m_filterSystem.setText(EMPTY_STRING);
		m_filterSystem.setEnabled(true);


		m_formToolkit.adapt(m_filterSystem);

	}

	/**
	 * Create the SubSystem widget. 
	 * @param composite object
	 * @param gridData object 
	 * @param subsys array object
	 */
	public void createSubSystems(Composite composite, GridData gridData, String[] subsys)
	{

		m_formToolkit.createLabel(composite,HostExplorerMessages.endevor_filter_sub_filter, SWT.NULL);

		m_filterSubsystem = SWTFactory.createEditCombo(composite, gridData, subsys, true);
		HostExplorerUtilities.setMinimumWidth(gridData, m_filterSubsystem, 8);		
		m_filterSubsystem.setLayoutData(gridData);
		// Same 8-character limit and empty start as the other filter combos.
		m_filterSubsystem.setTextLimit(8);
		m_filterSubsystem.setText(EMPTY_STRING);
		m_filterSubsystem.setEnabled(true);

		m_formToolkit.adapt(m_filterSubsystem);

	}

	/**
	 * Create the Type widget. 
	 * @param composite object
	 * @param gridData object 
	 * @param type array object
	 */
	public void createTypes(Composite composite, GridData gridData, String[] type)
	{
		m_formToolkit.createLabel(composite, HostExplorerMessages.endevor_filter_typ_filter, SWT.NULL);

		m_filterType = SWTFactory.createEditCombo(composite, gridData, type, true);
		HostExplorerUtilities.setMinimumWidth(gridData, m_filterType, 8);		
		m_filterType.setLayoutData(gridData);
		// Same 8-character limit and empty start as the other filter combos.
		m_filterType.setTextLimit(8);
		m_filterType.setText(EMPTY_STRING);
		m_filterType.setEnabled(true);


		m_formToolkit.adapt(m_filterType);

	}

	/**
	 * Create the Stage widget.
	 * @param composite object
	 * @param gridData object 
	 * @param stage array object
	 */
	public void createStages(Composite composite, GridData gridData, String[] stage)
	{		

		m_formToolkit.createLabel(composite, HostExplorerMessages.endevor_filter_stg_filter, SWT.NULL);

		m_filterStage = SWTFactory.createEditCombo(composite, gridData, stage, true);
		HostExplorerUtilities.setMinimumWidth(gridData, m_filterStage, 8);		
		m_filterStage.setLayoutData(gridData);
		// Creating this combo is what turns on stage handling in the listeners, resets and
		// checkFilterData.
		m_filterStage.setTextLimit(8);
		m_filterStage.setText(EMPTY_STRING);
		m_filterStage.setEnabled(true);

		m_formToolkit.adapt(m_filterStage);

	}
	/**
	 * Call processResource to retrieve the environments
	 */
	public void getEnvironments()
	{
		// Listing environments needs no filter values; rc decides whether the reply is copied into
		// m_data.
		addHostServicesPropertyString(m_properties, "EndevorCommand", "listenv");

		processResource();

		if (rc == true)
		{
			populateData(m_hostResourceList, "listenv");
		}
	}

	/**
	 * Call processResource to retrieve the systems for selected environment
	 * @param environment 
	 */
	public void getSystems(String environment)
	{
		// reset systems
		resetSystem();

		// The system combo was emptied just above, so the items loaded after this query replace
		// the old list instead of extending it.
		addHostServicesPropertyString(m_properties, "EndevorCommand", "listsys");
		addHostServicesPropertyString(m_properties, "environment", environment);


		processResource();

		if (rc == true)
		{
			populateData(m_hostResourceList, "listsys");
		}
	}

	/**
	 * Call processResource to retrieve the sub-systems
	 * @param environment
	 * @param system
	 */
	public void getSubSystems(String environment, String system)
	{
		// Empties the subsystem combo first so the fetched items replace rather than extend the
		// old list.
		resetSubsystem();
		addHostServicesPropertyString(m_properties, "EndevorCommand", "listsbs");
		addHostServicesPropertyString(m_properties, "environment", environment);
		addHostServicesPropertyString(m_properties, "system", system);


		processResource();

		if (rc == true)
		{
			populateData(m_hostResourceList, "listsbs");
		}
	}

	/**
	 * Call processResource to retrieve the types
	 * @param environment
	 * @param system
	 * @param stage
	 */
	public void getTypes(String environment, String system, String stage)
	{
		// reset types
		resetType();

		// Types need environment and system; stage may be null or empty, in which case no stage
		// key is added.
		addHostServicesPropertyString(m_properties, "EndevorCommand", "listtyp");
		addHostServicesPropertyString(m_properties, "environment", environment);
		addHostServicesPropertyString(m_properties, "system", system);
		addHostServicesPropertyString(m_properties, "stage", stage);

		processResource();

		if (rc == true)
		{
			populateData(m_hostResourceList, "listtyp");
		}
	}

	/**
	 * Call processResource to retrieve the stages
	 * @param environment
	 */
	public void getStages(String environment)
	{
		// reset stages
		resetStage();

		// Stages need only an environment.
		addHostServicesPropertyString(m_properties, "EndevorCommand", "liststg");
		addHostServicesPropertyString(m_properties, "environment", environment);

		processResource();

		if (rc == true)
		{
			populateData(m_hostResourceList, "liststg");
		}
	}

	/**
	 * Set the number of visible items and add the entries to the combo
	 * @param combo
	 * @param entries
	 * @param numentries
	 */
	public void fillCombo(Combo combo, String[] entries, int numentries)
	{
		int visibleItemCount;
		
		// Halves the visible count until it is 10 or less: 25 entries give 26, then 13, then 6
		// rows shown; 9 entries give 10; 0 entries give 1.
		for (visibleItemCount = numentries + 1  ; visibleItemCount > 10; visibleItemCount /=2);
		combo.setVisibleItemCount(visibleItemCount);
		// Adds only the first numentries entries, after whatever items the combo already holds.
		for (int i=0; i < numentries; i++)
		{
			combo.add(entries[i]);				
		}
	}

	/**
	 * Processes the system that has changed.
	 * Will set the system, hence all dependant widgets
	 * @param sys
	 * @param sub
	 * @param typ
	 * @param stg
	 */
	protected void processChangedSystem(String sys, String sub, String typ, String stg)
	{
		// update the system to reflect user selections
		m_system = sys;

		// set the focus on the system widget
		m_filterSystem.setFocus();

		// clear the subsystem drop down
		m_filterSubsystem.removeAll();
		// Only m_system is stored; subsystem and type are emptied and their flags cleared so their
		// next open refetches for the new system, while environment and stage keep their lists.
		m_filterSubsystem.setText(EMPTY_STRING);
		m_isSubsystemPopulated = false;

		// clear the type drop down
		m_filterType.removeAll();
		m_filterType.setText(EMPTY_STRING);
		m_isTypePopulated = false;
	}
	
	/**
	 * Processes the Environment that has changed.
	 * Will set the environment, hence all dependant widgets
	 * @param env
	 * @param sys
	 * @param sub
	 * @param typ
	 * @param stg
	 */
	protected void processChangedEnvironment(String env, String sys, String sub, String typ, String stg)
	{
		// update the filter values to reflect user selections
		m_environment = env;
		// All five values are stored, then every combo below environment is emptied and marked
		// unpopulated, so each one's next open queries the host with the new environment.
		m_system = sys;
		m_subsystem = sub;
		m_type = typ;
		m_stage = stg;

		// set the focus on the environment widget
		m_filterEnvironment.setFocus();

		// clear the system drop down
		m_filterSystem.removeAll();
		m_filterSystem.setText(EMPTY_STRING);
		m_isSystemPopulated = false;

		// clear the subsystem drop down
		m_filterSubsystem.removeAll();
		m_filterSubsystem.setText(EMPTY_STRING);
		m_isSubsystemPopulated = false;

		// clear the type drop down
		m_filterType.removeAll();
		m_filterType.setText(EMPTY_STRING);
		m_isTypePopulated = false;

		if (m_filterStage != null) 
		{
			// clear the stage drop down
			m_filterStage.removeAll();
			m_filterStage.setText(EMPTY_STRING);
			m_isStagePopulated = false;
		}
	}
	
	/**
	 * Returns true when a field is invalid and a warning was shown, and false when all are valid
	 * or stage is null, meaning there is no stage to check. Arguments other than stage must be
	 * non-null.
	 */
	protected boolean checkFilterData(String environment,String system,String subsystem,String type,String stage)
	{
		boolean status = true;

		// Fields are checked top-down and only the first bad one is reported; a value is bad when
		// empty or starting with a space, and the empty test runs first so substring never sees an
		// empty string.
		if  (environment.equals(EMPTY_STRING) || environment.substring(0,1).equals(SPACE)) 
		{
			setMessage(HostExplorerMessages.endevor_msg_invalid_environment_filter, IMessageProvider.WARNING);
			m_filterEnvironment.setFocus();

			// clear everything below the environment
			resetEnvironmentSubordinates();
		}
		else  if  (system.equals(EMPTY_STRING) || system.substring(0,1).equals(SPACE)) 
		{
			setMessage(HostExplorerMessages.endevor_msg_invalid_system_filter, IMessageProvider.WARNING);
			m_filterSystem.setFocus();

			// clear system sub status
			resetSystemSubordinates();
		}
		else  if  (subsystem.equals(EMPTY_STRING) || subsystem.substring(0,1).equals(SPACE)) 
		{
			// Subsystem and type problems only warn and move focus; no combos are cleared.
			setMessage(HostExplorerMessages.endevor_msg_invalid_subsystem_filter, IMessageProvider.WARNING);
			m_filterSubsystem.setFocus();

		}
		else  if  (type.equals(EMPTY_STRING) || type.substring(0,1).equals(SPACE)) 
		{
			setMessage(HostExplorerMessages.endevor_msg_invalid_type_filter, IMessageProvider.WARNING);
			m_filterType.setFocus();

		}
		else  if  (stage == null) 
		{
			status = false;
		}
		else if  (stage.equals(EMPTY_STRING) || stage.substring(0,1).equals(SPACE)) 
		{
			setMessage(HostExplorerMessages.endevor_msg_invalid_stage_filter, IMessageProvider.WARNING);
			m_filterStage.setFocus();

		}
		else 
		{
			status = false;
		}
		// The values are stored whatever the result. Example: environment A with a blank system
		// shows the system warning, empties the subsystem and type combos and returns true.
		m_environment =  environment;
		m_system =  system;
		m_subsystem =  subsystem;
		m_type =  type;
		m_stage =  stage;

		return status;
	}
	/**
	 * Empties the combos that depend on system: subsystem and type.
	 */
	private void resetSystemSubordinates()
	{
		//reset subsystem and type
		resetSubsystem();
		resetType();
	}
	
	/**
	 * Empties every combo below environment, stage included when it exists.
	 */
	private void resetEnvironmentSubordinates()
	{
		//reset system and below
		resetSystem();
		resetSubsystem();
		resetType();
		resetStage();
	}
	
	/**
	 * Each reset empties the items and the text and clears the flag so the next open refetches.
	 */
	private void resetSubsystem() {
		String subsystem = EMPTY_STRING;
		m_filterSubsystem.removeAll();
		m_filterSubsystem.setText(subsystem);
		m_isSubsystemPopulated = false;			
	}
	
	private void resetType() {
		String type = EMPTY_STRING;
		m_filterType.removeAll();
		m_filterType.setText(type);
		m_isTypePopulated = false;			
	}
	
	private void resetSystem() {
		String system = EMPTY_STRING;
		m_filterSystem.removeAll();
		m_filterSystem.setText(system);
		m_isSystemPopulated = false;
	}
	
	/**
	 * Does nothing in dialogs without a stage combo.
	 */
	private void resetStage() {
		if (m_filterStage != null)
		{
			String stage = EMPTY_STRING;
			m_filterStage.removeAll();
			m_filterStage.setText(stage);
			m_isStagePopulated = false;
		}
	}
	
	private void processFilterdata(Combo combo) 
	{
		/**
		 * Handle the processing of the filter combos
		 */
		Runnable runnable = new Runnable()
		{
			public void run()
			{

				// Snapshots every combo's text first so the dependency checks below use what is
				// shown now, including typed text, not the last fetched values.
				m_environment = m_filterEnvironment.getText();
				m_system = m_filterSystem.getText();
				m_subsystem = m_filterSubsystem.getText();
				m_type = m_filterType.getText();
				// A fresh Properties, so a key such as system from an earlier query is not sent
				// with a later command.
				m_properties = new Properties();
				if (m_filterStage != null)
				{
					m_stage = m_filterStage.getText();
				}

				// if clicked on Environment
				if (combo.equals(m_filterEnvironment))
				{
					// Opening a loaded combo skips the query; m_data then stays empty and the
					// combo is not refilled, so its items are not duplicated.
					if (!m_isEnvPopulated)
					{
						getEnvironments();
						if (rc) 
						{
							m_isEnvPopulated = true;  
						}
						else 
						{
							setMessage(HostExplorerMessages.endevor_no_valid_environment_found, IMessageProvider.WARNING);
							m_filterEnvironment.setFocus();

						}
					}
				}				
				// if clicked on System
				else if (combo.equals(m_filterSystem))
				{
					if (!m_isSystemPopulated)
					{
						// Systems need an environment; without one the system list is emptied and
						// focus moves to the environment combo.
						if (m_environment == null || m_environment.equals(EMPTY_STRING))
						{
							setMessage(HostExplorerMessages.endevor_environment_must_be_specified, IMessageProvider.WARNING);
							m_filterEnvironment.setFocus();
							m_filterSystem.removeAll();
						}
						else
						{
							getSystems(m_environment); 
							if (rc) 
							{
								m_isSystemPopulated = true;
							}
							else
							{
								setMessage(HostExplorerMessages.endevor_no_valid_system_found, IMessageProvider.WARNING);
								m_filterEnvironment.setFocus();
							}
						}
					}
				}
				// if clicked on Sub-system
				else if (combo.equals(m_filterSubsystem))
				{
					if (!m_isSubsystemPopulated)
					{
						// Subsystems need both environment and system, checked in that order so
						// the higher missing value is reported.
						if (m_environment == null || m_environment.equals(EMPTY_STRING))
						{
							setMessage(HostExplorerMessages.endevor_environment_must_be_specified, IMessageProvider.WARNING);
							m_filterEnvironment.setFocus();
						}
						else
						{
							if (m_system == null || m_system.equals(EMPTY_STRING))
							{
								setMessage(HostExplorerMessages.endevor_system_must_be_specified, IMessageProvider.WARNING);
								m_filterSystem.setFocus();
							}
							else
							{
								getSubSystems(m_environment, m_system); 
								if (rc) 
								{
									m_isSubsystemPopulated = true;
								}
								else
								{
									setMessage(HostExplorerMessages.endevor_no_valid_subsystem_found, IMessageProvider.WARNING);
									m_filterEnvironment.setFocus();
								}
							}
						}
					}
				}
				// if clicked on type
				else if (combo.equals(m_filterType))
				{
					if (!m_isTypePopulated)
					{
						if (m_environment == null || m_environment.equals(EMPTY_STRING))
						{
							setMessage(HostExplorerMessages.endevor_environment_must_be_specified, IMessageProvider.WARNING);
							m_filterEnvironment.setFocus();
						}
						else
						{
							if (m_system == null || m_system.equals(EMPTY_STRING))
							{
								setMessage(HostExplorerMessages.endevor_system_must_be_specified, IMessageProvider.WARNING);
								m_filterSystem.setFocus();
							}
							else
							{
								// m_stage may be null or empty here; getTypes then sends no stage.
								getTypes(m_environment, m_system, m_stage); 
								if (rc) 
								{
									m_isTypePopulated = true;
								}
								else
								{	
									setMessage(HostExplorerMessages.endevor_no_valid_type_found, IMessageProvider.WARNING);
									m_filterEnvironment.setFocus();
								}
							}
						}
					}
				}
				// if clicked on stage
				else if (m_filterStage != null && combo.equals(m_filterStage))
				{
					if (!m_isStagePopulated)
					{
						if (m_environment == null || m_environment.equals(EMPTY_STRING))
						{
							setMessage(HostExplorerMessages.endevor_environment_must_be_specified, IMessageProvider.WARNING);
							m_filterEnvironment.setFocus();
						}
						else
						{
							// Stages depend only on the environment.
							getStages(m_environment); 
							if (rc) 
							{
								m_isStagePopulated = true;
							}
							else
							{
								setMessage(HostExplorerMessages.endevor_no_valid_stage_found, IMessageProvider.WARNING);
								m_filterEnvironment.setFocus();
							}
						}
					}
				}

				// Only a successful query in this call fills m_data, so the list is loaded and
				// dropped open only when the host returned values.
				if (m_data != null && !m_data.isEmpty())
				{
					String[] comboData = new String[m_data.size()];
					comboData = m_data.toArray(comboData);
					fillCombo(combo, comboData, m_data.size());

					combo.setListVisible(true);					
					combo.redraw();
					combo.update();
				}
			}
		};
		// Runs on the calling thread with a busy cursor shown while the host is queried.
		BusyIndicator.showWhile(null, runnable);

	}
	
	/**
	 * Builds a label and a text field that stretches horizontally, sized for and capped at length
	 * characters and prefilled with data, which must not be null.
	 */
	protected Text createText(Composite composite, String data, String label, int length) 
	{		
		GridData gridData = new GridData( SWT.FILL, SWT.CENTER, true, false );
		m_formToolkit.createLabel(composite, label);

		Text textWidget = SWTFactory.createText(composite, gridData, true);
		HostExplorerUtilities.setMinimumWidth(gridData, textWidget, length);
		textWidget.setLayoutData(gridData);
		textWidget.setText(data);
		textWidget.setTextLimit(length);
		textWidget.setEnabled(true);
		return textWidget;
	}
}
