/*
 * Base class for move/copy option tabs that forwards padding value, enablement and read-only state
 * to the ForceCopyComposite in m_forceComposite. Subclasses must create that composite before any
 * of these methods are called.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.copy.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.copy.dialogs.AbstractMoveCopyTab;

public abstract class AbstractMoveCopyOptionsTab extends AbstractMoveCopyTab
{
	protected ForceCopyComposite m_forceComposite;

    public void setPadding(String padding)
    {
        m_forceComposite.setPadding(padding);
    }

    public String getPadding()
    {
        return m_forceComposite.getPadding();
    }
    
    public void setPaddingEnabled(boolean enabled)
    {
        m_forceComposite.setPaddingEnabled(enabled);
    }
    
    public void setPaddingReadOnly(boolean readOnly)
    {
        m_forceComposite.setPaddingReadOnly(readOnly);
    }
}
