package com.elnetec.frameworks.importexport;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An object which represents a particular set of information for a particular
 * import/export contributor implementation.
 */
public class ImportExportInformation
{
	// automatically create a Logger object for this class
	private static final Logger logger = LoggerFactory.getLogger( ImportExportInformation.class );

    /**
     * Only directoryName and isTeamProfileConfiguration can change after construction. All other
     * fields keep their constructor values.
     */
    private String id = null;
    private String parentId = null;
    private IImportExport setting = null;
    private String directoryName = null;
    private String fileName = null;
    private String description = null;
    private String name = null;
    private String contributorName = null;
    private boolean isTeamProfileConfiguration = false;
    
    // Old version information attributes, sorted from newest to oldest version
    private SortedMap<Integer, List<PreviousVersionInformation>> previousVersions = null;

    /**
     * Basic constructor to create the instance and set all attributes of the
     * contribution.
     * 
     * 
     * @param id
     *            the id of the setting
     * @param parentId
     * 			  the id of the parent setting
     * @param setting
     *            the import export setting
     * @param directoryName
     *            the name of the directory where the setting can be found
     * @param fileName
     *            the name of the file name to display for the setting
     * @param name
     *            the simple name of the setting to display
     * @param description
     *            the setting description
     * @param contributorName
     *            the name of the contributor that provide this setting
     */
    public ImportExportInformation(String id, String parentId, IImportExport setting, String directoryName, String fileName, String name,
            String description, String contributorName)
    {
    	this.id = id;
    	this.parentId = parentId;
        this.setting = setting;
        this.directoryName = directoryName;
        this.fileName = fileName;
        this.name = name;
        this.description = description;
        this.contributorName = contributorName;
    }
    
    /**
     * Adds a previous version of this import/export setting.
     * 
     * @param previousVersion the previous version information object
     */
    public void addPreviousVersion(PreviousVersionInformation previousVersion)
    {
    	try
    	{
    		// The version must be plain integer text. "2" is stored under key 2. "2.0", " 2" or
    		// null throw NumberFormatException, which is logged, and that entry is dropped.
    		Integer version = Integer.parseInt(previousVersion.getVersion());
    		
			// The map is created only on the first valid version, so getPreviousVersions returns
			// null until then.
			if (previousVersions == null)
        	{
				previousVersions = createPreviousVersionsMap();
        	}
    		
    		// Several entries may share one version number. They are kept in the order they were
    		// added, in a list under that key.
    		List<PreviousVersionInformation> prevVersions = previousVersions.get(version);
    		if (prevVersions == null)
    		{
    			prevVersions = new ArrayList<PreviousVersionInformation>();
    			previousVersions.put(version, prevVersions);
    		}
			
    		prevVersions.add(previousVersion);
    	}
    	catch (NumberFormatException exception)
    	{
    		logger.error(exception.getMessage(),exception);
    	}
    }
    
    private SortedMap<Integer, List<PreviousVersionInformation>> createPreviousVersionsMap()
    {
    	return new TreeMap<Integer, List<PreviousVersionInformation>>(
    		new Comparator<Integer>()
    		{
    			@Override
                public int compare(Integer int1, Integer int2)
    			{
    				// Arguments are swapped so iteration runs from newest to oldest. Keys 3, 10
    				// and 7 iterate as 10, 7, 3, in numeric rather than text order.
    				return int2.compareTo(int1);
    			}
    		}
    	);
    }

    /**
     * Returns the id of this setting.
     * @return the id
     */
    public String getId()
    {
    	return id;
    }
    
    /**
     * Returns the id of the parent setting.
     * @return the parentId
     */
    public String getParentId()
    {
    	return parentId;
    }
    /**
     * Returns the setting.
     * @return the setting
     */
    public IImportExport getSetting()
    {
    	return setting;
    }
    
    /**
     * Returns the default name of the directory where the export file is
     * located.
     * 
     * @return directory name
     */
    public String getDirectoryName()
    {
        return directoryName;
    }
    
    /**
     * Sets the name of the directory where the export file is located.
     * 
     * @param name directory name
     */
    public void setDirectoryName(String name)
    {
        directoryName = name;
    }

    /**
     * Returns the export file name used by this contributor.
     * 
     * @return fileName
     */
    public String getFileName()
    {
        return fileName;
    }

    /**
     * Returns the name of the import/export setting.
     * 
     * @return the name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Returns the description of the import/export setting.
     * 
     * @return description
     */
    public String getDescription()
    {
        return description;
    }
    
    /**
     * Returns the name of the contributor that contributed this
     * import/export setting.
     * 
     * @return contributor name 
     */
    public String getContributorName()
    {
        return contributorName;
    }
    
    /**
     * Returns a list of the different previous versions of this import/export
     * setting.
     * 
     * @return previous version information
     */
    public SortedMap<Integer, List<PreviousVersionInformation>> getPreviousVersions()
    {
    	// This returns the map itself, or null if no valid version was added. Changes made by a
    	// caller show up in this object.
    	return previousVersions;
    }

    /**
     * Method used to set if the import export setting is a team profile configuration or not.
     * 
     * @param isTeamProfileConfig Indicates if the import export configuration is a team profile configuration or not
     */
	public void setTeamProfileConfiguration(boolean isTeamProfileConfig)
	{
		this.isTeamProfileConfiguration = isTeamProfileConfig;
	}
	
	/**
	 * Returns <code>true</code> if this import export configuration is a 
	 * team profile configuration; otherwise <code>false</code> is returned
	 * 
	 * @return <code>true</code> if this import export configuration is a 
	 * team profile configuration; otherwise <code>false</code> is returned
	 */
	public boolean isTeamProfileCOnfiguration()
	{
		return isTeamProfileConfiguration;
	}
}
