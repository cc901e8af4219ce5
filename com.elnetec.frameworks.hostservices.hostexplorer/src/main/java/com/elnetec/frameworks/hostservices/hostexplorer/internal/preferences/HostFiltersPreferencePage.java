/*
 * Shows the host-type selection filters contributed through the EXTENSION_ID extension point as a
 * checkbox table, saved under the "com.elnetec.hostprefs.hostfilter" key. createFieldEditors
 * counts the contributed configuration elements, fills one row per element with its display name
 * and filter value, and hands the rows to a CheckboxTableFieldEditor. performOk keeps the dialog
 * open while no filter is checked. The static getDefaultFilters walks the same extensions and
 * joins the filter values of elements marked Selected into a comma-separated string.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.core.exceptions.HostServicesProviderException;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MessageDialogs;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.imagerepository.ElnetecImages;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Preference page that contains a field with all the providers and their
 * associated sub file types after using checkboxes to select which filters to
 * use.
 * 
 * 
 */
public class HostFiltersPreferencePage extends FieldEditorPreferencePage
        implements IWorkbenchPreferencePage
{

    /**
     * Static so getDefaultFilters can use it too; extension lookup failures are only logged at
     * debug level.
     */
    private static HostServicesLogger logger =
            new HostServicesLogger(HostFiltersPreferencePage.class);

    /**
     * Identifier for the Host Filters preference page (value
     * <code> "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostFiltersPage"</code>)
     * .
     */
    public static final String ID =
                                          "com.elnetec.frameworks.hostservices.hostexplorer.preferences.HostFiltersPage"; //$NON-NLS-1$

    /**
     * The extension points Id for provider filters.
     */
    public static final String EXTENSION_ID =
                                                    "com.elnetec.frameworks.hostservices.hostexplorer.HostTypeSelectionFilter"; //$NON-NLS-1$

    /**
     * Stays null until createFieldEditors runs, which is why performOk checks it.
     */
    private CheckboxTableFieldEditor filterFieldEditor;

    /**
     * Constructor for HostFiltersPreferencePage.
     */
    public HostFiltersPreferencePage()
    {
        super(GRID);
        setPreferenceStore(HostExplorerUIActivator.getDefault().getPreferenceStore());
        setDescription(HostExplorerMessages.preferences_msg_hostservices_check_hostfilters);
        setTitle(HostExplorerMessages.host_filters_dialog_title);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.preference.FieldEditorPreferencePage#
     * createFieldEditors()
     */
    @Override
    protected void createFieldEditors()
    {
        // create the main composite
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Fills and grabs in both directions so the filter table can grow with the page.
        Composite mainComposite =
                SWTFactory.createComposite(getFieldEditorParent(),
                                           gridData,
                                           null);

        // get the explorer extensions
        IExtension[] extensions = null;
        // A lookup failure is not shown to the user; it is logged, and the page continues with no
        // extensions.
        try
        {
            extensions =
                    HostServicesCoreUtilities.getExtensions(HostFiltersPreferencePage.EXTENSION_ID);
        }
        catch (HostServicesProviderException e)
        {
            logger.debug(e.getMessage());
        }

        // Replacing null with an empty array lets both loops run zero times, so the table is built
        // with no rows.
        if (extensions == null)
        {
            extensions = new IExtension[0];
        }

        // The first pass counts elements to size the fixed array. For example, two extensions with
        // 3 and 2 elements give 5 rows.
        int numFilters = 0;
        for (IExtension extension : extensions)
        {
            IConfigurationElement[] configElements =
                    extension.getConfigurationElements();
            if (configElements != null)
            {
                numFilters += configElements.length;
            }
        }

        // Each row has three slots, but only slot 0 (display name) and slot 1 (filter value) are
        // filled below.
        String[][] filterTypesAndNames = new String[numFilters][3];
        int index = 0;
        for (IExtension extension : extensions)
        {
            IConfigurationElement[] configElements =
                    extension.getConfigurationElements();

            if (configElements != null)
            {
                for (int j = 0; j < configElements.length; j++)
                {
                    // index counts the rows used by earlier extensions, so with 3 rows used, this
                    // extension's first element lands in row 3.
                    filterTypesAndNames[index + j][0] =
                            configElements[j].getAttribute("DisplayName"); //$NON-NLS-1$

                    filterTypesAndNames[index + j][1] =
                            configElements[j].getAttribute("HostTypeSelectionFilter"); //$NON-NLS-1$
                }
                // Moves past this extension's rows so the next extension starts right after them.
                index += configElements.length;
            }
        }

        // The empty label leaves the page description as the only heading for the table.
        filterFieldEditor =
                new CheckboxTableFieldEditor("com.elnetec.hostprefs.hostfilter", //$NON-NLS-1$
                                             "", //$NON-NLS-1$
                                             filterTypesAndNames,
                                             mainComposite);

        this.addField(filterFieldEditor);

        Dialog.applyDialogFont(getFieldEditorParent());

        // The zero-margin layout is set after the editor is created, so the table lines up with
        // the page edge.
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        mainComposite.setLayout(gridLayout);
        getFieldEditorParent().layout();
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.preference.PreferencePage#performOk()
     */
    @Override
    public boolean performOk()
    {
        // Null when the page's controls were never created, in which case the default OK behaviour
        // runs.
        if (filterFieldEditor != null)
        {
            String[] filterNames = filterFieldEditor.getSelectedFilterNames();
            // A null result passes through; only an empty selection blocks OK.
            if ((filterNames != null) && (filterNames.length == 0))
            {
                MessageDialogs.getInstance()
                                     .showError(HostExplorerMessages.preferences_msg_hostservices_hostfilters_select_one,
                                                     HostExplorerMessages.host_filters_dialog_title,
                                                     ElnetecImages.HOSTEXPLORER_ICON);
                // Returning false keeps the page open, and nothing is stored because
                // super.performOk is never reached.
                return false;
            }
        }
        return super.performOk();
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    @Override
    public void init(IWorkbench workbench)
    {
        // nothing to do here
    }

    /**
     * Returns a comma separated string containing the default host file system
     * filters.
     * 
     * @return a comma separated string containing the default host file system
     *         filters.
     */
    public static String getDefaultFilters()
    {
        // Same lookup as createFieldEditors, but here a failure just yields an empty string.
        IExtension[] extensions = null;
        try
        {
            extensions =
                    HostServicesCoreUtilities.getExtensions(HostFiltersPreferencePage.EXTENSION_ID);
        }
        catch (HostServicesProviderException e)
        {
            logger.debug(e.getMessage());
        }

        StringBuffer hostTypeFilters = new StringBuffer();
        if (extensions != null)
        {
            for (IExtension extension : extensions)
            {
                IConfigurationElement[] configElements =
                        extension.getConfigurationElements();
                if (configElements != null)
                {
                    for (int j = 0; j < configElements.length; j++)
                    {
                        String selected =
                                configElements[j].getAttribute("Selected"); //$NON-NLS-1$
                        // A missing Selected attribute counts as not selected.
                        if (selected == null)
                        {
                            selected = "false"; //$NON-NLS-1$
                        }

                        // The comparison ignores case, so "TRUE" also counts, while any other text
                        // does not.
                        if (selected.equalsIgnoreCase("true")) //$NON-NLS-1$
                        {
                            String filterValue =
                                    configElements[j].getAttribute("HostTypeSelectionFilter"); //$NON-NLS-1$
                            // A selected element without a filter value adds nothing.
                            if (filterValue != null)
                            {
                                // Adds a comma only between entries, so values A and B give "A,B".
                                if (hostTypeFilters.length() != 0)
                                {
                                    hostTypeFilters.append(","); //$NON-NLS-1$
                                }

                                hostTypeFilters.append(filterValue);
                            }
                        }
                    }
                }
            }
        }

        // Empty when no element is selected or the extension lookup failed.
        return hostTypeFilters.toString();
    }
}
