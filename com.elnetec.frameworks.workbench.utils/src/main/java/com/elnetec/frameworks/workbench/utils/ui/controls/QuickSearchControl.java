package com.elnetec.frameworks.workbench.utils.ui.controls;

import com.elnetec.frameworks.imagerepository.ElnetecImages;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.ui.dialogs.textbundles.E4DialogMessages;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * <p>This is a simplified version of org.eclipse.ui.dialogs.FilteredTree that is intended to be embedded anywhere on an SWT interface.</p>
 *
 */
public class QuickSearchControl extends Composite {

    private Image m_inactiveImage;
    private Image m_activeImage;
    private Image m_pressedImage;
    private Label m_clearButton;
    private Text m_textControl;
    /**
     * Listeners are kept in sets: adding the same one twice notifies it once, and the notification
     * order is not fixed.
     */
    private Set<SelectionListener> m_selectionListeners = new HashSet<SelectionListener>();
    private Set<ModifyListener> m_modifyListeners = new HashSet<ModifyListener>();
    private Set<TraverseListener> m_traverseListeners = new HashSet<TraverseListener>();
    private Set<KeyListener> m_keyListeners = new HashSet<KeyListener>();
    private static Boolean m_useNativeSearchField;
    private Job m_refreshJob;

    // The initial text shown in the filter field
    protected String m_initialText = ""; //$NON-NLS-1$

    private long refreshDelay = 500; // default value of 500ms for the refresh delay

    /**
     * Gives the label push-button behaviour: the pressed image shows while it is held, and the
     * action runs only on release inside.
     */
    private class ClearMouseAdapter extends MouseAdapter {
        private MouseMoveListener m_moveListener;

        @Override
        public void mouseDown(MouseEvent e) {
            m_clearButton.setImage(m_pressedImage);

            m_moveListener = new MouseMoveListener() {
                private boolean m_mouseInButton = true;

                @Override
                public void mouseMove(MouseEvent e)
                {
                    // Swaps the image only when the pointer crosses the button edge, so the
                    // pressed look follows a drag in and out while the button is held.
                    boolean mouseInButton = isMouseInButton(e);
                    if (mouseInButton != m_mouseInButton) {
                        m_mouseInButton = mouseInButton;
                        m_clearButton.setImage(mouseInButton ? m_pressedImage : m_inactiveImage);
                    }
                }
            };
            m_clearButton.addMouseMoveListener(m_moveListener);
        }

        @Override
        public void mouseUp(MouseEvent e) {
            // remove the listener and get out of the way
            if (m_moveListener != null) {
                m_clearButton.removeMouseMoveListener(m_moveListener);
                m_moveListener = null;
                boolean mouseInButton = isMouseInButton(e);

                m_clearButton.setImage(mouseInButton ? m_activeImage : m_inactiveImage);

                // Clearing happens only when the release is inside the button, so dragging off
                // before releasing cancels the click.
                if (mouseInButton) {
                    clearText();
                    m_textControl.setFocus();
                }
            }
        }

        private boolean isMouseInButton(MouseEvent e) {
            Point buttonSize = m_clearButton.getSize();
            // Coordinates are relative to the label and the bounds are half-open. For a 16 x 16
            // label, 0 to 15 is inside and 16 is outside.
            if (0 <= e.x && e.x < buttonSize.x && 0 <= e.y && e.y < buttonSize.y) {
                return true;
            }
            return false;
        }

    }

    /**
     * Create a new instance of the receiver with the following initial parameters
     *
     * @param parent
     *            the parent composite
     */
    public QuickSearchControl(Composite parent) {
        // Static call before super, so the first instance runs the native-field probe against its
        // parent. The result decides the border here and the column count below.
        super(parent, getCompositeStyle(parent));

        int numColumns = 1;
        if (!useNativeSearchField(parent)) {
            super.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            super.setFont(parent.getFont());
            // Two columns hold the text and the drawn clear button; the native field brings its
            // own cancel icon and needs only one.
            numColumns = 2;
        }
        GridLayoutFactory.swtDefaults().margins(0, 0).extendedMargins(0, 0, 0, 0).spacing(0, 1).numColumns(numColumns)
                .applyTo(this);

        // The text must exist before the clear control, which reads its style. The refresh job
        // must exist before setInitialText, whose setText fires the modify listeners that call
        // textChanged on it.
        createFilterText(this);
        createClearTextControl(this);

        this.m_textControl.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                textChanged();
            }
        });

        createRefreshJob();
        setInitialText(WorkbenchMessages.FilteredTree_FilterMessage);
    }

    /**
     * Creates the filter text widget for the filter. Subclasses may override to change
     * creation of the filter text, if they add additional widgets to the composite.
     *
     * @param parent
     *            The parent composite for the text; never <code>null</code>.
     */
    protected void createFilterText(Composite parent) {
        this.m_textControl = doCreateFilterText(parent);

        this.m_textControl.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Text equal to the initial text is treated as a placeholder. It is removed when
                // focus leaves or the field is clicked, so it never stays as a filter.
                if (m_textControl.getText().equals(m_initialText)) {
                    setFilterText(""); //$NON-NLS-1$
                    textChanged();
                }
            }
        });
        this.m_textControl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(MouseEvent e) {
                if (m_textControl.getText().equals(m_initialText)) {
                    setFilterText(""); //$NON-NLS-1$
                    textChanged();
                }
            }
        });
        this.m_textControl.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                notifyKeyPressed(e);
            }
        });
        this.m_textControl.addTraverseListener(new TraverseListener() {
            @Override
            public void keyTraversed(TraverseEvent e) {
                notifyKeyTraversed(e);
            }
        });
        this.m_textControl.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                textChanged();
            }
        });

        // if we're using a native search field, clear the text when its
        // cancel icon is pressed
        if ((m_textControl.getStyle() & SWT.ICON_CANCEL) != 0) {
            m_textControl.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                    // widgetDefaultSelected also fires on Enter; only the cancel icon detail
                    // clears the text.
                    if (e.detail == SWT.ICON_CANCEL) {
                        clearText();
                    }
                }
            });
        }

        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        if ((this.m_textControl.getStyle() & SWT.ICON_CANCEL) != 0) {
            gridData.horizontalSpan = 2;
        }
        this.m_textControl.setLayoutData(gridData);
    }

    /**
     * Creates the text control for entering the filter text. Subclasses may override.
     *
     * @param parent
     *            the parent composite
     * @return the text widget
     */
    protected Text doCreateFilterText(Composite parent) {
        if (useNativeSearchField(parent)) {
            // Feature in Windows. The search text control is a multi-part
            // control that includes an icon search image, a text area,
            // and a cancel image. Specifying SWT.BORDER gives it a single
            // border that surrounds all of the parts. If SWT.BORDER is not
            // specified, each part gets its own individual border.
            return new Text(parent, SWT.SINGLE | SWT.BORDER | SWT.SEARCH | SWT.ICON_CANCEL);
        } else {
            return new Text(parent, SWT.SINGLE);
        }
    }

    /**
     * Create the button that clears the text.
     *
     * @param parent
     *            parent <code>Composite</code> of toolbar button
     */
    private void createClearTextControl(Composite parent) {
        if ((this.m_textControl.getStyle() & SWT.ICON_CANCEL) == 0) {

            this.m_inactiveImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_CLEAR_DISABLED").createImage();
            this.m_activeImage = ElnetecImages.getInstance().getImageDescriptor("IMGDESC_CLEAR").createImage();
            // A greyed copy of the active image; as it is built with new Image it must be disposed
            // too.
            this.m_pressedImage = new Image(getDisplay(), this.m_activeImage, SWT.IMAGE_GRAY);

            this.m_clearButton = new Label(parent, SWT.NONE);
            this.m_clearButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            this.m_clearButton.setImage(this.m_inactiveImage);
            this.m_clearButton.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            this.m_clearButton.setToolTipText(WorkbenchMessages.FilteredTree_ClearToolTip);

            this.m_clearButton.addMouseListener(new ClearMouseAdapter());
            this.m_clearButton.addMouseTrackListener(new MouseTrackAdapter() {
                @Override
                public void mouseEnter(MouseEvent e) {
                    QuickSearchControl.this.m_clearButton.setImage(QuickSearchControl.this.m_activeImage);
                }

                @Override
                public void mouseExit(MouseEvent e) {
                    QuickSearchControl.this.m_clearButton.setImage(QuickSearchControl.this.m_inactiveImage);
                }
            });

            // The three images are created and owned by this control, so they are freed with the
            // clear button.
            this.m_clearButton.addDisposeListener(new DisposeListener() {
                @Override
                public void widgetDisposed(DisposeEvent e) {
                    QuickSearchControl.this.m_inactiveImage.dispose();
                    QuickSearchControl.this.m_activeImage.dispose();
                    QuickSearchControl.this.m_pressedImage.dispose();
                }
            });

            // A Label reports no name or button role by itself, so assistive tools are given both
            // here.
            this.m_clearButton.getAccessible().addAccessibleListener(new AccessibleAdapter() {
                @Override
                public void getName(AccessibleEvent e) {
                    e.result = E4DialogMessages.FilteredTree_AccessibleListenerClearButton;
                }
            });

            this.m_clearButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter() {
                @Override
                public void getRole(AccessibleControlEvent e) {
                    e.detail = ACC.ROLE_PUSHBUTTON;
                }
            });
            // Hidden until updateButtonVisibilityEnablement finds text to clear.
            this.m_clearButton.setVisible(false);
        }
    }

    /**
     * Returns whether to use native search field or not
     *
     * @param composite
     * @return true if using native search field, false otherwise
     */
    private static boolean useNativeSearchField(Composite composite) {
        // create static field first
        if (m_useNativeSearchField == null) {
            // Set before probing so that if creating the probe Text throws, the cache stays FALSE
            // and later calls skip the probe and use the plain field.
            m_useNativeSearchField = Boolean.FALSE;
            Text testText = null;
            try {
                // SWT may drop style bits the platform cannot honour. If ICON_CANCEL survives in
                // getStyle(), a native search field with a cancel icon is available. The probe is
                // disposed at once, and the result is static and shared by all instances.
                testText = new Text(composite, SWT.SEARCH | SWT.ICON_CANCEL);
                m_useNativeSearchField = new Boolean((testText.getStyle() & SWT.ICON_CANCEL) != 0);
            } finally {
                if (testText != null) {
                    testText.dispose();
                }
            }
        }
        return m_useNativeSearchField.booleanValue();
    }

    /**
     * Create a refresh job for the receiver.
     */
    private void createRefreshJob() {
        this.m_refreshJob = doCreateRefreshJob();
        // A system job is left out of the progress views.
        this.m_refreshJob.setSystem(true);
    }

    /**
     * Creates the job that updates the visibility of the "clear text" button and notifies the modify listeners of the current filter text.
     *
     * @return a <code>WorkbenchJob</code> that runs in the UI thread
     */
    protected WorkbenchJob doCreateRefreshJob() {
        // Runs on the UI thread because it reads the Text and shows or hides the clear button.
        return new WorkbenchJob("Refresh Filter") {//$NON-NLS-1$
                @Override
                public IStatus runInUIThread(IProgressMonitor monitor) {
                    if (m_textControl != null && m_textControl.isDisposed()) {
                        return Status.OK_STATUS;
                    }
                    String text = getFilterString();
                    // A null string means there is no text control to refresh.
                    if (text == null) {
                        return Status.OK_STATUS;
                    }
                    updateButtonVisibilityEnablement();
                    notifyTextChanged(m_textControl.getText());
                    return Status.OK_STATUS;
                }
            };
    }

    /**
     * Select all text in the filter text field.
     */
    protected void selectAll() {
        if (this.m_textControl != null) {
            this.m_textControl.selectAll();
        }
    }

    /**
     * Clears the text in the filter text field.
     */
    protected void clearText() {
        setFilterText(""); //$NON-NLS-1$
        textChanged();
    }

    /**
     * Set the text in the filter control.
     *
     * @param string
     */
    protected void setFilterText(String string) {
        if (this.m_textControl != null) {
            this.m_textControl.setText(string);
            // Selecting everything lets the next keystroke replace the text set here.
            selectAll();
        }
    }

    /**
     * Handle text change. Run the refresh job.
     */
    protected void textChanged() {
        // Cancelling before rescheduling restarts the wait on every change. A burst of keystrokes
        // therefore gives one refresh once typing pauses for getRefreshJobDelay() ms. With the
        // default 500, a change at 0 ms and another at 300 ms refresh at about 800 ms.
        this.m_refreshJob.cancel();
        this.m_refreshJob.schedule(getRefreshJobDelay());
    }

    /**
     * Set the visibility of the clear button based on whether or not there is filter text to clear.
     */
    private void setClearButtonVisibility(boolean visible) {
        if (m_clearButton != null && !m_clearButton.isDisposed()) {
            m_clearButton.setVisible(visible);
        }
    }

    /**
     * Set the visibility and enablement of the clear button based on whether or not there is a filter set.
     */
    private void updateButtonVisibilityEnablement() {
        if (this.m_textControl == null || this.m_textControl.isDisposed()) {
            return;
        }
        String text = getFilterString();
        boolean initial = this.m_initialText != null && this.m_initialText.equals(text);
        // The button shows only for text other than the initial text, so an empty field or one
        // equal to m_initialText keeps it hidden.
        setClearButtonVisibility(text.length() > 0 && !initial);
    }

    private static int getCompositeStyle(Composite parent) {
        if (useNativeSearchField(parent)) {
            // Feature in Windows. The search text control is a multi-part
            // control that includes an icon search image, a text area,
            // and a cancel image. Specifying SWT.BORDER gives it a single
            // border that surrounds all of the parts. If SWT.BORDER is not
            // specified, each part gets its own individual border.
            return SWT.NONE;
        } else {
            return SWT.BORDER;
        }
    }

    public void addSelectionListener(SelectionListener listener) {
        // Selection listeners go straight onto the Text and fire at once, unlike modify listeners,
        // which wait for the refresh job.
        this.m_textControl.addSelectionListener(listener);
        this.m_selectionListeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener) {
        this.m_textControl.removeSelectionListener(listener);
        this.m_selectionListeners.remove(listener);
    }

    public void addModifyListener(ModifyListener listener) {
        this.m_modifyListeners.add(listener);
    }

    public void removeModifyListener(ModifyListener listener) {
        this.m_modifyListeners.remove(listener);
    }

    public void addTraverseListener(TraverseListener listener) {
        this.m_traverseListeners.add(listener);
    }

    public void removeTraverseListener(TraverseListener listener) {
        this.m_traverseListeners.remove(listener);
    }

    public void addKeyListener(KeyListener listener) {
        this.m_keyListeners.add(listener);
    }

    public void removeKeyListener(KeyListener listener) {
        this.m_keyListeners.remove(listener);
    }

    public Text getTextControl() {
        return this.m_textControl;
    }

    protected String getFilterString() {
        return (this.m_textControl != null) ? this.m_textControl.getText() : null;
    }

    public boolean hasTextChanged() {
        // Only the field text is trimmed; m_initialText is compared as stored.
        return !this.m_initialText.equals(this.m_textControl.getText().trim());
    }

    @Override
    public void setBackground(Color color) {
        // Colour changes apply only when the native search field is in use. Otherwise the list
        // background set in the constructor stays.
        if (m_useNativeSearchField != null && m_useNativeSearchField.booleanValue()) {
            super.setBackground(color);
        }
    }

    /**
     * Returns the refresh delay used for the refresh job.
     *
     * @return the refresh delay in ms used for the refresh job
     */
    protected long getRefreshJobDelay() {
        return this.refreshDelay;
    }

    /**
     * Sets a new refresh delay in ms. Whenever the user changes the search text, we wait until we refresh the job. This default delay has been set to 500ms. An overriding
     * class can call this method to change the default delay.
     *
     * @param delayInMs
     *            new refresh delay in ms
     */
    public void setRefreshJobDelay(long delayInMs) {
        // Takes effect from the next text change, since textChanged reads the delay each time it
        // reschedules.
        this.refreshDelay = delayInMs;
    }

    public void setInitialText(String text) {
        m_initialText = text;
        if (m_textControl != null) {
            // The message appears as a hint while the field is empty, separate from the actual
            // text.
            m_textControl.setMessage(text);
            // if the initial filter text is set, influence the clear button
            // visibility state
            // since a (cleared = empty) filter text results in a visible clear
            // button
            if (m_textControl.isFocusControl()) {
                setFilterText(m_initialText);
                textChanged();
            } else {
                // if the filter text does not have focus, wait until it gets
                // focus to set the initial text
                // (for minimize the flickering)
                getDisplay().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (!m_textControl.isDisposed()) {
                            if (m_textControl.isFocusControl()) {
                                setFilterText(m_initialText);
                                textChanged();
                            }
                        }
                    }
                });
            }
        } else {
            // No Filter text defined
            setFilterText(m_initialText);
            textChanged();
        }
    }

    /**
     * sends the filterStringChanged event to all listeners
     *
     * @param filterString
     *            the string that the underlying viee filtr should use to refresh the viewer
     */
    private void notifyTextChanged(final String filterString) {
        Event event = new Event();
        event.detail = SWT.Modify;
        event.widget = m_textControl;
        event.display = m_textControl.getDisplay();
        event.text = filterString;
        ModifyEvent e = new ModifyEvent(event);
        // Modify listeners registered on this control are never attached to the Text. They receive
        // only this event from the refresh job, after the delay, with the filter text in
        // event.text.
        for (ModifyListener listener : m_modifyListeners) {
            listener.modifyText(e);
        }
    }

    private void notifyKeyTraversed(TraverseEvent e) {
        for (TraverseListener listener : m_traverseListeners) {
            listener.keyTraversed(e);
        }
    }

    private void notifyKeyPressed(KeyEvent e) {
        for (KeyListener listener : m_keyListeners) {
            listener.keyPressed(e);
        }
    }
}
