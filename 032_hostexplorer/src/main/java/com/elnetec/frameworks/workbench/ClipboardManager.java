package com.elnetec.frameworks.workbench;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;

/**
 * The workbench's shared clipboard.
 */
public final class ClipboardManager
{
    private static Clipboard m_clipboard;

    private ClipboardManager()
    {
    }

    /**
     * @return the clipboard of the workbench display, created on first use (call from the UI thread)
     */
    public static synchronized Clipboard getClipboard()
    {
        if (m_clipboard == null || m_clipboard.isDisposed())
        {
            m_clipboard = new Clipboard(Display.getDefault());
        }
        return m_clipboard;
    }
}
