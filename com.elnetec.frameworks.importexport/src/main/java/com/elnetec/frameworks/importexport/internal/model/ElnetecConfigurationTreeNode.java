package com.elnetec.frameworks.importexport.internal.model;

import com.elnetec.frameworks.importexport.ImportExportInformation;
import com.elnetec.frameworks.importexport.PreviousVersionInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedMap;

/**
 * 
 * Class represents a configuration imported/exported from an Topaz config file
 * 
 *
 *
 */
public class ElnetecConfigurationTreeNode
{
    /**
     * Name and ID are copied from the information at construction. They stay null when no
     * information is given.
     */
    protected String m_Name;

    protected String m_ID;

    protected ImportExportInformation m_ImportExportInformation;

    protected ElnetecConfigurationTreeNode m_Parent;

    /**
     * Created lazily by addChild. Null means no child was ever added, and the content provider and
     * wizard utilities treat that as a leaf.
     */
    protected List<ElnetecConfigurationTreeNode> m_Children;

    /**
     * Constructor of a configuration.
     * 
     * @param parentNode
     * @param importExportInformation
     *            The configuration to be imported/exported
     */
    public ElnetecConfigurationTreeNode(ElnetecConfigurationTreeNode parentNode,
            ImportExportInformation importExportInformation)
    {
        m_Parent = parentNode;
        m_ImportExportInformation = importExportInformation;

        // With null information, getFile, and getConfigurationPath on any child, throw
        // NullPointerException.
        if (m_ImportExportInformation != null)
        {
            m_Name = m_ImportExportInformation.getName();
            m_ID = m_ImportExportInformation.getId();
        }
    }

    /**
     * Add a child configuration to this configuration.
     * 
     * @param childNode
     */
    public void addChild(ElnetecConfigurationTreeNode childNode)
    {
        if (m_Children == null)
        {
            m_Children = new ArrayList<ElnetecConfigurationTreeNode>();
        }
        m_Children.add(childNode);
    }

    /**
     * Get the name of the configuration.
     * 
     * @return String The name
     */
    public String getName()
    {
        return m_Name;
    }

    /**
     * Get the Elnetec id.
     * 
     * @return the ID of this configuration
     */
    public String getID()
    {
        return m_ID;
    }

    /**
     * Get the parent, as a configuration, of this configuration.
     * 
     * @return The parent configuration, or null for a root configuration
     */
    public ElnetecConfigurationTreeNode getParent()
    {
        return m_Parent;
    }

    /**
     * Get the information about this configuration.
     * 
     * @return The information of this configuration
     */
    public ImportExportInformation getImportExportInformation()
    {
        return m_ImportExportInformation;
    }

    /**
     * Get the direct child configurations.
     * 
     * @return All the children of this configuration, or null if no children were added
     */
    public List<ElnetecConfigurationTreeNode> getChildren()
    {
        return m_Children;
    }

    /**
     * Get the files to import for this configuration. If the current file does not exist, the
     * existing files of the first previous version that has any are returned.
     * 
     * @param rootPath
     * @return the files to import, empty if none exist
     */
    public List<File> getImportFiles(String rootPath)
    {
        // Determine if the file exists
        List<File> importFiles = new ArrayList<File>();
        File importFile = getFile(rootPath);
        // The current file always takes precedence. Previous versions are consulted only when it
        // is missing.
        if (!importFile.exists())
        {
            // Check previous versions in the order of the map
            SortedMap<Integer, List<PreviousVersionInformation>> previousVersions = m_ImportExportInformation
                    .getPreviousVersions();
            // Groups are visited in ascending key order. The first group with at least one
            // existing file wins, and all existing files of that group are returned.
            if (previousVersions != null)
            {
                Collection<List<PreviousVersionInformation>> previousVersionList = previousVersions.values();
                for (List<PreviousVersionInformation> previousVersionInfos : previousVersionList)
                {
                    for (PreviousVersionInformation previousVersionInfo : previousVersionInfos)
                    {
                        String fullPath = rootPath;
                        String path = previousVersionInfo.getPath();
                        // A null or empty path puts the file directly under the root, e.g. "/r"
                        // and "x.xml" give "/r/x.xml". Path "a" gives "/r/a/x.xml".
                        if (path != null && path.length() > 0)
                        {
                            fullPath += (File.separator + path);
                        }
                        fullPath += (File.separator + previousVersionInfo.getFileName());
                        File previousFile = new File(fullPath);
                        if (previousFile.exists())
                        {
                            importFiles.add(previousFile);
                        }
                    }

                    // Only existing files were added, so any entry here ends the search at this
                    // group.
                    if (!importFiles.isEmpty())
                    {
                        return importFiles;
                    }
                }
            }
        }
        else
        {
            importFiles.add(importFile);
        }

        // Empty when neither the current file nor any previous version exists.
        return importFiles;
    }

    /**
     * Get the Configuration xml file object of this configuration.
     * 
     * @param rootPath
     * @return File The meta data file containing all the configuration's data
     */
    public File getExportFile(String rootPath)
    {
        File exportFile = getFile(rootPath);

        // Make sure the directory has already been created before returning file
        File path = exportFile.getParentFile();
        // Only the directories are created, never the file itself. A failed mkdirs goes unnoticed
        // here.
        if (!path.exists())
        {
            path.mkdirs();
        }

        return exportFile;
    }

    /**
     * Private method for retrieving the import or export file name.
     * 
     * @param rootPath
     * @return the file under the root path and the configuration path
     */
    private File getFile(String rootPath)
    {
        String filePath = rootPath;
        String configPath = getConfigurationPath();
        // A root configuration has no path, so its file sits directly under rootPath.
        if (configPath != null)
        {
            filePath += (File.separator + configPath);
        }

        String fileName = m_ImportExportInformation.getFileName();
        // The configuration path already ends with a separator, so this gives e.g.
        // "/r/a/b//c.xml". java.io.File normalizes the doubled separator.
        filePath += (File.separator + fileName);

        return new File(filePath);
    }

    /**
     * Build the relative directory path from the directory names of all ancestors.
     * 
     * @return the path ending with a separator, or null for a root configuration
     */
    public String getConfigurationPath()
    {
        String configPath = null;
        ElnetecConfigurationTreeNode parentNode = getParent();
        // Walks from the parent up to the root, prepending each directory name. The root's
        // directory is included but the node's own is not. Example: root "a", parent "b" gives
        // "a/b/".
        while (parentNode != null)
        {
            if (configPath == null)
            {
                // Starting from an empty string stops the first concatenation from appending
                // "null".
                configPath = new String();
            }
            // Every ancestor must have information, or this throws NullPointerException.
            configPath = parentNode.getImportExportInformation().getDirectoryName() + File.separator + configPath;
            parentNode = parentNode.getParent();
        }
        return configPath;
    }

}
