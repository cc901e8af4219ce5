/*
 * Lets the user choose the host that an allocate-dataset wizard will work on, through a read-only
 * combo of configured hosts and a button that opens the host connections preferences.
 * createPageControls fills the combo, picks a default host (the first connected one if any) and
 * pushes its URI to the owning AbstractAllocateDatasetWizard; the combo listener and the configure
 * button handler update that same URI as the selection or the host list changes. m_hosts,
 * m_hostURI and m_selectedHostURI are shared by these handlers and always reassigned together.
 * setVisible can skip the page on its first display by showing the next wizard page.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.hostservices.hostexplorer.views.HostServicesPreferencesAction;
import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWizardPage;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class HostSelectionWizardPage extends ElnetecWizardPage
{
    private static final String PAGE_NAME = "hostSelectionPage";
    private Combo m_hostsCombo;
    private Image m_configureImage;
    private IHostURI m_hostURI;
    /**
     * Reassigned by the configure button handler after a reload, so the combo listener, which
     * reads this field, always walks the current list.
     */
    private List<IHostEx> m_hosts = null; //shared w/anonymous class below
    private IHostURI m_selectedHostURI;
    private IWizardPage m_previousPage=null;
    /**
     * When false, the first time the page becomes visible it forwards straight to the next page.
     */
    private boolean m_showPageByDefault;
    /**
     * Counts every time the page is shown; only the first showing may trigger the automatic skip.
     */
    private int m_displayCount;



    public HostSelectionWizardPage(boolean showPageByDefault)
    {
        super(PAGE_NAME);
        this.m_showPageByDefault = showPageByDefault;
        setTitle(HostExplorerMessages.host_selection_wizard_page_title);
        setDescription(HostExplorerMessages.host_selection_wizard_page_description);
    }

    /**
     * Before the controls exist the page counts as valid. Afterwards an empty combo gives the "no
     * hosts configured" message and no selection gives the page description as the message, and
     * either case makes the page invalid.
     */
    protected boolean validatePage()
    {
        boolean valid = true;
        setMessage(null);
        if(null != m_hostsCombo)
        {
            if(m_hostsCombo.getItemCount() < 1)
            {
                setMessage(HostExplorerMessages.host_selection_wizard_page_description_no_hosts_configured, IMessageProvider.INFORMATION);
                valid = false;
            }
            else
            {
                int selectionIndex = m_hostsCombo.getSelectionIndex();
                if(selectionIndex < 0)
                {
                    setMessage(HostExplorerMessages.host_selection_wizard_page_description, IMessageProvider.INFORMATION);
                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * Recomputed on every call from the combo state rather than kept in a stored flag.
     */
    @Override
    public boolean isPageComplete()
    {
        return validatePage();
    }

    public Composite createPageControls(Composite parent)
    {

        // Three columns: host label, combo (which takes the spare width) and configure button.
        GridLayout gridLayout = new GridLayout(3, false);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite composite = SWTFactory.createComposite(parent, gridData, gridLayout);

        Label hostLabel = new Label(composite, SWT.NONE);
        hostLabel.setText(HostExplorerMessages.host_label);

        GridData data =  new GridData(GridData.FILL_HORIZONTAL);
        m_hostsCombo = new Combo(composite, SWT.READ_ONLY );
        m_hostsCombo.setVisibleItemCount(10);
        m_hostsCombo.setTextLimit (100); // max number of chars for a combo item
        m_hostsCombo.setLayoutData(data);
        // A preset host URI gives a single fixed entry instead of the list of configured hosts.
        if(m_hostURI != null)
        {
            String hostDisplayName = null;
            try
            {
                IHostEx host = HostManagerEx.getInstance().getHost(m_hostURI);
                hostDisplayName = host.getHostDisplayName();
            }
            catch (HostServicesException e)
            {
                // If the host manager can't resolve the URI, the entry falls back to the URI's
                // host name authority so the combo still shows something.
                hostDisplayName = m_hostURI.getHostNameAuthority();
            }
            m_hostsCombo.add(hostDisplayName);
            // SWT's named widget data stores the value under the display name, so it can later be
            // read back with getData(name).
            m_hostsCombo.setData(hostDisplayName, m_hostURI);
            m_hostsCombo.select(0);
            m_hostsCombo.setEnabled(false); // single item in combo, shouldn't be editable
        }

        else
        {
            // The configured hosts are loaded into the combo; the returned list is used by index
            // below, and index i of the list is taken as matching item i of the combo.
            m_hosts = HostExplorer.loadHostsToACombo(m_hostsCombo, m_selectedHostURI);
            addSelectionListeners();

            if(m_hostsCombo.getItemCount() != 0)
            {
                IHostEx host = m_hosts.get(0);
                m_hostsCombo.setData(host.getHostDisplayName(), host);
                m_hostsCombo.select(0);

                // With one host there is nothing to choose, so the combo is disabled; otherwise it
                // is enabled.
                if(m_hostsCombo.getItemCount()==1)
                {
                    m_hostsCombo.setEnabled(false);
                }
                else
                {
                    m_hostsCombo.setEnabled(true);
                }
                // find first connected item and select it instead, should always be the first connected one
                for(int i=0; i < m_hosts.size(); ++i)
                {
                    if(m_hosts.get(i).isConnected())
                    {
                        m_hostsCombo.select(i);
                        m_hostsCombo.setData(host.getHostDisplayName(), host);
                        host = m_hosts.get(i);  // set selected to the connected one
                        break;
                    }
                }
                // host is the first connected host if one was found, otherwise the first host, and
                // its URI becomes both the current and the selected URI.
                m_hostURI = host.getHostURI();
                m_selectedHostURI = host.getHostURI();

                // The wizard's host URI is filled in only when it has none yet, so a value the
                // wizard already holds is kept.
                if(((AbstractAllocateDatasetWizard)getWizard()).getHost().getHostURI() == null)
                {
                    ((AbstractAllocateDatasetWizard)getWizard()).setHostURI(m_selectedHostURI);
                }
            }
            else
            {
                // With no hosts the combo stays disabled; the configure button is then the only
                // way to add one.
                setMessage(HostExplorerMessages.new_project_no_configured_hosts_warning, IMessageProvider.WARNING);
                m_hostsCombo.setEnabled(false);
            }
        }
        Button btnConfigureHosts = new Button(composite, SWT.PUSH);
        m_configureImage = ElnetecImages.getInstance().getImage("IMG_CONFIGURE");
        btnConfigureHosts.setImage(m_configureImage);
        btnConfigureHosts.setText(HostExplorerMessages.configure_host_connections_button_label);

        final Object container = this.getContainer();
        // The page-changing listener can only be registered on a WizardDialog container; any other
        // container gets none.
        if(null != container && container instanceof WizardDialog)
        {
            WizardDialog wizardDialog = (WizardDialog)container;
            HostSelectionPageChangingListener listener = createHostSelectionPageChangingListener();
            wizardDialog.addPageChangingListener(listener);
        }

        btnConfigureHosts.addSelectionListener(new SelectionAdapter()
        {

            public void widgetSelected(SelectionEvent e)
            {
                //the user may add, edit or remove host definitions on the preferences page,
                //so remember the current items to find out what was added
                HashSet<String> beforeSet = new HashSet<String>(Arrays.asList(m_hostsCombo.getItems()));

                // Show PreferencePage Dialog with the host connections page
                HostServicesPreferencesAction preferencesAction =
                        new HostServicesPreferencesAction(HostServicesPreferencesAction.HOSTCONNECTIONS, HostServicesPreferencesAction.HOSTCONNECTIONS);
                // The preferences dialog may add, edit or remove host definitions; the combo is
                // reloaded only when it is closed with OK.
                preferencesAction.run();
                // if user pressed the OK button,
                if (preferencesAction.getReturnCode() == Window.OK)
                {
                    // using spinning cursor, synchronously populate the host URI control
                    BusyIndicator.showWhile(getShell().getDisplay(), new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            m_hosts = HostExplorer.loadHostsToACombo(
                                    m_hostsCombo, m_selectedHostURI);
                        }
                    });

                    if(m_hostsCombo.getItemCount() > 0 && !m_hostsCombo.isEnabled()) m_hostsCombo.setEnabled(true);

                    HashSet<String> afterSet = new HashSet<String>(Arrays.asList(m_hostsCombo.getItems()));
                    if(!afterSet.isEmpty())
                    {
                        String itemToSelect = null;
                        if(!beforeSet.isEmpty())
                        {
                            // Example: before {A, B}, after {A, B, C}; removeAll leaves {C}, so C
                            // is selected. If only hosts were removed, the difference is empty,
                            // and if nothing changed removeAll returns false; in both cases no
                            // item is chosen here.
                            if(afterSet.removeAll(beforeSet) && !afterSet.isEmpty()) itemToSelect = afterSet.iterator().next(); // something was added
                        }
                        else
                            itemToSelect = afterSet.iterator().next();

                        if(null != itemToSelect)
                        {
                            for(int i = 0; i < m_hostsCombo.getItemCount(); ++i)
                            {
                                if(m_hostsCombo.getItem(i).equals(itemToSelect))
                                {
                                    m_hostsCombo.select(i);
                                    // Looks up the value stored under this display name with
                                    // setData, treated here as a host.
                                    IHostEx host = (IHostEx) m_hostsCombo.getData(itemToSelect);
                                    m_hostURI = host.getHostURI();
                                    m_selectedHostURI = host.getHostURI();
                                    ((AbstractAllocateDatasetWizard)getWizard()).setHostURI(m_selectedHostURI);
                                    // its either enabled or it wasn't so no need to setEnabled(false)
                                    break;
                                }
                            }
                        }
                    }
                    // The page is refreshed even when no new item was selected, so removing every
                    // host makes it incomplete.
                    setPageComplete(validatePage()); // incomplete when there is no item in combo to select

                    // With no hosts left, focus goes to the configure button because the combo is
                    // disabled.
                    if(m_hostsCombo.getItemCount()==0)
                    {
                        m_hostsCombo.setEnabled(false);
                        btnConfigureHosts.setFocus();
                    }
                    else
                        m_hostsCombo.setFocus();
                }
            }

        });
        return composite;
    }

    /**
     * Factory for the page-changing listener registered in createPageControls; being protected
     * lets a subclass supply its own listener.
     */
    protected HostSelectionPageChangingListener createHostSelectionPageChangingListener()
    {
        return new HostSelectionPageChangingListener(this);
    }


    /**
     * Adds a listener that updates the selected host when the combo selection changes.
     */
    private final void addSelectionListeners()
    {
        // Add listener for control events
        SelectionListener selListener = new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The combo's text is matched by display name against m_hosts; the first match
                // updates both URI fields and the wizard's URI, and if no name matches nothing
                // changes.
                if(e.widget.equals(m_hostsCombo))
                {
                    String hciConnectionName = m_hostsCombo.getText();
                    for(IHostEx host : m_hosts)
                    {
                        String hostData = host.getHostDisplayName();
                        if(hciConnectionName.equals(hostData))
                        {
                            m_hostURI = host.getHostURI();
                            m_selectedHostURI = host.getHostURI();
                            ((AbstractAllocateDatasetWizard)getWizard()).setHostURI(m_selectedHostURI);
                            setPageComplete(validatePage());
                            break;
                        }
                    }
                }
            }
        };
        // add to the hosts combo
        m_hostsCombo.addSelectionListener(selListener);
    }


    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if(visible)
        {
            // Counted on every showing, whether the user reached the page going forward or coming
            // back.
            m_displayCount++;

            // The previous page is captured when it is still unset; the skip below happens only on
            // the first display, so returning with Back leaves the user on this page.
            if(m_previousPage == null)
            {
                m_previousPage = getPreviousPage();

                if(!m_showPageByDefault && m_displayCount == 1)
                {

                    moveToNextPage();
                }
            }
        }
    }

    /**
     * Finds this page in the wizard's page array by identity and shows the entry after it. If this
     * is the last page or isn't in the array, nothing is shown.
     */
    protected void moveToNextPage()
    {
        IWizard wizard = getWizard();
        IWizardPage[] pages = wizard.getPages();
        IWizardPage nextPage = null;
        for(int count = 0; count < pages.length; count++)
        {
            IWizardPage page = pages[count];

            if(page == this)
            {
                if (count < pages.length - 1)
                {
                    nextPage = pages[count + 1];
                    break;
                }
            }
        }
        if (nextPage != null)
        {
            IWizardContainer container = wizard.getContainer();
            container.showPage(nextPage);
        }
    }
}
