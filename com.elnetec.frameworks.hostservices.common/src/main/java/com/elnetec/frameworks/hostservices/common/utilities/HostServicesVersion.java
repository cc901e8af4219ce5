package com.elnetec.frameworks.hostservices.common.utilities;

import com.elnetec.java.utilities.AssertionUtilities;

/**
 * The High-Level API code must have knowledge about the capabilities of the server (mainframe) in order to tailor it's use of the
 * CSS API appropriately. It can accomplish this by determining the version of hostservices deployed on the server.
 * 
 * This class provides a generic way to determine what capabilities are available on a given release of hostservices. This class
 * needs to know about all of the releases for which one might allow a specific capability. For example, dataset attribute level
 * detail was provided in the 03.01.06 release. Therefore, capabilities that support/supported 03.01.06 are flagged as valid for
 * versions equal to and later than 03.01.06. The methods are named after the capability that they test for.
 *
 */
public class HostServicesVersion
{

	/**
	 * All checks compare tags with String.compareTo, so the order is by character, not by number.
	 * This only works while every tag keeps the "XZ " prefix and two-digit, zero-padded fields.
	 * For example, "XZ 05.00.01" sorts before "XZ 16.03.01" because '0' < '1'. A tag written as
	 * "XZ 5.0.1" would sort after both.
	 */
	private static final String VERSION_316 = "XZ 03.01.06";
	private static final String VERSION_320 = "XZ 03.02.00";
	private static final String VERSION_400 = "XZ 04.00.00";
	private static final String VERSION_500 = "XZ 05.00.00";
	private static final String VERSION_501 = "XZ 05.00.01";
	private static final String VERSION_160301 = "XZ 16.03.01";
	private static final String VERSION_170201 = "XZ 17.02.01";
	public static final String VERSION_170202 = "XZ 17.02.02";
	public static final String VERSION_170203 = "XZ 17.02.03";
	public static final String VERSION_170300 = "XZ 17.03.00";
	public static final String VERSION_180200 = "XZ 18.02.00";
	public static final String VERSION_180201 = "XZ 18.02.01";
	public static final String VERSION_180202 = "XZ 18.02.02";
	public static final String VERSION_180203 = "XZ 18.02.03";
	public static final String VERSION_180204 = "XZ 18.02.04";
	public static final String VERSION_180205 = "XZ 18.02.05";
	public static final String VERSION_180206 = "XZ 18.02.06";
	public static final String VERSION_180208 = "XZ 18.02.08";
	public static final String VERSION_180209 = "XZ 18.02.09";
	public static final String VERSION_180215 = "XZ 18.02.15";
	public static final String VERSION_180217 = "XZ 18.02.17";
	public static final String VERSION_180218 = "XZ 18.02.18";
	public static final String VERSION_180223 = "XZ 18.02.23";
	public static final String VERSION_190301 = "XZ 19.03.01";

	/**
	 * This is the newest tag listed here. The compatibility floor is the separate
	 * CURRENT_CSS_API_VERSION below.
	 */
	public static final String CURRENT_HOST_SERVICES_API_VERSION = VERSION_190301;

	/** The current version of the CSS API; older server versions are not compatible. */
	private static final String CURRENT_CSS_API_VERSION = VERSION_180208;

	/** Private constructor forcing static method use. */
	private HostServicesVersion()
	{

	}

	/**
	 * Static method used to check api version compatibility. The server version must be at least the current CSS API version.
	 * 
	 * @param cssAPIVersionTag
	 *            API server level
	 * @return boolean indicating whether the css api is compatible with the High Level API
	 */
	public static boolean isCSSAPICompatible(String cssAPIVersionTag)
	{
		boolean cssAPICompatible = true;

		// A null tag throws NullPointerException here. A tag equal to 18.02.08 counts as
		// compatible, because only strictly smaller tags fail.
		if (cssAPIVersionTag.compareTo(CURRENT_CSS_API_VERSION) < 0)
		{
			cssAPICompatible = false;
		}

		return cssAPICompatible;
	}

	/**
	 * Since the dataset attribute methods that expose the detail level of the attribute (whether it's MBR or SEQ) are not
	 * provided with all releases this method is used to check for support of these methods.
	 * 
	 * @param cssAPIVersionTag
	 *            css api version tag
	 * @return true if the datset attribute level methods are supported.
	 */
	public static boolean isDatasetAttributeLevelSupported(String cssAPIVersionTag)
	{
		// This check and the others like it do not guard against null, so a null tag throws. The
		// null-guarded checks further down return false instead.
		if (cssAPIVersionTag.compareTo(VERSION_316) >= 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * VSAM allocation support started with the 03.02.00 release
	 * 
	 * @param cssAPIVersionTag
	 *            css api version
	 * @return true if VSAM allocation is supported
	 */
	public static boolean isVSAMAllocationSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_320) >= 0)
		{
			return true;
		}

		return false;

	}

	/**
	 * IAM file allocations started with the 18.02.06 release
	 * 
	 * @param cssAPIVersionTag
	 *            css api version
	 * @return true if IAM allocation is supported
	 */
	public static boolean isIamAllocationSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_180206) >= 0)
		{
			return true;
		}

		return false;

	}

	/**
	 * IAM cross-LPAR support started with the 18.02.06 release
	 * 
	 * @param cssAPIVersionTag
	 *            css api version
	 * @return true if IAM cross-LPAR is supported
	 */
	public static boolean isIamCrossCopySupported(String cssAPIVersionTag)
	{
		// Uses the same floor as IAM allocation, so a server that can allocate IAM files is also
		// reported as able to cross-copy them.
		if (cssAPIVersionTag.compareTo(VERSION_180206) >= 0)
		{
			return true;
		}

		return false;

	}

	/**
	 * Code coverage repository allocation started with the 18.02.03 release
	 * 
	 * @param cssAPIVersionTag
	 *            css api version
	 * @return true, if code coverage repository allocation is supported
	 */
	public static boolean isCodeCoverageRepoAllocationSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_180203) >= 0)
		{
			return true;
		}

		return false;

	}

	/**
	 * Diagnostics API started with the 03.02.00 release
	 * 
	 * @param cssAPIVersionTag
	 *            css api version
	 * @return true if diagnostics API is supported
	 */
	public static boolean isDiagnosticsAPISupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_320) >= 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Trace Points Extended Trace API started with the 04.00.00 release
	 * 
	 * @param cssAPIVersionTag
	 *            css api version
	 * @return true if Trace Points Extended Trace API is supported
	 */
	public static boolean isTpExtTraceSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_400) >= 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Compile diagnostics API started with the 03.02.00 release
	 * 
	 * @param cssAPIVersionTag
	 *            css api version
	 * @return true if diagnostics API is supported
	 */
	public static boolean isCompileDiagnosticsAPISupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_320) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * ZFS API started with the 04.00.00 release
	 * 
	 * @param cssAPIVersionTag
	 *            release tag of the server
	 * @return true, if ZFS is supported
	 */
	public static boolean isZFSSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_400) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * CSS Search API started with the 04.00.00 release
	 * 
	 * @param cssAPIVersionTag
	 *            release tag of the server
	 * @return true, if CSS search is supported
	 */
	public static boolean isCSSSearchSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_400) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Download copybooks feature started with the 04.00.00 release
	 * 
	 * @param cssAPIVersionTag
	 *            release tag of the server
	 * @return true, if downloading copybooks is supported
	 */
	public static boolean isDownloadCopybooksSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_400) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get z/OS console API started with the 05.00.00 release.
	 * 
	 * @param cssAPIVersionTag
	 *            release tag of the server
	 * @return true, if the z/OS console is supported
	 */
	public static boolean isZOSConsoleSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_500) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Resource lock/unlock started with the 04.00.00 release
	 * 
	 * @param cssAPIVersionTag
	 *            release tag of the server
	 * @return true, if resource lock is supported
	 */
	public static boolean isResourceLockSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_400) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Multiple MBF requests per webservice call started with the 05.00.00 release
	 * 
	 * @param cssAPIVersionTag
	 *            release tag of the server
	 * @return true, if multiple MBF requests are supported
	 */
	public static boolean isMultipleMBFRequestsSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_500) >= 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Visualization MBF requests started with the 16.03.01 release
	 * 
	 * @param cssAPIVersionTag
	 *            release tag of the server
	 * @return true, if visualization MBF requests are supported
	 */
	public static boolean isVisualizationMBFSupported(String cssAPIVersionTag)
	{
		if (cssAPIVersionTag.compareTo(VERSION_160301) >= 0)
		{
			return true;
		}
		return false;
	}	

	/**
	 * Cross-LPAR copies started with the 05.00.00 release.
	 * 
	 * @param cssAPIVersion
	 *            release tag of the server
	 * @return true, if cross-LPAR copies is supported
	 */
	public static boolean isCrossLParCopySupported(String cssAPIVersion)
	{
		if (cssAPIVersion.compareTo(VERSION_500) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * JCL parsing started with the 05.00.01 release
	 * 
	 * @param cssAPIVersion
	 *            release tag of the server
	 * @return true, if JCL parsing is supported
	 */
	public static boolean isJCLParsingSupported(String cssAPIVersion)
	{
		if (cssAPIVersion.compareTo(VERSION_501) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Copy force with padding started with the 05.00.01 release
	 * 
	 * @param cssAPIVersion
	 *            release tag of the server
	 * @return true, if copy force with padding is supported
	 */
	public static boolean isCopyForceWithPaddingSupported(String cssAPIVersion)
	{
		if (cssAPIVersion.compareTo(VERSION_501) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * TSO Commands Console support started with the 17.02.01 release
	 * 
	 * @param cssAPIVersion
	 *            release tag of the server
	 * @return true, if the TSO commands console is supported
	 */
	public static boolean isTSOCommandsConsoleSupported(String cssAPIVersion)
	{
		if (cssAPIVersion.compareTo(VERSION_170201) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Passphrase support started with the 17.02.02 release
	 * 
	 * @param cssAPIVersion
	 *            release tag of the server
	 * @return true, Passphrase is supported
	 */
	public static boolean isPassphraseSupported(String cssAPIVersion)
	{
		boolean isSupported = false;
		// A null version means "not supported" here instead of an exception.
		if (cssAPIVersion != null)
		{
			isSupported = cssAPIVersion.compareTo(VERSION_170202) >=0;
		}
		return isSupported;
	}

	/**
	 * Binary Transfer is supported by the 17.02.03 release and by the 18.02.00 release and later
	 * 
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if binary transfers are supported
	 */
	public static boolean isBinaryTransferSupported(String cssAPIVersion)
	{
		// Unlike the null-guarded checks, the argument is asserted before any comparison.
		AssertionUtilities.assertParameterNotEmpty(cssAPIVersion, "cssAPIVersion");

		boolean isSupported = false;
		// 17.02.03 is matched exactly. Later 17.x tags such as "XZ 17.02.04" or "XZ 17.03.00"
		// return false, and support resumes only at 18.02.00.
		if (cssAPIVersion.compareTo(VERSION_170203) == 0 || cssAPIVersion.compareTo(VERSION_180200) >= 0)
		{
			isSupported = true;
		}
		return isSupported;
	}

	/**
	 * Fast binary transfer support started with the 18.02.17 release
	 * 
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if fast binary transfers are supported
	 */
	public static boolean isFastBinaryTransferSupported(String cssAPIVersion)
	{
		AssertionUtilities.assertParameterNotEmpty(cssAPIVersion, "cssAPIVersion");

		boolean isSupported = false;
		if (cssAPIVersion.compareTo(VERSION_180217) >= 0)
		{
			isSupported = true;
		}
		return isSupported;
	}

	/**
	 * List Load Modules support requires the 18.02.01 release
	 * 
	 * @param cssAPIVersion
	 *            release tag of the server
	 * @return true, List Load Modules is supported
	 */
	public static boolean isListLoadModulesSupported(String cssAPIVersion)
	{
		boolean isSupported = false;
		if (cssAPIVersion != null)
		{
			isSupported = cssAPIVersion.compareTo(VERSION_180201) >=0;
		}
		return isSupported;
	}

	/**
	 * Customer API support started with the 16.03.01 release
	 * 
	 * @param cssAPIVersion
	 *            release tag of the server
	 * @return true, CustomerAPI is supported
	 */
	public static boolean isCustomerApiSupported(String cssAPIVersion)
	{
		boolean isSupported = false;
		if (cssAPIVersion != null)
		{
			isSupported = cssAPIVersion.compareTo(VERSION_160301) >=0;
		}
		return isSupported;
	}

	
	/**
	 * Multiple Host Xcopy is supported from the 17.03.00 release up to (not including) 18.02.00, and from the 18.02.02 release on
	 * 
	 * @param cssAPIVersion
	 *            release tag of the server
	 * @return true, Multiple Host Xcopy is supported
	 */
	public static boolean isMultipleHostXcopySupported(String cssAPIVersion)
	{
		AssertionUtilities.assertParameterNotEmpty(cssAPIVersion, "cssApiVersion");
		boolean isSupported = false;
		// && binds tighter than ||, so this reads (>= 17.03.00 and < 18.02.00) or >= 18.02.02. For
		// example, 17.03.05 is true, 18.02.00 and 18.02.01 are false, and 18.02.02 is true.
		if (cssAPIVersion.compareTo(VERSION_170300) >= 0 && cssAPIVersion.compareTo(VERSION_180200) < 0
				|| cssAPIVersion.compareTo(VERSION_180202) >= 0)
		{
			isSupported = true;
		}
		return isSupported;
	}

	/**
	 * Job Hold/Release support has started with the 18.02.05 release
	 * 
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if Hold and Release are supported
	 */
	public static boolean isJESHoldReleaseSupported(String cssAPIVersion)
	{
		AssertionUtilities.assertParameterNotEmpty(cssAPIVersion, "cssApiVersion");
		boolean isSupported = false;
		if (cssAPIVersion.compareTo(VERSION_180205) >= 0)
		{
			isSupported = true;
		}
		return isSupported;
	}
	/**
	 * ZFS rename file support started with the 18.02.08 release.
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if rename resource is supported
	 */
	public static boolean isZfsRenameResourceSupported(String cssAPIVersion)
	{
	  // Rename, create, delete and both encoding-override checks delegate here. They share the
	  // 18.02.08 floor and the null-returns-false rule, so changing that method moves all of them.
	  return isZfsChangePermissionsSupported(cssAPIVersion);
	}

	/**
	 * ZFS create file support started with the 18.02.08 release.
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if create file is supported
	 */
	public static boolean isZfsCreateResourceSupported(String cssAPIVersion)
	{
	  return isZfsChangePermissionsSupported(cssAPIVersion);
	}

	/**
	 * ZFS delete file support started with the 18.02.08 release.
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if delete file is supported
	 */
	public static boolean isZfsDeleteResourceSupported(String cssAPIVersion)
	{
	  return isZfsChangePermissionsSupported(cssAPIVersion);
	}

	
	/**
	 * ZFS change permissions support started with the 18.02.08 release.
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if changing permissions is supported
	 */
	public static boolean isZfsChangePermissionsSupported(String cssAPIVersion)
	{
		boolean isSupported = false;
		if (cssAPIVersion != null)
		{
			isSupported = cssAPIVersion.compareTo(VERSION_180208) >=0;
		}
		return isSupported;
	}

	/**
	 * ZFS read file encoding override support started with the 18.02.08 release.
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if overriding the encoding on read is supported
	 */
	public static boolean isZfsReadFileEncodingOverrideSupported(String cssAPIVersion)
	{
	  return isZfsChangePermissionsSupported(cssAPIVersion);
	}

	/**
	 * ZFS write file encoding override support started with the 18.02.08 release.
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if overriding the encoding on write is supported
	 */
	public static boolean isZfsWriteFileEncodingOverrideSupported(String cssAPIVersion)
	{
	  return isZfsChangePermissionsSupported(cssAPIVersion);
	}

	/**
	 * Member record count support started with the 18.02.09 release.
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if getting the member's record count supported
	 */
	public static boolean isMemberRecordCountSupported(String cssAPIVersion) {
		boolean isSupported = false;
		if (cssAPIVersion != null)
		{
			isSupported = cssAPIVersion.compareTo(VERSION_180209) >=0;
		}
		return isSupported;
	}

	/**
	 * Generation data groups support started with the 18.02.18 release.
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if generation data groups supported
	 */
	public static boolean isGenerationDataGroupsSupported(String cssAPIVersion) {
		boolean isSupported = false;
		if (cssAPIVersion != null)
		{
			isSupported = cssAPIVersion.compareTo(VERSION_180218) >=0;
		}
		return isSupported;
	}

	/**
	 * Linklist support started with the 18.02.23 release.
	 * @param cssAPIVersion
	 *            API version of the server
	 * @return true, if linklist supported
	 */
	public static boolean isLinklistSearchSupported(String cssAPIVersion) {
		boolean isSupported = false;
		if (cssAPIVersion != null)
		{
			isSupported = cssAPIVersion.compareTo(VERSION_180223) >=0;
		}
		return isSupported;
	}

}
