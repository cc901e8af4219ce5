/*
 * Collects the parameters for allocating two z/OS datasets, one under the SD heading and one under
 * the DB heading, plus optional SMS class names, and hands them back as a Properties map.
 * createDialogControls builds three groups of fields and then seeds both primary-quantity spinners
 * from the selected space units; a shared combo listener reseeds them whenever either unit
 * changes. okPressed closes the dialog only when isInputValid passes. Both names must be present,
 * valid for the host's code page and different from each other, and the host, queried through
 * doDatasetNamesExist, must not report either one as existing. Only after that does getProperties
 * return a filled map.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.dialogs;

import com.elnetec.frameworks.hostservices.client.HostServicesException;
import com.elnetec.frameworks.hostservices.client.extended.api.HostManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.HostResourceManagerEx;
import com.elnetec.frameworks.hostservices.client.extended.api.hosts.IZOSHostEx;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.utilities.ZOSNameValidator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.SWTFactory;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecTitleAreaDialog;

import java.util.ArrayList;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog implementation to get information for creating DDIO files and databases via dialog GUI objects
 */
public class DDIOCreateDatasetsDialog extends ElnetecTitleAreaDialog
{
    /**
     * Receives the US-locale text of host lookup and validation failures, while the dialog shows
     * the localized text of the same exception.
     */
    private static final HostServicesLogger logger = new HostServicesLogger(DDIOCreateDatasetsDialog.class);

    private static final String DEFAULT = "default";
    /**
     * The combo lists the units in this order. setDefaultPrimaryValues compares the selection
     * against indexes 0 and 1 and treats anything else as the third.
     */
    private static final String [] m_spaceUnitValues = new String [] { "CYLS", "RECS", "TRKS" };
    private static final int m_defSpaceUnitIndex = 0;   // Corresponds to CYLS
    /**
     * Spinner bounds: primary quantity from 1 to 999999, and member count from 1 to 16000 with 100
     * preselected.
     */
    private static final int m_minPrimary   = 1;
    private static final int m_maxPrimary   = 999999;
    private static final int m_minMemCount  = 1;
    private static final int m_maxMemCount  = 16000;
    private static final int m_defMemCount  = 100;
    /**
     * These are static, so every instance of the dialog shares them; each call to
     * setDefaultPrimaryValues overwrites both before pushing them into the spinners.
     */
    private static int m_defSDPrimary = 0;
    private static int m_defDBPrimary = 0;

    private Text    m_sdDSNText;
    private Text    m_sdVolumeText;
    private Combo   m_sdSpaceUnitsCombo;
    private Spinner m_sdPrimarySpinner;

    private Text    m_dbDSNText;
    private Text    m_dbVolumeText;
    private Combo   m_dbSpaceUnitsCombo;
    private Spinner m_dbPrimarySpinner;
    private Spinner m_dbMemCountSpinner;

    private Text    m_stgClassText;
    private Text    m_mngClassText;
    private Text    m_dataClassText;

    /**
     * Stays null until input passes isInputValid, so getProperties returns null after a cancel or
     * if OK never succeeded.
     */
    private Properties m_properties;
    private final IHostURI   m_hostURI;

    /**
     * Both space-unit combos share this listener. A change in either one reseeds both primary
     * spinners, which discards any quantity already typed into the other spinner.
     */
    private final SelectionListener m_spaceUnitsSelListener = new SelectionAdapter() {
        @Override public void widgetSelected(SelectionEvent e) {
            setDefaultPrimaryValues();
        }
    };


    /**
     * Constructor.
     *
     * @param hostURI
     * Host URI identifying the zos host to allocate DDIO files and database for...
     *
     */
    public DDIOCreateDatasetsDialog (IHostURI hostURI) {
        // Must run on the UI thread, since Display.getCurrent() returns a display only there; the
        // active shell becomes the parent.
        super(Display.getCurrent().getActiveShell(), HostExplorerMessages.ddiocreatedialog_msg_set_text,
              HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_NEW_DDIO_DATASET"));
        setHelpAvailable(false);
        m_hostURI = hostURI;
    }


    /**
     * @see ElnetecTitleAreaDialog#createDialogControls
     *
     * @param parent
     * Parent composite to draw dialog controls into.
     *
     * @return
     * Composite containing newely created dialog controls.
     */
    @Override protected Composite createDialogControls(Composite parent)
    {
        setTitle(HostExplorerMessages.ddiocreatedialog_msg_set_title);
        setMessage(HostExplorerMessages.ddiocreatedialog_msg_set_message);

        GridLayout gridLayout = new GridLayout(1, true);
        GridData   gridData  = new GridData(SWT.FILL, SWT.FILL, true, true);
        Composite  mainComp  = SWTFactory.createComposite(parent, gridData, gridLayout);

        createSDGroup(mainComp); 
        createDBGroup(mainComp);    
        createSMSGroup(mainComp);
        // Must come after createSDGroup and createDBGroup, because it reads both combos and writes
        // both spinners, and those widgets exist only after these calls.
        setDefaultPrimaryValues();
        m_sdDSNText.setFocus();
        return mainComp;
    }    


    private void createSDGroup(Composite parent)
    {
        // Four equal columns: the dataset name label plus a text spanning three columns fill the
        // first row, and the later label/control pairs fill two per row.
        GridLayout gridLayout = new GridLayout(4, true); 
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);

        GridData   gridData  = new GridData(SWT.FILL, SWT.TOP, true, false);   
        Group      sdGroup   = SWTFactory.createGroup(parent, HostExplorerMessages.dialog_label_sd_allocation, gridData, gridLayout);

        SWTFactory.createLabel(sdGroup, HostExplorerMessages.dialog_label_dataset_name);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true, 3, 1);
        m_sdDSNText = SWTFactory.createText(sdGroup, gridData, true, 44);

        SWTFactory.createLabel(sdGroup, HostExplorerMessages.dialog_label_volume);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_sdVolumeText = SWTFactory.createText(sdGroup, gridData, true, 6);

        SWTFactory.createLabel(sdGroup, HostExplorerMessages.dialog_label_space_units);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_sdSpaceUnitsCombo = SWTFactory.createCombo(sdGroup, gridData, m_spaceUnitValues);
        // Index 0 preselects CYLS, so once setDefaultPrimaryValues runs, the primary spinner
        // starts at 1.
        m_sdSpaceUnitsCombo.select(m_defSpaceUnitIndex);
        m_sdSpaceUnitsCombo.addSelectionListener(m_spaceUnitsSelListener);

        SWTFactory.createLabel(sdGroup, HostExplorerMessages.dialog_label_primary_quantity);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_sdPrimarySpinner = SWTFactory.createSpinner(sdGroup, gridData, m_minPrimary, m_maxPrimary);
    }


    private void createDBGroup(Composite parent)
    {
        GridLayout gridLayout = new GridLayout(4, true); 
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);

        GridData   gridData  = new GridData(SWT.FILL, SWT.TOP, true, false);   
        Group      dbGroup   = SWTFactory.createGroup(parent, HostExplorerMessages.dialog_label_db_allocation, gridData, gridLayout);

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_dataset_name);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true, 3, 1);
        m_dbDSNText = SWTFactory.createText(dbGroup, gridData, true, 44);

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_volume);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dbVolumeText = SWTFactory.createText(dbGroup, gridData, true, 6);

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_space_units_database);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dbSpaceUnitsCombo = SWTFactory.createCombo(dbGroup, gridData, m_spaceUnitValues);
        m_dbSpaceUnitsCombo.select(m_defSpaceUnitIndex);
        m_dbSpaceUnitsCombo.addSelectionListener(m_spaceUnitsSelListener);

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_primary_quantity);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dbPrimarySpinner = SWTFactory.createSpinner(dbGroup, gridData, m_minPrimary, m_maxPrimary);

        SWTFactory.createLabel(dbGroup, HostExplorerMessages.dialog_label_number_members);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dbMemCountSpinner = SWTFactory.createSpinner(dbGroup, gridData, m_minMemCount, m_maxMemCount);
        // A new DB allocation starts at 100 members, within the 1 to 16000 bounds just given to
        // the spinner.
        m_dbMemCountSpinner.setSelection(m_defMemCount);
    }


    private void createSMSGroup(Composite parent)
    {
        GridLayout gridLayout = new GridLayout(4, true); 
        gridLayout.horizontalSpacing = convertHorizontalDLUsToPixels(10);

        GridData   gridData  = new GridData(SWT.FILL, SWT.TOP, true, false);   
        Group      smsGroup   = SWTFactory.createGroup(parent, HostExplorerMessages.dialog_label_opt_sms_parameters, gridData, gridLayout);

        SWTFactory.createLabel(smsGroup, HostExplorerMessages.dialog_label_storage_class);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_stgClassText = SWTFactory.createText(smsGroup, gridData, true, 8);

        SWTFactory.createLabel(smsGroup, HostExplorerMessages.dialog_label_mangement_class);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_mngClassText = SWTFactory.createText(smsGroup, gridData, true, 8);

        SWTFactory.createLabel(smsGroup, HostExplorerMessages.dialog_label_data_class);
        gridData  = new GridData(SWT.FILL, SWT.TOP, true, true);
        m_dataClassText = SWTFactory.createText(smsGroup, gridData, true, 8);
    }


    @Override protected void okPressed()
    {
        // When validation fails, the dialog stays open and shows the error that isInputValid set,
        // so the user can correct the fields and press OK again.
        if (isInputValid())
            super.okPressed();
    }


    private boolean isInputValid()
    {
        boolean isValid = true;

        // The trimmed values are what get validated and stored, so leading and trailing blanks
        // never reach the host or the returned properties.
        String sdDSN    = m_sdDSNText.getText().trim();
        String dbDSN    = m_dbDSNText.getText().trim();

        String sdVolume = m_sdVolumeText.getText().trim();
        String dbVolume = m_dbVolumeText.getText().trim();
        String mngClass = m_mngClassText.getText().trim();
        String stgClass = m_stgClassText.getText().trim();
        String dataClass = m_dataClassText.getText().trim();


        // If the host lookup fails, false is returned with the lookup error set as the error
        // message.
        IZOSHostEx zosHost = null;
        // The host lookup runs before any field check, so a lookup failure is reported even when
        // the names are empty. The name validator also needs the host's code page.
        try {
            zosHost = HostManagerEx.getInstance().getZOSHost(m_hostURI);
        }
        catch (HostServicesException e) {

            // If we don't get a ZOS host, something is broken, no point in continuing...
            //
            setErrorMessage(e.getLocalizedMessage());
            logger.error(e.getLocaleUSMessage());
            return false;
        }

        // The checks run in order and stop at the first failure, so only one error message shows;
        // for example, an empty SD name hides any problem with the DB name.
        if (sdDSN.length() == 0) {
            setErrorMessage(HostExplorerMessages.ddiocreatedialog_msg_sd_omitted);
            isValid = false;
        }
        else if (!ZOSNameValidator.getInstance().isValidDatasetName(sdDSN, zosHost.getCodePage())) {
            setErrorMessage(HostExplorerMessages.bind(HostExplorerMessages.ddiocreatedialog_msg_sd_invalid, sdDSN));
            isValid = false;
        }
        else if (dbDSN.length() == 0) {
            setErrorMessage(HostExplorerMessages.ddiocreatedialog_msg_db_omitted);
            isValid = false;
        }
        else if (!ZOSNameValidator.getInstance().isValidDatasetName(dbDSN, zosHost.getCodePage())) {
            setErrorMessage(HostExplorerMessages.bind(HostExplorerMessages.ddiocreatedialog_msg_db_invalid, dbDSN));
            isValid = false;
        }
        else if (sdDSN.equals(dbDSN))
        {
            // Both names are individually valid at this point; a name shared by the two is refused
            // without asking the host.
            setErrorMessage(HostExplorerMessages.bind(HostExplorerMessages.ddiocreatedialog_msg_sddb_unique, sdDSN));
            isValid = false;
        }
        else
        {
            // Both names go to the host in a single call; when doDatasetNamesExist returns true,
            // it has already set the error message.
            ArrayList<String> dsnList = new ArrayList<String>();
            dsnList.add(sdDSN);
            dsnList.add(dbDSN);

            if (doDatasetNamesExist(dsnList)) {
                isValid = false;
            }
        }

        if (isValid) {
            // A fresh map is built on each successful validation. Spinner values are stored as
            // decimal strings and the combo text as the unit, e.g. "sdprimary" = "15" with
            // "sdspaceunits" = "TRKS".
            m_properties = new Properties();
            m_properties.put("sddsn",        sdDSN);
            m_properties.put("sdvolume",     sdVolume);
            m_properties.put("sdspaceunits", m_sdSpaceUnitsCombo.getText());
            m_properties.put("sdprimary",    Integer.toString(m_sdPrimarySpinner.getSelection()));

            m_properties.put("dbdsn",        dbDSN);
            m_properties.put("dbvolume",     dbVolume);
            m_properties.put("dbspaceunits", m_dbSpaceUnitsCombo.getText());
            m_properties.put("dbprimary",    Integer.toString(m_dbPrimarySpinner.getSelection()));
            m_properties.put("dbmemcount",   Integer.toString(m_dbMemCountSpinner.getSelection()));

            // The SMS class fields are optional, so these may be stored as empty strings after
            // trimming.
            m_properties.put("mngclass",     mngClass);
            m_properties.put("dataclass",    dataClass);
            m_properties.put("stgclass",     stgClass);
        }
        return isValid;
    }


    // If the space units are changed, adjust the primary quantity default
    //
    private void setDefaultPrimaryValues()
    {
        // Example: after the SD combo is switched to TRKS, m_defSDPrimary becomes 15 and the SD
        // spinner shows 15, while the DB spinner is reset to the default for its own current unit.
        String sdSpaceUnits = m_sdSpaceUnitsCombo.getText();
        if (sdSpaceUnits.equals(m_spaceUnitValues[0])) {           // "Cylinders"
            m_defSDPrimary = 1;
        }
        else if (sdSpaceUnits.equals(m_spaceUnitValues[1])) {      // "Records"
            m_defSDPrimary = 500; 
        }
        else {                                                     // "Tracks"
            m_defSDPrimary = 15; 
        }

        String dbSpaceUnits = m_dbSpaceUnitsCombo.getText();
        if (dbSpaceUnits.equals(m_spaceUnitValues[0])) {           // "Cylinders"
            m_defDBPrimary = 1;
        }
        else if (dbSpaceUnits.equals(m_spaceUnitValues[1])) {      // "Records"
            m_defDBPrimary = 500; 
        }
        else {                                                     // "Tracks"
            m_defDBPrimary = 15; 
        }
        // Both spinners are overwritten here, so a primary quantity the user entered earlier is
        // lost on any unit change, including one made in the other group.
        m_sdPrimarySpinner.setSelection(m_defSDPrimary);
        m_dbPrimarySpinner.setSelection(m_defDBPrimary);
    }


    public Properties getProperties() {
        return m_properties;
    }


    private boolean doDatasetNamesExist(ArrayList<String> dsnList)
    {
        // Starts true so that a failure in the lookup or validation call counts as existing, which
        // keeps the dialog from closing.
        boolean exists = true;

        try {
            IZOSHostEx zosHost = HostManagerEx.getInstance().getZOSHost(m_hostURI);
            Properties propertyList = HostResourceManagerEx.getInstance().validateDatasets(m_hostURI, DEFAULT, zosHost.getUserAccessToken(), dsnList);

            String datasetName = new String();
            for (String dsn : dsnList)
            {
                // Each name starts out assumed to exist. Only a non-null property stored under
                // that exact name clears it, so a null propertyList marks the first name as
                // existing.
                exists      = true;                    // Assume it is already cataloged
                datasetName = dsn;                     // Holding variable for the error message

   

                if (propertyList != null)
                {
                    String propValue = propertyList.getProperty(dsn);
                    if (propValue != null) 
                    {
                        exists = false;                 // A property value means it is not cataloged
                    }
                }
                // Stops at the first existing name so that datasetName names it in the error. If
                // no name exists, the loop ends with exists false and no message is set.
                if (exists) {
                    break;
                }
            }

            if (exists) {
                setErrorMessage(HostExplorerMessages.bind(HostExplorerMessages.ddiocreatedialog_msg_dataset_exists, datasetName));
            }
        }
        catch (HostServicesException e) {
            // A failure in either call above leaves exists at its initial true, so isInputValid
            // fails with this message instead of the dataset-exists message.
            setErrorMessage(e.getLocalizedMessage());
            logger.error(e.getLocaleUSMessage());
        }
        return exists;
    }
}
