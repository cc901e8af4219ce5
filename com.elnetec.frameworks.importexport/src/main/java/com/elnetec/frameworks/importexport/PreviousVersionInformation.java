package com.elnetec.frameworks.importexport;

/**
 * Class which holds information on an import export setting from a previous
 * version.
 */
public class PreviousVersionInformation
{
	/**
	 * The version is kept as text. ImportExportInformation parses it as an integer and drops
	 * entries whose version does not parse.
	 */
	private String version = null;
	private String path = null;
	private String fileName = null;
	
	/**
	 * Constructs an instance of this class. The parameters allow the describing
	 * of the previous version of an import/export setting.
	 * 
	 * @param version the previous version
	 * @param fileName the name of the import/export setting file
	 * @param path the location of this setting file
	 */
	public PreviousVersionInformation(String version, String fileName, String path)
	{
		// Parameters come in the order version, fileName, path, so callers pass the file name
		// before the path.
		this.version = version;
		this.fileName = fileName;
		this.path = path;
	}
	
	/**
	 * Returns the version that this setting applies to.
	 * @return version
	 */
	public String getVersion()
	{
		return version;
	}
	
	/**
	 * Returns the directory path for this previous setting.
	 * @return path
	 */
	public String getPath()
	{
		return path;
	}
	
	/**
	 * Returns the file name for this previous setting.
	 * @return file name
	 */
	public String getFileName()
	{
		return fileName;
	}
}
