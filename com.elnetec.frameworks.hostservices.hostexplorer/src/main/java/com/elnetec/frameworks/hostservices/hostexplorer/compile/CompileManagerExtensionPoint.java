package com.elnetec.frameworks.hostservices.hostexplorer.compile;

import com.elnetec.frameworks.hostservices.client.utilities.AbstractManagerExtensionPoint;

import java.util.List;

/**
 * This class implements the various extension points to find and return
 * all registered ICompileManager instances.  Following is a list of the extension points
 * that are supported:
 * <br>
 * <b><code>com.elnetec.hostservices.hostexplorer.compileManager</code></b>
 * <br><br>
 * Each instance represents a contributed compile manager.
 * 
 * @see ICompileManager
 */
public class CompileManagerExtensionPoint extends AbstractManagerExtensionPoint<ICompileManager>
{
	/** 
	 * Defines the extension point id for Host Explorer compile managers.
	 */
	private static final String ID = "com.elnetec.hostservices.hostexplorer.compileManager"; //$NON-NLS-1$
	
    /**
     * The singleton instance.
     */
	private static final CompileManagerExtensionPoint m_instance = 
		new CompileManagerExtensionPoint();
	
    /**
     * Hidden constructor.
     */
    private CompileManagerExtensionPoint()
    {
        super();
    }

	
	/**
	 * Returns the extension point id.
	 * 
	 * @return The extension point id.
	 * @see com.elnetec.frameworks.hostservices.client.utilities.AbstractManagerExtensionPoint#getId()
	 */
	protected String getId()
	{
		// The base class looks up contributions under this id, so it must match the declared
		// extension point id exactly.
		return (ID);
	}
	
	/**
	 * Tells all contributing compile managers to wipe any outdated compile results. 
	 */
	public static void wipeOldCompiles()
	{
		// This static call works on the shared singleton and asks each contributed manager in
		// turn; if one throws, the managers after it are not told.
		List<ICompileManager> managers = m_instance.getManagers();

		for (ICompileManager manager : managers)
		{
			manager.wipeOldCompile();
		}
	}
}
