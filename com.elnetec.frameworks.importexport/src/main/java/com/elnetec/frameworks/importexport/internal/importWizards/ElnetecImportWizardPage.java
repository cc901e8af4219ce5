/*
 * Builds the import page, which extends the same abstract porting page as the export page and
 * reuses its inherited widget fields and listener methods. The directory combo, filled from the
 * saved history, sits at the top with a browse button. Below it come the all-or-specific mode
 * buttons and the configuration tree with a description box and select/deselect buttons. There is
 * no overwrite checkbox. The constructor fills the base class's dialog fields for import, and
 * createControl assigns all widgets before it attaches listeners and validates.
 */
package com.elnetec.frameworks.importexport.internal.importWizards;

import com.elnetec.frameworks.importexport.exceptions.ElnetecImportExportException;
import com.elnetec.frameworks.importexport.internal.ElnetecAbstractPortingWizardPage;
import com.elnetec.frameworks.importexport.internal.resources.ElnetecImportExportMessages;
import com.elnetec.frameworks.importexport.internal.utils.ImportExportDirectoryManager;
import com.elnetec.frameworks.importexport.utils.ElnetecConfigurationUtilities;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWorkbenchMessageDialog;
import com.elnetec.frameworks.workbench.utils.ui.SWTFactory;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public class ElnetecImportWizardPage extends ElnetecAbstractPortingWizardPage
{

    public ElnetecImportWizardPage(final String pageName)
    {
        // These inherited fields make the base page act for import: an OPEN-style dialog for
        // choosing the source directory and import-specific titles and messages.
        super(pageName, ElnetecImportExportMessages.title_import_elnetec_config_settings, ElnetecImportExportMessages.msg_import_elnetec_config_settings_from_local_file_system);

        m_errorDialogTitle = ElnetecImportExportMessages.title_import_configuration_error;
        m_destinationDialogStyle = SWT.OPEN;
        m_selectDestinationTitle = ElnetecImportExportMessages.title_directory_to_import_from;
        m_selectDestinationMessage = ElnetecImportExportMessages.msg_select_directory_to_import;
    }

    @Override
    public void createControl(final Composite parent)
    {
        initializeDialogUnits(parent);

        Composite composite = new Composite(parent, SWT.NONE);
        // Three columns; the directory row comes first here, before the mode buttons and the tree.
        composite.setLayout(new GridLayout(3, false));

        SWTFactory.createLabel(composite, ElnetecImportExportMessages.lbl_from_directory);
        GridData gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd1.widthHint = 303;
        m_directoryCombo = SWTFactory.createCombo(composite, gd1, false);
        m_browseButton = SWTFactory.createButton(composite, new GridData(SWT.RIGHT, SWT.CENTER, false, false), ElnetecImportExportMessages.lbl_browse, SWT.NONE);
        // Fills the combo with earlier directories; a null array and null entries are skipped.
        String[] directories = ImportExportDirectoryManager.getInstance().retrieveDirectories();
        if (directories != null)
        {
            for (String directory : directories)
            {
                if (directory != null)
                {
                    m_directoryCombo.add(directory);
                }
            }
        }
        
        // Empty label across all three columns, used as a spacer between the directory row and the
        // mode buttons.
        SWTFactory.createLabel(composite, "", new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1)); //$NON-NLS-1$
        m_actOnAllRadioButton = SWTFactory.createRadioButton(composite, new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1), ElnetecImportExportMessages.lbl_import_all);
        m_actOnAllRadioButton.setSelection(false);
        m_actOnSpecificRadioButton = SWTFactory.createRadioButton(composite, new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1), ElnetecImportExportMessages.lbl_choose_specific_import_settings);
        // Specific-settings mode is the default, so the tree and select buttons are enabled below.
        m_actOnSpecificRadioButton.setSelection(true);

        GridData gd2 = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
        gd2.widthHint = 451;
        // Starting size for the settings group; it still fills and grows with the page.
        gd2.heightHint = 287;

        Group configurationSettings = SWTFactory.createGroup(composite, ElnetecImportExportMessages.lbl_config_settings, gd2, new GridLayout());

        try
        {
            // Loaded before createTree so the tree can be built from the list; on failure the list
            // is null, an error is shown, and the tree is still created.
            m_importExportInfoList = ElnetecConfigurationUtilities.getConfigurations();
        }
        catch (ElnetecImportExportException e)
        {
            m_importExportInfoList = null;
            Shell shell = Display.getCurrent().getActiveShell();
            ElnetecWorkbenchMessageDialog.openError(shell, m_errorDialogTitle, e.getMessage());
        }

        createTree(configurationSettings);

        // Description text input
        SWTFactory.createLabel(configurationSettings, ElnetecImportExportMessages.lbl_description);
        // Gives the description box a minimum height of 50 and lets it grow only in width.
        GridData gridData = GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).hint(0, 50).minSize(0, 50).create();
        m_descriptionText = SWTFactory.createText(m_formToolkit, configurationSettings, gridData, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY, false);

        // Setup Select All, Deselect All Buttons
        GridLayout gl1 = new GridLayout(2, true);
        gl1.marginWidth = 0;
        gl1.marginHeight = 0;
        gl1.horizontalSpacing = 0;

        Composite buttonComp = SWTFactory.createComposite(configurationSettings, new GridData(SWT.FILL, SWT.CENTER, true, false), gl1);
        m_selectAllButton = SWTFactory.createButton(buttonComp, new GridData(SWT.LEFT, SWT.CENTER, false, false), ElnetecImportExportMessages.lbl_select_all, SWT.PUSH);
        m_deselectAllButton = SWTFactory.createButton(buttonComp, new GridData(SWT.LEFT, SWT.CENTER, false, false), ElnetecImportExportMessages.lbl_deselect_all, SWT.PUSH);
        // The tree and both select buttons are usable only in specific-settings mode; this matches
        // their state to the default radio selection.
        boolean selectSpecific = m_actOnSpecificRadioButton.getSelection();
        m_treeViewer.getTree().setEnabled(selectSpecific);
        m_selectAllButton.setEnabled(selectSpecific);
        m_deselectAllButton.setEnabled(selectSpecific);
        
        // Listeners and the first validation come only after setControl and after every widget
        // field above is assigned.
        setControl(composite);

        addSelectionListeners();
        addKeyListeners();
        addSelectionChangedListners();
        addCheckStateListener();
        validatePage();
    }

}
