/*
 * Declares a dialog that is given a resource of any type and is opened for an int result.
 */
package com.elnetec.frameworks.hostservices.hostexplorer;

public interface IHostExplorerSourceManagerDialog
{

	public abstract void setResource(Object object);

	public abstract int open();

}
