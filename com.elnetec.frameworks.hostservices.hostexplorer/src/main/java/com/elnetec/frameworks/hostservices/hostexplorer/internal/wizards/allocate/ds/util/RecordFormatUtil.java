/*
 * Classifies a record-format pair by the first character of its name: 'F' means fixed, 'V' means
 * variable and 'U' means undefined.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.allocate.ds.util;

import com.elnetec.frameworks.hostservices.hostexplorer.databinding.model.KeyValuePair;

/**
 * Class that groups all Record Format utility methods as static methods.
 * 
 */
public abstract class RecordFormatUtil
{
	/**
	 * Only the first character counts, so names such as "FB" or "FBA" also test as fixed. The name
	 * must be non-empty, because charAt(0) throws on an empty string.
	 */
	public static boolean isRecordFormatFixed(KeyValuePair value)
	{
		String stringValue = value.getName();
		if (stringValue.charAt(0) == 'F')
		{
			return true;
		}
		return false;
	}

	public static boolean isRecordFormatVariable(KeyValuePair value)
	{
		String stringValue = value.getName();
		if (stringValue.charAt(0) == 'V')
		{
			return true;
		}
		return false;
	}

	public static boolean isRecordFormatUndefined(KeyValuePair value)
	{
		String stringValue = value.getName();
		if (stringValue.charAt(0) == 'U')
		{
			return true;
		}
		return false;
	}

}
