/*
 * Lists the host resources handed in through setResource as rows of a checkbox table, and signs in
 * the checked rows on the host when Apply is pressed. The caller sets the host URI and the
 * resource list first; populateControls then splits each resource's ResourceName into an
 * EndevorSignoutsElement and gives the array to the viewer. On Apply, the to-userid and override
 * options are read once, and each checked row's fields are copied into instance fields, turned
 * into a property set and sent as a synchronous "endevor" command to the z/OS host. Each row's
 * outcome is written into its element and shown by refreshing the viewer. A successful row also
 * updates the signout property of the matching explorer tree node.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerSourceManagerDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostResourceNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.sourcemanagers.EndevorSignoutsElement;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Endevor sign-in dialog. 
 */

public class EndevorListSigninDetailsDialog extends ElnetecTitleAreaDialog
		implements IHostExplorerSourceManagerDialog
{
	private static final HostServicesLogger logger = 
			new HostServicesLogger(EndevorListSigninDetailsDialog.class);
	/**
	 * Bound to the display that is current when the dialog is built, so the dialog must be created
	 * on the UI thread. close disposes it.
	 */
	private final FormToolkit m_formToolkit = new FormToolkit(Display.getCurrent());

	private static final String COMMA = ",";
	private static final String EMPTY_STRING = "";
	private static final String SPACE = " ";
	private final static String YES = "Y";		
	private final static String NO = "N";

	private IHostURI       m_hostURI;
	private List<IHostResourceEx> m_resources;
	private String         m_environment; 
	private String         m_system,m_stage,m_type;
	private String         m_subsystem,m_member;	
	private String         m_version,m_touserid;	
	private boolean        m_override;
	private String         m_level;
	/**
	 * Not read anywhere in this class.
	 */
	boolean                m_forceUpperCase = false;
	private CheckboxTableViewer m_viewer = null;

	private Text         m_textTouserid;
	/**
	 * Backs the viewer input. Each row object stays in this list, so a result set on an element
	 * during Apply shows after the viewer refreshes. createTabledata only appends to it.
	 */
	private final ArrayList<EndevorSignoutsElement> m_signoutElements = new ArrayList<EndevorSignoutsElement>();
	/**
	 * Taken from the provider name of the first resource read in createTabledata. processSignins
	 * sends every sign-in command through this one provider.
	 */
	private String m_commandProviderKey;
	private Button m_buttonOverride;
	/**
	 * The row being processed. It is kept as a field so the finally block in processSignins can
	 * uncheck the same row after a success or a handled failure.
	 */
	private EndevorSignoutsElement element;

	private final Properties m_properties = new Properties();
	/**
	 * Ten headings in display order. Index 0 heads the checkbox column, and index 9 heads the
	 * per-row result text.
	 */
	private final String[] m_columnNames =
	{ HostExplorerMessages.label_signin ,		
	HostExplorerMessages.label_member ,
	HostExplorerMessages.label_versionlevel,
	HostExplorerMessages.label_owner ,	
	HostExplorerMessages.label_environment ,
	HostExplorerMessages.label_system ,
	HostExplorerMessages.label_subsystem,
	HostExplorerMessages.label_type ,	
	HostExplorerMessages.label_stage,
	HostExplorerMessages.label_result };

	/**
	 * Constructs the Endevor sign-in dialog.
	 */
	
	public EndevorListSigninDetailsDialog()
	{
		super(Display.getCurrent().getActiveShell(),
				HostExplorerMessages.endevor_signin_title,
				ElnetecImages.HOSTEXPLORER_ICON);
		// Adds SWT.RESIZE to the inherited shell style so the user can resize the dialog.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setHelpAvailable(false);
	}

	/**
	 * Creates the dialog controls.
	 */
	protected Composite createDialogControls(Composite parent)
	{
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		GridLayout gridLayout = new GridLayout();
		Composite comp = SWTFactory.createComposite(parent, gridData, gridLayout);
		
		// The composite has already received this GridData, so setting the height hint afterwards
		// still changes its layout. The same object is set again as layout data just below.
		gridData.heightHint  = 425;

		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		comp.setLayout(gridLayout);
		comp.setLayoutData(gridData);
		// INHERIT_FORCE makes child controls take the parent's background. Together with the
		// toolkit adapt call, this gives the form look.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		m_formToolkit.adapt(parent,true,false);
		m_formToolkit.paintBordersFor(parent);
		setTitle(HostExplorerMessages.endevor_signin_elements_title);
		
		setMessage(HostExplorerMessages.endevor_check_msg);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		Composite container = SWTFactory.createComposite (comp, gridData, gridLayout);
		
		m_formToolkit.adapt(container);
		
		Section sctnEndevorLocation = m_formToolkit.createSection(container, Section.TITLE_BAR);
		GridData gd_sctnEndevorLocation  =  new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_sctnEndevorLocation.verticalIndent = 5;
		sctnEndevorLocation.setLayoutData(gd_sctnEndevorLocation);
		m_formToolkit.paintBordersFor(sctnEndevorLocation);
		sctnEndevorLocation.setText(HostExplorerMessages.endevor_signins);
		
		// Called between the two section headers, so the table sits under the sign-ins title and
		// above the options area.
		createTable(container);
		
		Section sctnEndevorOptions = m_formToolkit.createSection(container, Section.TITLE_BAR);
		GridData gd_sctnEndevorOptions  =  new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_sctnEndevorOptions.verticalIndent = 5;
		sctnEndevorOptions.setLayoutData(gd_sctnEndevorOptions);
		m_formToolkit.paintBordersFor(sctnEndevorOptions);
		sctnEndevorOptions.setText(HostExplorerMessages.endevor_options);

		GridData gridData2 = new GridData(SWT.FILL, SWT.FILL, true, false);
		Composite container2 = SWTFactory.createComposite(container,gridData2, new GridLayout(2, false));
		m_formToolkit.adapt(container2);
		
		GridData gridData3 = new GridData( SWT.LEFT, SWT.FILL, true, false );
		m_formToolkit.createLabel(container2, HostExplorerMessages.endevor_filter_touserid_filter);	
		// The limit of 8 characters below matches the minimum width of 8 characters given here.
		m_textTouserid = SWTFactory.createText (container2, gridData3, true) ;
		HostExplorerUtilities.setMinimumWidth(gridData3, m_textTouserid,    8);
		m_textTouserid.setEnabled(true);
		m_textTouserid.setTextLimit( 8 );
		
		m_buttonOverride  = m_formToolkit.createButton( container2, HostExplorerMessages.endevor_override, SWT.CHECK );

		return comp;
	}

	/**
	 * Create the 'Apply' and 'Done'buttons.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) 	
	{
		// PROCEED_ID is used as the Apply button's ID and is the default button. buttonPressed
		// handles it itself and does not close the dialog.
		createButton(parent, IDialogConstants.PROCEED_ID, HostExplorerMessages.label_apply, true);
		createButton(parent, IDialogConstants.CANCEL_ID, HostExplorerMessages.label_done, false);

	}

	/**
	 * Populate controls.
	 */
	protected void populateControls( )
	{	
			
		// Needs setResource to have been called first, because createTabledata iterates
		// m_resources and needs a non-null list.
		EndevorSignoutsElement model[] = createTabledata();
		
		m_viewer.setInput(model); 
	}

	private void createTable(Composite container)
	{
		// Create the table
		int style = SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.RESIZE | SWT.CHECK;
		// SWT.CHECK puts a checkbox in the first column of every row. That is why the label
		// provider returns an empty string for column 0.
		Table table = m_formToolkit.createTable(container, style);
		table.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true,
				true));
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableLayout layout = new TableLayout();
		// Each weight is also used as that column's minimum width in pixels, and every column can
		// be resized.
		layout.addColumnData(new ColumnWeightData(50, 50, true));
		layout.addColumnData(new ColumnWeightData(70, 70, true));
		layout.addColumnData(new ColumnWeightData(45, 45, true));
		layout.addColumnData(new ColumnWeightData(95, 95, true));
		layout.addColumnData(new ColumnWeightData(80, 80, true));
		layout.addColumnData(new ColumnWeightData(70, 70, true ));
		layout.addColumnData(new ColumnWeightData(75, 75, true));
		layout.addColumnData(new ColumnWeightData(70, 70, true));
		layout.addColumnData(new ColumnWeightData( 55,  55, true ));
		layout.addColumnData(new ColumnWeightData( 70,  70, true ));
		layout.addColumnData(new ColumnWeightData( 150,  150, true ));
		table.setLayout(layout);

		TableColumn col1 = new TableColumn(table, SWT.RESIZE);
		TableColumn col2 = new TableColumn(table, SWT.RESIZE);
		TableColumn col3 = new TableColumn(table, SWT.RESIZE);
		TableColumn col4 = new TableColumn(table, SWT.RESIZE);
		TableColumn col5 = new TableColumn(table, SWT.RESIZE);
		TableColumn col6 = new TableColumn(table, SWT.RESIZE);
		TableColumn col7 = new TableColumn(table, SWT.RESIZE);
		TableColumn col8 = new TableColumn(table, SWT.RESIZE);
		TableColumn col9 = new TableColumn(table, SWT.RESIZE);
		TableColumn col10 = new TableColumn(table, SWT.RESIZE);
		col1.setText (m_columnNames[0]);                       
		col2.setText (m_columnNames[1]);  
		col3.setText (m_columnNames[2]);               
		col4.setText (m_columnNames[3]);     
		col5.setText (m_columnNames[4]);        
		col6.setText (m_columnNames[5]);     
		col7.setText (m_columnNames[6]);  
		col8.setText (m_columnNames[7]); 
		col9.setText (m_columnNames[8]); 
		col10.setText (m_columnNames[9]); 

		// The viewer wraps the table created above. Its checked state decides which rows
		// processSignins sends.
		m_viewer = new CheckboxTableViewer(table);
		m_viewer.setContentProvider(new SignoutsContentProvider());
		m_viewer.setLabelProvider(new TableLabelProvider());	

	}

	private EndevorSignoutsElement[] createTabledata()
	{
		for (IHostResourceEx hostServiceMessage : m_resources)
		{
			EndevorSignoutsElement elementLocal = new EndevorSignoutsElement();
			try
			{
				// Only the first resource processed sets the provider key. Later resources do not
				// change it, even if their provider names differ.
				if (m_commandProviderKey == null)
				{
					m_commandProviderKey = hostServiceMessage.getProviderName();
				}
				Properties prop = hostServiceMessage.retrieveProperties(false);
				// ResourceName must be a comma-separated list of at least nine fields in this
				// order: environment, system, subsystem, type, stage, member, version, level,
				// owner. For example, "ENV1,SYS1,SUB1,COBOL,1,PGMA,01,03,USER1" gives member PGMA,
				// version 01, level 03 and owner USER1. The limit -1 keeps trailing empty fields,
				// so an empty owner is an empty ninth token. Fewer than nine fields throws an
				// ArrayIndexOutOfBoundsException, which the catch below does not handle.
				String resource = (String) prop.get("ResourceName");
				// elementLocal is only added after all nine fields are set. If reading the
				// properties throws a HostServicesException, that resource gets no row, the error
				// is shown, and the loop moves on to the next resource.
				String[] tokens = resource.split(COMMA, -1);
				elementLocal.setEnvironment(tokens[0]);	elementLocal.setSystem(tokens[1]);	elementLocal.setSubsystem(tokens[2]);
				elementLocal.setType(tokens[3]);        elementLocal.setStage(tokens[4]);    elementLocal.setMember(tokens[5]);
				elementLocal.setVersion(tokens[6]);     elementLocal.setLevel(tokens[7]);
				elementLocal.setOwner(tokens[8]);
				m_signoutElements.add(elementLocal);
			} 
			catch (HostServicesException e)
			{
				MessageDialogs.getInstance().showHostServicesException(logger, 
						e, getShell());
			}
		}
		int sz = m_signoutElements.size();
		EndevorSignoutsElement[] arr =  new EndevorSignoutsElement[sz];
		// toArray fills the presized array and returns it. The viewer therefore gets the same
		// element objects that m_signoutElements holds.
		return m_signoutElements.toArray(arr);
	}

	/**
	 * @param hostURI the hostURI to set
	 */
	public void setHostURI(IHostURI hostURI)
	{
		// The URI is not checked here. processSignins passes it to HostManagerEx to find the z/OS
		// host for each command.
		m_hostURI = hostURI;
	}

	@Override
	protected Point getInitialSize()
	{
		// Fixed starting size in pixels of 800 wide by 500 high. The shell is resizable after
		// that.
		return new Point(800, 500);	
	}

	@Override
	protected void buttonPressed(int buttonID)
	{
		// Apply is handled here only when at least one row is checked. With no rows checked, Apply
		// goes to the base class like any other button.
		if ((buttonID == IDialogConstants.PROCEED_ID  ) &&
				(m_viewer.getCheckedElements().length != 0))		
		{
			try
			{
				processSignins();  
				// The refresh shows the result text written into each element. The to-userid and
				// override options are cleared, so the next Apply starts from the defaults.
				m_viewer.refresh();
				m_textTouserid.setText( EMPTY_STRING );
				m_buttonOverride.setSelection(false);				
			}

			catch (Exception e)
			{
				// Any exception that escapes processSignins lands here and is shown in a dialog.
				// The rows already processed keep their results, and the refresh and option reset
				// above do not run.
				MessageDialogs.getInstance().showException(logger, e, getShell());
			}
		}	
		else
		{
			super.buttonPressed( buttonID );			
		}
	}

	private void processSignins()
	{
		// The widget values are read once, before the loop, so every checked row in this Apply
		// uses the same to-userid and override setting.
		m_touserid = m_textTouserid.getText();
		m_override = m_buttonOverride.getSelection();	
		Runnable runnable = new Runnable() {		
			public void run()
			{
				// Rows are processed one at a time, in the order the viewer returns its checked
				// elements.
				Object[] checkedElements = m_viewer.getCheckedElements();
				for (Object elements: checkedElements)
				{
					try
					{
						// Construct signin command properties
						element  = (EndevorSignoutsElement) elements;
						// These instance fields are the only input to buildProperties. They must
						// be set for the current row before that call.
						m_environment = element.getEnvironment();
						m_system    = element.getSystem();
						m_stage     = element.getStage();
						m_type      = element.getType();
						m_subsystem = element.getSubsystem();
						m_member    = element.getMember();
						m_version   = element.getVersion();
						m_level     = element.getLevel();
						
						buildProperties();
						// Execute signin command
						IZOSHostEx host = HostManagerEx.getInstance().getZOSHost(m_hostURI);
						IHostServicesResponse hsResponse = host.SyncExecuteCommand(m_commandProviderKey, 
								"endevor",
								m_properties);
						IHostResourceEx resource = null;
						// Only a response whose data is an IHostResourceEx can count as success.
						// Any other data, including null, marks the row as failed.
						Object respObj = hsResponse.getData();
						if (respObj instanceof IHostResourceEx)
						{
							resource = (IHostResourceEx)respObj;
						}

						if (resource != null)
						{
							// A missing code counts as "0". Both codes must be zero for success;
							// for example cssreturncode 0 with apiRC 8 goes to the API error text.
							// A code that is not a number throws NumberFormatException, which is
							// not caught in this loop and reaches buttonPressed, so later rows are
							// not processed.
							String cssRC = resource.getProperty("cssreturncode", "0");
							String apiRC = resource.getProperty("apiRC", "0");
							if (Integer.parseInt(cssRC) == 0 && Integer.parseInt(apiRC) == 0)
							{
								updateEndevorResource(resource);
								element.setResult(HostExplorerMessages.endevor_signin_successful);
							}
							else
							{
								element.setResult( HostExplorerUtilities.processEndevorAPIError( resource ));												
							}
						}
						else
						{
							element.setResult(HostExplorerMessages.endevor_signin_failed);
						}
					}
					catch (HostServicesException e)
					{
						// The return code and reason are put into a localized message. The result
						// then reads: the failed text, a space, the exception message, a space,
						// and that message.
						String []msgArgs = new String[2];
						msgArgs[0] = String.valueOf(e.getReturnCode());
						msgArgs[1] = e.getReason();

						String rcReason = HostServicesMessages.getInstance().getLocalizedMessage(
								"hostservices_api_msg_return_code_reason_code", msgArgs);
						element.setResult( HostExplorerMessages.endevor_signin_failed
								+ SPACE + e.getMessage() + SPACE +  rcReason);
					}
					finally
					{
						// Runs after a success and after a handled failure alike, so processed
						// rows do not stay checked and are not sent again by the next Apply.
						m_viewer.setChecked(element, false);	
					}
				}
			}
		};
		// With a null display, BusyIndicator uses the current display. It shows a busy cursor
		// while the runnable runs on this thread, so the host calls block the UI until all rows
		// are done.
		BusyIndicator.showWhile(null, runnable); 
	}

	/**
	 * Update the Endevor HostResource element.  The signout
	 * property on the Endevor HostResource element needs to be updated
	 * following the signin action.
	 *  
	 * @param resource    The Endevor HostResource element 
	 */
	protected void updateEndevorResource( IHostResourceEx resource )
	{
		// The node is looked up through the explorer manager from the returned resource. If there
		// is no matching node, the tree is left alone.
		if (resource != null)
		{
			HostServiceHostResourceNode resourceNode = HostExplorerManager.getManager().
					getHostResourceNode(resource);

			if (resourceNode != null)
			{
				// If the response has no signout value, the node's signout property is set to
				// "none".
				String value = resource.getProperty("signout", "none");
				resourceNode.getHostResource().setProperty("signout", value);
				resourceNode.getHostResource().setProperty("ProviderName", "HostServicesEndevorCommandProvider");
				// Asks the node to refresh itself after its host resource properties have been
				// changed.
				resourceNode.update();
			}
		}
	}

	@Override
	public void setResource(Object obj)
	{
		// Unchecked cast: the object must be a List of IHostResourceEx. A different element type
		// only fails later, inside createTabledata.
		m_resources = (List<IHostResourceEx>)obj;
	}
	
	private static class SignoutsContentProvider implements
			IStructuredContentProvider
	{

		public void dispose()
		{

		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{

		}

		/**
		 * The viewer input must be the EndevorSignoutsElement array built by populateControls. Any
		 * other input throws ClassCastException.
		 */
		public Object[] getElements(Object inputElement)
		{
			return (EndevorSignoutsElement[]) inputElement;
		}	
	}

	private static class TableLabelProvider extends LabelProvider implements
			ITableLabelProvider
	{

		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		public String getColumnText(Object element, int columnIndex)
		{
			String text = null;
			EndevorSignoutsElement signoutElement = (EndevorSignoutsElement) element;

			// The cases follow the order of m_columnNames. Column 2 shows the combined
			// version/level value from getVVLL rather than the separate version and level.
			switch (columnIndex)
			{
			case 0:
				text = EMPTY_STRING;
				break;
			case 1:
				text = signoutElement.getMember();
				break;
			case 2:
				text = signoutElement.getVVLL();
				break;
			case 3:
				text = signoutElement.getOwner();
				break;
			case 4:
				text = signoutElement.getEnvironment();  
				break;	
			case 5:	             
				text = signoutElement.getSystem();  
				break;
			case 6:	             
				text = signoutElement.getSubsystem();  
				break;    		
			case 7:	   
				text = signoutElement.getType();  
				break;    
			case 8:
				text = signoutElement.getStage();  
				break;
			case 9:
				text = signoutElement.getResult();  
				break;
			default:
				// Only indexes 0 to 9 exist, one for each of the ten columns created in
				// createTable.
				throw new RuntimeException("Invalid column index. Should not happen");
			}
			return text;
		} 
	}		

	private void buildProperties()
	{
		// Nothing is kept from the previous row or Apply.
		m_properties.clear();
		// "signmem" is always the Endevor command. The dialog title is also sent as the "dialog"
		// property.
		m_properties.put("EndevorCommand", "signmem" );
		m_properties.put("dialog", HostExplorerMessages.endevor_signin_title );
		m_properties.put("environment", m_environment );
		m_properties.put("system", m_system );

		m_properties.put("subsystem", m_subsystem );
		m_properties.put("type", m_type );
		m_properties.put("stage", m_stage );
		m_properties.put("vv", m_version);
		m_properties.put("ll", m_level);
		m_properties.put("member", m_member );			
		// The override checkbox is sent as "Y" when selected and "N" otherwise.
		String value = NO;	
		if (m_override)
		{
			value = YES;								
		}
		m_properties.put("override", value  );
		// touserid is left out when the field is null or is the EMPTY_STRING constant itself. The
		// comparison uses references, not String.equals.
		if ((m_touserid != null) && (m_touserid != EMPTY_STRING))
		{
			m_properties.put("touserid", m_touserid );
		}
		// userid is always sent as an empty string.
		m_properties.put("userid", EMPTY_STRING );		
	}

	@Override
	public boolean close()
	{
		boolean closed = super.close();
		// The toolkit is disposed only if the base class really closed the shell. If close is
		// refused, the form controls stay usable.
		if (closed)
		{
			m_formToolkit.dispose();
		}
		return closed;
	}
}
