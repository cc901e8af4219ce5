package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 *  Job that handles fading a Shell's visibility in/out.
 * This doesn't display or close the Shell.
 * 
 *
 */
/*package private*/ class ShellFaderJob extends Job {
	/**
	 * Called on the UI thread after each alpha change. The alpha passed is the value just applied,
	 * from 0 to 255.
	 */
	public interface IFadeListener {
		/*
		 * The given control has faded another amount (the alpha param). The
		 * alpha range is {@link ShellFaderJob#MIN_SHELL_ALPHA} and
		 * {@link ShellFaderJob#MAX_SHELL_ALPHA}
		 */
	    public void faded(Shell shell, int alpha); 
	}
	public static final int MIN_SHELL_ALPHA = 0; // fully transparent
	public static final int MAX_SHELL_ALPHA = 255; // fully opaque

	private final static String SHELLFADERJOB_NAME = "HostExplorerShellFaderJob"; //$NON-NLS-1$
	private static final int MAX_SHELL_ALPHAINCREMENT = 255;
	private static final int MAX_SHELL_ALPHADECREMENT = -255;
	// default alpha change per fade step
	private static final int DEFAULT_FADE_IN_INCREMENT = (MAX_SHELL_ALPHAINCREMENT / 17);
	private static final int DEFAULT_FADE_OUT_INCREMENT = -20;
	private Shell m_Shell;
	private int m_AlphaIncrement;
	private volatile boolean stopped;
	private volatile int currentAlpha;
	private long m_MillisecondFadeTimer;
	
	private IFadeListener m_FadeListener;

	/**
	 * Creates a new fader job.
	 */
	public static ShellFaderJob createInstance() {
		return new ShellFaderJob();
	}
	
	/**
	 * Fades in the {@link Shell} faster than the standard fade-in. The listener is invoked as the fade occurs
	 */
	public void fastFadeIn(Shell shell, IFadeListener listener) {
		// Uses 4 steps of 80 ms. 255/4 = 63 per step, so the alpha goes 63, 126, 189, 252, then
		// clamps to 255 on the fifth tick.
		fadeIn(shell, 4, 80, listener);
	}

	/*
	 * The fade-in is faster/slower depending on the number of fade steps
	 */
	public void fastFadeIn(Shell shell, int numFadeInSteps, long millisecondFadeTimer, IFadeListener listener) {
		// Halves the step count with integer division, e.g. 9 becomes 4. A value of 1 becomes 0,
		// which makes the shell appear immediately.
		fadeIn(shell, numFadeInSteps / 2, millisecondFadeTimer, listener);
	}

	/**
	 * Fades in the {@link Shell}, invoking the listener as the fade occurs
	 */
	public void fadeIn(Shell shell, IFadeListener listener) {
		fadeIn(shell, 8, 80, listener);
	}

	/*
	 * The fade-in is faster/slower depending on the number of fade steps
	 */
	public void fadeIn(Shell shell, int numFadeInSteps, long millisecondFadeTimer, IFadeListener listener) {
		int alphaIncrement = DEFAULT_FADE_IN_INCREMENT;
		if (numFadeInSteps == 0) { // immediate pop-in
			alphaIncrement = MAX_SHELL_ALPHA;
		} else {
			// Auto-calculate the increment.
			alphaIncrement = MAX_SHELL_ALPHA / numFadeInSteps;
		}
		if (alphaIncrement == 0) {
			alphaIncrement = MAX_SHELL_ALPHA;
		}

		// Set the shell fully transparent
		m_Shell = shell;
		m_Shell.setAlpha(MIN_SHELL_ALPHA);
		currentAlpha = MIN_SHELL_ALPHA;

		m_AlphaIncrement = alphaIncrement;
		m_MillisecondFadeTimer = millisecondFadeTimer;
		m_FadeListener = listener;
		
		scheduleFade();
	}

	/**
	 * Fades out the {@link Shell}, invoking the listener as the fade occurs
	 * @param shell
	 * @param listener
	 */
	public void fadeOut(Shell shell, IFadeListener listener) {
		fadeOut(shell, 20, 80, listener);
	}

	/*
	 * The fade-out is faster/slower depending on the number of fade steps
	 */
	public void fadeOut(Shell shell, int numFadeOutSteps, long millisecondFadeTimer, IFadeListener listener) {
		int alphaIncrement = DEFAULT_FADE_OUT_INCREMENT;
		if (numFadeOutSteps == 0) { // immediate pop-out
			alphaIncrement = MAX_SHELL_ALPHA; 
		} else {
			// Auto-calculate the increment.
			alphaIncrement = MAX_SHELL_ALPHA / numFadeOutSteps;
		}
		if (alphaIncrement == 0) {
			alphaIncrement = ShellFaderJob.MAX_SHELL_ALPHA;
		}

		// Set the shell fully opaque
		m_Shell = shell;
		m_Shell.setAlpha(MAX_SHELL_ALPHA);
		currentAlpha = MAX_SHELL_ALPHA;

		m_AlphaIncrement = -1 * alphaIncrement;
		m_MillisecondFadeTimer = millisecondFadeTimer;
		m_FadeListener = listener;
		
		scheduleFade();
	}

	/**
	 * Does nothing once the fade has stopped. With setAlpha true, the shell jumps to the end alpha
	 * of the current direction. syncExec blocks until that runs on the UI thread.
	 */
	public void cancelAndWait(boolean setAlpha) {
		if (stopped) {
			return;
		}
		cancel();
		final boolean finalSetAlpha = setAlpha;
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if (finalSetAlpha) {
					m_Shell.setAlpha(getLastAlpha());
				}
			}
		});
	}

	private ShellFaderJob() {
		super(SHELLFADERJOB_NAME);
	}

	/**
	 * Validates the settings before the first tick. The timer is the delay before every tick,
	 * including the first, so it must be at least 1 ms.
	 */
	private void scheduleFade() {
		if (m_AlphaIncrement < MAX_SHELL_ALPHADECREMENT || m_AlphaIncrement == 0
				|| m_AlphaIncrement > MAX_SHELL_ALPHAINCREMENT) {
			throw new IllegalArgumentException("-255 <= increment <= 255 && increment != 0"); //$NON-NLS-1$
		}
		if (m_MillisecondFadeTimer < 1) {
			throw new IllegalArgumentException(
					"Invalid fade timer interval must be > 0"); //$NON-NLS-1$
		}

		setSystem(true);
		schedule(m_MillisecondFadeTimer);
	}

	/**
	 * This lets the job interrupt itself without throwing an exception
	 */
	@Override
	protected void canceling() {
		stopped = true;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		if (stopped)
			return Status.OK_STATUS;

		// The alpha is clamped to 0..255, so the last step lands exactly on a limit.
		this.currentAlpha += m_AlphaIncrement;
		if (currentAlpha <= MIN_SHELL_ALPHA) {
			currentAlpha = MIN_SHELL_ALPHA;
		} else if (currentAlpha >= MAX_SHELL_ALPHA) {
			currentAlpha = MAX_SHELL_ALPHA;
		}

		// stopped is checked again inside the UI runnable, because a cancel can arrive between
		// scheduling and execution. A disposed shell also stops the fade.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if (stopped)
					return;

				if (m_Shell == null || m_Shell.isDisposed()) {
					stopped = true;
					return;
				}

				// Apply the new alpha value to this shell
				m_Shell.setAlpha(currentAlpha);
				if (m_FadeListener != null) {
					m_FadeListener.faded(m_Shell, currentAlpha);
				}
			}
		});

		// The listener has already seen the limit value, and it sees it only once, because no
		// further tick is scheduled.
		if (currentAlpha == MIN_SHELL_ALPHA || currentAlpha == MAX_SHELL_ALPHA) {
			// At a limit, so the fade is done
			stopped = true;
		}

		reschedule();

		return Status.OK_STATUS;
	}

	private void reschedule() {
		if (stopped)
			return;

		schedule(m_MillisecondFadeTimer);
	}

	/**
	 * Returns the end value for the current direction: 0 when fading out, 255 when fading in.
	 */
	private int getLastAlpha() {
		return m_AlphaIncrement < 0 ? MIN_SHELL_ALPHA : MAX_SHELL_ALPHA;
	}
}
