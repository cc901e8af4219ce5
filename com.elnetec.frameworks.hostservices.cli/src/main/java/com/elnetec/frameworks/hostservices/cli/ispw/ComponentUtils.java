/*
 * Wraps an IspwSession to answer questions about component types, storage and levels. The public
 * constructor loads every component type once and caches both the raw list and a trimmed
 * member-type-to-file-extension map. isBinary and getPysicalFileExtension read only that cache,
 * while getStorageType and findCVLRForCompileOnly query the session on each call.
 * findCVLRForCompileOnly builds a version-list request from a given record, then walks the level
 * chain upward and returns the version at the nearest parent level that has one. The protected
 * constructor stores no session and leaves both caches empty.
 */
package com.elnetec.frameworks.hostservices.cli.ispw;

import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.ispw.wzzms.IspwException;
import com.elnetec.ispw.wzzms.IspwSession;
import com.ispw.wzzms.datagroups.AL;
import com.ispw.wzzms.datagroups.CT;
import com.ispw.wzzms.datagroups.CVLI;
import com.ispw.wzzms.datagroups.CVLR;
import com.ispw.wzzms.datagroups.LB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentUtils
{

	private static final Logger m_logger = LoggerFactory.getLogger(ComponentUtils.class);


	/**
	 * Passed to componentList so that all component types are returned.
	 */
	public static final String WILDCARD = "*"; //$NON-NLS-1$
	
	public static final String STORAGE_TYPE_PDS = "PDS"; //$NON-NLS-1$
	public static final String STORAGE_TYPE_WS = "WS"; //$NON-NLS-1$
	public static final String STORAGE_TYPE_HFS = "HFS"; //$NON-NLS-1$
	
	private IspwSession ispwSession;

	/**
	 * Starts empty so isBinary and getPysicalFileExtension still answer, with false and the
	 * lowercased type, when loading fails or the protected constructor is used.
	 */
	private ArrayList<CT> componentTypeList = new ArrayList<CT>();	
	private HashMap<String, String> componentTypes = new HashMap<String, String>();
	
	public ComponentUtils(IspwSession ispwSession)
	{
		this.getComponentTypes(ispwSession);
	}
	
	protected ComponentUtils() {
		
	}

	private void getComponentTypes(IspwSession ispwSession)
	{
		// The session is stored before the query, so later session calls can still use it if
		// listing the types fails.
		this.ispwSession = ispwSession;
		try
		{
			componentTypeList = ispwSession.componentList(WILDCARD);
			for(CT ct:componentTypeList)
			{
				// Keys and values are trimmed; a repeated member type keeps the extension of its
				// last entry.
				componentTypes.put(ct.getMembtype().trim(), ct.getFileext().trim());
			}
		}
		catch (IspwException e)
		{
			m_logger.error(Messages.bind(Messages.msg_ispw_error_component_type,
					e.getErrltxt(), e.getErrcode()));
		}
	}
	
	/**
	 * Compares trimmed member types case-insensitively and stops at the first match; an unknown
	 * type returns false.
	 */
	public boolean isBinary(String type)
	{
		boolean binary = false;
		
		if (componentTypeList != null)
		{
			for (CT theCT : componentTypeList)
			{
				if (theCT.getMembtype().trim()
						.equalsIgnoreCase(type))
				{
					// 'B' marks a binary content type
					if (theCT.getConttype() == 'B')
					{
						binary = true;
					}
					break;
				}
			}
		}
		return binary;
	}

	/**
	 * Lookup is exact-case on the trimmed type, unlike isBinary; for example " COB " with no map
	 * entry yields "cob".
	 */
	public String getPysicalFileExtension(String mtype)
	{
		String fileExtension = componentTypes.get(StringUtils.trimToEmpty(mtype));
		if (StringUtils.isBlank(fileExtension))
		{
			fileExtension = StringUtils.trimToEmpty(mtype).toLowerCase();
		}
		return fileExtension;
	}

	/**
	 * Returns an empty string when no library entry is found or the session call fails.
	 */
	public String getStorageType(String application, String stream,
			String mtype, String mclass, String level)
	{
		String storageType = "";

		try
		{
			LB lb = ispwSession.applctlGet(application, stream, mtype, mclass,
					level);
			if (lb != null)
			{
				storageType = StringUtils.trimToEmpty(lb.getWlbtype());
			}
		}
		catch (IspwException e)
		{
			// failed to get storage type - just default to blank.
		}
		return storageType;
	}

	/**
	 * Returns null when the current level is blank, no versions or parent levels exist, or no
	 * version sits at any parent level.
	 */
	public CVLR findCVLRForCompileOnly(CVLR cvlr, List<AL>allLevels)
	{
		CVLR targetCVLR = null;
		try
		{
			CVLI cvli = new CVLI();
			cvli.setApplid(cvlr.getApplid());
			cvli.setMname(cvlr.getMname());
			cvli.setMtype(cvlr.getMtype());
			cvli.setStrmname(StringUtils.trimToEmpty(cvlr.getStrmname()));
			cvli.setCrelpath(cvlr.getCrelpath());
			cvli.setCmpnid(cvlr.getCmpnid());
			cvli.setOcmpnid(cvlr.getOcmpnid());
			
			String currentLevel = cvlr.getClvl();
			if (StringUtils.isNotBlank(currentLevel))
			{
				List<CVLR> cvlrList = this.ispwSession.componentVersionList(cvli);
				if (cvlrList != null && !cvlrList.isEmpty())
				{

					List<String> parentList = getParentLevelList(allLevels,
							currentLevel);
					if (!parentList.isEmpty())
					{
						// Keyed by the trimmed, uppercased level to match the parent names; if two
						// versions share a level, the last one wins.
						HashMap<String, CVLR> levelToCvlr = new HashMap<String, CVLR>();
						for (CVLR theCVLR : cvlrList)
						{
							if (theCVLR.getClvl() != null)
							{
								String theLevel = StringUtils.trimToEmpty(
										theCVLR.getClvl()).toUpperCase();
								levelToCvlr.put(theLevel, theCVLR);
							}
						}
						// parentList is ordered nearest first, so with levels DEV to QA to PROD,
						// current level DEV and versions at QA and PROD, QA is returned.
						for (String nextHigherlevel : parentList)
						{
							if (levelToCvlr.containsKey(nextHigherlevel))
							{
								targetCVLR = levelToCvlr.get(nextHigherlevel);
								break;
							}
						}
					}
				}
			}
		}
		catch (IspwException e)
		{
			m_logger.error(Messages.bind(Messages.msg_ispw_error_component_type,
					e.getErrltxt(), e.getErrcode()));
		}
			
		return targetCVLR;
	}

	private List<String> getParentLevelList(List<AL> allLevels,
			String currentLevel)
	{
		List<String> parentList = new ArrayList<String>();

		// A blank next level is stored as null so that the walk below stops at the top of the
		// chain.
		HashMap<String, String> leveltoParent = new HashMap<String, String>();
		for (AL al : allLevels)
		{
			String levelName = al.getWlllvl();
			if (levelName != null)
			{
				levelName = StringUtils.trimToEmpty(levelName).toUpperCase();
				
				String parent = al.getWllnlvl();
				if (StringUtils.isNotBlank(parent))
				{
					parent = StringUtils.trimToEmpty(parent).toUpperCase();
				}
				else
				{
					parent = null;
				}
				
				leveltoParent.put(levelName, parent);
			}
		}

		// The keys are trimmed and uppercased, so the current level is looked up in that form.
		String nextParent = leveltoParent.get(StringUtils.trimToEmpty(currentLevel).toUpperCase());

		// Follows each level to its parent until a level has no parent or is missing from the map.
		while (nextParent != null)
		{
			parentList.add(nextParent);

			nextParent = leveltoParent.get(nextParent);
		}

		return parentList;
	}
}
