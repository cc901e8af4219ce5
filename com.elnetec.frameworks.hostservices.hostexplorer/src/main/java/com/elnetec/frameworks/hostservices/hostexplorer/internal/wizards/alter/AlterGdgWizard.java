package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.alter;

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
 * This wizard supports alteration of GDG's on an MVS subsystem.
 * 
 */
public class AlterGdgWizard
    extends AbstractAllocateDatasetWizard
{
    /**
     * The logger is passed to the console and to the message dialogs so that responses and errors
     * from this wizard are recorded under this class.
     */
    private static final HostServicesLogger logger = new HostServicesLogger( AlterGdgWizard.class );

    /**
     * The wizard ID.
     */
    public static final String ID = "com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.alter.gdg";

    /**
     * The single wizard page contained within this wizard.
     */
    private AlterGdgWizardPage mainPage;

    /**
     * Constructs the AlterGdgWizard without specifying a host, provider name,
     * or modelProperties. All values must be specified within the wizard.
     */
    public AlterGdgWizard()
    {
        this( null, null );
        // This is set after the chained constructors return, so the page created in addPages()
        // hides the host combo. Only the no-argument constructor sets the flag here.
        m_allowHostSelection = false;
    }

    /**
     * Constructs the AlterGdgWizard with a default host and provider name. All
     * values must be specified within the wizard.
     * 
     * @param hostUri IHostURI of the currently selected node
     * @param providerName name of the provider of the currently selected node
     */
    public AlterGdgWizard( IHostURI hostUri, String providerName )
    {
        this( hostUri, providerName, null );
    }

    /**
     * Constructs the AlterGdgWizard with a default host, provider name and
     * model properties.
     * 
     * @param hostUri IHostURI of the currently selected node
     * @param providerName name of the provider of the currently selected node
     * @param modelProperties model properties to use in populating GdgModel
     */
    public AlterGdgWizard( IHostURI hostUri, String providerName, Properties modelProperties )
    {
        super( hostUri, providerName, modelProperties );
        setWindowTitle( HostExplorerMessages.alter_gdg_wizard_title );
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

        // The page takes the host-selection flag when it is built, so any change to
        // m_allowHostSelection must happen before addPages() runs.
        mainPage = new AlterGdgWizardPage( m_allowHostSelection );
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
     * Sends the alter request for the GDG base to the host.
     */
    @Override
    public boolean doFinish()
    {
        // If validation fails, the method returns before the page is disabled, so the user can
        // correct the values and try again.
        if ( !validatePage( mainPage ) ) return false;

        // Disable this page while the request runs
        mainPage.setPageComplete( false );

        boolean successful = false;
        GdgModel model = (GdgModel) getModel();
        String gdgNameValue = model.getGdgName();
        // The dataset properties are loaded first and the GDG model properties are added over
        // them, so a model value replaces a dataset property with the same key.
        Properties properties = this.getDatasetProperties();
        properties.putAll( model.toProperties() );
        IHostURI hostUri = getHostValue().getHostURI();

        try
        {
            IHostServicesResponse response = HostResourceManagerEx.getInstance().alterGdgBaseResourceOnHost( hostUri,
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
                mainPage.setErrorMessage( HostExplorerMessages.alter_gdg_msg_generic_fail );
            }
        }
        catch ( Exception e )
        {
            MessageDialogs.getInstance().showException( logger, e, this.getWindowTitle(), ElnetecImages.HOSTEXPLORER_ICON );
            mainPage.setErrorMessage( HostExplorerMessages.alter_gdg_msg_generic_fail );
        }
        finally
        {
            mainPage.setPageComplete( true );
        }

        return successful;
    }
}
