package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerFilterDialog;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.java.utilities.ICUCommonUtils;

import java.util.Properties;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Dialog to manage an ENDEVOR filter. The ENDEVOR Filter is a 6-piece label,
 * separated by a period:
 * <ul>
 * <li>environment</li>
 * <li>system name</li>
 * <li>subsystem name</li>
 * <li>element type</li>
 * <li>stage</li>
 * <li>ENDEVOR member</li>
 * </ul>
 * 
 */
@SuppressWarnings("restriction")
public class EndevorFilterDialog extends AbstractEndevorDialog implements IHostExplorerFilterDialog
{
    /**
     * Created in configureShell and disposed in close; the dialog owns this image for the lifetime
     * of its shell.
     */
    private Image               m_shellImage;
    private String              m_userFilter;
    private String              m_codePage;
    /** FILTER.....:  allows "$@#" characters. */ 
    private final static String valFilter = "A-Z0-9$@#";           //$NON-NLS-1$
    /**
     * Filled by setDialogData; okPressed needs it, so setDialogData must run before OK is pressed.
     */
    private       String        m_validateFilterForCodePage;
    /** MEMBER.....:  allows "$@#" and "*" characters. */ 
    private final static String valMember = "A-Z0-9$@#*";           //$NON-NLS-1$
    /**
     * Same as the filter set but with '*' added, so only the member part may hold a wildcard.
     */
    private       String        m_validateMemberForCodePage;


    /**
     * Constructor.
     */
    public EndevorFilterDialog()
    {
        // Display.getCurrent() returns null off the SWT UI thread, so this dialog must be
        // constructed on the UI thread.
        super(Display.getCurrent().getActiveShell(), HostExplorerMessages.filter_shell_title, (Image)null);

        setShellStyle(getShellStyle() | SWT.TITLE | SWT.CLOSE);

        setHelpAvailable(false);
    }

    /**
     * Method to set dialog attributes.
     * 
     * @param newShell The dialog shell.
     */
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);

        // The icon depends on m_userFilter, so setDialogData must run before the shell is created,
        // or the new-filter icon is always shown.
        if(m_userFilter == null || m_userFilter.length() ==0)
            m_shellImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_NEW_FILTER").createImage(); //$NON-NLS-1$
        else
            m_shellImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_FILTER").createImage(); //$NON-NLS-1$

        newShell.setImage(m_shellImage);
    }
    
    /**
     * Method that sets up the dialog controls. In this case, the controls for
     * entering the parts of the filter are set up.
     * 
     * @param parent The parent composite.
     * 
     * @return The parent composite.
     */
    protected Composite createDialogControls(Composite parent)
    {
        parent.setBackgroundMode(SWT.INHERIT_FORCE); 
        m_formToolkit.adapt(parent, true, false);
        m_formToolkit.paintBordersFor(parent);
        
        // Same rule as the shell icon: a non-empty filter from setDialogData selects the edit
        // title.
        if(m_userFilter != null && m_userFilter.length()!=0)
            title = HostExplorerMessages.endevor_filter_title_edit_filter;
        else
            title = HostExplorerMessages.endevor_filter_title_new_filter;
   
        createTitleMessage(title, HostExplorerMessages.endevor_filter_msg_new_filter);
        
        GridLayout gridLayout = new GridLayout(1, true);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite parentComp = SWTFactory.createComposite(parent, gridData, gridLayout);

        Section endevorLocationSection = createSection(parentComp, HostExplorerMessages.endevor_filter);
        Composite sectionComp = createComposite(endevorLocationSection);
        gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        sectionComp.setLayout(gridLayout);
        
        // The combos start with no items; the name lists are filled elsewhere.
        String[] envs = new String[0];
        createEnvironments(sectionComp, 
                           new GridData(SWT.FILL, SWT.FILL, true, false), envs);

        String[] system = new String[0];
        createSystems(sectionComp, 
                      new GridData(SWT.FILL, SWT.FILL, true, false), system);
        
        String[] subsys = new String[0];
        createSubSystems(sectionComp,
                         new GridData(SWT.FILL, SWT.FILL, true, false), subsys);

        String[] type = new String[0];
        createTypes(sectionComp, 
                    new GridData(SWT.FILL, SWT.FILL, true, false), type);

        String[] stage = new String[0];
        createStages(sectionComp, 
                     new GridData(SWT.FILL, SWT.FILL, true, false), stage);        

        m_formToolkit.createLabel(sectionComp, HostExplorerMessages.endevor_filter_mem_filter);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        m_filterMember = SWTFactory.createText(sectionComp, gridData, true, 10);
        m_filterMember.setEnabled(true);
        // Default member is "*"; initialize overwrites it when an existing filter was supplied.
        m_filterMember.setText( "*"); //$NON-NLS-1$

        // Runs after every control exists and before the selection, mouse and key listeners are
        // attached, so prefilling the fields happens with no listeners registered.
        initialize();

        m_environmentListener = defineEnvironmentSelectionListener();
        m_filterEnvironment.addSelectionListener(m_environmentListener);
        
        m_systemListener = defineSystemSelectionListener();
        m_filterSystem.addSelectionListener(m_systemListener);
        
        // define a MouseListener for multiple controls and do generic processing ...
        mouse = createMouseListener();
        m_filterEnvironment.addMouseListener(mouse);
        m_filterSystem.addMouseListener(mouse);
        m_filterSubsystem.addMouseListener(mouse);
        m_filterType.addMouseListener(mouse);
        m_filterStage.addMouseListener(mouse);
                
        // define a KeyListener for multiple controls and do generic processing ...
        keys = createKeyListener();
        m_filterEnvironment.addKeyListener(keys);
        m_filterSystem.addKeyListener(keys);
        m_filterSubsystem.addKeyListener(keys);
        m_filterType.addKeyListener(keys);
        m_filterStage.addKeyListener(keys);        
                
        return parentComp;
    }

    /**
     * Method to return the filter text that will be used when a filter for the
     * ENDEVOR host is defined.
     * 
     * @return The filter text.
     */
    public String getFilterText()
    {
        // Returns the filter text that this dialog formatted.
        return m_userFilter;
    }
     
    /**
     * Method to return an extra filter properties to use.
     * 
     * @return The filter properties.
     */
    public Properties getFilterProperties()
    {
        // No properties to return for ENDEVOR
        return null;
    }

    /**
     * Method to set the data used by the dialog.
     * 
     * @param host The IHost interface to the ENDEVOR host.
     * 
     * @param categoryType The type of the category to filter.
     * 
     * @param filterText The filter text to be used
     * 
     * @param properties Extra filter properties to be used.
     */
    public void setDialogData(IHostEx    host,
                              String     categoryType,
                              String     filterText,
                              Properties properties)
    {
    	// host must not be null.
    	setHostURI( host.getHostURI() );
    	
        // Stays null for hosts that are not IZOSHostEx; the conversions below then receive a null
        // target code page.
        m_codePage = null;
        if ( host instanceof IZOSHostEx )
        {
            IZOSHostEx zosHost = (IZOSHostEx)host;
            m_codePage = zosHost.getCodePage();
        }
                
        // Convert filter FROM EBCDIC TO USER CODE PAGE, since our validation allows those special character.
        m_validateFilterForCodePage = ICUCommonUtils.convertStringToCodePageString(valFilter, "1047", m_codePage);  //$NON-NLS-1$
        
        // Save this filter for later set the initial values on the control boxes.
        // Pick up the raw given filter text.
        m_userFilter = filterText;
        
        // Convert member FROM EBCDIC TO USER CODE PAGE, since our validation allows those special character.     
        m_validateMemberForCodePage = ICUCommonUtils.convertStringToCodePageString( valMember, "1047", m_codePage);  //$NON-NLS-1$
    }
    
    /**
     * Method to initialize the ENDEVOR filter.
     */
    private void initialize()
    {
        // A non-null filter must hold at least six period-separated parts, e.g.
        // "DEV.SYS1.SUB1.COBOL.1.*". split drops trailing empty parts, so "A.B.C.D.E." yields five
        // elements and filter[5] throws ArrayIndexOutOfBoundsException.
        if(m_userFilter != null)
        {
            // Filter are separated by "."
            String[] filter = m_userFilter.split("\\."); //$NON-NLS-1$
            m_filterEnvironment.setText(filter[0]);
            m_filterSystem.setText(filter[1]);
            m_filterSubsystem.setText(filter[2]);
            m_filterType.setText(filter[3]);
            m_filterStage.setText(filter[4]);
            m_filterMember.setText(filter[5]);
        }
        else
        {
            // new filter
            m_filterEnvironment.setText( "" ); //$NON-NLS-1$
        }
        
        m_filterEnvironment.setFocus();
    }
    

    /**
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed()
    {
        // Every part is trimmed and written back, so the fields show exactly what is validated and
        // saved.
        String env = m_filterEnvironment.getText().trim();
        String sys = m_filterSystem.getText().trim();
        String sub = m_filterSubsystem.getText().trim();
        String typ = m_filterType.getText().trim();
        String stg = m_filterStage.getText().trim();
        String member = m_filterMember.getText().trim();
        
        // update filter values. (as they were trimmed).
        m_filterEnvironment.setText( env );
        m_filterSystem.setText( sys );
        m_filterSubsystem.setText( sub );
        m_filterType.setText( typ );
        m_filterStage.setText( stg );
        m_filterMember.setText( member );

        // An empty member means "*" in the built filter and in validation, but the member field
        // itself stays empty.
        if ( member.length() == 0 )
        {
            member = "*"; //$NON-NLS-1$
        }
        
        // Check if we need to process a change of environment or change of system id ...
        if (   (   m_environment != null
                && !m_environment.equals( env )
               )
            && m_system != null
           )
        {
            processChangedEnvironment( env, sys, sub, typ, stg );
            setMessage( HostExplorerMessages.endevor_enviroment_changed_verify_correct_ok, IMessageProvider.WARNING );
        }
        else if (   m_system != null
                 && !m_system.equals( sys )
                )
        {
            processChangedSystem( sys, sub, typ, stg );
            setMessage( HostExplorerMessages.endevor_system_changed_verify_correct_ok, IMessageProvider.WARNING );
        }
        else
        {
            // Example: DEV, SYS1, SUB1, COBOL, 1 and an empty member give
            // "DEV.SYS1.SUB1.COBOL.1.*". m_userFilter is replaced here, before the character
            // checks, so a rejected entry still remains in m_userFilter.
            m_userFilter = env.trim() + "." + sys.trim() + "." + sub.trim() + "." + typ.trim() + "." +  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
                           stg.trim() + "." + member.trim();  //$NON-NLS-1$
            
            if ( m_userFilter == null || m_userFilter.length() == 0 )
            {
                // Test for non-blank filter ...
                setMessage( HostExplorerMessages.endevor_filter_msg_invalid_filter, IMessageProvider.WARNING);
                m_filterEnvironment.setFocus();
            }
            else if ( !checkFilterData(env, sys, sub, typ, stg) )
            {
                boolean valid = false;
                
                // Check valid characters of Filter component, based on NATIONAL codepage
                Pattern p = Pattern.compile("^[" + m_validateFilterForCodePage + "]+$" ); //$NON-NLS-1$ //$NON-NLS-2$
                // Parts are checked in field order. The first failing part gets its own message
                // and the focus, and the remaining parts are not checked.
                valid = p.matcher(env).matches();
                if(!valid)
                {
                    setMessage( HostExplorerMessages.endevor_filter_env_filter_character_invalid, IMessageProvider.WARNING);
                    m_filterEnvironment.setFocus();
                }
                else
                {
                    valid = p.matcher(sys).matches();
                    if(!valid)
                    {
                        setMessage( HostExplorerMessages.endevor_filter_sys_filter_character_invalid, IMessageProvider.WARNING);
                        m_filterSystem.setFocus();
                    }
                    else
                    {
                        valid = p.matcher(sub).matches();
                        if(!valid)
                        {
                            setMessage( HostExplorerMessages.endevor_filter_sub_filter_character_invalid, IMessageProvider.WARNING);
                            m_filterSubsystem.setFocus();
                        }
                        else
                        {
                            valid = p.matcher(typ).matches();
                            if(!valid)
                            {
                                setMessage( HostExplorerMessages.endevor_filter_typ_filter_character_invalid, IMessageProvider.WARNING);
                                m_filterType.setFocus();
                            }
                            else
                            {
                                valid = p.matcher(stg).matches();
                                if(!valid)
                                {
                                    setMessage( HostExplorerMessages.endevor_filter_stg_filter_character_invalid, IMessageProvider.WARNING);
                                    m_filterStage.setFocus();
                                }
                                else
                                {
                                    // Check valid characters of Member component, based on NATIONAL codepage
                                    p = Pattern.compile("^[" + m_validateMemberForCodePage + "]+$" ); //$NON-NLS-1$ //$NON-NLS-2$
                                    valid = p.matcher(member).matches();
                                    if(!valid)
                                    {
                                        setMessage( HostExplorerMessages.endevor_filter_member_filter_character_invalid, IMessageProvider.WARNING);
                                        m_filterMember.setFocus();
                                    }
                                }
                            }
                        }
                    }
                }
                
                // valid is true here only when all six parts passed their patterns.
                if ( valid )
                {
                    super.okPressed();
                }
            }
        }
    }

    /**
     * We must dispose the image
     * 
     * @return boolean
     */
    public boolean close()
    {
        // Assumes configureShell has run; if close is called before then, m_shellImage is null and
        // this throws.
        m_shellImage.dispose();
        m_shellImage = null;
        return super.close();
    }
}
