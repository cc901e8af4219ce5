/*
 * String names for the kinds of resource handled: file system and z/OS dataset types, database
 * schemas and tables, DDIO members, PDS members and others. The values are case-sensitive and
 * mixed in style. Some are upper-case codes, while others are camel-case words such as
 * "databaseTable".
 */
package com.elnetec.frameworks.hostservices.common.api;

public interface IResourceType {

	// For files
	public static final String ZFS_DIRECTORY = "ZFSDirectory";
	
	public static final String ZFS_FILE = "ZFSFile";
	
	public static final String DIRECTORY = "Directory";
	
	public static final String FILE = "File";

	public static final String DRIVE = "Drive";

	/**
	 * This value is the full text "GDG", unlike IResourceExtendedType.GDG, which is the code "B".
	 */
	public static final String GDG = "GDG";

	public static final String HFS = "HFS";

	public static final String IAM = "IAM";

	public static final String LOAD_MODULE = "LOADMOD";

	public static final String MIGRATED = "MIGR";

	public static final String MVS = "MVS";

	public static final String INDEX_SEQUENTIAL = "IS";

	public static final String OTHER = "OTHER";

	public static final String PDS = "PDS";

	public static final String PDSE = "PDSE";

	public static final String SEQUENTIAL = "SEQ";

	public static final String VSAM = "VSAM";

	/**
	 * Each VSAM variant is "VSAM-" followed by one letter, while plain VSAM has no suffix.
	 */
	public static final String VSAM_ESDS = "VSAM-E";

	public static final String VSAM_KSDS = "VSAM-K";

	public static final String VSAM_LDS = "VSAM-L";

	public static final String VSAM_RSDS = "VSAM-R";
	
	public static final String LOAD_MODULE_SECTION = "LMSECTION";

	// For databases
	public static final String DATABASESCHEMA = "databaseSchema";

	public static final String DATABASETABLE = "databaseTable";

	public static final String DB2TABLE = "db2table";
	
	// For DDIO
	public static final String DDIO = "DDIO";
	public static final String DDIOMEMBER = "DDIOMEMBER";

	// For endevor
	public static final String  ENDEVORMEMBER = "endevormember";
	
	// For PDS
	public static final String	PDSMEMBER = "PDSMEMBER";

	// For IMS - DBDs
	public static final String	IMSDBD = "IMSDBD";
	
	// For IMS - PSBs
	public static final String	IMSPSB = "IMSPSB";

	// For IMS - ENVs
	public static final String	IMSENV = "IMSENV";

	public static final String LIBRARY = "LIBRARY";

}
