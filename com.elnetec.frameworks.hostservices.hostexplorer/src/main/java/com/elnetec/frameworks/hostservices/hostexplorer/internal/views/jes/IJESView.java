package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes.model.IJesViewSearchOptions;

/**
 * Implemented by the JES view. Callers use it to save search options and to start a host
 * connection.
 */
public interface IJESView {
	
	/**
	 * Save the specified search parameters
	 * 
	 * @param jesSearchOptions
	 */
	public void loadSaveJesRequestValues(IJesViewSearchOptions jesSearchOptions);
	
	
	/**
	 * Connect the view to the host
	 * 
	 * @return connected / connection failure
	 */
	public boolean connect(boolean connectAsAdHocFilter);
}
