package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.gdg;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostServicesResponse;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.utils.HostExplorerInternalUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.AbstractAllocateDatasetWizard;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.model.GdgModel;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.Console;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.Properties;

/**
 * This wizard supports allocation of GDG's on an MVS subsystem.
 * 
 */
public class DefineGdgWizard
    extends AbstractAllocateDatasetWizard
{
    private static final HostServicesLogger logger = new HostServicesLogger( DefineGdgWizard.class );

    /**
     * The wizard ID.
     */
    public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.gdg";

    /**
     * The single wizard page contained within this wizard.
     */
    private DefineGdgWizardPage mainPage;

    /**
     * Constructs the DefineGdgWizard without specifying a host, provider name, or
     * modelProperties. All values must be specified within the wizard.
     */
    public DefineGdgWizard()
    {
        this( null, null );
        // Unlike the alter wizard, defining from no selection lets the user pick the host. The
        // flag is set after chaining, so the page built in addPages() shows the host combo.
        m_allowHostSelection = true;
    }

    /**
     * Constructs the DefineGdgWizard with a default host and provider name. All
     * values must be specified within the wizard.
     * 
     * @param hostUri IHostURI of the currently selected node
     * @param providerName name of the provider of the currently selected node
     */
    public DefineGdgWizard( IHostURI hostUri, String providerName )
    {
        this( hostUri, providerName, null );
    }

    /**
     * Constructs the DefineGdgWizard with a default host, provider name, and
     * model properties.
     * 
     * @param hostUri IHostURI of the currently selected node
     * @param providerName name of the provider of the currently selected node
     * @param modelProperties model properties to use in populating GdgModel
     */
    public DefineGdgWizard( IHostURI hostUri, String providerName, Properties modelProperties )
    {
        super( hostUri, providerName, modelProperties );
        setWindowTitle( HostExplorerMessages.define_gdg_wizard_title );
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    @Override
    public void addPages()
    {
        super.addPages();

        // Set up the wizard model
        m_modelWrapper.setValue( new GdgModel() );

        // The page takes the host-selection flag when it is built.
        mainPage = new DefineGdgWizardPage( m_allowHostSelection );
        addPage( mainPage );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.
     * AbstractHostExplorerWizard#getResourceType()
     */
    @Override
    @SuppressWarnings( "restriction" )
    protected ResourceType getResourceType()
    {
        return ResourceType.GDG;
    }

    /*
     * Sends the define request for the GDG to the host.
     */
    @Override
    public boolean doFinish()
    {
        // If validation fails, the method returns before the page is disabled, so the user can
        // still edit the values.
        if ( !validatePage( mainPage ) ) return false;

        // Disable this page while the request runs
        mainPage.setPageComplete( false );

        boolean successful = false;
        GdgModel model = (GdgModel) getModel();
        String gdgNameValue = model.getGdgName();
        // Only the model properties are sent here. Unlike the alter wizard, no dataset properties
        // are merged in.
        Properties properties = model.toProperties();
        IHostURI hostUri = getHostValue().getHostURI();

        try
        {
            IHostServicesResponse response = HostResourceManagerEx.getInstance().allocateResourceOnHost( hostUri,
                                                                                                         m_providerName,
                                                                                                         gdgNameValue,
                                                                                                         properties );

            // A null response skips the message, the tree refresh and the saving of widget values,
            // but the finish still counts as successful.
            if ( response != null )
            {
                String message = response.getMessage();
                Console.getInstance().showMessage( logger, message );
                MessageDialogs.getInstance().showMessage( message, this.getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON );
                this.refreshTree( hostUri, gdgNameValue );
                mainPage.saveWidgetValues();
            }

            successful = true;
        }
        catch ( HostServicesException e )
        {
            // Return code of an IDCAMS failure
            if ( e.getReturnCode() == 1943 )
            {
                // The IDCAMS path reads the DD name from the exception data and passes it to the
                // shared IDCAMS error handler.
                String ddName = e.getExceptionData().getObject( "ddname" ).toString();
                HostExplorerInternalUtilities.handleIdcamsError( hostUri, this.getWindowTitle(), e.getMessage(), ddName );
            }
            else
            {
                MessageDialogs.getInstance().showHostServicesException( logger, e, this.getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON );
                mainPage.setErrorMessage( HostExplorerMessages.define_gdg_msg_generic_fail );
            }
        }
        catch ( Exception e )
        {
            MessageDialogs.getInstance().showException( logger, e, this.getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON );
            mainPage.setErrorMessage( HostExplorerMessages.define_gdg_msg_generic_fail );
        }
        finally
        {
            mainPage.setPageComplete( true );
        }

        return successful;
    }
}
