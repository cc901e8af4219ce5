/*
 * Bundles the z/OS dataset extension mapping file and the host-to-definition binding file into one
 * XML export, and merges such an export back into the live mapping model. Export wraps each
 * readable file in a child tagged with its file name under one root element. It writes the result
 * only if at least one file was read. Import stops early when cached-resource cleanup reports
 * false or the file is empty; otherwise it runs on the UI thread. There it saves a dirty open
 * mappings editor if the user agrees, picks the editor's or the registry's model, and merges the
 * definitions and bindings sections. It then saves the model and refreshes the editor and the
 * properties view.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.importExport;

import com.elnetec.frameworks.hostservices.common.api.HostURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;
import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.HostExplorer;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingModel;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingModelPersistenceManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSFileExtensionMappingRegistry;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model.ZOSHostMappingDefinitionBindingsPersistenceManager;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.ui.ZOSFileExtensionMappingsEditor;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.ide.HostExplorerIDE;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.GuiUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.HostExplorerUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MementoUtilities;
import com.elnetec.frameworks.importexport.IImportExport;
import com.elnetec.frameworks.importexport.utils.ElnetecMementoUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * Implements IImportExport directly rather than the preference-store base class because the data
 * comes from memento XML files, not preferences.
 */
public class ZOSFileExtensionMappingSettingsImportExport implements IImportExport
{
    private static final HostServicesLogger logger = new HostServicesLogger(
        ZOSFileExtensionMappingSettingsImportExport.class);
    /**
     * Tag and attribute names are shared by export and import, so a change here changes the
     * document format both ways.
     */
    private static final String XML_TAG_MEMENTOS = "mementos"; //$NON-NLS-1$
    private static final String XML_TAG_MEMENTO = "memento"; //$NON-NLS-1$
    private static final String XML_ATTR_FILENAME = "filename"; //$NON-NLS-1$

    /**
     * {@inheritDoc}
     */
    @Override
    public void exportData(File file) throws IOException
    {
        // Keeps export from writing a document with an empty root when neither file could be read.
        boolean dataAdded = false;
        ArrayList<File> files = new ArrayList<File>();
        // These file names are also the filename attribute values that doImport dispatches on, so
        // renaming one here needs the same change there.
        files.add(MementoUtilities.getMementoFile("ZOSFileExtensionMappings.xml")); //$NON-NLS-1$
        files.add(MementoUtilities.getMementoFile("ZOSHostMappingDefinitionBindings.xml")); //$NON-NLS-1$
        XMLMemento memento = XMLMemento.createWriteRoot(XML_TAG_MEMENTOS);
        for (File mementoFile : files) {
            try {
                // A null result or any exception skips only this file, logged at debug level, so
                // the other file can still be exported.
                XMLMemento exportingMemento = ElnetecMementoUtilities.readMementoFile(mementoFile);
                if (exportingMemento != null) {
                    IMemento mementoTag = memento.createChild(XML_TAG_MEMENTO);
                    mementoTag.putString(XML_ATTR_FILENAME, mementoFile.getName());
                    ((XMLMemento)mementoTag).copyChild(exportingMemento);
                    dataAdded = true;
                }
            }
            catch (Exception e) {
                logger.debug("exportData", e); //$NON-NLS-1$
            }
        }
        if (dataAdded) {
            // With no data the target file is not written at all, leaving whatever it held before.
            ElnetecMementoUtilities.writeMementoFile(file, memento);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void importData(final File file) throws Exception
    {
        // A false cleanup result or a zero-length file ends the import with no change; File.length
        // also returns 0 for a file that does not exist.
        if (!HostExplorerUtilities.cleanUpCachedResources()
            || file.length() == 0) {
            return;
        }

        // syncExec runs doImport on the UI thread and blocks the caller until it ends, which the
        // dialog and editor calls inside need.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run()
            {
                doImport(file);
            }
        });
    }

    private void doImport(final File file)
    {
        // Requires an active workbench window with an active page.
        IWorkbenchPage page = GuiUtils.getActiveWorkbenchWindow().getActivePage();

        ZOSFileExtensionMappingsEditor zosFileExtensionMappingsEditor = HostExplorerIDE
            .findOpenedZOSFileExtensionMappingsEditor(page);
        // Unsaved edits in an open editor are saved first so the merge starts from them; answering
        // No cancels the whole import. A failed save is only logged and the import goes on.
        if (zosFileExtensionMappingsEditor != null && zosFileExtensionMappingsEditor.isDirty()) {
            boolean answer = MessageDialog.openQuestion(page.getWorkbenchWindow().getShell(),
                HostExplorerMessages.save_zos_file_extension_mappings_dialog_title,
                HostExplorerMessages.save_zos_file_extension_mappings_dialog_message);
            if (!answer) {
                return;
            }
            try {
                HostExplorerIDE.busyCursorWhileEditorSave(zosFileExtensionMappingsEditor);
            }
            catch (Exception e) {
                logger
                    .debug(
                        "An unexpected exception occurred while trying to save the z/OS Dataset Extension Mappings editor before proceeding with the import operation.",
                        e);
            }
        }
        // Using the open editor's model, when there is one, keeps the editor showing the merged
        // state.
        ZOSFileExtensionMappingModel model = null;
        if (zosFileExtensionMappingsEditor != null) {
            model = zosFileExtensionMappingsEditor.getZOSFileExtensionMappingModel();
        }
        else {
            model = ZOSFileExtensionMappingRegistry.getInstance().getModel();
        }
        boolean isModelPotentiallyDirty = false;
        XMLMemento importXMLMemento = null;
        // If reading fails, the error is logged, importXMLMemento stays null, nothing is merged
        // and nothing is saved.
        try {
            importXMLMemento = ElnetecMementoUtilities.readMementoFile(file);
        }
        catch (FileNotFoundException e) {
            logger.debug("An error occurred importing z/OS Dataset Extension Mapping settings.", e); //$NON-NLS-1$
        }
        catch (WorkbenchException e) {
            logger.debug("An error occurred importing z/OS Dataset Extension Mapping settings.", e); //$NON-NLS-1$
        }
        if (importXMLMemento != null)
        {
            // Sections are chosen by their filename attribute, and unknown names are ignored.
            // Export writes mappings before bindings, so definitions are merged before bindings
            // look them up by ID.
            for (IMemento memento : importXMLMemento.getChildren(XML_TAG_MEMENTO))
            {
                String filename = memento.getString(XML_ATTR_FILENAME);
                if ("ZOSFileExtensionMappings.xml".equals(filename)) //$NON-NLS-1$
                {
                    XMLMemento mappingsXMLMemento = (XMLMemento)memento.getChild("mappings"); //$NON-NLS-1$
                    HashMap<String, FileMappingDefinitionNode> target = new HashMap<String, FileMappingDefinitionNode>();
                    ZOSFileExtensionMappingModelPersistenceManager manager =
                        new ZOSFileExtensionMappingModelPersistenceManager();
                    // load fills the map keyed by string; only the values are passed on to the
                    // merge.
                    manager.load(mappingsXMLMemento, target);
                    doImportOfMappingDefinitions(target.values(), model);
                    isModelPotentiallyDirty = true;
                }
                else if ("ZOSHostMappingDefinitionBindings.xml".equals(filename)) //$NON-NLS-1$
                {
                    XMLMemento bindingsXMLMemento = (XMLMemento)memento.getChild("bindings"); //$NON-NLS-1$
                    HashMap<String, String> target = new HashMap<String, String>();
                    ZOSHostMappingDefinitionBindingsPersistenceManager manager =
                        new ZOSHostMappingDefinitionBindingsPersistenceManager();
                    manager.load(bindingsXMLMemento, target);
                    doImportOfBindings(target, model);
                    isModelPotentiallyDirty = true;
                }
            }
        }
        // Saving happens once any recognised section was processed, even if the merge changed
        // nothing.
        if (isModelPotentiallyDirty) {
            // Persist the imported changes right away.
            model.save();
            if (zosFileExtensionMappingsEditor != null) {
                zosFileExtensionMappingsEditor.mappingEntriesChanged();
            }
            HostExplorer.refreshPropertiesView();
        }
    }

    /**
     * Merges by definition ID. A new ID adds the whole imported definition. For an existing ID,
     * each category with an imported counterpart of the same type gets its parent entries
     * replaced, categories without one are removed, and imported categories of unseen types are
     * added. Example: existing types {A,B}, imported {B,C} gives A removed, B's entries replaced,
     * C added.
     */
    private final void doImportOfMappingDefinitions(Collection<FileMappingDefinitionNode> importedDefinitions,
        ZOSFileExtensionMappingModel model)
    {
        if (!importedDefinitions.isEmpty()) {
            for (FileMappingDefinitionNode importedDefinition : importedDefinitions) {
                FileMappingDefinitionNode existingDefinition =
                    model.findFileMappingDefinitionNodeById(importedDefinition.getId());
                if (existingDefinition != null) {
                    for (FileMappingCategoryNode existingCategory : existingDefinition.getCategories()) {
                        FileMappingCategoryNode matchingImportedCategory = null;
                        for (FileMappingCategoryNode importedCategory : importedDefinition.getCategories()) {
                            // The first imported category with a matching type is used; any later
                            // duplicates of that type are ignored.
                            if (importedCategory.getCategoryType().equals(existingCategory.getCategoryType())) {
                                matchingImportedCategory = importedCategory;
                                break;
                            }
                        }
                        if (matchingImportedCategory != null) {
                            // The entries are read into an array before the removal loop, so
                            // removing each one does not disturb the loop.
                            ParentFileMappingEntryNode[] existingParentMappings =
                                existingCategory.getParentFileMappingEntries();
                            for (ParentFileMappingEntryNode existingParentMapping : existingParentMappings) {
                                existingCategory.removeParentFileMappingEntry(existingParentMapping);
                            }
                            ParentFileMappingEntryNode[] importedParentMappings =
                                matchingImportedCategory.getParentFileMappingEntries();
                            for (ParentFileMappingEntryNode importedParentMapping : importedParentMappings) {
                                existingCategory.addParentFileMappingEntry(importedParentMapping);
                            }
                        }
                        else {
                            existingDefinition.removeCategory(existingCategory.getCategoryType());
                        }
                    }
                    // Runs after the pass above, so getCategoryByType only sees categories that
                    // were kept, and only the imported categories of new types are added.
                    for (FileMappingCategoryNode importedCategory : importedDefinition.getCategories()) {
                        FileMappingCategoryNode matchingExisitingCategory =
                            existingDefinition.getCategoryByType(importedCategory.getCategoryType());
                        if (matchingExisitingCategory == null) {
                            existingDefinition.addCategory(importedCategory);
                        }
                    }
                }
                else {
                    model.addFileMappingDefinitionNode(importedDefinition);
                }
            }
        }
    }

    /**
     * Each entry maps a host URI string to a definition ID and is resolved against the model after
     * definitions are merged.
     */
    private void doImportOfBindings(HashMap<String, String> importedBindings, ZOSFileExtensionMappingModel model)
    {
        Set<Map.Entry<String, String>> entries = importedBindings.entrySet();
        if (!entries.isEmpty()) {
            for (Map.Entry<String, String> entry : entries) {
                try {
                    IHostURI hostURI = null;
                    // An invalid URI string throws URISyntaxException, which is caught below so
                    // only that entry is skipped.
                    hostURI = HostURI.createInstance(entry.getKey());
                    String definitionId = entry.getValue();
                    FileMappingDefinitionNode definitionNode =
                        model.findFileMappingDefinitionNodeById(definitionId);
                    // A binding whose definition ID is not in the model is dropped without notice.
                    if (definitionNode != null) {
                        // An existing binding for the host is updated and a missing one is added,
                        // so the imported definition replaces the current one for that host.
                        if (model.hasMappingDefinitionBinding(hostURI)) {
                            model.updateHostMappingDefinitionBinding(hostURI, definitionNode);
                        }
                        else {
                            model.addHostMappingDefinitionBinding(hostURI, definitionNode);
                        }
                    }
                }
                catch (URISyntaxException e) {
                    // bindings with an invalid host URI are skipped
                }
            }
        }
    }
}
