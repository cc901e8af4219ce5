/*
 * Wires Host Explorer into the workbench at early startup. Non-UI setup runs first on the calling
 * thread: an "Endevor Login" event handler, theme-change hooks, configuration and host-address
 * cache loading, the file-extension registry, a one-time update-site registration, event
 * publishing and JES preference migration. A runnable then executes synchronously on the display
 * thread. When a window is active, it sets the default perspective and intro, prepares the
 * repository project and registers command, part, workbench and window listeners. A workspace-root
 * persistent property records the update-site step so that later startups skip it.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.startup;

import com.elnetec.ecc.core.configuration.HCIConfigurationProperties;
import com.elnetec.frameworks.hostservices.client.configuration.api.HostConfigurationManager;
import com.elnetec.frameworks.hostservices.client.configuration.api.IHostConfigurationManager;
import com.elnetec.frameworks.hostservices.client.utilities.HostServicesFileRepositoryFacade;
import com.elnetec.frameworks.hostservices.common.eventing.HostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.eventing.IHostServicesEventManager;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesCoreException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.eventing.EndevorEventHandler;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingRegistry;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners.HostExplorerPartListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners.HostExplorerWindowListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners.HostExplorerWorkbenchListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.listeners.SaveHostResourceExecutionListener;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.JesPreferenceMigrator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.PreferenceInitializer;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;
import com.elnetec.zadviser.communications.api.IZAdviserCommunicationServices;
import com.elnetec.zadviser.communications.api.ZAdviserCommunicationServicesProvider;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.osgi.service.event.EventHandler;

public class HostExplorerStartupImpl implements IStartup
{
    private static final HostServicesLogger logger = new HostServicesLogger(HostExplorerStartupImpl.class);
    /**
     * Update sites for addRepository. Both URIs are built before either is added, so if one fails
     * to parse, neither site is added.
     */
    private String eclipseURL="https://download.eclipse.org/releases/photon/";
    private String sonarlintUrl="https://binaries.sonarsource.com/SonarLint-for-Eclipse/releases/6.2.0.37299/";
    
    /**
     * Registers both sites with the default provisioning UI's repository tracker under fixed
     * display names; parse and argument errors go to the console instead of being thrown.
     */
    private void addRepository(){
    	
    	 try {
			ProvisioningUI ui = ProvisioningUI.getDefaultUI();
			
			URI uriEclipse = new URI(eclipseURL);
			URI uriSonarlint = new URI(sonarlintUrl);
			ui.getRepositoryTracker().addRepository(uriEclipse, "Photon", ui.getSession());
			ui.getRepositoryTracker().addRepository(uriSonarlint, "SonarLint", ui.getSession());
			
		} catch (URISyntaxException e) {			
			Console.getInstance().showError(logger,"Error updating  Eclipse repository.");
		} catch (IllegalArgumentException e) {
			Console.getInstance().showError(logger,"Error updating  Eclipse repository.");
		} 

    }

	/**
	 * Persists a flag on the workspace root so it survives restarts; a null flag is passed on as
	 * null, which clears the property.
	 */
	private static void setPersistentBooleanFlag(QualifiedName qName, Boolean flag) {
		String checkedFlag = (flag == null) ? null : flag.toString();
		try {
			ResourcesPlugin.getWorkspace().getRoot().setPersistentProperty(qName, checkedFlag);
		} catch (CoreException e) {
			logger.error(e);
		}
	}

	/**
	 * Reads a flag from setPersistentBooleanFlag; a missing property, a read error or any value
	 * other than "true" (ignoring case, per Boolean.valueOf) gives false.
	 */
	private static boolean getPersistentBooleanFlag(QualifiedName qName) {
		boolean flag = false;
		try {
			String property = ResourcesPlugin.getWorkspace().getRoot().getPersistentProperty(qName);
			if (property != null) {
				flag = Boolean.valueOf(property);
			}
		} catch (CoreException e) {
			logger.error(e);
		}
		return flag;
	}

	/**
	 * Set to true after addRepository returns, so later startups in the same workspace skip the
	 * update-site step.
	 */
	private static final QualifiedName ECLIPSE_REPOSITORY_SET_AS_DEFAULT_FOR_AVALIABLE_SOFTWARE_SITES_pref = new QualifiedName(
			"com.elnetec.frameworks.hostservices.hostexplorer",
			"Eclipse_repository_set_as_default_for_Available_Software_Sites_preferences"
			);

    @Override
    public void earlyStartup()
    {
        final IWorkbench workbench = PlatformUI.getWorkbench();

        EndevorEventHandler endevorEventHandler = new EndevorEventHandler();
        IHostServicesEventManager eventManager = HostServicesEventManager.getInstance();
        eventManager.addEventListener(endevorEventHandler, "Endevor Login"); //$NON-NLS-1$

        initializeThemeManagement();
        HCIConfigurationProperties.loadConfiguration();
        initializeHostNameIPAddressCache();

        // Initialize the ZOS FILE EXTENSION MAPPING Registry.
        ZOSFileExtensionMappingRegistry.getInstance().init();
        
        // The stored flag is tested first, so once it is set, the && short-circuit skips the
        // workbench check entirely.
        if(!getPersistentBooleanFlag(ECLIPSE_REPOSITORY_SET_AS_DEFAULT_FOR_AVALIABLE_SOFTWARE_SITES_pref) && HostExplorerUtilities.runningInTopazWorkbench()){
        	addRepository();	
        	setPersistentBooleanFlag(ECLIPSE_REPOSITORY_SET_AS_DEFAULT_FOR_AVALIABLE_SOFTWARE_SITES_pref, true);
        }
        
	   	 // The services are fetched only after the provider reports they exist; otherwise
	   	 // publishing is skipped.
	   	 if (ZAdviserCommunicationServicesProvider.hasZAdviserCommunicationServices())
	   	 {
	   	     IZAdviserCommunicationServices commServices = ZAdviserCommunicationServicesProvider.getZAdviserCommunicationServices();
	   	     commServices.publishEvents();
	   	 }

   	 new JesPreferenceMigrator().migratePreferences();
        
        // Window, perspective, intro and part-service work is done inside this runnable on the
        // display thread; with no active window it does nothing at all.
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

                if (window != null)
                {
                    // Perspective and intro setup is limited to this workbench check; any
                    // exception is logged so the listener setup below still runs.
                    if (HostServicesCoreUtilities.inTopazWorkbench())
                    {
                        String defaultPerspective = PlatformUI.getPreferenceStore().getString("defaultPerspectiveId"); //$NON-NLS-1$
                        try
                        {
                            // The preference store returns an empty string when no default
                            // perspective was chosen; in that case Host Explorer's perspective
                            // becomes the default and opens in this window.
                            if (defaultPerspective.length() == 0)
                            {
                                workbench.getPerspectiveRegistry().setDefaultPerspective("com.elnetec.frameworks.hostservices.hostexplorer.perspectives.HostExplorerPerspective"); //$NON-NLS-1$
                                workbench.showPerspective("com.elnetec.frameworks.hostservices.hostexplorer.perspectives.HostExplorerPerspective", window); //$NON-NLS-1$
                            }
                            showWelcomePage( workbench, window);
                        }
                        catch (Exception ex)
                        {
                            logger.error(ex.getMessage(), ex);
                        }
                    }
                    
					// A failure here is logged and not rethrown, so the listener setup below still runs.
					try {
						HostServicesFileRepositoryFacade.createProject();
						HostServicesFileRepositoryFacade.deleteProjectContents();
					} catch (CoreException e) {
						logger.error(e.getMessage(), e);
					}
                    
                    ICommandService commandService = workbench.getService(ICommandService.class);
                    commandService.addExecutionListener(new SaveHostResourceExecutionListener());                    
                
                    // Register the part listener with the window's part service
                    IPartService partService = window.getPartService();
                    HostExplorerPartListener partListener = new HostExplorerPartListener();
                    partService.addPartListener(partListener);
                    
                    // Retrieve the active part reference and, if one exists, fire a part opened event.
                    IWorkbenchPartReference wbPartRef = partService.getActivePartReference();
                    // Parts already open never sent partOpened to the new listener, so the active
                    // one is replayed by hand; with no active part, nothing is sent.
                    if (wbPartRef != null)
                    {
                        partListener.partOpened(wbPartRef);
                    }
                    
                    // If there is an active editor, fire a part activated event for its reference
                    IEditorPart activeEditor = WorkbenchUiUtils.getActiveEditor();
                    // The active editor is matched by identity, and getEditor(false) avoids
                    // restoring editors that are not yet loaded; the loop stops at the first
                    // match.
                    if (activeEditor != null)
                    {
                        // Search through all opened editors looking for the active editor and
                        // notify the listener that the part has been activated
                        List<IEditorReference> editorRefs = WorkbenchUiUtils.getWorkbenchEditorReferences();
                        for (IEditorReference ref : editorRefs)
                        {
                            IEditorPart editorPart = ref.getEditor(false);
                            if (activeEditor == editorPart)
                            {
                                partListener.partActivated(ref);
                                break;
                            }
                        }
                    }
                    
                    workbench.addWorkbenchListener(new HostExplorerWorkbenchListener());
                    workbench.addWindowListener(new HostExplorerWindowListener());
                }
            }
            // The showIntro preference is cleared before the intro opens, so it appears only once;
            // false opens it in full rather than standby mode.
            private void showWelcomePage( IWorkbench theWorkbench, IWorkbenchWindow window )
            {
                IPreferenceStore prefStore = PlatformUI.getPreferenceStore();
                boolean showIntro = prefStore.getBoolean( "showIntro" ); //$NON-NLS-1$
                if ( showIntro )
                {
                    prefStore.setValue( "showIntro", false ); //$NON-NLS-1$
                    theWorkbench.getIntroManager().showIntro( window, false );
                }
            }
    
        };

        // earlyStartup runs off the UI thread, so syncExec blocks it until the runnable has
        // finished on the display thread.
        workbench.getDisplay().syncExec(runnable);
    }

	/**
	 * SWT.Settings changes and theme-changed broker events both lead to themeChanged, which is
	 * queued with asyncExec each time so it runs on the display thread.
	 */
	protected void initializeThemeManagement()
	{
	    // reapply the default preferences when the system settings change
	    final Listener swtChangedListener = (event) -> Display.getDefault().asyncExec(this::themeChanged);
	    final EventHandler themeChangedHandler = (event) -> {
	        if ("org/eclipse/e4/ui/css/swt/theme/ThemeManager/themeChanged".equals(event.getTopic())) //$NON-NLS-1$
	        {
	            Display.getDefault().asyncExec(this::themeChanged);
	        }
	    };
	    // Adding the Display listener is itself queued, since SWT only accepts it from the display
	    // thread.
	    Display.getDefault().asyncExec(() ->
	    {
	        Display.getDefault().addListener(SWT.Settings, swtChangedListener);
	    });

	    // reapply the default preferences when the theme changes
	    try
	    {
	        // getWorkbench throws IllegalStateException when no workbench is running; the catch
	        // below absorbs it, so headless runs skip the subscription.
	        final IEventBroker eventBroker = PlatformUI.getWorkbench().getService(IEventBroker.class);
	        if (eventBroker != null)
	        {
	            eventBroker.subscribe("org/eclipse/e4/ui/css/swt/theme/ThemeManager/themeChanged", themeChangedHandler); //$NON-NLS-1$
	        }
	    }
	    catch (final IllegalStateException e)
	    {
	        /*
	         * Do not update the theme's style if the workbench is not running.  This should only occur during unit tests.
	         */
	        e.printStackTrace();
	        System.err.println("this is expected when running headless for tests - sadly."); //$NON-NLS-1$
	    }
	}

	/**
	 * A failure to fill the host-name to IP cache is logged with its US-locale message, and
	 * startup continues.
	 */
	private void initializeHostNameIPAddressCache()
	{
		// initialize the cache for mapping host names to their ip addresses
				try
				{
				    IHostConfigurationManager configService = HostConfigurationManager.getInstance();
				    configService.initializeHostNameIPAddressCacheFromConfigurations(true, true);
				}
				catch (HostServicesCoreException ex)
				{
				    logger.error(ex.getMessage(Locale.US));
				}
	}
	
	/**
	 * Display.getCurrent() is non-null only on the display thread, which is why both callers queue
	 * this method with asyncExec.
	 */
	protected void themeChanged()
	{
	    new PreferenceInitializer().initializeDefaultPreferences();
	    Display.getCurrent().update();
	}
}
