package com.elnetec.frameworks.hostservices.common.utilities;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Helpers for resource names of the form "DATASET(MEMBER)". All the shown helpers are static.
 */
public class DatasetUtilities
{
	// Instance Variable
	private static DatasetUtilities m_Instance;

	// Methods
	public static synchronized DatasetUtilities getInstance()
	{
		if (m_Instance == null)
		{
			m_Instance = new DatasetUtilities();
		}

		return m_Instance;
	}
	
	private DatasetUtilities()
	{
	}

	public static String[] splitDatasetName(String resourceName)
	{
		String[] names = new String[2];
		int startIndex = resourceName.indexOf('(');
		// Searching from the last index finds ')' only when it is the final character. So "A(B)C"
		// stays whole in names[0], and names[1] stays null.
		int endIndex = resourceName.indexOf(')', resourceName.length() - 1);

		if (startIndex == -1 || endIndex == -1)
		{
			names[0] = resourceName;
		}
		else
		{
			names[0] = resourceName.substring(0, startIndex);
			// Example: "A.B(MEM)" gives ["A.B", "MEM"].
			names[1] = resourceName.substring(startIndex + 1, endIndex);
		}
		return names;
	}

	public static String getDataset(String resourceName)
	{
		int startIndex = resourceName.indexOf('(');

		if (startIndex == -1)
		{
			return resourceName;
		}

		return resourceName.substring(0, startIndex);
	}

	public static String getMember(String resourceName)
	{
		String member = null;
		int startIndex = resourceName.indexOf('(');

		if (startIndex != -1)
		{
			// Unlike splitDatasetName, this takes the text up to the first ')' after '(', wherever
			// it appears. With no ')' the substring end is -1 and it throws
			// StringIndexOutOfBoundsException.
			member = resourceName.substring(startIndex + 1, resourceName.indexOf(')', startIndex));
		}

		return member;
	}

	public static boolean isMember(String resourceName)
	{
		boolean result = false;
		int startIndex = resourceName.indexOf('(');

		if (startIndex != -1)
		{
			// True only when the name also ends with ')'.
			result = resourceName.indexOf(')', resourceName.length() - 1) > -1;
		}

		return result;
	}

	public static Set<String> getDatasetNames(List<String> resources)
	{
		// Keeps first-seen order and drops duplicate dataset names.
		Set<String> datasetNames = new LinkedHashSet<String>();
		for (String resource : resources)
		{
			String[] names = splitDatasetName(resource);
			String datasetName = names[0];
			if (datasetName != null)
			{
				datasetNames.add(datasetName);
			}
		}
		return datasetNames;
	}
	public static String createFullyQualifiedName(String datasetName, String memberName)
	{
		StringBuilder name = new StringBuilder(datasetName);
		// A null, empty or whitespace-only member yields just the dataset name.
		if (StringUtils.isNotBlank(memberName))
		{
			name.append('(').append(memberName).append(')');
		}
		return name.toString();
	}
	
	/**
	 * Accepts a dataset name and returns the last low-level qualifier of the
	 * name. For example, "ZGRP1.ZGRP1.ADMIN" would return "ADMIN".
	 * 
	 * @param datasetName
	 * Name of the dataset
	 * @return The lowest qualifier, or the whole name if it has none.
	 */
	public static String getLowestQualifier(String datasetName)
	{
		String lowestQualifier = datasetName;
		
		int dot = datasetName.lastIndexOf('.');
		// A trailing dot keeps the whole name: "A.B." returns "A.B.".
		if (dot >= 0 && dot < datasetName.length()-1) // do not include dot at end
		{
			lowestQualifier = datasetName.substring(dot+1);
		}
		
		return lowestQualifier;
	}
	
	/**
	 * When driven by a file, it is not known if the dataset is a GDS file or a normal file.
	 * Parentheses are used both for members and for GDS generations. If no number is
	 * between the parentheses of the file name, it is assumed not to be a GDS.
	 * 
	 * @param resourceName
	 * @return <code>true</code> if the filename contains parentheses with a number in between
	 */
	public static boolean isGenerationDataSet(String resourceName)
	{
		// Returns null when there is no "(...)" pair, and isNumber(null) is false. Relative
		// generations such as "-1" or "0" count as numbers.
		String possibleNumber = StringUtils.substringBetween(resourceName, "(", ")");
		return NumberUtils.isNumber(possibleNumber);
	}
}
