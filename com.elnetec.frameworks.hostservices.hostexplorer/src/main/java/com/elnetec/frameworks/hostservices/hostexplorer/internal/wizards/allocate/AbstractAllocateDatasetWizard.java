/*
 * Base for wizards that allocate a host dataset. It picks a host, adds a host-selection page, and
 * on Finish connects, hands the real work to subclasses through doFinish, then sends a usage
 * event. Subclasses supply the resource type and their own pages. Those pages reach the shared
 * host wrapper, the dataset properties and the observable model holder through this wizard. The
 * host may be set by a constructor or setHostURI before addPages, which reads it to decide whether
 * the selection page shows its choice. refreshTree lets callers refresh Host Explorer filters that
 * would list a newly allocated name.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.IHostResponseEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.IHostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostExplorerTreeNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.model.HostServiceHostNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.AllocateDatasetHostWrapper;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.model.IAllocateDatasetModel;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.ResourceType;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.AllocateEventData;
import com.elnetec.frameworks.hostservices.hostexplorer.zadviser.eventdata.AllocateLikeEventData;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.zadviser.topaz.api.ZAdviserEventBuilder;
import com.elnetec.zadviser.topaz.api.events.ContextEventData;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractAllocateDatasetWizard extends Wizard implements INewWizard
{
    private static final HostServicesLogger m_logger = new HostServicesLogger(AbstractAllocateDatasetWizard.class);

    private HostSelectionWizardPage m_hostSelectionPage;
    protected boolean m_allowHostSelection = false;
    /**
     * Holds the target host URI. It is created with the wizard so constructors and setHostURI can
     * write to it before any page exists.
     */
    protected AllocateDatasetHostWrapper m_wrappedHost = new AllocateDatasetHostWrapper();
    /**
     * Optional seed values for the pages; when null, pages restore from dialog settings instead.
     * Its BaseDatasetName key also decides which event performFinish sends.
     */
    protected Properties m_datasetProperties;
    /**
     * Optional provider name. addPages puts a default in place only when it is still null at that
     * point.
     */
    protected String m_providerName;
    /**
     * Observable holder for the current model, shared by all pages through getModelWrapper so they
     * can observe when the model is replaced.
     */
    protected WritableValue<IAllocateDatasetModel> m_modelWrapper = new WritableValue<IAllocateDatasetModel>();

    /**
     * Resource type reported in the finish event, unless performFinish replaces it with GDS.
     */
    protected abstract ResourceType getResourceType();

    public AbstractAllocateDatasetWizard()
    {
        this(null);
    }

    public AbstractAllocateDatasetWizard(IHostURI hostURI)
    {
        this(hostURI, null, null);
    }

    public AbstractAllocateDatasetWizard(IHostURI hostURI, Properties modelProperties)
    {
        this(hostURI, null, modelProperties);
    }

    public AbstractAllocateDatasetWizard(IHostURI hostURI, String providerName)
    {
        this(hostURI, providerName, null);
    }

    /**
     * Every other constructor funnels here, and null arguments are stored as they are.
     */
    public AbstractAllocateDatasetWizard(IHostURI hostURI, String providerName, Properties datasetProperties)
    {
        m_wrappedHost.setHostURI(hostURI);
        m_providerName = providerName;
        m_datasetProperties = datasetProperties;
        setDefaultPageImageDescriptor(ElnetecImages.getInstance().getImageRegistry()
                .getDescriptor("IMG_ELNETEC_BANNER"));
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection)
    {
        setNeedsProgressMonitor(false);
        setDefaultPageImageDescriptor(ElnetecImages.getInstance().getImageRegistry()
                .getDescriptor("IMG_ELNETEC_BANNER"));

    }

    @Override
    public void addPages()
    {
        super.addPages();

        // prepopulate the host when one is connected or only one exists
        List<IZOSHostEx> hostList = null;
        try
        {
            // A lookup failure is treated as having no hosts, so neither preselection branch below
            // can pick from the list.
            IHostResponseEx getHostResponse = HostManagerEx.getInstance().getZOSHosts();
            hostList = getHostResponse.getZOSHostList();
        } catch (HostServicesException e)
        {
            hostList = new ArrayList<IZOSHostEx>();
        }

        // A connected preset host wins; otherwise a single defined host is chosen even if it is
        // not connected. Example: preset host disconnected and two hosts defined, so neither
        // branch applies and showSelectionPage stays true.
        IHostEx host = getHostValue();
        boolean showSelectionPage = true;
        if (host != null && host.isConnected())
        {
            m_wrappedHost.setHostURI(host.getHostURI());
            showSelectionPage = false;
        }
        else if (hostList.size() == 1)
        {
            m_wrappedHost.setHostURI(hostList.get(0).getHostURI());
            showSelectionPage = false;
        }

        // The page is added in both cases; only the boolean passed to its constructor differs.
        m_hostSelectionPage = createHostSelectionWizardPage(showSelectionPage);
        addPage(m_hostSelectionPage);
        setNeedsProgressMonitor(false);

        // The default is set after the pages are added, so code that reads m_providerName earlier
        // sees null when no provider was passed.
        if (m_providerName == null)
        {
            m_providerName = "HostServicesMainframeCommandProvider";
        }
    }

    /**
     * Hook so subclasses can supply their own selection page; addPages registers whatever this
     * returns.
     */
    protected HostSelectionWizardPage createHostSelectionWizardPage(boolean showSelectionPage)
    {
        return new HostSelectionWizardPage(showSelectionPage);
    }

    /**
     * Subclass work for Finish. Its return value becomes the result of performFinish and decides
     * whether the event is sent.
     */
    public abstract boolean doFinish();

    @Override
    public final boolean performFinish()
    {
        try
        {
            IZOSHostEx host = m_wrappedHost.getHost();
            if (host != null)
            {
                host.connect();
            }
        } catch (HostServicesException ex)
        {
            m_logger.error(ex.getMessage());
        }

        // Complete the operation
        boolean isFinished = doFinish();

        if (isFinished)
        {
            // Three cases. Properties without BaseDatasetName give an allocate-like event of the
            // subclass type. Properties with BaseDatasetName give an allocate event of type GDS,
            // whatever getResourceType returns. Null properties give an allocate event of the
            // subclass type.
            ContextEventData eventData;
            // Send event through Z Adviser
            if (m_datasetProperties != null && !m_datasetProperties.containsKey("BaseDatasetName"))
            {
                eventData = new AllocateLikeEventData(getResourceType());
            }
            else
            {
                ResourceType resourceType = getResourceType();

                if ((m_datasetProperties != null) && m_datasetProperties.containsKey("BaseDatasetName"))
                {
                    resourceType = ResourceType.GDS;
                }

                eventData = new AllocateEventData(resourceType);
            }

            // The event takes its LPAR and user from the wrapped host as it stands at finish time.
            ZAdviserEventBuilder.getDefault(eventData)
                    .setLparAndUserFromHost(m_wrappedHost.getHost())
                    .send();
        }
        return isFinished;
    }

    /**
     * When something is selected in Host Explorer under the host given by hostUri, the filters
     * under the selected node's host are refreshed. The first selected element must be a
     * HostExplorerTreeNode, or the cast fails.
     */
    public void refreshTree(IHostURI hostUri, String datasetName)
    {
        // Refresh the Host Explorer filters that match the new dataset
        HostExplorerTreeNode selectedNode = null;
        IStructuredSelection hostExplorerSelection = HostExplorer.getHostExplorerTreeSelection();
        if (hostExplorerSelection != null)
        {
            Object object = hostExplorerSelection.getFirstElement();
            selectedNode = (HostExplorerTreeNode) object;
        }

        // This is an identity comparison. The selection only counts when it sits under the very
        // node registered for hostUri. Otherwise the host node is looked up directly, and a host
        // with no child nodes is skipped.
        if (selectedNode != null && selectedNode.getParentNodeByType(HostServiceHostNode.class) == HostExplorerManager
                .getManager().getHostNode(hostUri))
        {
            HostServiceHostNode hostNode = (HostServiceHostNode) selectedNode.getParentNodeByType(HostServiceHostNode.class);

            if (hostNode != null)
            {
                refreshHostFilters(datasetName, hostNode);
            }
        }
        else
        {
            HostServiceHostNode hostNode = HostExplorerManager.getManager().getHostNode(hostUri);
            if (hostNode != null && hostNode.getNumberChildren() > 0)
            {
                refreshHostFilters(datasetName, hostNode);
            }
        }
    }

    /**
     * Refreshes only filters in the categoryZOSFiles group that HostExplorer.matchesFilter accepts
     * for the new name; other filters are not refreshed.
     */
    private void refreshHostFilters(String allocatedName, HostServiceHostNode hostNode)
    {
        List<IHostExplorerTreeNode> filterNodes = hostNode.getFilters("categoryZOSFiles");

        for (IHostExplorerTreeNode filterNode : filterNodes)
        {
            boolean matches = HostExplorer.matchesFilter(allocatedName, filterNode);
            if (matches)
            {
                filterNode.refresh(true);
            }
        }
    }

    public void setHostURI(IHostURI hostURI)
    {
        m_wrappedHost.setHostURI(hostURI);
    }

    public AllocateDatasetHostWrapper getHost()
    {
        return m_wrappedHost;
    }

    public IZOSHostEx getHostValue()
    {
        return m_wrappedHost.getHost();
    }

    public Properties getDatasetProperties()
    {
        return m_datasetProperties;
    }

    public WritableValue<IAllocateDatasetModel> getModelWrapper()
    {
        return m_modelWrapper;
    }

    public IAllocateDatasetModel getModel()
    {
        return m_modelWrapper.getValue();
    }

    /**
     * Uses the plug-in's dialog settings, the same store the pages read and write.
     */
    public IDialogSettings getDialogSettings()
    {
        return HostExplorerUIActivator.getDefault().getDialogSettings();
    }

    /**
     * On failure, the container switches to the failing page and updates its buttons so the user
     * sees the errors. isPageValid also moves focus to the first invalid field.
     */
    public boolean validatePage(AbstractAllocateDatasetWizardPage page)
    {
        boolean result = page.isPageValid();
        if (!result)
        {
            getContainer().showPage(page);
            getContainer().updateButtons();
        }
        return result;
    }
}
