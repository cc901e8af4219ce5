package com.elnetec.frameworks.hostservices.cli;

import com.elnetec.frameworks.hostservices.cli.resources.Messages;

import java.io.BufferedReader;
import java.io.Console;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.StringUtils;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Eclipse application context implementation.
 *
 * Wraps an instance of {@link IApplicationContext} and delegates to it, adding
 * the processing of the command line options of the tool.
 */
public abstract class AbstractApplicationContext implements IApplicationContext {
  /**
   * Prompted secrets must go to the log only through maskValue, never as plain text.
   */
  private static final Logger logger = LoggerFactory.getLogger(AbstractApplicationContext.class);
  private static final String MASK_VALUE = "********";
  private static final String OPTION_CHAR = "-";
  private static final String SPACE = " ";

  private IApplicationContext eclipseContext;
  /**
   * The word boundaries stop -pass from matching inside -passStdin, and -certificate from matching
   * inside -certificateStdin or -certificateAlias.
   */
  private Pattern patternPassStdin = Pattern.compile("(-(\\bpassStdin\\b))");
  private Pattern patternPass = Pattern.compile("(-(\\bpass\\b))");
  private Pattern patternCertificateStdin = Pattern.compile("(-(\\bcertificateStdin\\b))");
  private Pattern patternCertificate = Pattern.compile("(-(\\bcertificate\\b))");
  private BufferedReader stdinReader;
  
  protected AbstractApplicationContext() {
  }

  /**
   * Constructor that accepts the {@link IApplicationContext} that will be wrapped.
   * 
   * @param callerContext
   *          Actual {@link IApplicationContext} instance injected to this
   *          wrapper.
   */
  public AbstractApplicationContext(IApplicationContext callerContext) {
    eclipseContext = callerContext;
  }

  /**
   * Subclasses build their processor over args, adding any extra options. getOptionProcessor
   * parses it right after this returns.
   */
  protected abstract AbstractOptionProcessor createOptionProcessor(String[] args);

  @Override
  public Map getArguments() {
    return eclipseContext.getArguments();
  }

  /**
   * Return {@link AbstractOptionProcessor} instance having all the required CLI
   * options.
   * 
   * @return the option processor with the parsed arguments
   * @throws ParseException
   */
  @SuppressWarnings("unchecked")
  public AbstractOptionProcessor getOptionProcessor() throws ParseException {
    AbstractOptionProcessor options = null;
    // ALL_ARGS takes precedence. The launcher's APPLICATION_ARGS are used only when that variable
    // is not set.
    String[] args = getEnvironmentArgs();

    if (args == null) {
      logger.error(Messages.msg_all_args_missing);
      args = (String[]) getArguments().get(IApplicationContext.APPLICATION_ARGS);

    } else {
      logger.info(Messages.msg_all_args_found);
    }

    options = createOptionProcessor(args);

    // Parse arguments
    options.parseArgs();

    // Print parsed arguments in log file
    printArgs(options);

    return options;
  }

  /**
   * Puts the prompted password into the argument string as "-pass <password>". With an existing
   * -pass, the text from it up to the next '-' is replaced and every -passStdin is removed.
   * Otherwise every -passStdin itself becomes "-pass <password> ". Example: "-id u -passStdin
   * -port 1" becomes "-id u -pass pw  -port 1".
   */
  protected String password(String envArgs, String passwordString) {
    String passStdinArg = OPTION_CHAR + "passStdin";
    String passArg = OPTION_CHAR + "pass";

    Matcher matcherPass = patternPass.matcher(envArgs);
    if (envArgs != null) {
      if (matcherPass.find()) {
        int start = matcherPass.start();
        int end = envArgs.indexOf('-', start+1);
        if (end != -1) {
          String oldpassValue = envArgs.substring(start, end);
          envArgs = envArgs.replace(oldpassValue, passArg+SPACE+passwordString+SPACE);
          // The option name contains no regex metacharacters, so replaceAll removes it literally.
          envArgs = envArgs.replaceAll(passStdinArg, "");
        } else {
          // -pass password was the last option on the command line
          String oldpassValue = envArgs.substring(start);
          envArgs = envArgs.replace(oldpassValue, passArg+SPACE+passwordString);
          envArgs = envArgs.replaceAll(passStdinArg, "");
        }
      } else {
        // replace -passStdin XYZ
        envArgs = envArgs.replace(passStdinArg, passArg+SPACE+passwordString+SPACE);
      }
    }
    return envArgs;
  }

  /**
   * Same rewrite as password, for -certificate and -certificateStdin.
   */
  protected String certificate(String envArgs, String certificateString) {
    String certificateStdinArg = OPTION_CHAR + "certificateStdin";
    String certificateArg = OPTION_CHAR + "certificate";
    Matcher matchercertificate = patternCertificate.matcher(envArgs);
    if (envArgs != null) {
      if (matchercertificate.find()) {
        int start = matchercertificate.start();
        int end = envArgs.indexOf('-', start+1);
        if (end != -1) {
          String oldCertificateValue = envArgs.substring(start, end);
          envArgs = envArgs.replace(oldCertificateValue, certificateArg+SPACE+certificateString+SPACE);
          envArgs = envArgs.replaceAll(certificateStdinArg, "");
        } else {
          String oldCertificateValue = envArgs.substring(start);
          envArgs = envArgs.replace(oldCertificateValue, certificateArg+SPACE+certificateString);
          envArgs = envArgs.replaceAll(certificateStdinArg, "");
        }
      } else {
        envArgs = envArgs.replace(certificateStdinArg, certificateArg+SPACE+certificateString+SPACE);
      }
    }
    return envArgs;
  }

  /**
   * Return array of Strings representing the application arguments read from
   * system environment variable.
   * An environment variable with the name ALL_ARGS is first looked up. It is 
   * expected to contain all the arguments to this tool, excluding name of the 
   * executable. If not found then null is returned. If found then the 
   * arguments are parsed and returned as a String array.
   * 
   * @return Null if environment variable ALL_ARGS is not found, else the
   *         arguments contained in it as array of Strings.
   */
  protected String[] getEnvironmentArgs() {
    // Returns null only when ALL_ARGS is unset. The password is substituted before the
    // certificate, and each substitution is applied to the string the previous step returned.
    String[] args = null;
    String envArgs = System.getenv("ALL_ARGS");
    Console console = System.console();
    if (envArgs != null) {
      Matcher matcherPassStdin = patternPassStdin.matcher(envArgs);
      Matcher matcherCertificateStdin = patternCertificateStdin.matcher(envArgs);
      if (matcherPassStdin.find()) {
        // Without a console the input is redirected, so the secret is read as one line from
        // standard input instead of being prompted for.
        if (console == null) {
          envArgs = bufferedReaderPass(envArgs);
        } else {
          String passwordString = null;
          console.printf(Messages.password_prompt);
          // readPassword does not echo the typed characters.
          char[] passwordChars = console.readPassword();
          passwordString = new String(passwordChars);
          envArgs = password(envArgs, passwordString);
        }
      }
      if (matcherCertificateStdin.find()) {
        if (console == null) {
          envArgs = bufferedReaderCert(envArgs);
        } else {
          String certificateString = null;
          console.printf(Messages.certificate_prompt);
          char[] certificateChars = console.readPassword();
          certificateString = new String(certificateChars);
          envArgs = certificate(envArgs, certificateString);
        }
      }
      if (envArgs != null) {
        List<String> list = parseArgs(envArgs);
        args = new String[list.size()];
        args = list.toArray(args);
      }
    }
    return args;
  }
  
  /**
   * Reads the password from standard input and puts it into the arguments.
   */
  protected String bufferedReaderPass(String envArgs) {
    try {
      // The reader is shared with the certificate read, so it is not closed here.
      BufferedReader reader = getStdinReader();
      String passwordString = null;
      if ((passwordString = reader.readLine()) != null) {
        envArgs = password(envArgs, passwordString);
      }
    } catch(Exception e) {
      logger.error(e.getMessage());
    }
    return envArgs;
  }
  
  /**
   * Reads the certificate from standard input and puts it into the arguments.
   */
  protected String bufferedReaderCert(String envArgs) {
    try {
      BufferedReader reader = getStdinReader();
      String certificateString = null;
      if ((certificateString = reader.readLine()) != null) {
        envArgs = certificate(envArgs, certificateString);
      }
    } catch (Exception e) {
      logger.error(e.getMessage());
    }
    return envArgs;
  }

  /**
   * Returns the single reader over standard input used for all secrets.
   */
  private BufferedReader getStdinReader() {
    if (stdinReader == null) {
      stdinReader = new BufferedReader(new InputStreamReader(System.in));
    }
    return stdinReader;
  }

  /**
   * Return the arguments contained in argStr as a list of Strings. Arguments in
   * argStr are separated by spaces; text in double quotes is one argument, and
   * a doubled quote inside it stands for a single quote.
   * 
   * Example: runCliTool -debug=true -protocol=http -pass sysadmin -luser -port=6060
   * has the arguments -debug=true, -protocol=http, -pass, sysadmin, -luser and
   * -port=6060. Adding -argc "/u anything" adds the two arguments -argc and
   * /u anything.
   * 
   * @param argStr
   *          arguments in one string separated by spaces or quotes.
   * @return List object containing String arguments.
   */
  protected List<String> parseArgs(String argStr) {
    List<String> argList = new ArrayList<>();
    // Either an unquoted token, which must not start with whitespace or a double quote and runs to
    // the next whitespace, or a quoted run in which "" is allowed. Group 2 holds the text inside
    // the quotes. Unquoted tokens have no group 2 and fall back to group 1.
    Matcher matcher = Pattern.compile("([^\"\\s]\\S*|\"([^\"]*(\"\"[^\"]*)*)\")\\s*").matcher(argStr);
    while (matcher.find()) {
      String groupMatch = matcher.group(2);
      if (groupMatch == null) {
        groupMatch = matcher.group(1);
      }
      // Applied to unquoted tokens too. Example: the quoted text "/u ""x""" yields /u "x".
      groupMatch = groupMatch.replace("\"\"", "\"");
      argList.add(groupMatch);
    }
    return argList;
  }

  /**
   * Just delegate to eclipse application context.
   * 
   * @see org.eclipse.equinox.app.IApplicationContext#applicationRunning()
   */
  @Override
  public void applicationRunning() {
    eclipseContext.applicationRunning();
  }

  /**
   * Just delegate to eclipse application context.
   * 
   * @see org.eclipse.equinox.app.IApplicationContext#getBrandingApplication()
   */
  @Override
  public String getBrandingApplication() {
    return eclipseContext.getBrandingApplication();
  }

  /**
   * Just delegate to eclipse application context.
   * 
   * @see org.eclipse.equinox.app.IApplicationContext#getBrandingName()
   */
  @Override
  public String getBrandingName() {
    return eclipseContext.getBrandingName();
  }

  /**
   * Just delegate to eclipse application context.
   * 
   * @see org.eclipse.equinox.app.IApplicationContext#getBrandingDescription()
   */
  @Override
  public String getBrandingDescription() {
    return eclipseContext.getBrandingDescription();
  }

  /**
   * Just delegate to eclipse application context.
   * 
   * @see org.eclipse.equinox.app.IApplicationContext#getBrandingId()
   */
  @Override
  public String getBrandingId() {
    return eclipseContext.getBrandingId();
  }

  /**
   * Just delegate to eclipse application context.
   * 
   * @see org.eclipse.equinox.app.IApplicationContext#getBrandingProperty(java
   *      .lang.String)
   */
  @Override
  public String getBrandingProperty(String key) {
    return eclipseContext.getBrandingProperty(key);
  }

  /**
   * Just delegate to eclipse application context.
   * 
   * @see org.eclipse.equinox.app.IApplicationContext#getBrandingBundle()
   */
  @Override
  public Bundle getBrandingBundle() {
    return eclipseContext.getBrandingBundle();
  }

  /**
   * Just delegate to eclipse application context.
   * 
   * @see org.eclipse.equinox.app.IApplicationContext#setResult(java.lang.Object,
   *      org.eclipse.equinox.app.IApplication)
   */
  @Override
  public void setResult(Object result, IApplication application) {
    eclipseContext.setResult(result, application);
  }
  
  /**
   * Print parsed arguments.
   * 
   * @param optionProcessor
   *          AbstractOptionProcessor object containing parsed argument values.
   */
  protected void printArgs(AbstractOptionProcessor optionProcessor) {
    // Only pass, certificate and keystorePassword are masked. Every other value is logged as
    // given.
    StringBuilder buf = new StringBuilder(1024);
    buf.append("Parsed arguments: ");
    
    buf.append("host").append("=").append(optionProcessor.getHost()).append("; ");
    buf.append("port").append("=").append(optionProcessor.getPort()).append("; ");
    String protocol = optionProcessor.getProtocol();
    // The protocol entry is left out entirely when it is missing or blank.
    if (StringUtils.isNotBlank(protocol)) {
      buf.append("protocol").append("=").append(protocol).append("; ");
    }

    buf.append("code").append("=").append(optionProcessor.getCodePage()).append("; ");
    buf.append("timeout").append("=").append(optionProcessor.getTimeout()).append("; ");
    buf.append("id").append("=").append(optionProcessor.getUsername()).append("; ");
    buf.append("pass").append("=").append(maskValue(optionProcessor.getPassword())).append("; ");
    buf.append("certificate").append("=").append(maskValue(optionProcessor.getCertificate())).append("; ");
    buf.append("keystore").append("=").append(optionProcessor.getKeystoreOption()).append("; ");
    buf.append("keystorePassword").append("=").append(maskValue(optionProcessor.getKeystorePassword())).append("; ");
    buf.append("certificateAlias").append("=").append(optionProcessor.getCertificateAlias()).append("; ");
    
    String infoMessage = buf.toString();
    logger.info(infoMessage);
  }

  /**
   * Replace the entire value with a constant value.
   * 
   * @param value
   * @return String with the form ********.
   */
  protected String maskValue(String value) {
    // A null value stays null. Any other value, even an empty one, becomes exactly eight
    // asterisks, so the log does not reveal the secret's length.
    String maskedValue = null;
    if (value != null) {
      maskedValue = StringUtils.overlay(value, MASK_VALUE, 0, value.length());
    }
    return maskedValue;
  }

}
