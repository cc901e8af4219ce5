package com.elnetec.frameworks.hostservices.common.utilities;

import java.util.StringTokenizer;

/**
 * Class used to validate a ZFS name (file).
 */
public class ZfsNameValidator 
{
	private String container;
	private String filename;
	
	private ZfsNameFailure validateResult;
	
	// predefined ZFS characters or strings
	private static final String INVALID_ZFS_CHARS = "/" + '\0';
	private static final String EMPTY_STRING = "";
	
	public static final int ZFS_PATH_LENGTH_LIMIT = 1024;
	public static final int MAX_ZFS_FILE_SIZE = 255;
	public static final String ZFS_PATH_SEPARATOR = "/";
	
	// zFS reserved values
	public static final String ZFS_RESERVED_CURRENT_DIR = ".";
	public static final String ZFS_RESERVED_PARENT_DIR = "..";
	public static final String ZFS_RESERVED_USERS_DIR = "~";
	
	// enumeration of possible ZFS naming errors
	public enum ZfsNameFailure {
		ZFS_NAME_GOOD,
		ZFS_NAME_PATH_LENGTH_EXCEEDED,
		ZFS_NAME_INVALID_CHARACTERS,
		ZFS_NAME_TOO_LONG,
		ZFS_NAME_RESERVED;
	}
	
	/**
	 * Constructor
	 * Validates a zFS fully-qualified name.
	 * @param fullName the complete zFS name (container + file).
	 */
	public ZfsNameValidator(String fullName)
	{
		// validate the length of the full ZFS name (container + file)
		this.validateResult = this.validateZfsContainerLength(fullName);

		// extract the file name and container
		int index = fullName.lastIndexOf(ZfsNameValidator.ZFS_PATH_SEPARATOR);

		// For example, "/u/a/b.txt" gives container "/u/a" and filename "b.txt". "/x" also gives
		// an empty container. A trailing "/" leaves an empty filename, which is reported as
		// invalid characters.
		if (index == -1)
		{
			// no container, just a file name
			this.container = EMPTY_STRING;
			this.filename = fullName;
		}
		else
		{
			this.container = fullName.substring(0, index);
			this.filename = fullName.substring(index + 1);
		}

		// The filename is checked only if the path length passed, so only the first failure is
		// reported.
		if (this.validateResult == ZfsNameFailure.ZFS_NAME_GOOD)
		{
			// validate the ZFS file name
			this.validateResult = this.validateFileName(this.filename);
		}
	}

	/**
	 * Returns the validation result of the passed in ZFS name.
	 * @return the failure code, or ZFS_NAME_GOOD if valid.
	 */
	public ZfsNameFailure getValidationResult()
	{
		return this.validateResult;
	}

	/**
	 * Returns the validated container name.
	 * @return the container name.
	 */
	public String getContainer()
	{
		return this.container;
	}

	/**
	 * Returns the validated filename (without container path).
	 * @return the name of the file.
	 */
	public String getFilename()
	{
		return this.filename;
	}

	/**
	 * Validates the length of a zFS container.
	 * @param path the container name.
	 * @return Failure code if it fails validation. Good code otherwise.
	 */
	private ZfsNameFailure validateZfsContainerLength(String path)
	{
		ZfsNameFailure validationFailure = ZfsNameFailure.ZFS_NAME_GOOD;

		// validate total container length
		if (path.length() > ZFS_PATH_LENGTH_LIMIT)
		{
			// Path length exceeded...
			validationFailure = ZfsNameFailure.ZFS_NAME_PATH_LENGTH_EXCEEDED;
		}

		return validationFailure;
	}

	/**
	 * Validates the format (not existence) of a given filename.
	 * @param file a filename 
	 * @return Failure code if it fails validation. Good code otherwise.
	 */
	private ZfsNameFailure validateFileName(String file)
	{
		ZfsNameFailure validationFailure = ZfsNameFailure.ZFS_NAME_GOOD;

		// validate for correct chars or reserved characters
		if ( (!file.startsWith(ZfsNameValidator.ZFS_RESERVED_USERS_DIR)) &&
			 (this.doesNotContainChars(file, INVALID_ZFS_CHARS)) )
		{
			// filename length
			if (file.length() > MAX_ZFS_FILE_SIZE)
			{
				// ZFS filename length exceeded...
				validationFailure = ZfsNameFailure.ZFS_NAME_TOO_LONG;
			}
			else
			{
				// validate reserved directory names
				String temp = file.toUpperCase();
				// Only exactly "." or ".." is reserved. Names like "..." or ".a" pass.
				if (  (temp.compareToIgnoreCase(ZFS_RESERVED_CURRENT_DIR) == 0) ||
					  (temp.compareToIgnoreCase(ZFS_RESERVED_PARENT_DIR) == 0) )
				{
					// ZFS filename Reserved
					validationFailure = ZfsNameFailure.ZFS_NAME_RESERVED;
				}
			}
		}
		else
		{
			// ZFS filename Invalid chars
			validationFailure = ZfsNameFailure.ZFS_NAME_INVALID_CHARACTERS;
		}

		return validationFailure;
	}
	
	/**
	 * Checks the given text to make sure it does not contain any of the chars.
	 * @param text a string of text
	 * @param chars a string of characters
	 * @return true text does not contain chars.
	 */
	private boolean doesNotContainChars(String text, String chars)
	{
		// Empty text counts as containing the characters, so an empty filename fails.
		if ( (text == null) || (chars == null) ||
			 (text.length() == 0) || (chars.length() == 0) )
			return false;
		
		StringTokenizer st = new StringTokenizer(text, chars);
		
		// nothing left after pulling out all characters?
	    if (!st.hasMoreTokens())
	      return false;
	    
	    // If no delimiter is present, the single token equals the text. For example, "a/b" yields
	    // "a", and "/a" yields "a", so both fail.
	    return (text.equals(st.nextToken()));
	}
	
}
