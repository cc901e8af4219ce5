package com.elnetec.frameworks.hostservices.hostexplorer.internal.filemappings.model;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ChildFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingCategoryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.FileMappingDefinitionNode;
import com.elnetec.frameworks.hostservices.hostexplorer.filemappings.model.ParentFileMappingEntryNode;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.MementoUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;

/**
 * Controls persistence operations pertaining to z/OS file extension
 * mapping definitions.
 * <p>As required, a map instance is used as the destination or source
 * of the file extension mapping definitions, respectively. The map key is the
 * mapping definition identifier and the value is the related
 * FileMappingDefinitionNode.</p>
 */
public class ZOSFileExtensionMappingModelPersistenceManager {
    // Logging
    private static HostServicesLogger logger = new HostServicesLogger(ZOSFileExtensionMappingModelPersistenceManager.class);

    /**
     * The name of the file extensions mapping persistence file.
     */
    public static final String FILE_EXTENSION_MAPPINGS_FILENAME = "ZOSFileExtensionMappings.xml"; //$NON-NLS-1$

    /**
     * The XML mappings tag.
     */
    public static final String XML_TAG_FILE_EXTENSION_MAPPINGS = "mappings"; //$NON-NLS-1$
    public static final String XML_TAG_FILE_EXTENSION_MAPPING = "mapping"; //$NON-NLS-1$
    public static final String XML_TAG_CATEGORIES = "categories"; //$NON-NLS-1$
    public static final String XML_TAG_CATEGORY = "category"; //$NON-NLS-1$
    public static final String XML_TAG_PARENT_MAPPINGS = "pMappings"; //$NON-NLS-1$
    public static final String XML_TAG_PARENT_MAPPING = "pMapping"; //$NON-NLS-1$
    public static final String XML_TAG_CHILD_MAPPING = "cMapping"; //$NON-NLS-1$

    public static final String XML_ATTR_ID = "id"; //$NON-NLS-1$
    public static final String XML_ATTR_TYPE = "type"; //$NON-NLS-1$
    public static final String XML_ATTR_PATTERN = "pattern"; //$NON-NLS-1$
    public static final String XML_ATTR_EXTENSION = "ext"; //$NON-NLS-1$
    public static final String XML_ATTR_PRIORITY = "pty"; //$NON-NLS-1$
    public static final String XML_ATTR_VERSION = "version"; //$NON-NLS-1$

    /**
     * Written as the root "version" attribute on save. doLoad reads no version attribute.
     */
    private static final int EXTENSION_MAPPING_VERSION = 2;

    /**
     * Loads file mapping definitions from the control file residing in the
     * state location of the host explorer plug-in. A missing file is not
     * an error and leaves target empty.
     *
     * @param target the map to copy the file extension mapping entries to. This argument
     * cannot be null and it shall not be legal for this argument to be a non empty map.
     * @throws IllegalArgumentException if this method is passed a null target argument or if the
     * target argument is a non empty map.
     */
    public void load(Map<String, FileMappingDefinitionNode> target) throws IllegalArgumentException {
        if (target == null)
            throw new IllegalArgumentException("The target argument cannot be null."); //$NON-NLS-1$

        // A non-empty target is rejected, so loaded definitions are never merged into existing
        // ones.
        if (!target.isEmpty())
            throw new IllegalArgumentException("The target map argument must be empty."); //$NON-NLS-1$

        BufferedReader reader = null;
        try {
            IPath path = HostExplorerUIActivator.getDefault().getStateLocation();
            path = path.append(FILE_EXTENSION_MAPPINGS_FILENAME);
            File file = path.toFile();
            // FileReader uses the platform default charset, the same one FileWriter uses in save.
            reader = new BufferedReader(new FileReader(file));
            XMLMemento memento = XMLMemento.createReadRoot(reader);
            this.doLoad(memento, target);
        } catch (FileNotFoundException fnfe) {
            logger.debug("The File Extension mappings' file does not exist."); //$NON-NLS-1$
        } catch (Exception e) {
            logger.error("An error has occurred while trying to load the File Extension mappings.", e); //$NON-NLS-1$
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    // Ignore
                }
            }
        }

        return;
    }

    /**
     * Loads file mapping definitions from the given memento.
     *
     * @param memento the XML source to be loaded from. This argument cannot be null.
     * @param target the map to copy the file extension mapping entries to. This argument
     * cannot be null and it shall not be legal for this argument to be a non empty map.
     * @throws IllegalArgumentException if this method is passed a null argument or if the
     * target argument is a non empty map.
     */
    public void load(XMLMemento memento, Map<String, FileMappingDefinitionNode> target) throws IllegalArgumentException {
        if (memento == null)
            throw new IllegalArgumentException("The memento argument cannot be null."); //$NON-NLS-1$

        if (target == null)
            throw new IllegalArgumentException("The target argument cannot be null."); //$NON-NLS-1$

        if (!target.isEmpty())
            throw new IllegalArgumentException("The target map argument must be empty."); //$NON-NLS-1$

        try {
            this.doLoad(memento, target);
        } catch (Exception exp) {
            logger.error("An error has occurred while trying to load the File Extension mappings.", exp); //$NON-NLS-1$
        }
    }

    // Processes (loads) the input memento to obtain the mapping entries from.
    private final void doLoad(XMLMemento memento, Map<String, FileMappingDefinitionNode> target) {

        // - Obtain file mappings
        IMemento[] mappings = memento.getChildren(XML_TAG_FILE_EXTENSION_MAPPING);
        for (IMemento mapping : mappings) {
            // A missing id attribute gives null, and the definition is then stored under a null
            // key.
            String definitionId = mapping.getString(XML_ATTR_ID);
            FileMappingDefinitionNode definitionNode = new FileMappingDefinitionNode(definitionId);

            // - Obtain categories
            IMemento categoriesTag = mapping.getChild(XML_TAG_CATEGORIES);
            if (categoriesTag != null) {
                IMemento[] categories = categoriesTag.getChildren(XML_TAG_CATEGORY);
                for (IMemento category : categories) {
                    // - Obtain category type
                    String categoryType = category.getString(XML_ATTR_TYPE);
                    FileMappingCategoryNode categoryNode = new FileMappingCategoryNode(categoryType);
                    definitionNode.addCategory(categoryNode);

                    // - Obtain parent mappings
                    IMemento pMappingsTag = category.getChild(XML_TAG_PARENT_MAPPINGS);
                    if (pMappingsTag != null) {
                        IMemento[] pMappings = pMappingsTag.getChildren(XML_TAG_PARENT_MAPPING);
                        for (IMemento pMapping : pMappings) {
                            String pattern = pMapping.getString(XML_ATTR_PATTERN);
                            String extension = pMapping.getString(XML_ATTR_EXTENSION);
                            // A missing or non-numeric "pty" throws NumberFormatException, which
                            // aborts the remaining load.
                            int priority = Integer.parseInt(pMapping.getString(XML_ATTR_PRIORITY));

                            // Create parent file mapping node
                            ParentFileMappingEntryNode parentMappingNode = new ParentFileMappingEntryNode(pattern, extension
                                .toLowerCase(), priority);
                            categoryNode.addParentFileMappingEntry(parentMappingNode);

                            // - Obtain child mappings
                            IMemento[] cMappings = pMapping.getChildren(XML_TAG_CHILD_MAPPING);
                            for (IMemento cMapping : cMappings) {
                                pattern = cMapping.getString(XML_ATTR_PATTERN);
                                extension = cMapping.getString(XML_ATTR_EXTENSION);
                                priority = Integer.parseInt(cMapping.getString(XML_ATTR_PRIORITY));

                                // Create child file mapping node
                                ChildFileMappingEntryNode childMappingNode = new ChildFileMappingEntryNode(pattern, extension,
                                    priority);
                                parentMappingNode.addChildFileMappingEntry(childMappingNode);
                            }
                        }
                    }
                }
            }
            // The definition is added only after it is fully built. If the file repeats an id, the
            // later definition replaces the earlier one.
            target.put(definitionId, definitionNode);
        }
    }

    /**
     * Saves file mapping definitions into the control file residing in the
     * state location of the host explorer plug-in.
     *
     * @param source the map to copy the file extension mapping entries from. This argument
     * cannot be null.
     * @return true if the file mapping entries were successfully persisted.
     * @throws IllegalArgumentException if this method is passed a null source argument.
     */
    public boolean save(Map<String, FileMappingDefinitionNode> source) throws IllegalArgumentException {
        if (source == null)
            throw new IllegalArgumentException("The source argument cannot be null."); //$NON-NLS-1$

        boolean result = false;
        BufferedWriter writer = null;
        try {
            // Root tag "mappings"; load(XMLMemento, Map) expects a memento with this layout.
            XMLMemento memento = XMLMemento.createWriteRoot(XML_TAG_FILE_EXTENSION_MAPPINGS);
            memento.putInteger(XML_ATTR_VERSION, EXTENSION_MAPPING_VERSION);

            // - Process all file definitions and place them in the memento
            Collection<FileMappingDefinitionNode> definitionNodes = source.values();
            for (FileMappingDefinitionNode definitionNode : definitionNodes) {
                IMemento mappingTag = memento.createChild(XML_TAG_FILE_EXTENSION_MAPPING);
                mappingTag.putString(XML_ATTR_ID, definitionNode.getId());

                // - Process all categories in the current file definition
                IMemento categoriesTag = mappingTag.createChild(XML_TAG_CATEGORIES);
                FileMappingCategoryNode[] categories = definitionNode.getCategories();
                for (FileMappingCategoryNode category : categories) {
                    IMemento categoryTag = categoriesTag.createChild(XML_TAG_CATEGORY);
                    categoryTag.putString(XML_ATTR_TYPE, category.getCategoryType());

                    // - Process all parents in the current category
                    IMemento pMappingsTag = categoryTag.createChild(XML_TAG_PARENT_MAPPINGS);
                    ParentFileMappingEntryNode[] pMappingEntries = category.getParentFileMappingEntries();
                    for (ParentFileMappingEntryNode pMappingEntry : pMappingEntries) {
                        IMemento pMappingTag = pMappingsTag.createChild(XML_TAG_PARENT_MAPPING);
                        pMappingTag.putString(XML_ATTR_PATTERN, pMappingEntry.getPattern());
                        pMappingTag.putString(XML_ATTR_EXTENSION, pMappingEntry.getFileExtension());
                        pMappingTag.putInteger(XML_ATTR_PRIORITY, pMappingEntry.getPriority());

                        // - Process all children in the current parent
                        ChildFileMappingEntryNode[] childMappings = pMappingEntry.getChildMappings();
                        for (ChildFileMappingEntryNode childMapping : childMappings) {
                            IMemento childMappingTag = pMappingTag.createChild(XML_TAG_CHILD_MAPPING);
                            childMappingTag.putString(XML_ATTR_PATTERN, childMapping.getPattern());
                            childMappingTag.putString(XML_ATTR_EXTENSION, childMapping.getFileExtension());
                            childMappingTag.putInteger(XML_ATTR_PRIORITY, childMapping.getPriority());
                        }
                    }
                }
            }

            IPath path = HostExplorerUIActivator.getDefault().getStateLocation();
            path = path.append(FILE_EXTENSION_MAPPINGS_FILENAME);
            File file = path.toFile();
            // memento.save closes the writer it is given and drops any error raised while closing,
            // so the memento is saved to a string first and that string is written to the file.
            String xml = MementoUtilities.writeToString(memento);
            // Opening the FileWriter truncates the existing file before the memento is written.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(xml);
            // Set only after the writer is closed here, so an error while flushing leaves the result
            // false.
            writer.close();
            result = true;
        } catch (Exception e) {
            logger.error("An error has occurred while trying to persist the File Extension mappings.", e); //$NON-NLS-1$
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e2) {
                    // Ignore
                }
            }
        }

        return result;
    }

}
