/*
 * Gathers fixed values shared across the command-line tool: process result codes and defaults,
 * command-line option names, format names, separators and line endings, XML fragments for coverage
 * output, file extensions, the yyyy-MM-dd date pattern and an output file name. The class holds no
 * state and has no behaviour; other classes read its fields directly. For example,
 * DateUtils.convertToISODate formats with DATE_FORMAT_ISO, and FileUtils writes text in the same
 * encoding that UTF_8 names. The date pattern is case-sensitive: MM is the month, whereas mm would
 * be the minutes.
 */
package com.elnetec.frameworks.hostservices.cli.utils;

/**
 * Final, with a private constructor, so the class cannot be subclassed or instantiated.
 */
public final class Constants
{
	/**
	 * Its value is the same key that Eclipse's IApplicationContext uses for the argument array in
	 * its arguments map.
	 */
	public static final String APPLICATION_ARGS = "application.args"; //$NON-NLS-1$
	/**
	 * Three distinct integer result codes: 0 for success, 4 for general failure and 8 for a
	 * licensing failure.
	 */
	public static final int APPLICATION_SUCCESS = 0;
	public static final int APPLICATION_FAILURE = 4;
	public static final int APPLICATION_LICENSE_FAILURE = 8;
	
	/**
	 * Integer default that goes with the option named ZOS_UTILITIES_MAXCC. Messages has texts for
	 * rejecting that option's value when it is not numeric or not valid.
	 */
	public static final int DEFAULT_MAX_CC = 8;
	public static final int DEFAULT_POLL_INTERVAL = 5;
	public static final int DEFAULT_MAX_RECONNECTION_ATTEMPTS = 30;

	// Connection constants
	//
	public static final String CLI_CONNECTION_PREFIX = "cliConnection";	//$NON-NLS-1$

	public static final String COMMA = ",";	//$NON-NLS-1$
	/**
	 * Kept as a String because HCIConnectionUtils.logon passes the code page to LoginFactory as a
	 * String.
	 */
	public static final String DEFAULT_CODE_PAGE = "1047";	//$NON-NLS-1$
	public static final String DOUBLE_QUOTE = "\"";		//$NON-NLS-1$
	/**
	 * A quote character written twice, which is the form a quote takes when a format escapes it by
	 * doubling. For example, a"b becomes a""b.
	 */
	public static final String DOUBLE_QUOTE_ESCAPED = "\"\"";		//$NON-NLS-1$
	public static final String ENDEVOR = "Endevor";	//$NON-NLS-1$
	public static final String PDS = "PDS";	//$NON-NLS-1$
	public static final String PERIOD = ".";	//$NON-NLS-1$
	public static final String SPACE = " ";		//$NON-NLS-1$
	public static final String TOPAZ_WB_CLI = "Topaz Workbench CLI";	//$NON-NLS-1$
	public static final String UTF_8 = "UTF-8";	//$NON-NLS-1$
	public static final String WILDCARD = "*";		//$NON-NLS-1$

	// format arguments
	public static final String ENDEVOR_PARAM = "endevor";	//$NON-NLS-1$
	/**
	 * Lowercase format names accepted as arguments. They are separate from the display names
	 * ENDEVOR and PDS above, which use different case.
	 */
	public static final String ISPW_PARAM = "ispw";			//$NON-NLS-1$
	public static final String ISPW_PARAMC = "ispwc";			//$NON-NLS-1$
	public static final String PDS_PARAM = "pds";			//$NON-NLS-1$
	
	// Caveclipse constants
	//
	public static final String ARGUMENTS = "Parsed arguments: ";	//$NON-NLS-1$
	/**
	 * The prefix, separator and key-value joiner fit together as text such as Parsed arguments:
	 * host=h; port=p.
	 */
	public static final String ARGUMENT_SEPARATOR = "; ";	//$NON-NLS-1$
	public static final String ARGUMENT_VALUE = "=";	//$NON-NLS-1$

	/**
	 * Option names are matched as exact strings, so changing one changes what users must type on
	 * the command line.
	 */
	public static final String HOST_ARG = "host";	//$NON-NLS-1$
	public static final String PORT_ARG = "port";	//$NON-NLS-1$
	public static final String CODE_ARG = "code";	//$NON-NLS-1$
	public static final String PROTOCOL_ARG = "protocol";	//$NON-NLS-1$
	public static final String TIMEOUT_ARG = "timeout";	//$NON-NLS-1$
	public static final String ID_ARG = "id";	//$NON-NLS-1$
	public static final String PASS_ARG = "pass";	//$NON-NLS-1$
	public static final String PASS_STDIN_ARG = "passStdin";	//$NON-NLS-1$
	/**
	 * Each stdin variant is paired with a direct option (pass and certificate), giving a second
	 * way to supply that secret.
	 */
	public static final String CERTIFICATE_STDIN_ARG = "certificateStdin";	//$NON-NLS-1$
	public static final String CERTIFICATE_ARG = "certificate";	//$NON-NLS-1$
	public static final String KEYSTORE_ARG = "keystore";	//$NON-NLS-1$
	public static final String KEYSTORE_PASSWORD_ARG = "keystorePassword";	//$NON-NLS-1$
	public static final String CERTIFICATE_ALIAS_ARG = "certificateAlias";	//$NON-NLS-1$
	public static final String EXT_ARG = "ext";	//$NON-NLS-1$
	public static final String FILTER_ARG = "filter";	//$NON-NLS-1$
	public static final String HELP_ARG = "help";	//$NON-NLS-1$
	public static final String ISPW_SERVER_CONFIG_ARG = "ispwServerConfig";	//$NON-NLS-1$
	public static final String ISPW_SERVER_STREAM_ARG = "ispwServerStream";	//$NON-NLS-1$
	public static final String ISPW_SERVER_APPLICATION_ARG = "ispwServerApp";	//$NON-NLS-1$
	public static final String ISPW_SERVER_LEVEL_ARG = "ispwServerLevel";	//$NON-NLS-1$
	public static final String ISPW_LEVEL_OPTION_ARG = "ispwLevelOption";	//$NON-NLS-1$
	public static final String ISPW_FILTER_FILES_ARG = "ispwFilterFiles";	//$NON-NLS-1$
	public static final String ISPW_FILTER_FOLDERS_ARG = "ispwFilterFolders";	//$NON-NLS-1$
	public static final String ISPW_COMPONENT_TYPE_ARG = "ispwComponentType";	//$NON-NLS-1$
	public static final String ISPW_FOLDER_NAME_ARG = "ispwFolderName";	//$NON-NLS-1$
	public static final String ISPW_CONTAINER_NAME_ARG = "ispwContainerName";	//$NON-NLS-1$
	public static final String ISPW_CONTAINER_TYPE_ARG = "ispwContainerType";	//$NON-NLS-1$
	public static final String ISPW_DOWNLOAD_ALL_ARG = "ispwDownloadAll";	//$NON-NLS-1$
	public static final String ISPW_DOWNLOAD_INCL_ARG = "ispwDownloadIncl";	//$NON-NLS-1$
	public static final String ISPW_DOWNLOAD_WITH_COMPILE_ONLY_ARG = "ispwDownloadWithCompileOnly";	//$NON-NLS-1$
	/**
	 * Each container type comes as a pair: a name and a digit string. SET goes with "2", RELEASE
	 * with "1" and ASSIGNMENT with "0", as the suffixes in the field names show.
	 */
	public static final String ISPW_CTYPE_SET = "SET";	//$NON-NLS-1$
	public static final String ISPW_CTYPE_SET_2 = "2";	//$NON-NLS-1$
	public static final String ISPW_CTYPE_RELEASE = "RELEASE";	//$NON-NLS-1$
	public static final String ISPW_CTYPE_RELEASE_1 = "1";	//$NON-NLS-1$
	public static final String ISPW_CTYPE_ASSIGNMENT = "ASSIGNMENT";	//$NON-NLS-1$
	public static final String ISPW_CTYPE_ASSIGNMENT_0 = "0";	//$NON-NLS-1$
	public static final String ISPW_TEST_LEVEL = "TEST";	//$NON-NLS-1$
	public static final String ISPW_GONE_LEVEL = "GONE";	//$NON-NLS-1$
	
	public static final String ENV_ARGS = "ALL_ARGS";	//$NON-NLS-1$

	public static final String SCM_ARG = "scm";	//$NON-NLS-1$
	public static final String TARGET_FOLDER_ARG = "targetFolder";	//$NON-NLS-1$
	/**
	 * Only the code coverage option names carry the cc. prefix, which keeps them apart from the
	 * shorter names above.
	 */
	public static final String REPOS_ARG = "cc.repos";	//$NON-NLS-1$
	public static final String DDIO_OVERRIDES_ARG = "cc.ddio.overrides";	//$NON-NLS-1$
	public static final String SYSTEM_ARG = "cc.system";	//$NON-NLS-1$
	public static final String TEST_ARG = "cc.test";	//$NON-NLS-1$
	public static final String SOURCES_ARG = "cc.sources";	//$NON-NLS-1$

	public static final String CODE_COVERAGE_CLI = "Code Coverage CLI";	//$NON-NLS-1$
	public static final String CODE_COVERAGE_FILE_NAME = "CodeCoverage.xml";	//$NON-NLS-1$
	public static final String COVERAGE_FOLDER_NAME = "Coverage";	//$NON-NLS-1$
	/**
	 * Read once, when the class loads. It takes the JVM's line.separator property and falls back
	 * to \r\n if that property is unset.
	 */
	public static final String LINE_DELIMITER = System.getProperty("line.separator", "\r\n");	//$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * Fixed values that do not depend on the host, unlike LINE_DELIMITER, for when a specific line
	 * ending is required.
	 */
	public static final String LINE_DELIMITER_WINDOWS = "\r\n";		//$NON-NLS-1$
	public static final String LINE_DELIMITER_UNIX = "\n";			//$NON-NLS-1$
	public static final String SOURCE_FOLDER_NAME = "Source";	//$NON-NLS-1$

	// z/OS Utilities
	//
	public static final String ZOS_UTILITIES_CLI = "Topaz z/OS Utilities CLI";	//$NON-NLS-1$
	/**
	 * Option names for the z/OS utility command. Their descriptions are in Messages under the
	 * zos_utilities_ fields.
	 */
	public static final String ZOS_UTILITIES_MAXCC = "maxcc";	//$NON-NLS-1$
	public static final String ZOS_UTILITIES_JCL_DSN = "jcldsns";	//$NON-NLS-1$
	public static final String ZOS_UTILITIES_JCL_STRING = "jcl";	//$NON-NLS-1$
	
	// XML strings
	//
	public static final String XML_COVERAGE_END_TAG = "</coverage>";	//$NON-NLS-1$
	/**
	 * For a well-formed document, XML_HEADER comes first, then XML_COVERAGE_START_TAG, with
	 * XML_COVERAGE_END_TAG last. The header declares UTF-8, which matches the encoding
	 * FileUtils.writeFile uses.
	 */
	public static final String XML_COVERAGE_START_TAG = "<coverage version=\"1\">";	//$NON-NLS-1$
	public static final String XML_FILE_END_TAG = "</file>";	//$NON-NLS-1$
	public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";	//$NON-NLS-1$
	
	// File extensions
	//
	public static final String FILE_EXTENSION_ASSEMBLER = ".asm";	//$NON-NLS-1$
	/**
	 * Each extension includes its leading dot, so it is appended directly. For example, PROG plus
	 * FILE_EXTENSION_COBOL gives PROG.cbl.
	 */
	public static final String FILE_EXTENSION_COBOL = ".cbl";		//$NON-NLS-1$
	public static final String FILE_EXTENSION_DATA = ".data";		//$NON-NLS-1$
	public static final String FILE_EXTENSION_PLI = ".pli";			//$NON-NLS-1$
	
	// Endevor
	public static final String ENDEVOR_CONNECTION_LIMIT_ARG = "endevorConnLimit"; //$NON-NLS-1$

	// Date format
	public static final String DATE_FORMAT_ISO = "yyyy-MM-dd";	//$NON-NLS-1$
	
	// Files
	public static final String PROGRAM_JSON = "changedPrograms.json";	//$NON-NLS-1$
	
	
	/**
	 * Private, so the class cannot be instantiated; only its static fields are used.
	 */
	private Constants()
	{
	}

}
