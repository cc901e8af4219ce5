package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.client.extended.api.hostresources.IHostResourceEx;

/**
 * Hook that can take over opening a host resource. Returning false falls back to the normal open.
 */
public interface IOpenActionHandler
{
	/**
	 * Enum used to convey the open action to perform.
	 */
	public enum OpenMode { PREFERENCES, BROWSE, EDIT };

	/**
	 * Open the resource using the specified open mode.
	 * 
	 * @param resource the resource to be opened
	 * @param openMode one of OpenMode.PREFERENCES, OpenMode.BROWSE, OpenMode.EDIT
	 * @param recordLength the host record length
	 * 
	 * @return true if the method handled the open, false if normal open
	 * processing should occur.
	 */
	boolean open(IHostResourceEx resource, OpenMode openMode, int recordLength);
}
