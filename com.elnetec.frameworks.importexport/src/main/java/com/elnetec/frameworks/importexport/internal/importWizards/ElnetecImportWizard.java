/*
 * Builds the wizard that imports the checked configuration settings from a directory. init creates
 * the single page and addPages adds it. On finish, each checked node looks up its files in the
 * chosen directory and passes each file to its setting's importer. Results are grouped by parent
 * name into a success map and a failure map, and displayImportResultsMessage turns the two maps
 * into one summary dialog. The wizard closes only if at least one node was imported.
 */
package com.elnetec.frameworks.importexport.internal.importWizards;

import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.importexport.internal.model.ElnetecConfigurationTreeNode;
import com.elnetec.frameworks.importexport.internal.resources.ElnetecImportExportMessages;
import com.elnetec.frameworks.importexport.internal.utils.ImportExportDirectoryManager;
import com.elnetec.frameworks.importexport.utils.OverwriteManager;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWorkbenchMessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ElnetecImportWizard extends Wizard implements IImportWizard
{
    /**
     * Created in init and added in addPages; performFinish reads the checked nodes and the
     * directory from it.
     */
    private ElnetecImportWizardPage m_mainPage;

    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection selection)
    {
        setWindowTitle(ElnetecImportExportMessages.title_import_elnetec_config_settings);
        setNeedsProgressMonitor(true);
        m_mainPage = new ElnetecImportWizardPage(ElnetecImportExportMessages.title_elnetec_config_settings);
        setDefaultPageImageDescriptor(ElnetecImages.getInstance().getImageRegistry().getDescriptor("IMG_ELNETEC_BANNER")); //$NON-NLS-1$
    }

    @Override
    public void addPages()
    {
        super.addPages();
        addPage(m_mainPage);
    }

    @Override
    public boolean performFinish()
    {
        OverwriteManager overwriteMgr = OverwriteManager.getInstance();
        // Reset at the start of each finish, as the export wizard also does.
        overwriteMgr.resetValues();

        // Set to true only when a node imports all of its files, so the wizard stays open when
        // nothing was imported.
        boolean closeDialog = false;
        // TreeMaps keep group names in sorted order for the summary; each map goes from a group
        // name to the names of its nodes.
        Map<String, List<String>> successMap = new TreeMap<String, List<String>>();
        Map<String, List<String>> failedMap = new TreeMap<String, List<String>>();
        List<ElnetecConfigurationTreeNode> importNodeList = m_mainPage.getCheckedConfigurations();
        String importDirectory = m_mainPage.getDirectoryName();
        if (importDirectory != null && importDirectory.length() != 0)
        {
            // add the directory to the history
            ImportExportDirectoryManager.getInstance().storeDirectory("1", importDirectory); //$NON-NLS-1$
            ImportExportDirectoryManager.getInstance().saveImportExportDirectory();
        }
        for (ElnetecConfigurationTreeNode importNode : importNodeList)
        {
            // Grouping key is the parent's name, or the node's own name for a top-level node;
            // nodes "A" and "B" under parent "Net" both land in the list for "Net".
            String parentName = importNode.getName();
            ElnetecConfigurationTreeNode parentNode = importNode.getParent();
            if (parentNode != null)
            {
                parentName = parentNode.getName();
            }
            // A node with no files in the directory counts as failed; a node whose import throws
            // shows its own error dialog and goes into neither map.
            List<File> files = importNode.getImportFiles(importDirectory);
            if (!files.isEmpty())
            {
                try
                {
                    // All files of a node go through the same importer; if one throws, later files
                    // are skipped and the node is not recorded as a success.
                    for (File file : files)
                    {
                        importNode.getImportExportInformation().getSetting().importData(file);
                    }
                    List<String> successList =  successMap.get(parentName); 
                    if (successList == null)
                    {
                        successList = new ArrayList<String>();
                        successMap.put(parentName, successList);
                    }
                    successList.add(importNode.getName());
                    closeDialog = true;
                }
                catch (Exception e)
                {
                    Shell shell = Display.getCurrent().getActiveShell();
                    ElnetecWorkbenchMessageDialog.openError(shell, ElnetecImportExportMessages.title_import_export_error, e.getLocalizedMessage());
                }
            }
            else
            {
                List<String> failedList =  failedMap.get(parentName); 
                if (failedList == null)
                {
                    failedList = new ArrayList<String>();
                    failedMap.put(parentName, failedList);
                }
                failedList.add(importNode.getName());
            }
        }

        // The summary is shown before returning, whether or not the dialog closes.
        displayImportResultsMessage(successMap, failedMap);
        return closeDialog;
    }

    /**
     * Shows an error dialog when nothing was imported; otherwise shows the finished message,
     * followed by the sorted success and failure lists only if some node failed.
     */
    private void displayImportResultsMessage(Map<String, List<String>> importedMap, Map<String, List<String>> failedMap)
    {

        String message = new String();
        Shell shell = Display.getCurrent().getActiveShell();
        if (importedMap.isEmpty())
        {
            message += ElnetecImportExportMessages.msg_import_no_data_imported;
            ElnetecWorkbenchMessageDialog.openError(shell, ElnetecImportExportMessages.title_import_export_error, message);
        }
        else
        {
            // With success {"Net": ["B","A"]} and failed {"Io": ["C"]}, the text is the finished
            // message, a blank line, the success header, "   Net", "      - A", "      - B", a
            // blank line, the failure header, "   Io", "      - C", each on its own line.
            message = ElnetecImportExportMessages.msg_import_finished;
            if (!failedMap.isEmpty())
            {
                if (!importedMap.isEmpty())
                {
                    message += "\n\n" + ElnetecImportExportMessages.msg_import_success_list; //$NON-NLS-1$
                    for (String component : importedMap.keySet())
                    {
                        message += "\n   " + component; //$NON-NLS-1$
                        List<String> importedList = importedMap.get(component);
                        // The map keys are sorted, the entries of each list are not
                        Collections.sort(importedList);
                        for (String imported : importedList)
                        {
                            message += "\n      - " + imported; //$NON-NLS-1$
                        }
                    }
                }
                message += "\n\n" + ElnetecImportExportMessages.msg_import_fail_list; //$NON-NLS-1$
                for (String component : failedMap.keySet())
                {
                    message += "\n   " + component; //$NON-NLS-1$
                    List<String> failedList = failedMap.get(component);
                    // The map keys are sorted, the entries of each list are not
                    Collections.sort(failedList);
                    for (String failed : failedList)
                    {
                        message += "\n      - " + failed; //$NON-NLS-1$
                    }
                }
            }

            // When nothing failed, the dialog shows only the finished message and the success list
            // is left out.
            ElnetecWorkbenchMessageDialog.openInformation(shell, ElnetecImportExportMessages.title_import_export, message);
        }

    }

}
