package com.elnetec.frameworks.hostservices.core.utilities;

/**
 * This is a class for defining constants used in the Host Services plugin.
 */
public class HostServicesCoreConstants {

	// General purpose constants
	public static final String EMPTY_STRING = ""; //$NON-NLS-1$

	// Application specific constants
	public static final String TOPAZ_WORKBENCH = "Topaz Workbench"; //$NON-NLS-1$
	public static final String FILEAID_SERVICES = "File-AID Services"; //$NON-NLS-1$
	public static final String ECLIPSE = "Eclipse"; //$NON-NLS-1$

	// System property names
	public final static String SYSTEMPROPERTY_TOPAZ_WORKBENCH_EXISTS = "elnetec.topaz.exists"; //$NON-NLS-1$
	/**
	 * Each value in this group is the key of a Java system property, such as one set with -D on
	 * the command line. Renaming a value changes the property that has to be set.
	 */
	public static final String SYSTEMPROPERTY_REFRESH_HOSTS = "elnetec.hostservices.refresh.hosts"; //$NON-NLS-1$
	public static final String SYSTEMPROPERTY_SUPPRESS_SERVER_CONNECTION_FAILED_MESSAGE = "elnetec.hostservices.suppress.server.connection.message"; //$NON-NLS-1$
	public static final String SYSTEMPROPERTY_SUPPRESS_SERVER_VERSION_MESSAGE = "elnetec.hostservices.suppress.server.connection.message"; //$NON-NLS-1$
	public final static String SYSTEMPROPERTY_JUNIT_TESTING = "hostservices.junit.testing"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// General purpose constants
	// ------------------------------------------------------------------------

	public static final String $ROOT$ = "$ROOT$"; //$NON-NLS-1$

	public static final String UNKNOWN = "Unknown"; //$NON-NLS-1$

	public static final String CLASS = "class"; //$NON-NLS-1$

	public static final String NONE = "none"; //$NON-NLS-1$

	public static final String DEFAULT = "default"; //$NON-NLS-1$

	/**
	 * Compared with String.equals these are case sensitive, so "TRUE" does not match.
	 * Boolean.parseBoolean ignores case and treats any other text, null included, as false.
	 */
	public static final String TRUE = "true"; //$NON-NLS-1$
	public static final String FALSE = "false"; //$NON-NLS-1$
	public static final String ENABLED = "enabled"; //$NON-NLS-1$
	public static final String DISABLED = "disabled"; //$NON-NLS-1$
	public static final String UNAVAILABLE = "unavailable"; //$NON-NLS-1$
	public static final String ERROR = "error"; //$NON-NLS-1$

	public static final String PREVENTSAVE = "preventsave"; //$NON-NLS-1$
	public static final String ALLOWSAVE = "allowsave"; //$NON-NLS-1$
	public static final String SAVEERROR = "saveerror"; //$NON-NLS-1$
	public static final String SAVEASERROR = "saveaserror"; //$NON-NLS-1$
	public static final String SAVEASERRORFILENAME = "saveaserrorfilename"; //$NON-NLS-1$
	public static final String NOWARNING = "nowarning"; //$NON-NLS-1$

	public static final String JCL = "JCL"; //$NON-NLS-1$
	/**
	 * This has the same value as DATABASE_CONNECTION_TYPE_DB2, so once reduced to a string the two
	 * cannot be told apart.
	 */
	public static final String DB2 = "DB2"; //$NON-NLS-1$
	public static final String IMS = "IMS"; //$NON-NLS-1$

	// Host services message response constant codes
	public static final int HOSTSERVICESRESPONSE_SUCCESS = 0;
	/**
	 * The codes rise with severity: 0 success, 4 warning, 12 error, 16 exception. A check such as
	 * "greater than warning" depends on that order, so a new code has to fit into it.
	 */
	public static final int HOSTSERVICESRESPONSE_WARNING = 4;
	public static final int HOSTSERVICESRESPONSE_ERROR = 12;
	public static final int HOSTSERVICESRESPONSE_EXCEPTION = 16;

	// ------------------------------------------------------------------------
	// HostExplorer constants
	// ------------------------------------------------------------------------

	// Server types used by trees
	public static final String SERVERTYPE_LOCAL = "serverLocal"; //$NON-NLS-1$
	public static final String SERVERTYPE_REMOTE = "serverRemote"; //$NON-NLS-1$

	// Host types used by trees
	public static final String HOSTTYPE_ZOS = "zos"; //$NON-NLS-1$
	/**
	 * "zos-cics" and "zos-tso" both begin with "zos", so only an exact comparison separates them
	 * from HOSTTYPE_ZOS.
	 */
	public static final String HOSTTYPE_ZOS_CICS = "zos-cics"; //$NON-NLS-1$
	public static final String HOSTTYPE_ZOS_TSO = "zos-tso"; //$NON-NLS-1$
	public static final String HOSTTYPE_FILESYSTEM = "filesystem"; //$NON-NLS-1$
	/**
	 * Each database host type is "database" followed by the matching DATABASE_CONNECTION_TYPE
	 * value. For example, "database" + "DB2" gives "databaseDB2". The suffixes are the same
	 * strings, so keep the two sets in step.
	 */
	public static final String HOSTTYPE_DATABASE_DB2 = "databaseDB2"; //$NON-NLS-1$
	public static final String HOSTTYPE_DATABASE_SQLSERVER = "databaseSQLSERVER"; //$NON-NLS-1$
	public static final String HOSTTYPE_DATABASE_ORACLE = "databaseORACLE"; //$NON-NLS-1$
	public static final String HOSTTYPE_DATABASE_SYBASE = "databaseSYBASE"; //$NON-NLS-1$
	public static final String HOSTTYPE_DATABASE_UDB = "databaseUDB"; //$NON-NLS-1$
	

	// Category types used by trees
	public static final String CATEGORY_ZOSFILES = "categoryZOSFiles"; //$NON-NLS-1$
	public static final String CATEGORY_ZFSFILES = "categoryZFSFiles"; //$NON-NLS-1$
	public static final String CATEGORY_ENDEVOR = "categoryEndevor"; //$NON-NLS-1$
	public static final String CATEGORY_DRIVES = "categoryDrives"; //$NON-NLS-1$
	public static final String CATEGORY_FILES = "categoryFiles"; //$NON-NLS-1$
	/**
	 * Category names follow "categoryDatabase" + type + "Schemas". DB2 is the exception and ends
	 * in "Creators" instead.
	 */
	public static final String CATEGORY_DATABASE_SQLSERVER_SCHEMAS = "categoryDatabaseSQLSERVERSchemas"; //$NON-NLS-1$
	public static final String CATEGORY_DATABASE_ORACLE_SCHEMAS = "categoryDatabaseORACLESchemas"; //$NON-NLS-1$
	public static final String CATEGORY_DATABASE_SYBASE_SCHEMAS = "categoryDatabaseSYBASESchemas"; //$NON-NLS-1$
	public static final String CATEGORY_DATABASE_UDB_SCHEMAS = "categoryDatabaseUDBSchemas"; //$NON-NLS-1$
	public static final String CATEGORY_DATABASE_DB2_CREATORS = "categoryDatabaseDB2Creators"; //$NON-NLS-1$

	// Filter types used by trees
	public static final String FILTERTYPE_ZOS = "filterZOS"; //$NON-NLS-1$
	public static final String FILTERTYPE_ENDEVOR = "filterEndevor"; //$NON-NLS-1$
	public static final String FILTERTYPE_DRIVE = "filterDrive"; //$NON-NLS-1$
	public static final String FILTERTYPE_JDBC_DATABASE = "filterJDBCDatabase"; //$NON-NLS-1$

	// Provider types
	public static final String PROVIDER_HOSTSERVICES = "HostServices"; //$NON-NLS-1$
	public static final String PROVIDER_HOSTSERVICES_PROXY = "HostServicesProxy"; //$NON-NLS-1$
	public static final String PROVIDER_HOSTSERVICES_JAXB = "HostServicesJAXB"; //$NON-NLS-1$
	public static final String PROVIDER_HOSTSERVICES_MESSAGES = "HostServicesMessages"; //$NON-NLS-1$

	// Resource properties
	public static final String RESOURCE_TYPE = "ResourceType"; //$NON-NLS-1$
	public static final String RESOURCE_SUBTYPE = "ResourceSubType"; //$NON-NLS-1$
	public static final String RESOURCE_EXTTYPE = "ResourceExtType"; //$NON-NLS-1$
	public static final String RESOURCE_URI = "ResourceURI"; //$NON-NLS-1$
	public static final String RESOURCE_NAME = "ResourceName"; //$NON-NLS-1$
	public static final String RESOURCE_PATH = "ResourcePath"; //$NON-NLS-1$
	public static final String RESOURCE_CAN_HAVE_CHILDREN= "ResourceCanHaveChildren"; //$NON-NLS-1$
	/**
	 * Unlike the other keys in this group, this value has no "Resource" prefix. It is
	 * "ProviderName".
	 */
	public static final String RESOURCE_PROVIDERNAME = "ProviderName"; //$NON-NLS-1$

	// Host properties
	public static final String HOST_URI = "HostURI"; //$NON-NLS-1$
	public static final String HOST_NAME = "HostName"; //$NON-NLS-1$
	public static final String HOST_TYPE = "HostType"; //$NON-NLS-1$
	public static final String HOST_USERNAME = "HostUserName"; //$NON-NLS-1$
	public static final String HOST_AUTHENTICATION_TYPE = "HostAuthenticationType"; //$NON-NLS-1$
	public static final String HOST_AUTHENTICATION_STRING = "HostAuthenticationString"; //$NON-NLS-1$
	public static final String HOST_CODEPAGE = "HostCodepage"; //$NON-NLS-1$
	public static final String HOST_USERGROUPID = "HostUserGroupID"; //$NON-NLS-1$
	public static final String HOST_NEWUSERPASSWORD = "HostNewUserPassword"; //$NON-NLS-1$
	public static final String HOST_CONNECTION = "HostConnection"; //$NON-NLS-1$
	public static final String HOST_CONNECTION_IP = "HostConnectionIP"; //$NON-NLS-1$
	public static final String HOST_CONNECTION_CONFIG = "HostConnectionConfig"; //$NON-NLS-1$
	public static final String HOST_REACHABLE_STATUS = "HostReachableStatus"; //$NON-NLS-1$
	public static final String HOST_OSNAME = "HostOSName"; //$NON-NLS-1$
	public static final String HOST_DESCRIPTION = "HostDescription"; //$NON-NLS-1$
	public static final String SYSTEM_URI = "SystemURI"; //$NON-NLS-1$
	public static final String SYSTEM_NAME = "SystemName"; //$NON-NLS-1$
	public static final String SYSTEM_TYPE = "SystemType"; //$NON-NLS-1$
	public static final String SYSTEM_ID = "SystemID"; //$NON-NLS-1$

	public static final String HOST_SUPPORTS_NOTIFY = "HostSupportsNotify"; //$NON-NLS-1$
	public static final String HOST_ALLOWS_SAVED_CREDENTIALS = "HostAllowsSavedCredentials"; //$NON-NLS-1$
	public static final String HOST_CSS_API_VERSION = "HostCSSAPIVersion"; //$NON-NLS-1$
	public static final String HOST_XT_ECLP_API_VERSION = "HostXTEclpAPIVersion"; //$NON-NLS-1$
	public static final String HOST_COMMAND_AUTH = "HostCommandAuth"; //$NON-NLS-1$
	public static final String HOST_PRODUCT_VERSION = "HostProductVersion"; //$NON-NLS-1$
	public static final String HOST_SMARTCARDREQUIRED = "HostSmartcardRequired"; //$NON-NLS-1$
	public static final String HOST_CONNECTION_RESOLVED_HOSTNAME = "HostConnectionResolvedHostName"; //$NON-NLS-1$
	public static final String HOST_CONNECTION_IPADDRESS = "HostConnectionIPAddress"; //$NON-NLS-1$
	public static final String HOST_CONNECTION_CONFIG_HOSTNAME = "HostConnectionConfigHostName"; //$NON-NLS-1$
	public static final String HOST_HCI_JOB_ID = "HostHCIJobID"; //$NON-NLS-1$
	public static final String HOST_HCI_JOB_NAME = "HostHCIJobName"; //$NON-NLS-1$
	public static final String HOST_COMMON_ACCESSTOKEN = "HostCommonAccessToken"; //$NON-NLS-1$
	public static final String HOST_INACTIVITY_TIMEOUT = "HostInactivityTimeOut"; //$NON-NLS-1$
	public static final String HOST_SEAPN = "HostSeapn"; //$NON-NLS-1$
	public static final String LPAR_NAME = "LPARName"; //$NON-NLS-1$
	public static final String HOST_MAX_READTIMEOUT_SECONDS = "HostMaxReadTimeoutSeconds"; //$NON-NLS-1$
	public static final String HOST_IP = "HostIP"; //$NON-NLS-1$
	public static final String HOST_SUPPORTS_ENCRYPTION = "HostSupportsEncryption"; //$NON-NLS-1$

	// Host connection configuration properties
	public static final String HOST_CONFIG_HOST = "HostConfigHost"; //$NON-NLS-1$
	public static final String HOST_CONFIG_IPADDRESS = "HostConfigIPAddress"; //$NON-NLS-1$
	public static final String HOST_CONFIG_PORT = "HostConfigPort"; //$NON-NLS-1$
	public static final String HOST_CONFIG_DESCRIPTION = "HostConfigDescription"; //$NON-NLS-1$
	public static final String HOST_CONFIG_SECURECONNECTION = "HostConfigSecureConnection"; //$NON-NLS-1$
	public static final String HOST_CONFIG_PROTOCOL = "HostConfigProtocol"; //$NON-NLS-1$
	public static final String HOST_CONFIG_READTIMEOUT = "HostConfigReadTimeOut"; //$NON-NLS-1$
	public static final String HOST_CONFIG_TRACEIO = "HostConfigTraceIO"; //$NON-NLS-1$
	public static final String HOST_CONFIG_CREDENTIAL_PROVIDERID = "HostConfigCredentialProviderId"; //$NON-NLS-1$
	/**
	 * The value is "HostLocalConnectionCreated", without "Clone". Refer to it through the
	 * constant.
	 */
	public static final String HOST_LOCAL_CLONE_CONNECTION_CREATED = "HostLocalConnectionCreated"; //$NON-NLS-1$

	// Resource types
	public static final String TYPE_DATABASESCHEMA = "databaseSchema"; //$NON-NLS-1$
	public static final String TYPE_DATABASETABLE = "databaseTable"; //$NON-NLS-1$
	public static final String TYPE_DB2TABLE = "db2table"; //$NON-NLS-1$
	public static final String TYPE_DDIO = "DDIO"; //$NON-NLS-1$
	public static final String TYPE_DDIOMEMBER = "DDIOMEMBER"; //$NON-NLS-1$
	public static final String TYPE_DIRECTORY = "Directory"; //$NON-NLS-1$
	public static final String TYPE_DRIVE = "Drive"; //$NON-NLS-1$
	public static final String TYPE_ENDEVORMEMBER = "endevormember"; //$NON-NLS-1$
	/**
	 * SOURCE_TYPE_FILE below has the same value, "File". An equals test cannot tell which of the
	 * two constants a value came from.
	 */
	public static final String TYPE_FILE = "File"; //$NON-NLS-1$
	//used by certain mainframe types
	public static final String SOURCE_TYPE_FILE = "File";
	public static final String TYPE_GDG = "GDG"; //$NON-NLS-1$
	public static final String TYPE_HFS = "HFS"; //$NON-NLS-1$
	public static final String TYPE_IAM = "IAM"; //$NON-NLS-1$
	public static final String TYPE_IMSDBD = "IMSDBD"; //$NON-NLS-1$
	public static final String TYPE_IMSENV = "IMSENV"; //$NON-NLS-1$
	public static final String TYPE_IMSPSB = "IMSPSB"; //$NON-NLS-1$
	public static final String TYPE_INDEX_SEQUENTIAL = "IS"; //$NON-NLS-1$
	public static final String TYPE_LIBRARY = "LIBRARY"; //$NON-NLS-1$
	public static final String TYPE_LOAD_MODULE = "LOADMOD"; //$NON-NLS-1$
	public static final String TYPE_LOAD_MODULE_SECTION = "LMSECTION"; //$NON-NLS-1$
	public static final String TYPE_MIGRATED = "MIGR"; //$NON-NLS-1$
	public static final String TYPE_MVS = "MVS"; //$NON-NLS-1$
	public static final String TYPE_OTHER = "OTHER";
	public static final String TYPE_PDS = "PDS"; //$NON-NLS-1$
	public static final String TYPE_PDSMEMBER = "PDSMEMBER"; //$NON-NLS-1$
	public static final String TYPE_SEQUENTIAL = "SEQ"; //$NON-NLS-1$
	public static final String TYPE_TAPE = "TAPE"; //$NON-NLS-1$
	public static final String TYPE_VSAM = "VSAM"; //$NON-NLS-1$
	/**
	 * All four subtypes start with "VSAM-", and together with TYPE_VSAM all five start with
	 * "VSAM". A prefix test on "VSAM" therefore does not separate the base type from its subtypes.
	 */
	public static final String TYPE_VSAM_ESDS = "VSAM-E"; //$NON-NLS-1$
	public static final String TYPE_VSAM_KSDS = "VSAM-K"; //$NON-NLS-1$
	public static final String TYPE_VSAM_LDS = "VSAM-L"; //$NON-NLS-1$
	public static final String TYPE_VSAM_RSDS = "VSAM-R"; //$NON-NLS-1$
	public static final String TYPE_ZFS_DIRECTORY = "ZFSDirectory"; //$NON-NLS-1$
	public static final String TYPE_ZFS_FILE = "ZFSFile"; //$NON-NLS-1$

	// Dataset organization
	public static final String DSORG_PS = "PS"; //$NON-NLS-1$
	public static final String DSORG_PO = "PO"; //$NON-NLS-1$

	// Extended resource types
	public static final String EXT_TYPE_CLUSTER = "C"; //$NON-NLS-1$
	/**
	 * The extended types are one-letter strings, not chars. Compare them with equals rather than
	 * against a char literal.
	 */
	public static final String EXT_TYPE_DATA_COMPONENT = "D"; //$NON-NLS-1$
	public static final String EXT_TYPE_INDEX_COMPONENT = "I"; //$NON-NLS-1$
	public static final String EXT_TYPE_PATH = "R"; //$NON-NLS-1$
	public static final String EXT_TYPE_ALIAS = "X"; //$NON-NLS-1$
	public static final String EXT_TYPE_GDG = "B"; //$NON-NLS-1$
	public static final String EXT_TYPE_GDS = "H"; //$NON-NLS-1$

	// Extended zFS resource types
	public static final String ZFS_TYPE_DIRECTORY = "1"; //$NON-NLS-1$
	/**
	 * zFS file types are single-digit strings, running from "1" for a directory to "7" for a
	 * socket. Compare them with equals, since the string "1" is not the int 1.
	 */
	public static final String ZFS_TYPE_CHAR = "2"; //$NON-NLS-1$
	public static final String ZFS_TYPE_REGULAR = "3"; //$NON-NLS-1$
	public static final String ZFS_TYPE_PIPE = "4"; //$NON-NLS-1$
	public static final String ZFS_TYPE_SYMLINK = "5"; //$NON-NLS-1$
	public static final String ZFS_TYPE_RESERVED_BLK = "6"; //$NON-NLS-1$
	public static final String ZFS_TYPE_SOCKET = "7"; //$NON-NLS-1$
	
	// Extended zFS resource information
		public static final String ZFS_PROP_OWNERPERM = "ZFSOwnerPermissions";//$NON-NLS-1$
		public static final String ZFS_PROP_GROUPPERM = "ZFSGroupPermissions";//$NON-NLS-1$
		public static final String ZFS_PROP_OTHERPERM = "ZFSOtherPermissions";//$NON-NLS-1$
		public static final String ZFS_PROP_FILEOWNER = "ZFSFileOwner";//$NON-NLS-1$
		public static final String ZFS_PROP_GROUP = "ZFSGroup";//$NON-NLS-1$
		public static final String ZFS_PROP_FILESIZE = "ZFSFileSize";//$NON-NLS-1$
		/**
		 * The value is "ZFSOrgFileType", not "ZFSFileType". Refer to it through the constant
		 * rather than retyping the key.
		 */
		public static final String ZFS_PROP_FILETYPE = "ZFSOrgFileType";//$NON-NLS-1$
		public static final String ZFS_PROP_CREATEDTIME = "ZFSCreatedTime";//$NON-NLS-1$
		public static final String ZFS_PROP_ACCESSEDTIME = "ZFSAccessedTime";//$NON-NLS-1$
		public static final String ZFS_PROP_MODIFIEDTIME = "ZFSModifiedTime";//$NON-NLS-1$
		public static final String ZFS_PROP_PATH = "ZFSPath";//$NON-NLS-1$
		public static final String ZFS_PROP_CCSID = "ZFSCcsid";//$NON-NLS-1$
		public static final String ZFS_PROP_PURITY = "ZFSPurity";//$NON-NLS-1$

		// zFS text and extension types
		public static final String ZFS_EXTENSION_DEFAULT = "data";//$NON-NLS-1$
		/**
		 * The list is comma separated with no spaces and no leading dots. The literals are joined
		 * with no separator, so one entry can run across two pieces: the "x" ending one piece and
		 * the "sd" starting the next make "xsd". An edit must keep a comma at any join where one
		 * entry ends and the next begins. The list also holds "data", the value of
		 * ZFS_EXTENSION_DEFAULT.
		 */
		public static final String ZFS_TEXT_TYPE = "wsdl,cshrc,profile,asm390,c,cbl,data,jcl,jes,pl1,pli," //$NON-NLS-1$
				+ "xml,asax,ascx,asm,asp,bat,cc,cf,cfm,cfml,cfscript,class," //$NON-NLS-1$
				+ "cob,conf,cp,cpp,cpy,cs,csh,csproj,cxx,db2,dpr,dtd,e,h," //$NON-NLS-1$
				+ "hh,hp,hpp,htm,html,hxx,idl,imakefile,inc,ini,inl,java," //$NON-NLS-1$
				+ "jpeg,js,jsp,mak,masm,mk,pas,php,php3,properties," //$NON-NLS-1$
				+ "phpscript,plsql,s,sh,shtml,slk,sql,tiff,tld,txt,xhtml,x" //$NON-NLS-1$
				+ "sd,xsl"; //$NON-NLS-1$
		
		/**
		 * "~" is the usual shell symbol for a user's home directory.
		 */
		public static final String ZFS_HOME_SYMBOL ="~"; //$NON-NLS-1$
		public static final String ZFS_PROP_HOMEDIR = "ZFSHomeDir"; //$NON-NLS-1$

	// DDIO resource properties
	public static final String DDIOMEMBERCOMPDATE = "DDIOMemberCompDate"; //$NON-NLS-1$
	public static final String DDIOMEMBERCOMPTIME = "DDIOMemberCompTime"; //$NON-NLS-1$
	public static final String DDIOMEMBERLOCKSTATE = "DDIOMemberLockState"; //$NON-NLS-1$
	public static final String DDIOMEMBERSTATUS = "DDIOMemberStatus"; //$NON-NLS-1$
	public static final String DDIOMEMBERDBDSN = "DDIOMemberDBDSN"; //$NON-NLS-1$
	public static final String DDIOMEMBERNUMBER = "DDIOMemberNumber"; //$NON-NLS-1$
	public static final String DDIOMEMBERRC = "DDIOMemberRC"; //$NON-NLS-1$
	/**
	 * The key includes "(k)". Lookups must use this exact text, parentheses included.
	 */
	public static final String DDIOMEMBERSIZE = "DDIOMemberSize(k)"; //$NON-NLS-1$
	public static final String DDIOMEMBERLANG = "DDIOMemberLanguage"; //$NON-NLS-1$

	public static final String DDIO_LOCK_TEXT = "Locked"; //$NON-NLS-1$
	public static final String DDIO_MANUAL_LOCK_TEXT = "Manual"; //$NON-NLS-1$
	public static final String DDIO_INCOMPLETE_TEXT = "Incomplete"; //$NON-NLS-1$

	public static final String DDIO_SHARED_DIRECTORY = "sddsn"; //$NON-NLS-1$
	public static final String DDIO_SHARED_DIR_VOLUME = "sdvolume"; //$NON-NLS-1$
	public static final String DDIO_SHARED_DIR_SPACE_UNITS = "sdspaceunits"; //$NON-NLS-1$
	public static final String DDIO_SHARED_DIR_PRIMARY = "sdprimary"; //$NON-NLS-1$
	public static final String DDIO_DATABASE = "dbdsn"; //$NON-NLS-1$
	public static final String DDIO_DATABASE_VOLUME = "dbvolume"; //$NON-NLS-1$
	public static final String DDIO_DATABASE_SPACE_UNITS = "dbspaceunits"; //$NON-NLS-1$
	public static final String DDIO_DATABASE_PRIMARY = "dbprimary"; //$NON-NLS-1$
	public static final String DDIO_DATABASE_MEM_COUNT = "dbmemcount"; //$NON-NLS-1$

	// VSAM Cluster resource properties

	public static final String CLUSTER_NAME = "clustname"; //$NON-NLS-1$
	public static final String CLUSTER_TYPE = "clusttype"; //$NON-NLS-1$
	public static final String CLUSTER_CATALOG = "clustcatalog"; //$NON-NLS-1$
	public static final String DATA_CLASS = "dclass"; //$NON-NLS-1$
	public static final String OWNER_ID = "ownerid"; //$NON-NLS-1$
	public static final String CLUSTER_UNITS = "clustalunits"; //$NON-NLS-1$
	public static final String CLUSTER_PRIMARY = "clustpri"; //$NON-NLS-1$
	public static final String CLUSTER_SECONDARY = "clustsec"; //$NON-NLS-1$
	public static final String CLUSTER_VOLUME = "clustvolumes"; //$NON-NLS-1$
	public static final String CLUSTER_BUFFER_SPACE = "clustbufsp"; //$NON-NLS-1$
	public static final String CLUSTER_FREE_CI = "clustfreeCI"; //$NON-NLS-1$
	public static final String CLUSTER_FREE_CA = "clustfreeCA"; //$NON-NLS-1$
	public static final String CLUSTER_KEY_POS = "clustkeypos"; //$NON-NLS-1$
	public static final String CLUSTER_KEY_LEN = "clustkeylength"; //$NON-NLS-1$
	public static final String CLUSTER_REC_SIZE_AVG = "clustrecsizeavg"; //$NON-NLS-1$
	public static final String CLUSTER_REC_SIZE_MAX = "clustrecsizemax"; //$NON-NLS-1$
	public static final String CLUSTER_CI_SIZE = "clustcisz"; //$NON-NLS-1$
	public static final String CLUSTER_SHARE_OPT1 = "clustshareopt1"; //$NON-NLS-1$
	public static final String CLUSTER_SHARE_OPT2 = "clustshareopt2"; //$NON-NLS-1$
	public static final String CLUSTER_OPT_ERASE = "clustopterase"; //$NON-NLS-1$
	public static final String CLUSTER_OPT_REUSE = "clustoptreuse"; //$NON-NLS-1$
	public static final String CLUSTER_OPT_SPEED = "clustoptspeed"; //$NON-NLS-1$
	public static final String CLUSTER_OPT_SPANNED = "clustoptspanned"; //$NON-NLS-1$
	public static final String CLUSTER_OPT_WRITE_CHECK = "clustoptwrtchk"; //$NON-NLS-1$

	// VSAM Cluster addition properties
	public static final String VSAMENCKEY = "vsamenckey"; //$NON-NLS-1$

	// VSAM Data resource properties
	public static final String DATA_NAME = "dataname"; //$NON-NLS-1$
	/**
	 * These keys mirror the cluster keys above with "data" in place of "clust", for example
	 * "clustpri" and "datapri".
	 */
	public static final String DATA_UNITS = "dataalunits"; //$NON-NLS-1$
	public static final String DATA_PRIMARY = "datapri"; //$NON-NLS-1$
	public static final String DATA_SECONDARY = "datasec"; //$NON-NLS-1$
	public static final String DATA_VOLUME = "datavolumes"; //$NON-NLS-1$
	public static final String DATA_BUFFER_SPACE = "databufsp"; //$NON-NLS-1$
	public static final String DATA_FREE_CI = "datafreeCI"; //$NON-NLS-1$
	public static final String DATA_FREE_CA = "datafreeCA"; //$NON-NLS-1$
	public static final String DATA_KEY_POS = "datakeypos"; //$NON-NLS-1$
	public static final String DATA_KEY_LEN = "datakeylength"; //$NON-NLS-1$
	public static final String DATA_REC_SIZE_AVG = "datarecsizeavg"; //$NON-NLS-1$
	public static final String DATA_REC_SIZE_MAX = "datarecsizemax"; //$NON-NLS-1$
	public static final String DATA_CI_SIZE = "datacisz"; //$NON-NLS-1$
	public static final String DATA_SHARE_OPT1 = "datashareopt1"; //$NON-NLS-1$
	public static final String DATA_SHARE_OPT2 = "datashareopt2"; //$NON-NLS-1$
	public static final String DATA_OPT_ERASE = "dataopterase"; //$NON-NLS-1$
	public static final String DATA_OPT_REUSE = "dataoptreuse"; //$NON-NLS-1$
	public static final String DATA_OPT_SPEED = "dataoptspeed"; //$NON-NLS-1$
	public static final String DATA_OPT_SPANNED = "dataoptspanned"; //$NON-NLS-1$
	public static final String DATA_OPT_WRITE_CHECK = "dataoptwrtchk"; //$NON-NLS-1$

	// VSAM Cluster data statistics properties
	public static final String DATA_STATS_STATSOK = "statsok"; //$NON-NLS-1$
	public static final String DATA_STATS_CI_PER_CA = "CIperCA"; //$NON-NLS-1$
	public static final String DATA_STATS_NUM_RECS = "numrecs"; //$NON-NLS-1$
	public static final String DATA_STATS_NUM_RECS_DEL = "numrecsdel"; //$NON-NLS-1$
	public static final String DATA_STATS_NUM_RECS_INS = "numrecsins"; //$NON-NLS-1$
	public static final String DATA_STATS_NUM_RECS_UPD = "numrecsupd"; //$NON-NLS-1$
	public static final String DATA_STATS_NUM_RECS_RET = "numrecsret"; //$NON-NLS-1$
	public static final String DATA_STATS_SPLITS_CI = "splitsCI"; //$NON-NLS-1$
	public static final String DATA_STATS_SPLITS_CA = "splitsCA"; //$NON-NLS-1$
	public static final String DATA_STATS_EXCPS = "excps"; //$NON-NLS-1$
	public static final String DATA_HIGH_ALLOCATED_RBA = "datahighallocrba"; //$NON-NLS-1$
	public static final String DATA_HIGH_USED_RBA = "datahighuedba"; //$NON-NLS-1$
	public static final String DATA_DEVICE_TYPE = "datadeviceType"; //$NON-NLS-1$
	public static final String DATA_ALLOCATED_EXTENTS = "dataallocextents"; //$NON-NLS-1$

	// VSAM Index resource properties
	public static final String INDEX_NAME = "idxname"; //$NON-NLS-1$
	/**
	 * Index keys use the "idx" prefix and cover fewer attributes than the cluster and data groups.
	 * There are no buffer space, free space, key, record size, erase, speed or spanned keys here.
	 */
	public static final String INDEX_UNITS = "idxalunits"; //$NON-NLS-1$
	public static final String INDEX_PRIMARY = "idxpri"; //$NON-NLS-1$
	public static final String INDEX_SECONDARY = "idxsec"; //$NON-NLS-1$
	public static final String INDEX_VOLUME = "idxvolumes"; //$NON-NLS-1$
	public static final String INDEX_CI_SIZE = "idxcisz"; //$NON-NLS-1$
	public static final String INDEX_SHARE_OPT1 = "idxshareopt1"; //$NON-NLS-1$
	public static final String INDEX_SHARE_OPT2 = "idxshareopt2"; //$NON-NLS-1$
	public static final String INDEX_OPT_REUSE = "idxoptreuse"; //$NON-NLS-1$
	public static final String INDEX_OPT_WRITE_CHECK = "idxoptwrtchk"; //$NON-NLS-1$
	public static final String INDEX_HIGH_ALLOCATED_RBA = "indexhighallocrba"; //$NON-NLS-1$
	public static final String INDEX_HIGH_USED_RBA = "indexhighuedba"; //$NON-NLS-1$
	public static final String INDEX_DEVICE_TYPE = "indexdeviceType"; //$NON-NLS-1$
	public static final String INDEX_ALLOCATED_EXTENTS = "indexallocextents"; //$NON-NLS-1$

	// DAM Converter compatibility
	public static final String USERDSN = "userdsn"; //$NON-NLS-1$
	/**
	 * These short lower-case keys cover much the same data set attributes as the TSO keys below,
	 * for example "recfm" against "RecordFormat" and "volume" against "VolumeSerial". The two sets
	 * are different strings, so a lookup by one finds nothing stored under the other.
	 */
	public static final String SPACE = "space"; //$NON-NLS-1$
	public static final String PRIMARY = "primary"; //$NON-NLS-1$
	public static final String SECONDARY = "secondary"; //$NON-NLS-1$
	public static final String DIRBLKS = "dirblks"; //$NON-NLS-1$
	public static final String RECFM = "recfm"; //$NON-NLS-1$
	public static final String LRECL = "lrecl"; //$NON-NLS-1$
	public static final String BLKSIZE = "blksize"; //$NON-NLS-1$
	public static final String DSTYPE = "dstype"; //$NON-NLS-1$
	public static final String VOLUME = "volume"; //$NON-NLS-1$
	public static final String UNITNAME = "unitname"; //$NON-NLS-1$
	public static final String EXPDATE = "expdate"; //$NON-NLS-1$
	public static final String MNGCLASS = "mngclass"; //$NON-NLS-1$
	/**
	 * "dataclass" is a different key from DATA_CLASS, whose value is "dclass".
	 */
	public static final String DATACLASS = "dataclass"; //$NON-NLS-1$
	public static final String STGCLASS = "stgclass"; //$NON-NLS-1$
	public static final String ENCRYPTKEY = "encryptkey"; //$NON-NLS-1$

	// TSO Resource properties
	public static final String MANAGEMENT_CLASS = "ManagementClass"; //$NON-NLS-1$
	public static final String STORAGE_CLASS = "StorageClass"; //$NON-NLS-1$
	public static final String VOLUME_SERIAL = "VolumeSerial"; //$NON-NLS-1$
	public static final String DEVICE_TYPE = "DeviceType"; //$NON-NLS-1$
	public static final String DS_ORG = "DSOrg"; //$NON-NLS-1$
	public static final String DS_TYPE = "DSType"; //$NON-NLS-1$
	public static final String RECORD_FORMAT = "RecordFormat"; //$NON-NLS-1$
	public static final String LOGICAL_RECORD_LENGTH = "LogicalRecordLength"; //$NON-NLS-1$
	public static final String BLOCK_SIZE = "BlockSize"; //$NON-NLS-1$
	public static final String CREATION_DATE = "CreationDate"; //$NON-NLS-1$
	public static final String EXPIRATION_DATE = "ExpirationDate"; //$NON-NLS-1$
	public static final String ENCRYPT_KEY_LABEL = "EncryptKeyLabel"; //$NON-NLS-1$
	public static final String ALLOCATION_TYPE = "AllocationType"; //$NON-NLS-1$
	public static final String ALLOCATION_UNITS = "AllocationUnits"; //$NON-NLS-1$
	public static final String ALLOCATION_EXTENTS = "AllocationExtents"; //$NON-NLS-1$
	public static final String FIRST_EXTENT_UNITS = "FirstExtentUnits"; //$NON-NLS-1$
	public static final String SECOND_EXTENT_UNITS = "SecondExtentUnits"; //$NON-NLS-1$
	public static final String USED_UNITS = "UsedUnits"; //$NON-NLS-1$
	public static final String USED_EXTENT = "UsedExtent"; //$NON-NLS-1$
	public static final String TTR = "TTR"; //$NON-NLS-1$
	public static final String MAX_DIRECTORY_BLOCKS = "MaxDirectoryBlocks"; //$NON-NLS-1$
	public static final String USED_DIRECTORY_BLOCKS = "UsedDirectoryBlocks"; //$NON-NLS-1$
	public static final String MEMBER_COUNT = "MemberCount"; //$NON-NLS-1$
	public static final String PDSE_VERSION = "PDSEVersion"; //$NON-NLS-1$
	public static final String PDSE = "PDSE"; //$NON-NLS-1$
	public static final String ALIASES = "Aliases"; //$NON-NLS-1$
	public static final String BASE_DATASET_NAME = "BaseDatasetName"; //$NON-NLS-1$
	public static final String UNDEFINED = "U"; //$NON-NLS-1$
	public static final String ENCRYPTION = "Encryption"; //$NON-NLS-1$
	public static final String KEYLABEL = "KeyLabel"; //$NON-NLS-1$

	// GDG Resource properties
	public static final String GDG_NAME = "GdgName"; //$NON-NLS-1$
	public static final String GDG_OWNER = "GdgOwner"; //$NON-NLS-1$
	public static final String GDG_LIMIT = "GdgLimit"; //$NON-NLS-1$
	public static final String GDG_EMPTY_FLAG = "GdgEmptyFlag"; //$NON-NLS-1$
	public static final String GDG_FIFO_FLAG = "GdgFifoFlag"; //$NON-NLS-1$
	public static final String GDG_SCRATCH_FLAG = "GdgScratchFlag"; //$NON-NLS-1$
	public static final String GDG_EXTENDED_FLAG = "GdgExtendedFlag"; //$NON-NLS-1$
	public static final String GDG_PURGE_FLAG = "GdgPurgeFlag"; //$NON-NLS-1$
	public static final String GDG_LAST_ALTERED_DATE = "GdgLastAlteredDate"; //$NON-NLS-1$
	public static final String GDG_ACTIVE_GENERATION_COUNT = "GdgActiveGenerationCount"; //$NON-NLS-1$
	public static final String GDG_ACTIVE_GENERATION_CD_LIST = "GdgActiveGenerationCdList"; //$NON-NLS-1$
	public static final String GDS_RELATIVE_NUMBER = "GdsRelativeNumber"; //$NON-NLS-1$
	public static final String GDG_DELETE_FORCE_OPTION = "GdgDeleteForceOption"; //$NON-NLS-1$
	public static final String GDG_DELETE_PURGE_OPTION = "GdgDeletePurgeOption"; //$NON-NLS-1$
	public static final String GDG_DELETE_RECOVERY_OPTION = "GdgDeleteRecoveryOption"; //$NON-NLS-1$

	// Search results properties
	public static final String SEARCH_DATASET = "SearchDataset"; //$NON-NLS-1$
	public static final String SEARCH_LIMIT = "SearchLimit"; //$NON-NLS-1$
	public static final String SEARCH_RECORDCOUNT = "SearchRecordCount"; //$NON-NLS-1$
	public static final String SEARCH_PATTERN = "SearchPattern"; //$NON-NLS-1$
	public static final String SEARCH_CASESENSITIVE = "SearchCaseSensitive"; //$NON-NLS-1$
	public static final String SEARCH_MEMBERS = "SearchMembers"; //$NON-NLS-1$
	public static final String SEARCH_CONTEXT_SIZE = "SearchContextSize"; //$NON-NLS-1$

	// Print ID properties
	public static final String TPID = "TPID"; //$NON-NLS-1$
	public static final String TASKID = "TASKID"; //$NON-NLS-1$
	public static final String CMDID = "CMDID"; //$NON-NLS-1$

	// TSO Command properties
	public static final String PADDING_SPACES = "SPACES"; //$NON-NLS-1$
	public static final String PADDING_NULLS = "NULLS"; //$NON-NLS-1$

	// Certificate properties
	public static final String ENCODED_USER_CERTIFICATE = "cert"; //$NON-NLS-1$

	// ISPF Resource properties
	public static final String CURRENT_SIZE = "CurrentSize"; //$NON-NLS-1$
	public static final String HIDDEN = "Hidden"; //$NON-NLS-1$
	public static final String INITIAL_SIZE = "InitialSize"; //$NON-NLS-1$
	public static final String LAST_CHANGED_DATE = "LastChangedDate"; //$NON-NLS-1$
	public static final String LAST_MODIFIED_WITH_TIMESTAMP = "LastModifiedWithTimestamp"; //$NON-NLS-1$
	public static final String MODIFICATION_LEVEL = "ModificationLevel"; //$NON-NLS-1$
	public static final String MODIFICATION_NUMBER = "ModificationNumber"; //$NON-NLS-1$
	public static final String READ_ONLY = "ReadOnly"; //$NON-NLS-1$
	public static final String USER_ID = "UserID"; //$NON-NLS-1$
	public static final String VERSION_LEVEL = "VersionLevel"; //$NON-NLS-1$
	public static final String BINARY_TRANSFER = "BinaryTransfer"; //$NON-NLS-1$

	// API return/reason code and message properties
	public static final String APIRC = "apiRC"; //$NON-NLS-1$
	public static final String APIRSN = "apiRSN"; //$NON-NLS-1$
	public static final String APIMSG = "apiMSG"; //$NON-NLS-1$

	// Default extension to be used when we copy from z/OS to Workspace
	public static final String EXTENSION_DEFAULT = ".data"; //$NON-NLS-1$
	/**
	 * RESOURCE_FILE_EXTENSION is a property key, not an extension. EXTENSION_DEFAULT above carries
	 * a leading dot, while ZFS_EXTENSION_DEFAULT and JES_FILE_EXTENSION carry none. Add or strip
	 * the dot to match the form the caller expects.
	 */
	public static final String RESOURCE_FILE_EXTENSION = "resourceFileExtension"; //$NON-NLS-1$
	public static final String JES_FILE_EXTENSION = "jes"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Command providers
	// ------------------------------------------------------------------------

	// HostServicesMainframeCommandProvider - provides remote command support
	public final static String COMMAND_PROVIDER_NAME_MAINFRAME = "HostServicesMainframeCommandProvider"; //$NON-NLS-1$
	public final static String COMMAND_PROVIDERTYPE_ZOS = "ZOSFiles"; //$NON-NLS-1$

	// HostServicesMainframeCommandProviderJES - provides remote JES command
	// support
	public final static String COMMAND_PROVIDER_NAME_JES = "HostServicesMainframeCommandProviderJES"; //$NON-NLS-1$
	public final static String COMMAND_PROVIDERTYPE_JES = "JESAccess"; //$NON-NLS-1$

	// HostServicesMainframeZFSCommandProvider - provides remote zFS command
	// support
	public final static String COMMAND_PROVIDER_NAME_ZFS = "HostServicesMainframeZFSCommandProvider"; //$NON-NLS-1$
	public final static String COMMAND_PROVIDERTYPE_ZFS = "ZFSFiles"; //$NON-NLS-1$

	// HostServicesEndevorCommandProvider - provides remote Endevor command
	// support
	public final static String COMMAND_PROVIDER_NAME_ENDEVOR = "HostServicesEndevorCommandProvider"; //$NON-NLS-1$
	public final static String COMMAND_PROVIDERTYPE_ENDEVOR = "EndevorFiles"; //$NON-NLS-1$

	// HostServicesDatabaseCommandProvider - provides remote Database command
	public final static String COMMAND_PROVIDER_NAME_DATABASE = "HostServicesDatabaseCommandProvider"; //$NON-NLS-1$
	/**
	 * The database command provider name goes with two provider types, "jdbcdatabase" and
	 * "database".
	 */
	public final static String COMMAND_PROVIDERTYPE_JDBCDATABASE = "jdbcdatabase"; //$NON-NLS-1$
	public final static String COMMAND_PROVIDERTYPE_DATABASE = "database"; //$NON-NLS-1$

	// HostServicesFileSystemCommandProvider - provides remote File System
	// command support
	public final static String COMMAND_PROVIDER_NAME_FILESYSTEM = "HostServicesFileSystemCommandProvider"; //$NON-NLS-1$
	/**
	 * The file system command provider name goes with three types, for Windows, Linux and local
	 * files.
	 */
	public final static String COMMAND_PROVIDERTYPE_WINFILES = "WINFiles"; //$NON-NLS-1$
	public final static String COMMAND_PROVIDERTYPE_LINUXFILES = "LinuxFiles"; //$NON-NLS-1$
	public final static String COMMAND_PROVIDERTYPE_LOCALFILES = "LocalFiles"; //$NON-NLS-1$

	// HostServicesHostTargetCommandProvider - provides remote Host Target
	// command support
	public final static String COMMAND_PROVIDER_NAME_HOST_TARGET = "HostServicesHostTargetCommandProvider"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Command provider attributes
	// ------------------------------------------------------------------------

	// Commands can define specific attributes or use default attributes

	// Command categories used to group commands for discoverability
	public final static String ATTRIBUTE_CATEGORY = "category"; //$NON-NLS-1$

	// Host type
	public final static String ATTRIBUTE_HOST_TYPE = "hosttype"; //$NON-NLS-1$
	// Command provider name
	public final static String ATTRIBUTE_COMMAND_PROVIDER_NAME = "commandprovidername"; //$NON-NLS-1$
	// Command provider type
	public final static String ATTRIBUTE_COMMAND_PROVIDER_TYPE = "commandprovidertype"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Copy/paste command provider attributes
	// ------------------------------------------------------------------------

	// Source host type
	public final static String ATTRIBUTE_SOURCE_HOST_TYPE = "sourceHostType"; //$NON-NLS-1$
	// Source command provider name
	public final static String ATTRIBUTE_SOURCE_COMMAND_PROVIDER_NAME = "sourceCommandProviderName"; //$NON-NLS-1$
	// Source command provider type
	public final static String ATTRIBUTE_SOURCE_COMMAND_PROVIDER_TYPE = "sourceCommandProviderType"; //$NON-NLS-1$

	// Target host type
	public final static String ATTRIBUTE_DESTINATION_HOST_TYPE = "destinationHostType"; //$NON-NLS-1$
	// Target command provider name
	public final static String ATTRIBUTE_DESTINATION_COMMAND_PROVIDER_NAME = "destinationCommandProviderName"; //$NON-NLS-1$
	// Target command provider type
	public final static String ATTRIBUTE_DESTINATION_COMMAND_PROVIDER_TYPE = "destinationCommandProviderType"; //$NON-NLS-1$

	// Source dialog class used for copy
	public final static String ATTRIBUTE_COPY_DIALOG = "copyDialog"; //$NON-NLS-1$
	// Target dialog class used for cut/paste
	public final static String ATTRIBUTE_COPY_TO_DIALOG = "copyToDialog"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Endevor command constants
	// ------------------------------------------------------------------------

	public static final String ENDEVOR_LIST_ELEMENT_COMMAND = "listelem"; //$NON-NLS-1$
	public static final String ENDEVOR_LIST_ENVIRONMENT_COMMAND = "listenv"; //$NON-NLS-1$
	public static final String ENDEVOR_LIST_SUBSYSTEM_COMMAND = "listsbs"; //$NON-NLS-1$
	public static final String ENDEVOR_LIST_SYSTEM_COMMAND = "listsys"; //$NON-NLS-1$
	public static final String ENDEVOR_LIST_STAGE_COMMAND = "liststg"; //$NON-NLS-1$
	public static final String ENDEVOR_LIST_TYPE_COMMAND = "listtyp"; //$NON-NLS-1$
	public static final String ENDEVOR_LIST_SIGNIN_COMMAND = "listsignin"; //$NON-NLS-1$

	public static final String ENDEVOR_RETRIEVE_COMMAND = "retrieve"; //$NON-NLS-1$
	public static final String ENDEVOR_DISPLAY_COMMAND = "display"; //$NON-NLS-1$
	public static final String ENDEVOR_ADDMEM_COMMAND = "addmem"; //$NON-NLS-1$
	public static final String ENDEVOR_UPDMEM_COMMAND = "updmem"; //$NON-NLS-1$
	public static final String ENDEVOR_SIGNMEM_COMMAND = "signmem"; //$NON-NLS-1$
	public static final String ENDEVOR_GENERATE_COMMAND = "genmembr"; //$NON-NLS-1$

	public static final String ENDEVOR_COMMAND = "EndevorCommand"; //$NON-NLS-1$

	public static final String ENDEVOR_DIALOG = "dialog"; //$NON-NLS-1$
	public static final String ENDEVOR_ENVIRONMENT = "environment"; //$NON-NLS-1$
	public static final String ENDEVOR_SYSTEM = "system"; //$NON-NLS-1$

	/**
	 * As a regular expression "." matches any character. Splitting with String.split on this
	 * delimiter needs Pattern.quote or an escape, while String.indexOf and String.replace take it
	 * literally.
	 */
	public static final String ENDEVOR_FILTER_DELIMITER = "."; //$NON-NLS-1$
	public static final String ENDEVOR_SUBSYSTEM = "subsystem"; //$NON-NLS-1$
	public static final String ENDEVOR_TYPE = "type"; //$NON-NLS-1$
	public static final String ENDEVOR_STAGE = "stage"; //$NON-NLS-1$
	public static final String ENDEVOR_CCID = "ccid"; //$NON-NLS-1$
	public static final String ENDEVOR_COMMENT = "comment"; //$NON-NLS-1$
	public static final String ENDEVOR_PROCESSOR = "processor"; //$NON-NLS-1$
	public static final String ENDEVOR_MEMBER = "member"; //$NON-NLS-1$
	public static final String ENDEVOR_OUTPUT_DSN = "outdsn"; //$NON-NLS-1$
	public static final String ENDEVOR_DELETE = "enddel"; //$NON-NLS-1$
	public static final String ENDEVOR_OVERRIDE_SIGNOUT = "override"; //$NON-NLS-1$
	public static final String ENDEVOR_UPDATE_IF_PRESENT = "updtif"; //$NON-NLS-1$
	public static final String ENDEVOR_TO_MEMBER = "tomember"; //$NON-NLS-1$
	public static final String ENDEVOR_GENERATE = "generate"; //$NON-NLS-1$
	public static final String ENDEVOR_USERID = "userid"; //$NON-NLS-1$
	public static final String ENDEVOR_TO_USERID = "touserid"; //$NON-NLS-1$
	public static final String ENDEVOR_VERSION = "vv"; //$NON-NLS-1$
	public static final String ENDEVOR_LEVEL = "ll"; //$NON-NLS-1$
	public static final String ENDEVOR_SIGNOUT = "signout"; //$NON-NLS-1$
	public static final String ENDEVOR_REPLACE_PDS_MEMBER = "replace"; //$NON-NLS-1$
	public static final String ENDEVOR_GENERATE_DATE = "generatedate"; //$NON-NLS-1$
	public static final String ENDEVOR_CURRENT_DATE = "currentdate"; //$NON-NLS-1$
	public static final String ENDEVOR_MEMBER_DATE = "memberdate"; //$NON-NLS-1$
	public static final String ENDEVOR_STATEMENTS = "statements"; //$NON-NLS-1$
	public static final String ENDEVOR_MEMBER_TIME = "membertime"; //$NON-NLS-1$
	public static final String ENDEVOR_INSERTS = "inserts"; //$NON-NLS-1$
	public static final String ENDEVOR_DELETES = "deletes"; //$NON-NLS-1$

	// Data element structure response properties
	public static final String RC = "cssreturncode"; //$NON-NLS-1$

	// Modes for the host ping command
	public static final int HOST_TESTMODE_PING = 1;
	public static final int HOST_TESTMODE_CHECKLICENSE = 2;
	public static final int HOST_TESTMODE_FORCECHECKLICENSE = 3;
	public static final int HOST_TESTMODE_GET_LOGGED_ON_USERS = 5;
	public static final int HOST_TESTMODE_CONNECTION_INUSE = 6;
	public static final int HOST_TESTMODE_CONNECTION_HCI_PROPERTIES = 7;

	// ------------------------------------------------------------------------
	// Service providers
	// ------------------------------------------------------------------------

	// Host providers
	public final static String HOST_PROVIDER_MAINFRAME_NAME = "HostServicesMainframeHostProvider"; //$NON-NLS-1$
	public final static String HOST_PROVIDER_DATABASE_NAME = "HostServicesDatabaseHostProvider"; //$NON-NLS-1$
	public final static String HOST_PROVIDER_FILESYSTEM_NAME = "HostServicesFileSystemHostProvider"; //$NON-NLS-1$

	// Web admin provider
	public final static String CONFIG_PROVIDER_WEBADMIN_NAME = "HostServicesWebServerConfigurationProvider"; //$NON-NLS-1$
	public static final String WEB_ADMIN_USER_NAME = "WebAdminUserName"; //$NON-NLS-1$
	public static final String WEB_ADMIN_USER_PASSWORD = "WebAdminUserPassword"; //$NON-NLS-1$

	public static final String LOCAL_FILE_OBJECT_PARAMETER_KEY = "LocalFileObject"; //$NON-NLS-1$
	public static final String PROJECT_OBJECT_PARAMETER_KEY = "ProjectObject"; //$NON-NLS-1$
	public static final String LOCAL_FILE_OBJECT_USER_COPY = "LocalUserCopy"; //$NON-NLS-1$
	public static final String EXTENSION_OVERRIDE_KEY = "extensionOverride"; //$NON-NLS-1$

	/**
	 * This key also begins with "elnetec." but sits apart from the other system property names
	 * at the top.
	 */
	public static final String SYSTEMPROPERTY_DATAPRIVACY = "elnetec.dataprivacy"; //$NON-NLS-1$
	// Used to wrap recovered out-of-memory exceptions.
	public static final String OUT_OF_MEMORY_SUFFIX = "_outofmemoryrecovered_exception"; //$NON-NLS-1$

	// Used to wrap exceptions from SocketTimeoutException.
	public static final String SOCKET_TIMEOUT_SUFFIX = "_sockettimeoutrecovered_exception"; //$NON-NLS-1$

	// Bundle IDs
	public static final String BUNDLE_TOPAZ = "com.elnetec.topaz.rcp"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// HostServicesFileSystemAccessImpl constants
	// ------------------------------------------------------------------------

	// Started task for Endevor
	public static final String ENDEVOR_STARTEDTASK_KEY = "Endevor"; //$NON-NLS-1$
	// Started task for TSO
	public static final String TSO_STARTEDTASK_KEY = "TSO"; //$NON-NLS-1$
	public static final String MULTI_BROWSE_SUPPORT_FLAG = "MultiBrowseSupportFlag"; //$NON-NLS-1$
	public static final String MULTI_BROWSE_SUPPORT_LOCKKEY = "MultiBrowseSupportLockKey"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// HostServicesMainframeCommandImpl constants
	// ------------------------------------------------------------------------

	// -------------------- Shift Out / Shift In processing ---------------------
	// Invalid EBCDIC values (SHIFT OUT/SHIFT IN).
	public final static byte SHIFT_OUT_VALUE = (byte) 0x0e;
	/**
	 * The shift-out byte, the » placeholder and the -2 replacement belong together, as do the
	 * shift-in byte, the « placeholder and the -1 replacement. Keep each set of three in step when
	 * changing any one of them.
	 */
	public final static byte SHIFT_IN_VALUE = (byte) 0x0f;

	// Currently invalid ASCII values (»/«)
	public final static String SHIFT_OUT_PLACEHOLDER = "\u00bb"; // ASCII 0BBH
	public final static String SHIFT_IN_PLACEHOLDER = "\u00ab"; // ASCII 0ABH

	// Placeholder for SO/SI characters when value is converted to bytes
	public final static byte SHIFT_OUT_PLACEHOLDER_REPLACEMENT = (byte) -2;
	/**
	 * (byte) -1 is 0xFF and the (byte) -2 above is 0xFE. Java bytes are signed, so both compare
	 * below zero. Mask with 0xFF before using either as an unsigned value or as an array index.
	 */
	public final static byte SHIFT_IN_PLACEHOLDER_REPLACEMENT = (byte) -1;
	/**
	 * U+FFFD is the Unicode replacement character. Java's charset decoders also put it in place of
	 * bytes they cannot map, so it can turn up in decoded text without coming from this constant.
	 */
	public final static String LOZENGE_CHARACTER = "\ufffd";
	// --------------------------------------------------------------------------

	public final static String LINE_DELIMITER = System.getProperty(
			"line.separator", "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Literal constants like these are compile-time constants and are copied into the classes that
	 * use them, so changing a value means recompiling those classes. LINE_DELIMITER above is not a
	 * compile-time constant. It is read from the line.separator property when this class loads,
	 * and "\r\n" is used only if that property is unset.
	 */
	public final static String LINE_CR = "\r"; //$NON-NLS-1$
	public final static String LINE_LF = "\n"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// HostServicesMessagesProviderImpl constants
	// ------------------------------------------------------------------------

	// User name/password
	public final static String LOGIN_USER = "user"; //$NON-NLS-1$
	public final static String LOGIN_PASSWORD = "password"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// HostServicesTargetSupportedConnectionsProviderTypeImpl constants
	// ------------------------------------------------------------------------

	// Database supported connections provider
	public final static String DATABASE_CONNECTIONS_TYPE_PROVIDER = "HostServicesDatabaseSupportedConnectionsProvider"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// EventHandlers constants
	// ------------------------------------------------------------------------

	public final static String SYSTEMPROPERTY_EVENT_CALLBACK_PORT = "hostservices.event.callback.port"; //$NON-NLS-1$
	/**
	 * These two are system property keys like those near the top. They use the "hostservices."
	 * prefix without "elnetec.".
	 */
	public final static String SYSTEMPROPERTY_WEB_NUM_EVENT_THREADS = "hostservices.web.num.event.threads"; //$NON-NLS-1$
	public final static String LOGINPROPERTY_JOB_NOTIFICATION = "UserJobNotification"; //$NON-NLS-1$
	public final static String LOGINPROPERTY_UI_USER_CONNECTING = "UIUserConnecting"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// DatabaseConnectionsImpl constants
	// ------------------------------------------------------------------------

	public final static String DATABASE_CONNECTION_TYPE_DB2 = "DB2"; //$NON-NLS-1$
	/**
	 * "SQL" is a prefix of "SQLSERVER", and "ORACLE" is a prefix of both "ORACLESERVICE" and
	 * "ORACLESID". Compare these types whole, because a startsWith test would match more than one
	 * of them.
	 */
	public final static String DATABASE_CONNECTION_TYPE_ORACLE = "ORACLE"; //$NON-NLS-1$
	public final static String DATABASE_CONNECTION_TYPE_SQL = "SQL"; //$NON-NLS-1$
	public final static String DATABASE_CONNECTION_TYPE_SQLSERVER = "SQLSERVER"; //$NON-NLS-1$
	public final static String DATABASE_CONNECTION_TYPE_SYBASE = "SYBASE"; //$NON-NLS-1$
	public final static String DATABASE_CONNECTION_TYPE_UDB = "UDB"; //$NON-NLS-1$
	public final static String DATABASE_CONNECTION_TYPE_ORACLE_SERVICE = "ORACLESERVICE"; //$NON-NLS-1$
	public final static String DATABASE_CONNECTION_TYPE_ORACLE_SID = "ORACLESID"; //$NON-NLS-1$

	/**
	 * Both values are in seconds: 90 for a query and 300, which is five minutes, for the socket.
	 */
	public final static int DATABASE_CONNECTION_DEFAULT_QUERY_TIMEOUT_SECONDS = 90;
	public final static int DATABASE_CONNECTION_DEFAULT_SOCKET_TIMEOUT_SECONDS = 300;

	// Support for Derby JDBC type
	public final static String DATABASE_CONNECTION_TYPE_DERBY = "DERBY"; //$NON-NLS-1$

	// Oracle J2EE 1.3 compliance property
	public final static String DATABASE_CONNECTION_TYPE_ORACLE_JEE13_COMPLIANCE = "oracle.jdbc.J2EE13Compliant"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// HostExplorerConstants constants
	// ------------------------------------------------------------------------

	// File system column keys
	public static final String COLKEY_JES_JOBNAME = "Job Name"; //$NON-NLS-1$
	public static final String COLKEY_JES_JOBID = "Job ID"; //$NON-NLS-1$
	public static final String COLKEY_JES_PROGRAMMER_NAME = "Programmer Name"; //$NON-NLS-1$
	public static final String COLKEY_JES_OWNER = "Owner"; //$NON-NLS-1$
	public static final String COLKEY_JES_RC = "Return Code"; //$NON-NLS-1$
	public static final String COLKEY_JES_JOBCLASS = "Job Class"; //$NON-NLS-1$
	public static final String COLKEY_JES_DESCRIPTION = "Description"; //$NON-NLS-1$
	public static final String COLKEY_JES_POSITION = "Position"; //$NON-NLS-1$
	public static final String COLKEY_JES_STATUS = "Status"; //$NON-NLS-1$
	public static final String COLKEY_JES_EXECUTIONSYSTEM = "System"; //$NON-NLS-1$
	public static final String COLKEY_JES_SUBMIT_TIME = "Submit Time"; //$NON-NLS-1$
	public static final String COLKEY_JES_START_TIME = "Start Time"; //$NON-NLS-1$
	public static final String COLKEY_JES_END_TIME = "End Time"; //$NON-NLS-1$

	public static final String COLKEY_JES_DDNAME = "DD Name"; //$NON-NLS-1$
	public static final String COLKEY_JES_STEPNAME = "Step Name"; //$NON-NLS-1$
	public static final String COLKEY_JES_DSID = "DSID"; //$NON-NLS-1$
	public static final String COLKEY_JES_OUTPUTCLASS = "Output Class"; //$NON-NLS-1$
	public static final String COLKEY_JES_DESTINATION = "Destination"; //$NON-NLS-1$
	public static final String COLKEY_JES_RECORDS = "Records"; //$NON-NLS-1$
	public static final String COLKEY_JES_EXCPCNT = "EXCP Count"; //$NON-NLS-1$
	public static final String COLKEY_JES_SYS_CPU_PERCENT = "System CPU Percent"; //$NON-NLS-1$
	public static final String COLKEY_JES_SYS_CPU_TIME = "System CPU Time"; //$NON-NLS-1$

	public static final String COLKEY_EVENTHISTORY_DATE = "Date"; //$NON-NLS-1$
	public static final String COLKEY_EVENTHISTORY_SOURCE = "Source"; //$NON-NLS-1$
	public static final String COLKEY_EVENTHISTORY_TOPIC = "Topic"; //$NON-NLS-1$
	public static final String COLKEY_EVENTHISTORY_HOST = "Host"; //$NON-NLS-1$
	/**
	 * This has the same value as COLKEY_JES_DESCRIPTION, "Description", so a single map keyed by
	 * column key cannot hold both.
	 */
	public static final String COLKEY_EVENTHISTORY_DESCRIPTION = "Description"; //$NON-NLS-1$

	public static final String COLKEY_NAME = "Name"; //$NON-NLS-1$
	/**
	 * The column key includes a space and its unit, "(KB)", and must be matched exactly.
	 */
	public static final String COLKEY_CONTENTSVIEW_SIZE = "Size (KB)"; //$NON-NLS-1$
	public static final String COLKEY_CONTENTSVIEW_TYPE = "Type"; //$NON-NLS-1$
	public static final String COLKEY_CONTENTSVIEW_DATE_MODIFIED = "Date Modified"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// HostServicesCredentialServiceProviderI constants
	// ------------------------------------------------------------------------

	// --------------------UserNamePasswordDialog----------------------
	public static final String CES_CREDENTIAL_PROVIDER_ID_USERNAME_PASSWORD_DIALOG = "CES.CredentialProvider.UserNamePasswordDialog"; //$NON-NLS-1$
	public static final String CREDENTIAL_PROVIDER_ID_USERNAME_PASSWORD_DIALOG = "HostExplorer.CredentialProvider.UserNamePasswordDialog"; //$NON-NLS-1$
	// --------------------SmartCard-----------------------------------
	public static final String CREDENTIAL_PROVIDER_ID_SMARTCARD = "HostExplorer.CredentialProvider.SmartCard"; //$NON-NLS-1$
	// --------------------Pass Ticket---------------------------------
	public static final String CREDENTIAL_PROVIDER_ID_PASSTICKET = "HostExplorer.CredentialProvider.PassTicket"; //$NON-NLS-1$

	/**
	 * This resolves to the HostExplorer user name and password dialog, not the CES one above. It
	 * is fixed at compile time, and changing the referenced constant changes this default as well.
	 */
	public static final String DEFAULT_CREDENTIAL_SERVICE_PROVIDER = CREDENTIAL_PROVIDER_ID_USERNAME_PASSWORD_DIALOG;

	// ------------------------------------------------------------------------
	// Access token constants
	// ------------------------------------------------------------------------

	// Common across all access tokens
	public static final String ACCESS_TOKEN_SEGEMENT_CHAR = "_"; //$NON-NLS-1$
	// Specific to SSTask access tokens
	public static final String ACCESS_TOKEN_SEGEMENT_SSTASK = "_SSTASK"; //$NON-NLS-1$

	// The positions of the different access token segements (0 based)
	public static final int ACCESS_TOKEN_SEGMENT_PREFIX = 0;
	/**
	 * Indices start at 0 and count the segments of an access token as delimited by
	 * ACCESS_TOKEN_SEGEMENT_CHAR. Segment 0 is the prefix, 1 the user name, 2 the machine name and
	 * 3 the open time.
	 */
	public static final int ACCESS_TOKEN_SEGMENT_USER_NAME = 1;
	public static final int ACCESS_TOKEN_SEGMENT_MACHINE_NAME = 2;
	public static final int ACCESS_TOKEN_SEGMENT_OPEN_TIME = 3;

	// ------------------------------------------------------------------------
	// HostExplorerConstants constants
	// ------------------------------------------------------------------------

	public static final String COMPILE_PROBLEM_MARKER = "com.elnetec.frameworks.hostservices.hostexplorer.compile.compileproblemmarker"; //$NON-NLS-1$
	/**
	 * Marker type IDs are HOSTEXPLORER_PLUGIN_ID followed by ".compile." and a name. Eclipse looks
	 * marker types up by their full ID, so a change here must match wherever the marker type is
	 * declared.
	 */
	public static final String COBOL_PROBLEM_MARKER = "com.elnetec.frameworks.hostservices.hostexplorer.compile.cobolproblemmarker"; //$NON-NLS-1$
	public static final String PLI_PROBLEM_MARKER = "com.elnetec.frameworks.hostservices.hostexplorer.compile.pliproblemmarker"; //$NON-NLS-1$
	public static final String HOSTEXPLORER_PLUGIN_ID = "com.elnetec.frameworks.hostservices.hostexplorer"; //$NON-NLS-1$

	/**
	 * The project name starts with ELNETEC_PROJECT_PREFIX, so a prefix test on ".com.elnetec."
	 * matches it too. The leading dot hides the folder on Unix-like file systems.
	 */
	public static final String XPEDITER_PROJECT_NAME = ".com.elnetec.xpediter"; //$NON-NLS-1$
	public static final String ELNETEC_PROJECT_PREFIX = ".com.elnetec."; //$NON-NLS-1$
	/**
	 * These are the standard Eclipse names for the project description file and the per-project
	 * preference folder. Eclipse itself uses these names, so changing them here alone would not
	 * rename those files.
	 */
	public static final String ECLIPSE_PROJECT_DESCRIPTION_FILE_NAME = ".project"; //$NON-NLS-1$
	public static final String ECLIPSE_PREFERENCE_SETTINGS_FOLDER_NAME = ".settings"; //$NON-NLS-1$

	// Folder used to store intermediate files when doing some compiles
	public static final String CONTROL_DIR_NAME = ".cpwr"; //$NON-NLS-1$

	// Constants used for notifying the file system view that the contents view
	// needs to be modified
	public static final int CONTENTS_REFRESH = 0;
	/**
	 * The four contents actions run from 0 to 3 with no gaps.
	 */
	public static final int CONTENTS_DISPLAY = 1;
	public static final int CONTENTS_CLEAR = 2;
	public static final int CONTENTS_UPDATE = 3;

	// The names of the File-aid services commands in the properties file
	public static final String HOSTSERVICES_COMMAND_SEARCH = "search"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COMMAND_ENDEVOR = "endevor"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COMMAND = "command"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COMMAND_ZOSCOMMAND = "zoscommand"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COMMAND_TSOCOMMAND = "tsocommand"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COMMAND_TSORESPONSEDSN = "tsoresponsedsn"; //$NON-NLS-1$
	public static final String HOSTSERVICES_COMMAND_SETTRACEIO = "settraceio"; //$NON-NLS-1$

	public static final String HOSTSERVICES_STARTEDTASK_COMMKEY = "CommKey"; //$NON-NLS-1$

	// Host operating system types
	public static final String OPERATING_SYSTEM_ZOS = "z/OS"; //$NON-NLS-1$

	// Traceext commands
	public static final String TP_EXT_TRACE_START = "start"; //$NON-NLS-1$
	public static final String TP_EXT_TRACE_STOP = "stop"; //$NON-NLS-1$
	public static final String TP_EXT_TRACE_CAPTURE = "capture"; //$NON-NLS-1$

	public static final String TP_MAINT_LEVEL = "maintlevel"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Additional HostExplorer constants
	// ------------------------------------------------------------------------

	// Properties for the Close() API
	public static final String CLOSE_PROPERTY_ACCESS_TOKEN = "CLOSE_PROPERTY_ACCESS_TOKEN"; //$NON-NLS-1$
	public static final String CLOSE_PROPERTY_IS_PRIMARY_ACCESS_TOKEN = "CLOSE_PROPERTY_IS_PRIMARY_ACCESS_TOKEN"; //$NON-NLS-1$

	// Used inside core for preference (no UI)
	public final static String PREFERENCE_FILEAID_SERVICES_URI = "com.elnetec.hostprefs.uri"; //$NON-NLS-1$

	// Used for tokens with no readonly access, and higher
	public static final int NO_ACCESS_RC = 232;

	// Keeps track of whether a token has JobIDs associated with it.
	public static final String HAS_CLIENT_API_CONNECTIONS = "HAS_CLIENT_API_CONNECTIONS"; //$NON-NLS-1$

	// Used to have an access token close a set of sockets that it had opened
	public static final String CLOSE_PROPERTY_CLOSE_CLIENT_API_CONNECTIONS = "CLOSE_PROPERTY_CLOSE_CLIENT_API_CONNECTIONS"; //$NON-NLS-1$

	public static final String MEMBERFILTER = "MemberFilter"; //$NON-NLS-1$
	public final static String HOSTRESOURCE_TYPE_FILTER = "HostResourceTypeFilter"; //$NON-NLS-1$

	public static final String USER_XML_COMMAND_PROPERTY_XMLCOMMAND = "xmlCommand"; //$NON-NLS-1$

	public static final String USER_XML_COMMAND_PROPERTY_ALLOWTIMEOUT = "allowTimeout"; //$NON-NLS-1$
	
	// Team Sync Support
	public static final String TEAM_SYNC_CHANGED_DATE = "changedDate"; //$NON-NLS-1$
	public static final String TEAM_SYNC_SEQ = "seqFile"; //$NON-NLS-1$
	public static final String TEAM_SYNC_PDS = "pdsFile"; //$NON-NLS-1$
	
	// Database interface
	public static final String OPERATION = "OPERATION"; //$NON-NLS-1$
	public static final String OPERATION_TYPE_METADATAONLY = "METADATAONLY"; //$NON-NLS-1$
	public static final String OPERATION_TYPE_READ = "READ"; //$NON-NLS-1$
	public static final String OPERATION_TYPE_SELECT = "SELECT"; //$NON-NLS-1$
	public static final String OPERATION_TYPE_PAGE = "PAGE"; //$NON-NLS-1$
	public static final String OPERATION_TYPE_LOB = "LOB"; //$NON-NLS-1$
	
	public static final String SQL_DATA = "SQL_DATA"; //$NON-NLS-1$
	public static final String FDMAXR = "FDMAXR"; //$NON-NLS-1$
	public static final String AUDIT = "AUDIT"; //$NON-NLS-1$
	public static final String UNCOMMITED_READ = "UR"; //$NON-NLS-1$
	public static final String DIRECTION = "DIRECTION"; //$NON-NLS-1$
	public static final String DIRECTION_CURRENT = "CURRENT"; //$NON-NLS-1$
	public static final String DIRECTION_FIRST = "FIRST"; //$NON-NLS-1$
	public static final String DIRECTION_NEXT = "NEXT"; //$NON-NLS-1$
	public static final String DIRECTION_PREVIOUS = "PREVIOUS"; //$NON-NLS-1$
	public static final String DIRECTION_LAST = "LAST"; //$NON-NLS-1$
	public static final String UNIQUE_ROW_ID = "UNIQUEROWID"; //$NON-NLS-1$
	public static final String COLUMN_INDEX = "COLUMN_INDEX"; //$NON-NLS-1$
	/**
	 * The LOB extension keeps its leading dot, like EXTENSION_DEFAULT.
	 */
	public static final String LOB_EXT = ".lob"; //$NON-NLS-1$
	public static final String CONCURRENT_FORCE = "CONCURRENT_FORCE"; //$NON-NLS-1$
	
	
	// ------------------------------------------------------------------------
	// HostServicesHostTargetCommandProviderI constants
	// ------------------------------------------------------------------------

	// $HOST copy property for host target context
	public static final String COPY_IS_HOST_TARGET_CONTEXT = "IsHostTargetContext"; //$NON-NLS-1$

	// $HOST copy property for host target host properties
	public static final String COPY_TARGET_HOST_PROPERTIES = "CopyTargetHostProperties"; //$NON-NLS-1$
	// $HOST copy property for host target host URI
	public static final String COPY_TARGET_HOST_URI = "CopyTargetHostURI"; //$NON-NLS-1$
	// $HOST copy property for host target host display name
	public static final String COPY_TARGET_HOST_DISPLAY_NAME = "CopyTargetHostDisplayName"; //$NON-NLS-1$
	// $HOST copy property for host target host resource URI
	public static final String COPY_TARGET_HOST_RESOURCE_URI = "CopyTargetHostResourceURI"; //$NON-NLS-1$

	// $HOST copy property for source host URI
	public static final String COPY_SOURCE_HOST_URI = "CopySourceHostURI"; //$NON-NLS-1$
	// $HOST copy property for source host URI list
	public static final String COPY_SOURCE_HOST_URI_LIST = "CopySourceHostURIList"; //$NON-NLS-1$
	// $HOST copy property for source host display name
	public static final String COPY_SOURCE_HOST_DISPLAY_NAME = "CopySourceHostDisplayName"; //$NON-NLS-1$
	// $HOST copy property for source host resource properties
	public static final String COPY_SOURCE_HOST_RESOURCE_PROPERTIES = "CopySourceHostResourceProperties"; //$NON-NLS-1$
	// $HOST copy property for source host properties
	public static final String COPY_SOURCE_HOST_PROPERTIES = "CopySourceHostProperties"; //$NON-NLS-1$
	// $HOST copy property for source parent host resource properties
	public static final String COPY_SOURCE_HOST_PARENT_RESOURCE_PROPERTIES = "CopySourceHostParentResourceProperties"; //$NON-NLS-1$
	// $HOST copy property for target host resource properties
	public static final String COPY_TARGET_HOST_RESOURCE_PROPERTIES = "CopyTargetHostResourceProperties"; //$NON-NLS-1$

	// $HOST copy property for copy status severity
	public static final String COPY_STATUS_SEVERITY = "CopyStatusSeverity"; //$NON-NLS-1$
	// $HOST copy property for copy status message
	public static final String COPY_STATUS_MESSAGE = "CopyStatusMessage"; //$NON-NLS-1$
	// $HOST copy property for copy status class
	public static final String COPY_STATUS = "CopyStatus"; //$NON-NLS-1$
	// $HOST copy property for copy child status
	public static final String COPY_CHILD_STATUS = "CopyChildStatus"; //$NON-NLS-1$

	// $HOST copy property for source / target entries list
	public static final String COPY_SOURCE_TARGET_ENTRIES = "CopySourceTargetEntries"; //$NON-NLS-1$

	// $HOST copy property for operation COPY
	public static final String COPY_TYPE_COPY = "CopyTypeCopy"; //$NON-NLS-1$
	// $HOST copy property for operation MOVE
	public static final String COPY_TYPE_MOVE = "CopyTypeMove"; //$NON-NLS-1$
	// $HOST copy property for operation XCOPY
	public static final String COPY_TYPE_XCOPY = "CopyTypeXCopy"; //$NON-NLS-1$
	// $HOST copy property for operation XMOVE
	public static final String COPY_TYPE_XMOVE = "CopyTypeXMove"; //$NON-NLS-1$

	// $HOST copy property for cut or paste operation
	public static final String COPY_PASTE_TYPE = "CopyPasteType"; //$NON-NLS-1$

	// $HOST copy property for data selection
	public static final String COPY_DATA_SELECTED = "CopyDataSelected"; //$NON-NLS-1$
	// $HOST copy property for replace selection
	public static final String COPY_REPLACE_SELECTED = "CopyReplaceSelected"; //$NON-NLS-1$
	// $HOST copy property for append selection
	public static final String COPY_APPEND_SELECTED = "CopyAppendSelected"; //$NON-NLS-1$
	// $HOST copy property for replace members selection
	public static final String COPY_REPLACE_MEMBERS_SELECTED = "CopyReplaceMembersSelected"; //$NON-NLS-1$

	// $HOST copy property for force selection
	public static final String COPY_FORCE_SELECTED = "CopyForceSelected"; //$NON-NLS-1$
	// $HOST copy property for delete/allocate selection
	public static final String COPY_DELETE_ALLOCATE_SELECTED = "CopyDeleteAllocateSelected"; //$NON-NLS-1$
	// $HOST copy property for SMS parameter selection
	public static final String COPY_USE_SMS_PARAMETERS_SELECTED = "CopyUseSMSParametersSelected"; //$NON-NLS-1$
	// $HOST copy property for do not copy selection
	public static final String COPY_DO_NOT_COPY_SELECTED = "CopyDoNotCopySelected"; //$NON-NLS-1$
	// $HOST copy property for prompt me selection
	public static final String COPY_PROMPT_ME_SELECTED = "CopyPromptMeSelected"; //$NON-NLS-1$

	// $HOST copy property for padding character
	public static final String COPY_PADDING_CHARACTER = "CopyPaddingCharacter"; //$NON-NLS-1$
	// $HOST copy property for read only padding
	public static final String COPY_READ_ONLY_PADDING = "CopyReadOnlyPadding"; //$NON-NLS-1$

	// $HOST copy property for new member name
	public static final String COPY_NEW_MEMBER_NAME = "CopyNewMemberName"; //$NON-NLS-1$

	// $HOST copy property used to indicate whether copying to Windows from z/OS
	// and vice-versa
	public static final String COPY_WIN_USS = "copy_win_uss"; //$NON-NLS-1$
	/**
	 * These keys use underscores or camel case, such as "copy_win_uss" and "translateNewLine",
	 * unlike the "Copy..." keys above. Matching is on the exact spelling.
	 */
	public static final String TRANSLATE_NEW_LINE = "translateNewLine"; //$NON-NLS-1$
	public static final String REPLACE_EXISTING_LIKE_NAMED_FILES = "replace_existing_like_named_files"; //$NON-NLS-1$
	
	public static final String COPY_OVERWRITE_OPERATION = "copy_overwrite_operation"; //$NON-NLS-1$
	public static final String COPY_OPERATION = "copy_operation"; //$NON-NLS-1$

	// Property used to indicate whether context for JES job copy is started
	// task, job name or job id
	public static final String COPY_JES_JOB_LOCATION = "CopyJESJobContext"; //$NON-NLS-1$
	// Property used to indicate the name of the JES job to copy
	public static final String COPY_JES_JOB_NAME = "CopyJESJobName"; //$NON-NLS-1$
	// Property used to indicate the Job ID of the JES job to copy
	public static final String COPY_JES_JOB_ID = "CopyJESJobID"; //$NON-NLS-1$
	// Property used to indicate the DDName of the JES job to copy
	public static final String COPY_JES_DD_NAME = "CopyJESDDName"; //$NON-NLS-1$

	// Constants for determining listing destination
	public static final String LISTING_OUTPUT_LOC_SOURCE = "SOURCE"; //$NON-NLS-1$
	public static final String LISTING_OUTPUT_LOC_TARGET = "TARGET"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Mainframe related constants used for non-command access
	// ------------------------------------------------------------------------

	public static final String LICENSE_FA = "licFA"; //$NON-NLS-1$
	public static final String FA_LICENSED = "FileAIDLicensed"; //$NON-NLS-1$

	/**
	 * Both limits are in seconds. The default read time-out of 90 seconds is one and a half
	 * minutes, and the maximum of 999 seconds is 16 minutes 39 seconds. Keep the default no larger
	 * than the maximum.
	 */
	public static final int HOST_CONNECTION_DEFAULT_READTIMEOUT_SECONDS = 90;
	public static final int HOST_CONNECTION_DEFAULT_MAX_READTIMEOUT_SECONDS = 999;

	// ------------------------------------------------------------------------
	// z/OS resource related constants
	// ------------------------------------------------------------------------

	public static final String PROPERTIES_VIEW_RESOURCE_TYPE = "PropertiesViewResourceType"; //$NON-NLS-1$
	public static final String PROPERTIES_VIEW_RESOURCE_ORGANIZATION = "PropertiesViewResourceOrganization"; //$NON-NLS-1$
	/**
	 * These spell the VSAM organisations in full. The TYPE_VSAM_* resource types use "VSAM-K",
	 * "VSAM-R", "VSAM-E" and "VSAM-L" instead. The two sets are different strings and cannot be
	 * used in place of each other.
	 */
	public static final String KSDS = "KSDS"; //$NON-NLS-1$
	public static final String RRDS = "RRDS"; //$NON-NLS-1$
	public static final String ESDS = "ESDS"; //$NON-NLS-1$
	public static final String LINEAR = "LINEAR"; //$NON-NLS-1$
	public static final String EXTENDED = "EXTENDED"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Host work with mode related constants
	// ------------------------------------------------------------------------
	public static final String HOST_REACHABLE_STATUS_NOT_REACHABLE = "HostNotReachable"; //$NON-NLS-1$
	public static final String HOST_REACHABLE_STATUS_REACHABLE_NOT_ACTIVE = "HostReachableNotActive"; //$NON-NLS-1$
	public static final String HOST_REACHABLE_STATUS_REACHABLE_ACTIVE = "HostReachableAndActive"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Syslog related constants used for non-command access
	// ------------------------------------------------------------------------

	public static final String SYSLOG_SPECIAL_PREFIX = "*SYSLOG*"; //$NON-NLS-1$
	public static final String MASTER = "MASTER"; //$NON-NLS-1$
	public static final String QUEUE_PRINT = "PRINT"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Tape resource related constants
	// ------------------------------------------------------------------------

	public static final String RECALLING_STATE = "RECALLING"; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Load module section properties
	// ------------------------------------------------------------------------

	public static final String SECTION_COMPILE_DATE = "sectionCompDate";//$NON-NLS-1$
	public static final String SECTION_COMPILE_TIME = "sectionCompTime";//$NON-NLS-1$
	public static final String SECTION_COMPILE_RC = "sectionCompRc";//$NON-NLS-1$
	public static final String SECTION_LANGUAGE = "sectionLanguage";//$NON-NLS-1$
	public static final String SECTION_LOAD_MOD = "sectionLoadMod";//$NON-NLS-1$

	// ------------------------------------------------------------------------
	// HostServicesHostEncoding constants
	// ------------------------------------------------------------------------

	public static final String CODE_PAGE_SELECTED = "codePageSelected";//$NON-NLS-1$
	/**
	 * The value is "otherFileEncodingOption" and does not end in "Selected" as the name does.
	 */
	public static final String OTHER_FILE_ENCODING_SELECTED = "otherFileEncodingOption";//$NON-NLS-1$

	/**
	 * The private constructor stops this class from being instantiated or subclassed, so its
	 * members are used only statically.
	 */
	private HostServicesCoreConstants() {
	}

}
