/*
 * Builds the wizard that exports the checked configuration settings into a directory. init creates
 * the single page and addPages adds it, so init must run first. On finish the wizard reads the
 * checked nodes and the directory from that page and records the directory in the history. It then
 * creates the folder if needed and, if the folder is writable, saves the overwrite choice. Each
 * node's setting then writes its own file, and the wizard asks before replacing a non-empty file.
 */
package com.elnetec.frameworks.importexport.internal.exportWizards;

import com.elnetec.frameworks.imagerepository.ElnetecImages;
import com.elnetec.frameworks.importexport.ElnetecImportExportActivator;
import com.elnetec.frameworks.importexport.IImportExport;
import com.elnetec.frameworks.importexport.internal.model.ElnetecConfigurationTreeNode;
import com.elnetec.frameworks.importexport.internal.resources.ElnetecImportExportMessages;
import com.elnetec.frameworks.importexport.internal.utils.ImportExportDirectoryManager;
import com.elnetec.frameworks.importexport.utils.OverwriteManager;
import com.elnetec.frameworks.workbench.utils.ui.ElnetecWorkbenchMessageDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class ElnetecExportWizard extends Wizard implements IExportWizard
{
    /**
     * Created in init and added in addPages; performFinish reads the user's choices from it.
     */
    private ElnetecExportWizardPage m_mainPage;

    @Override
    public void init(final IWorkbench workbench, final IStructuredSelection selection)
    {
        setWindowTitle(ElnetecImportExportMessages.title_export_elnetec_config_settings);
        setNeedsProgressMonitor(true);
        m_mainPage = new ElnetecExportWizardPage(ElnetecImportExportMessages.title_elnetec_config_settings);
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
        // Shell used by every dialog below; Display.getCurrent() is null off the UI thread, so
        // performFinish must run on it.
        Shell shell = Display.getCurrent().getActiveShell();
        OverwriteManager overwriteMgr = OverwriteManager.getInstance();
        // Reset before the first possible prompt of this run, because the same instance is used
        // for every node in the loop below.
        overwriteMgr.resetValues();

        // get export node list and folder name
        List<ElnetecConfigurationTreeNode> exportNodeList = m_mainPage.getCheckedConfigurations();
        String exportDirectory = m_mainPage.getDirectoryName();
        // Only a non-empty directory is added to the history, and the history is saved right away.
        if (exportDirectory != null && exportDirectory.length() != 0)
        {
            // add the directory to the history
            ImportExportDirectoryManager.getInstance().storeDirectory("1", exportDirectory); //$NON-NLS-1$
            ImportExportDirectoryManager.getInstance().saveImportExportDirectory();
        }

        // create folder
        Path dirPath = Paths.get(exportDirectory);
        // mkdirs also creates missing parent folders; its result is not checked, but a folder that
        // failed to appear makes Files.isWritable return false below.
        if (!Files.exists(dirPath))
        {
            File newDir = new File(exportDirectory);
            newDir.mkdirs();
        }

        // check write access
        boolean isWritable = Files.isWritable(dirPath);
        // Nothing is exported unless the folder exists and is writable; otherwise the error dialog
        // at the end names the directory.
        if (isWritable)
        {
            // get preference store and save setting
            IPreferenceStore store = ElnetecImportExportActivator.getDefault().getPreferenceStore();
            if (store != null)
            {
                // The checkbox state is stored under "export_overwrite" before any export starts,
                // so it is kept even if an export then fails.
                store.setValue("export_overwrite", m_mainPage.isOverwriteWithoutWarning()); //$NON-NLS-1$
            }

            for (ElnetecConfigurationTreeNode exportNode : exportNodeList)
            {
                boolean doExport = true;
                File file = exportNode.getExportFile(exportDirectory);
                // Prompts only when the target exists with content and the checkbox is off; a
                // missing file or an existing 0-byte file is written without asking.
                if (file.exists() && file.length() >0 && !m_mainPage.isOverwriteWithoutWarning())
                {
                    String message = ElnetecImportExportMessages.bind(ElnetecImportExportMessages.msg_overwrite_file, file.getAbsolutePath());
                    doExport = overwriteMgr.promptToOverwrite(message);
                }
                if (doExport)
                {
                    try
                    {
                        // Each node supplies its own exporter; an exception shows an error and the
                        // loop moves on to the next node, so one failure does not stop the rest.
                        IImportExport importexport = exportNode.getImportExportInformation().getSetting();
                        importexport.exportData(file);
                    }
                    catch (Exception e)
                    {
                        ElnetecWorkbenchMessageDialog.openError(shell, ElnetecImportExportMessages.title_import_export_error, e.getLocalizedMessage());
                    }
                }
            }
            // Shown once after the loop, even if some nodes failed or were skipped at the prompt.
            ElnetecWorkbenchMessageDialog.openInformation(shell, ElnetecImportExportMessages.title_import_export, ElnetecImportExportMessages.msg_export_finished);

            return true;
        }
        // Both branches return true, so the wizard closes whether or not the folder was writable.
        ElnetecWorkbenchMessageDialog.openError(shell, ElnetecImportExportMessages.title_import_export_error, exportDirectory + ElnetecImportExportMessages.msg_export_write_access_denied);
        return true;

    }

}
