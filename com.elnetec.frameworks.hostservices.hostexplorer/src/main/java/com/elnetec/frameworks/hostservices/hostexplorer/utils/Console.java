package com.elnetec.frameworks.hostservices.hostexplorer.utils;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;
import com.elnetec.frameworks.hostservices.core.utilities.HostServicesCoreUtilities;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.workbench.utils.ui.WorkbenchUiUtils;

import java.sql.Timestamp;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Used for all messages from the host explorer.
 *
 */
@SuppressWarnings("restriction")
public class Console implements IPropertyChangeListener
{
  /**
   * Colors stay null until init finds a display. They are created once and shared by every theme
   * switch.
   */
  private static Color DARK_THEME_RED;
  private static Color BLACK;
  private static Color DARK_GREY;
  private static Color LIGHT_GREY;
  private static Color GREY;
  private static Color LIGHT_THEME_RED;
  private static Color WHITE;

  private static Color TIMESTAMP_TEXT_COLOR;
  private static Color NORMAL_TEXT_COLOR;
  private static Color ERROR_TEXT_COLOR;
  private static Color BACKGROUND_COLOR;

  /** Console instance */
  private static Console m_console = null;

  /** Message console used to initialize the view */
  private static MessageConsole m_messageConsole = null;

  /** UI thread that handles SWT commands */
  private static Display m_display;

  /** Flag indicating to display the console on standard output messages or not */
  private static boolean m_showOnStandardOut = false;

  /** Flag indicating to display the console on error output messages or not */
  private static boolean m_showOnErrorOut = false;

  private static EventHandler themeChangedHandler;

  private static MessageConsoleStream timestampStream;

  private static MessageConsoleStream normalMessageStream;

  private static MessageConsoleStream errorMessageStream;

  /***************************************************************************
   * Gets an instance of the console. <br>
   * Note that instances of this class cannot be instantiated directly, instead please use this accessor.
   *
   * @return console instance
   **************************************************************************/
  public static synchronized Console getInstance()
  {
    // Lazy singleton. The method is synchronized so init, which registers listeners and creates
    // colors, runs only once.
    if (m_console == null)
    {
      m_console = new Console();
      m_console.init();
    }

    return m_console;
  }

  /***************************************************************************
   * Get the {@link MessageConsole} instance for writing to the console.
   * 
   * @return {@link MessageConsole} instance.
   **************************************************************************/
  public static MessageConsole getMessageConsole()
  {
    // Called for its side effect so that m_messageConsole has been set up before it is returned.
    getInstance();
    return m_messageConsole;
  }

  /**
   * Does nothing when the workbench is not running or has no event broker. Colors then stay at
   * whatever init chose, even after a theme change.
   */
  private static void subscribeThemeListener()
  {
    if (PlatformUI.isWorkbenchRunning())
    {
      IWorkbench workbench = PlatformUI.getWorkbench();
      IEventBroker eventBroker = workbench.getService(IEventBroker.class);
      if (eventBroker != null)
      {
        themeChangedHandler = new EventHandler()
        {
          @Override
          public void handleEvent(Event event)
          {
            // Same topic string as the subscription below; both must change together.
            if ("org/eclipse/e4/ui/css/swt/theme/ThemeManager/themeChanged".equals(event.getTopic()))
            {
              setColors();
            }
          }
        };

        eventBroker.subscribe("org/eclipse/e4/ui/css/swt/theme/ThemeManager/themeChanged", themeChangedHandler);
      }
    }
  }

  /** change the text, background color when the app theme changes */
  protected static void setColors()
  {
    // Only picks from the colors created in init, so it must not run before init.
    if (WorkbenchUiUtils.isDarkTheme())
    {
      BACKGROUND_COLOR = DARK_GREY;
      NORMAL_TEXT_COLOR = LIGHT_GREY;
      ERROR_TEXT_COLOR = DARK_THEME_RED;
    }
    else
    {
      BACKGROUND_COLOR = WHITE;
      NORMAL_TEXT_COLOR = BLACK;
      ERROR_TEXT_COLOR = LIGHT_THEME_RED;
    }

    // Timestamps are grey in both themes; only background, text and error colors follow the theme.
    TIMESTAMP_TEXT_COLOR = GREY;

    // Each target is checked for null so a theme event can recolor whatever exists at that moment.
    if (m_messageConsole != null)
    {
      m_messageConsole.setBackground(BACKGROUND_COLOR);
    }

    if (normalMessageStream != null)
    {
      normalMessageStream.setColor(NORMAL_TEXT_COLOR);
    }

    if (errorMessageStream != null)
    {
      errorMessageStream.setColor(ERROR_TEXT_COLOR);
    }

    if (timestampStream != null)
    {
      timestampStream.setColor(TIMESTAMP_TEXT_COLOR);
    }
  }

  /***************************************************************************
   * Initializes the console.
   **************************************************************************/
  private void init()
  {
    // Initialize properties
    // register this class for changes to the console preferences
    IPreferenceStore store = HostExplorerUIActivator.getDefault().getPreferenceStore();
    // With no preference store, both show-on-output flags keep their default of false.
    if (store != null)
    {
      store.addPropertyChangeListener(this);

      this.loadPreferences(store);
    }

    // Refreshes m_display. The colors below are created only if a display is available.
    getDisplay();
    if (m_display != null)
    {

      LIGHT_THEME_RED = new Color(m_display, new RGB(255, 0, 0));
      DARK_THEME_RED = new Color(m_display, new RGB(225, 30, 70));
      BLACK = new Color(m_display, new RGB(0, 0, 0));

      DARK_GREY = new Color(m_display, new RGB(38, 38, 38));
      LIGHT_GREY = new Color(m_display, new RGB(221, 221, 221));

      GREY = new Color(m_display, new RGB(128, 128, 128));

      WHITE = new Color(m_display, new RGB(255, 255, 255));
    }

    // Create console
    setMessageConsole();

    // color initialization must occur after message console is setup
    setColors();

    // listen to the theme change event so that colors can be dynamically
    // changed.
    subscribeThemeListener();
  }

  /***************************************************************************
   * Loads the console preferences
   **************************************************************************/
  private void loadPreferences(IPreferenceStore store)
  {
    // These keys must match the ones checked in propertyChange, or later preference edits are not
    // picked up.
    m_showOnStandardOut = store.getBoolean("consoleOpenOnStandardOut");
    m_showOnErrorOut = store.getBoolean("consoleOpenOnErrorOut");
  }

  /***************************************************************************
   * Prints an exception message to the console, prints the stack trace to the logger
   *
   * @param logger a HostServicesLogger instance the messages are also written to
   * @param messageKey a message-key identifying the desired message text. <br>
   *          The message-key is a key in the resource-bundle that provides the framework with localized message text.
   * @param values Values to be included in the message insert points
   * @param exception exception to print to the log
   **************************************************************************/
  public void showException(HostServicesLogger logger, String messageKey, String[] values, Throwable exception)
  {
    // Error text goes to the console and logger first. The exception's own message and stack trace
    // follow.
    this.showError(logger, messageKey, values);
    this.showException(logger, exception);
  }

  /***************************************************************************
   * Prints an exception message to the console, prints the stack trace to the logger
   *
   * @param logger a HostServicesLogger instance the stack trace is written to
   * @param alreadyNLSMessage an already localized message text.
   * @param exception exception to print to the log
   **************************************************************************/
  public void showException(HostServicesLogger logger, String alreadyNLSMessage, Throwable exception)
  {
    this.showError(alreadyNLSMessage);
    this.showException(logger, exception);
  }

  /***************************************************************************
   * Prints an exception message to the console, prints the stack trace to the logger
   *
   * @param logger a HostServicesLogger instance the stack trace is written to
   * @param exception exception to print to the log
   **************************************************************************/
  public void showException(HostServicesLogger logger, Throwable exception)
  {

    // A null exception writes nothing, not even to the logger.
    if (exception != null)
    {
      // Print exception message
      String message = HostServicesCoreUtilities.getLocalizedMessage(exception);
      this.showError(message);

      // Falls back to the class name so the log line is never the text "null" for exceptions
      // without a message.
      logger.error(exception.getMessage() != null ? exception.getMessage() : exception.getClass().getName());

      // Log stack trace to the logger
      StackTraceElement[] stackTraceArray = exception.getStackTrace();
      // Each stack frame becomes its own error entry in the logger.
      for (StackTraceElement stackTraceElement : stackTraceArray)
      {
        logger.error(stackTraceElement.toString());
      }
    }
  }

  /***************************************************************************
   * Prints an error message to the console
   *
   * @param logger a HostServicesLogger instance the message is also written to
   * @param messageKey a message-key identifying the desired message text. <br>
   *          The message-key is a key in the resource-bundle that provides the framework with localized message text.
   * @param values (optional) list of String values to be inserted into the message before being displayed;
   *          nls.message-key must be defined for the missing values to be referred to via their index, enclosed in curly
   *          braces, in the string.
   **************************************************************************/
  public void showError(HostServicesLogger logger, String messageKey, String[] values)
  {
    // The console shows the localized text, while the logger receives the raw key and values.
    this.showError(messageKey, values);
    logger.error(messageKey, values);
  }

  /***************************************************************************
   * Prints an error message to the console
   *
   * @param logger a HostServicesLogger instance the message is also written to
   * @param alreadyNLSMessage an already localized message text.
   **************************************************************************/
  public void showError(HostServicesLogger logger, String alreadyNLSMessage)
  {
    this.showError(alreadyNLSMessage);
    logger.error(alreadyNLSMessage);
  }

  /***************************************************************************
   * Prints an error message to the console.
   *
   * @param messageKey a message-key identifying the desired message text. <br>
   *          The message-key is a key in the resource-bundle that provides the framework with localized message text.
   * @param values (optional) list of String values to be inserted into the message before being displayed;
   *          nls.message-key must be defined for the missing values to be referred to via their index, enclosed in curly
   *          braces, in the string.
   **************************************************************************/
  private void showError(String messageKey, String[] values)
  {
    String errMSG = HostServicesMessages.getInstance().getLocalizedMessage(messageKey, values);
    this.showError(errMSG);
  }

  /***************************************************************************
   * Prints an error message to the console
   *
   * @param alreadyNLSMessage an already localized message text.
   **************************************************************************/
  public void showError(String alreadyNLSMessage)
  {
    // Print message
    printToConsole(alreadyNLSMessage, errorMessageStream);

    // Activate the console if requested by the user
    if (m_showOnErrorOut)
    {
      // Activation happens on the calling thread, while the text is only queued for the UI thread.
      // The console can therefore come forward before the message appears.
      m_messageConsole.activate();
    }
  }

  /***************************************************************************
   * Prints a message
   *
   * @param logger a HostServicesLogger instance the message is also written to
   * @param messageKey a message-key identifying the desired message text. <br>
   *          The message-key is a key in the resource-bundle that provides the framework with localized message text.
   * @param values (optional) list of String values to be inserted into the message before being displayed;
   *          nls.message-key must be defined for the missing values to be referred to via their index, enclosed in curly
   *          braces, in the string.
   **************************************************************************/
  public void showMessage(HostServicesLogger logger, String messageKey, String[] values)
  {
    this.showMessage(messageKey, values);
    // Normal messages are logged at debug level, unlike errors.
    logger.debug(messageKey, values);
  }

  /***************************************************************************
   * Prints a message
   *
   * @param logger a HostServicesLogger instance the message is also written to
   * @param alreadyNLSMessage an already localized message text.
   **************************************************************************/
  public void showMessage(HostServicesLogger logger, String alreadyNLSMessage)
  {
    this.showMessage(alreadyNLSMessage);

    logger.debug(alreadyNLSMessage);
  }

  /***************************************************************************
   * Prints a message
   *
   * @param messageKey a message-key identifying the desired message text. <br>
   *          The message-key is a key in the resource-bundle that provides the framework with localized message text.
   * @param values (optional) list of String values to be inserted into the message before being displayed;
   *          nls.message-key must be defined for the missing values to be referred to via their index, enclosed in curly
   *          braces, in the string.
   **************************************************************************/
  private void showMessage(String messageKey, String[] values)
  {
    // Issue the message
    String message = HostServicesMessages.getInstance().getLocalizedMessage(messageKey, values);
    // Do display
    this.showMessage(message);
  }

  /***************************************************************************
   * Prints a message
   *
   * @param alreadyNLSMessage an already localized message text.
   **************************************************************************/
  public void showMessage(String alreadyNLSMessage)
  {
    // Print message
    printToConsole(alreadyNLSMessage, normalMessageStream);

    // Activate the console if requested by the user
    if (m_showOnStandardOut)
    {
      // As with errors, activation runs before the queued text is written.
      m_messageConsole.activate();
    }
  }

  /***************************************************************************
   * Prints a message to the console.
   *
   * @param message text message to be printed to the console.
   **************************************************************************/
  private static void printToConsole(final String message, final MessageConsoleStream messageStream)
  {
    // With no live display the message is dropped without any log entry.
    getDisplay();
    if ((m_display != null) && !m_display.isDisposed())
    {
      // Captured on the caller's thread, so a queued message keeps the time it was issued, not the
      // time it is drawn.
      final Timestamp ts = new Timestamp(System.currentTimeMillis());

      // Console streams are written on the UI thread. asyncExec returns at once and runs runnables
      // in the order they were queued, which keeps messages from one thread in sequence.
      m_display.asyncExec(new Runnable()
      {
        @Override
        public void run()
        {
          // Recreates the console and all three streams if none has been set up yet.
          if (m_messageConsole == null)
          {
            setMessageConsole();
          }
          // The timestamp is printed without a newline, so it shares one line with the message. It
          // uses a separate stream so it can have its own color.
          timestampStream.print(convertTimestampToString(ts));
          messageStream.println(message);
        }
      });

    }
  }

  /***************************************************************************
   * Finds or creates the console and its message streams
   **************************************************************************/
  private static void setMessageConsole()
  {
    // An existing console with the same title is reused instead of adding a duplicate. Any console
    // with that title is cast to MessageConsole.
    ConsolePlugin plugin = ConsolePlugin.getDefault();
    IConsoleManager conMan = plugin.getConsoleManager();
    IConsole[] existing = conMan.getConsoles();
    for (int i = 0; i < existing.length; i++)
    {
      if (HostExplorerMessages.title_elnetec_console.equals(existing[i].getName()))
      {
        m_messageConsole = (MessageConsole) existing[i];
        break;
      }
    }

    // Set message console if not found
    if (m_messageConsole == null)
    {
      m_messageConsole = new MessageConsole(HostExplorerMessages.title_elnetec_console, null);
      conMan.addConsoles(new IConsole[]
      { m_messageConsole });
    }

    // Every call creates three new streams and replaces the old ones. Each stream carries its own
    // color, set in setColors.
    normalMessageStream = m_messageConsole.newMessageStream();
    errorMessageStream = m_messageConsole.newMessageStream();
    timestampStream = m_messageConsole.newMessageStream();
  }

  /***************************************************************************
   * Gets the display
   *
   * @return the display or null if display cannot be determined
   **************************************************************************/
  private static Display getDisplay()
  {
    // Fetches the display again after disposal. Returns null when no workbench is running.
    if (((m_display == null) || m_display.isDisposed()) && PlatformUI.isWorkbenchRunning())
    {
      m_display = PlatformUI.getWorkbench().getDisplay();
    }
    return m_display;
  }

  /***************************************************************************
   * Convert a time stamp to a String
   *
   * @param timestamp Java timestamp
   * @return time stamp as a string
   **************************************************************************/
  private static String convertTimestampToString(Timestamp timestamp)
  {
    // Timestamp.toString drops trailing zeros from the fraction, so the time is padded to
    // millisecond width (23 characters). For example, a time ending in ".5" (21 characters)
    // becomes ".500".
    StringBuffer buffer = new StringBuffer(timestamp.toString());
    while (buffer.length() < 23)
    {
      buffer.append('0');
    }
    // The trailing space separates the timestamp from the message printed after it.
    buffer.append(' ');
    return buffer.toString();
  }

  @Override
  public void propertyChange(PropertyChangeEvent event)
  {
    // The store may report the new value as a String or a Boolean. A string is parsed with
    // Boolean.valueOf, so anything but "true" (ignoring case) means false.
    if (event.getProperty().equals("consoleOpenOnStandardOut"))
    {
      if (event.getNewValue() instanceof String)
      {
        m_showOnStandardOut = Boolean.valueOf((String) event.getNewValue());
      }
      else
      {
        m_showOnStandardOut = (Boolean) event.getNewValue();
      }
    }
    // Checked separately from the previous property, not as an else branch.
    if (event.getProperty().equals("consoleOpenOnErrorOut"))
    {
      if (event.getNewValue() instanceof String)
      {
        m_showOnErrorOut = Boolean.valueOf((String) event.getNewValue());
      }
      else
      {
        m_showOnErrorOut = (Boolean) event.getNewValue();
      }
    }
  }
}
