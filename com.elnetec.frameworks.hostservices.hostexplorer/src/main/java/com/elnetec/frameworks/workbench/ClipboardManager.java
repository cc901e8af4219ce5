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
            // the display first: SWT's Clipboard class needs GTK set up when it is loaded
            Display display = Display.getDefault();
            m_clipboard = new Clipboard(display);
        }
        return m_clipboard;
    }
}
