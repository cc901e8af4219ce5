package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;

/**
 * Helps coordinate a Shell's fade in and fade out.
 * When the client mouse cursor is over the control, it should not fade out.
 * 
 */
public class ShellFader {
	private final static String SHELLCLOSE_JOB_NAME = "HostExplorerShellFaderCloseJob"; //$NON-NLS-1$

	private ShellFaderJob m_ShellFaderJob;
	
	private Job m_ShellCloseJob;
	
	private Shell m_Shell;
	private int m_DisplayTimeSeconds; // number of seconds the shell is visible 
	private long m_MillisecondFadeTimer; // duration of each fade step
	private int m_NumFadeInSteps; // number of steps to go from transparent to opaque
	private int m_NumFadeOutSteps; // number of steps to go from opaque to transparent
	
	/**
	 * Creates a new instance of the shell fader. Fading will only occur when {@link ShellFader#fadeInOut(Shell, int, int, long, int)} is called.
	 */
	public static ShellFader createInstance() {
		return new ShellFader();
	}	
	
	/**
	 * Causes the shell to fade in/out.
	 * @param shell The shell to fade
	 * @param numFadeInSteps The number of steps to go from transparent to opaque 
	 * @param numFadeOutSteps The number of steps to go from opaque to transparent
	 * @param millisecondFadeTimer The interval to fade per step
	 * @param displayTimeSeconds The amount of time (in seconds) the control should be visible
	 */
	public void fadeInOut(Shell shell, int numFadeInSteps, int numFadeOutSteps, long millisecondFadeTimer, int displayTimeSeconds) {
		m_Shell = shell;
		m_DisplayTimeSeconds = displayTimeSeconds;
		m_MillisecondFadeTimer = millisecondFadeTimer;
		m_NumFadeInSteps = numFadeInSteps;
		m_NumFadeOutSteps = numFadeOutSteps;
		createShellClose();
		m_ShellFaderJob = ShellFaderJob.createInstance();
		m_ShellFaderJob.fadeIn(m_Shell, m_NumFadeInSteps, m_MillisecondFadeTimer, createFadeInListener());
	}
	
	/**
	 * If displayTimeSeconds is 0 or less, the shell never auto-closes. Otherwise, for example, 5
	 * seconds becomes a 5000 ms delay.
	 */
	private void scheduleAutoClose() {
		if (m_DisplayTimeSeconds > 0) {
			m_ShellCloseJob.schedule(m_DisplayTimeSeconds * 1000);
		}
	}
	
	private ShellFaderJob.IFadeListener createFadeInListener() {
		return new ShellFaderJob.IFadeListener() {
			@Override
			public void faded(Shell shell, int alpha) {
				if (shell.isDisposed()) {
					return;
				}
				if (alpha == ShellFaderJob.MAX_SHELL_ALPHA) {
					scheduleAutoClose();
				}
			}
		};
	}
	
	/**
	 * Runs on the UI thread on each fade-out step, so it can check the cursor and close the shell
	 * directly.
	 */
	private ShellFaderJob.IFadeListener createFadeOutListener() {
		return new ShellFaderJob.IFadeListener() {
			@Override
			public void faded(final Shell shell, int alpha) {
				if (shell == null || shell.isDisposed()) {
					return;
				}
				if (alpha == ShellFaderJob.MIN_SHELL_ALPHA) {
					shell.close();
				} else if (isMouseOver(shell)) {
					if (m_ShellFaderJob != null) {
						// The running fade-out is cancelled before a new job starts, so two jobs
						// never change the alpha at once.
						m_ShellFaderJob.cancelAndWait(false);
					}
					// mouse is back in the shell; fade it back in
					m_ShellFaderJob = ShellFaderJob.createInstance();
					// Uses half the fade-in steps. fadeIn resets the alpha to 0 first, so the
					// shell restarts from transparent.
					m_ShellFaderJob.fastFadeIn(shell, m_NumFadeInSteps, m_MillisecondFadeTimer, new ShellFaderJob.IFadeListener() {
						@Override
						public void faded(Shell shell, int alpha) {
							if (shell == null || shell.isDisposed()) {
								return;
							}
							if (alpha == ShellFaderJob.MAX_SHELL_ALPHA) {
								scheduleAutoClose();
							}
						}
					});
				}
			}
		};
	}
	
	/**
	 * The job runs on a worker thread, so the shell is only touched inside asyncExec. While the
	 * mouse stays over the shell, the job reschedules itself instead of fading out.
	 */
	private void createShellClose() {
		m_ShellCloseJob = new Job(SHELLCLOSE_JOB_NAME) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					if (m_Shell != null && !m_Shell.isDisposed()
							&& !m_Shell.getDisplay().isDisposed()) {
						m_Shell.getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								if (m_Shell == null || m_Shell.isDisposed()) {
									return;
								}
								if (isMouseOver(m_Shell)) {
									scheduleAutoClose();
								} else {
									if (m_ShellFaderJob != null) {
										m_ShellFaderJob.cancelAndWait(false);
									}
									m_ShellFaderJob = ShellFaderJob.createInstance();
									m_ShellFaderJob.fadeOut(m_Shell, m_NumFadeOutSteps, m_MillisecondFadeTimer, createFadeOutListener());
								}
							}
						});
					}
				} catch (Exception e) {
				}
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};
		// A system job is hidden from the progress UI.
		m_ShellCloseJob.setSystem(true);
	}
	
	/**
	 * Compares the cursor position in display coordinates with the shell bounds. Any exception,
	 * such as disposal during the check, counts as "not over".
	 */
	private boolean isMouseOver(Shell shell) {
		try {
			if (shell == null || shell.isDisposed()
					|| shell.getDisplay().isDisposed()) {
				return false;
			}
			return ((shell.getBounds().contains(
					shell.getDisplay().getCursorLocation()) ? true : false));
		} catch (Exception e) {
			return false;
		}
	}
}
