package com.elnetec.frameworks.hostservices.hostexplorer.dialogs;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.preferences.PreferenceConstantsInternal;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A notification window in the bottom right corner of the screen. It fades in, stays for the
 * display time and fades out, then closes itself; a click on it closes it at once. The times,
 * steps and colors start from the notification preferences.
 */
public abstract class AbstractEventPopup
{
    private static final int MIN_WIDTH = 300;
    private static final int MARGIN = 5;
    private static final int IMAGE_HEIGHT = 16;
    private static final int OPAQUE = 255;

    private Display m_display;
    private Shell m_shell = null;
    private int m_maxWidth = 0;

    /** Seconds the popup stays fully shown. */
    private int m_displayTime = PreferenceConstantsInternal.DEFAULT_DISPLAY_TIME_SECS;
    /** Milliseconds between two fade steps. */
    private int m_fadeInterval = PreferenceConstantsInternal.DEFAULT_FADE_TIMER_MILLISECONDS;
    private int m_fadeInSteps = PreferenceConstantsInternal.DEFAULT_FADEIN_STEPS;
    private int m_fadeOutSteps = PreferenceConstantsInternal.DEFAULT_FADEOUT_STEPS;

    private RGB m_titleColor = new RGB(113, 111, 100);
    private RGB m_textColor = new RGB(113, 111, 100);
    private RGB m_topColor = new RGB(255, 255, 255);
    private RGB m_bottomColor = new RGB(255, 255, 255);
    private RGB m_borderColor = new RGB(0, 84, 227);

    /**
     * Constructor
     * 
     * @param display
     *          Display the popup opens on
     */
    protected AbstractEventPopup(Display display)
    {
        m_display = display;
        HostExplorerUIActivator activator = HostExplorerUIActivator.getDefault();
        if (activator != null)
        {
            IPreferenceStore store = activator.getPreferenceStore();
            m_displayTime = store.getInt(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_DISPLAY_TIME);
            m_fadeInterval = store.getInt(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_FADE_TIME);
            m_fadeInSteps = store.getInt(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_FADEIN_STEPS);
            m_fadeOutSteps = store.getInt(PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_FADEOUT_STEPS);
            m_titleColor = PreferenceConverter.getColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TITLE_COLOR);
            m_textColor = PreferenceConverter.getColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TEXT_COLOR);
            m_topColor = PreferenceConverter.getColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_TOP_COLOR);
            m_bottomColor = PreferenceConverter.getColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_BOTTOM_COLOR);
            m_borderColor = PreferenceConverter.getColor(store, PreferenceConstantsInternal.P_EVENT_POPUP_DIALOG_BORDER_COLOR);
        }
    }

    /**
     * Fills the content area below the title.
     * 
     * @param parent
     *          the content area
     * @param textColor
     *          the color for texts
     */
    protected abstract void createPopupContentArea(Composite parent, Color textColor);

    /**
     * @return the title of the popup
     */
    protected String getPopupShellTitle()
    {
        return ""; //$NON-NLS-1$
    }

    /**
     * @param maximumHeight
     *          the height the image may have
     * @return the image beside the title, or null for none
     */
    protected Image getPopupShellImage(int maximumHeight)
    {
        return null;
    }

    /**
     * Creates the popup, shows it and starts fading it in. Must run on the display's thread.
     * 
     * @return Window.OK
     */
    public int open()
    {
        if (m_shell != null && !m_shell.isDisposed())
        {
            m_shell.dispose();
        }
        m_shell = new Shell(m_display, SWT.NO_TRIM | SWT.ON_TOP | SWT.TOOL);
        final Color borderColor = new Color(m_display, m_borderColor);
        final Color titleColor = new Color(m_display, m_titleColor);
        final Color textColor = new Color(m_display, m_textColor);
        final Color topColor = new Color(m_display, m_topColor);
        final Color bottomColor = new Color(m_display, m_bottomColor);
        m_shell.addListener(SWT.Dispose, e -> {
            borderColor.dispose();
            titleColor.dispose();
            textColor.dispose();
            topColor.dispose();
            bottomColor.dispose();
        });
        GridLayout shellLayout = new GridLayout(1, false);
        shellLayout.marginWidth = 1;
        shellLayout.marginHeight = 1;
        m_shell.setLayout(shellLayout);
        m_shell.setBackground(borderColor);

        Composite area = new Composite(m_shell, SWT.NONE);
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        area.setLayout(new GridLayout(1, false));
        area.setBackground(topColor);
        area.addListener(SWT.Paint, e -> {
            Rectangle bounds = area.getClientArea();
            e.gc.setForeground(topColor);
            e.gc.setBackground(bottomColor);
            e.gc.fillGradientRectangle(0, 0, bounds.width, bounds.height, true);
        });

        Composite titleArea = new Composite(area, SWT.NONE);
        titleArea.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        titleArea.setLayout(new GridLayout(2, false));
        titleArea.setBackground(topColor);
        Label imageLabel = new Label(titleArea, SWT.NONE);
        imageLabel.setImage(getPopupShellImage(IMAGE_HEIGHT));
        imageLabel.setBackground(topColor);
        Label titleLabel = new Label(titleArea, SWT.NONE);
        titleLabel.setText(getPopupShellTitle());
        titleLabel.setForeground(titleColor);
        titleLabel.setBackground(topColor);

        Composite contentArea = new Composite(area, SWT.NONE);
        contentArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        contentArea.setLayout(new GridLayout(1, false));
        contentArea.setBackground(topColor);
        createPopupContentArea(contentArea, textColor);

        Listener closer = e -> close();
        area.addListener(SWT.MouseUp, closer);
        titleArea.addListener(SWT.MouseUp, closer);
        titleLabel.addListener(SWT.MouseUp, closer);
        imageLabel.addListener(SWT.MouseUp, closer);

        Rectangle clientArea = m_display.getPrimaryMonitor().getClientArea();
        int width = Math.min(Math.max(MIN_WIDTH, m_maxWidth + 4 * MARGIN), clientArea.width);
        Point size = m_shell.computeSize(width, SWT.DEFAULT);
        m_shell.setSize(size);
        m_shell.setLocation(clientArea.x + clientArea.width - size.x - MARGIN,
                clientArea.y + clientArea.height - size.y - MARGIN);
        m_shell.setAlpha(0);
        m_shell.setVisible(true);
        fade(m_shell, 1, Math.max(1, m_fadeInSteps), true);
        return Window.OK;
    }

    /**
     * Sets the shell's transparency for one fade step and schedules the next one. After the last
     * step in, the popup waits for the display time and fades out; after the last step out, it
     * closes.
     */
    private void fade(final Shell shell, final int step, final int steps, final boolean in)
    {
        if (shell.isDisposed())
        {
            return;
        }
        int alpha = OPAQUE * step / steps;
        shell.setAlpha(in ? alpha : OPAQUE - alpha);
        if (step < steps)
        {
            m_display.timerExec(Math.max(1, m_fadeInterval), () -> fade(shell, step + 1, steps, in));
        }
        else if (in)
        {
            m_display.timerExec(m_displayTime * 1000, () -> fade(shell, 1, Math.max(1, m_fadeOutSteps), false));
        }
        else if (shell == m_shell)
        {
            close();
        }
    }

    /**
     * Closes the popup if it is open.
     * 
     * @return true
     */
    public boolean close()
    {
        if (m_shell != null && !m_shell.isDisposed())
        {
            m_shell.dispose();
        }
        m_shell = null;
        return true;
    }

    /**
     * @return the popup's shell, null while it is not open
     */
    public Shell getShell()
    {
        return m_shell;
    }

    /**
     * @param display
     *          Display the popup opens on
     */
    public void setDisplay(Display display)
    {
        m_display = display;
    }

    /**
     * @param maxWidth
     *          width in pixels the content needs
     */
    public void setMaxWidth(int maxWidth)
    {
        m_maxWidth = maxWidth;
    }

    /**
     * @param displayTime
     *          seconds the popup stays fully shown
     */
    public void setDisplayTime(int displayTime)
    {
        m_displayTime = displayTime;
    }

    /**
     * @param fadeInterval
     *          milliseconds between two fade steps
     */
    public void setFadeInterval(int fadeInterval)
    {
        m_fadeInterval = fadeInterval;
    }

    public void setTitleColor(RGB titleColor)
    {
        m_titleColor = titleColor;
    }

    public void setTextColor(RGB textColor)
    {
        m_textColor = textColor;
    }

    /**
     * @param top
     *          color at the top of the content area
     * @param bottom
     *          color at the bottom of the content area
     */
    public void setContentAreaColors(RGB top, RGB bottom)
    {
        m_topColor = top;
        m_bottomColor = bottom;
    }

    public void setBorderColor(RGB borderColor)
    {
        m_borderColor = borderColor;
    }
}
