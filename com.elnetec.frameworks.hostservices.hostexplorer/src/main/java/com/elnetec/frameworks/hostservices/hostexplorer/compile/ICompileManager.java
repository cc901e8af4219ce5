package com.elnetec.frameworks.hostservices.hostexplorer.compile;

/**
 * This interface is simply a mechanism for keeping track of offloaded compile managers.
 * Each is unique, so that it will only be called once.
 * 
 * <i>This is a service interface that all plugins can subclass,</i>
 * <i>from which the client will reference.  Clients should never </i>
 * <i>reference the implementers of this interface.</i>
 */

public interface ICompileManager
{
	/**
	 * Tells the compile manager to get rid of any outdated compile results.
	 */
	public void wipeOldCompile();
}
