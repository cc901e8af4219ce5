/*
 * Defines the shared command line options, parses a copy of the argument array against them with
 * Apache Commons CLI, and checks that the values form one valid way to connect and log in. The
 * constructor builds the option set. Subclasses can add options through addOption, and these only
 * count if added before parseArgs runs. parseArgs must finish its parse step before any getter is
 * called, because every getter reads the parsed command line, which stays null until then. On
 * -help, or on any parse or validation failure, the usage text is printed once, and failures are
 * rethrown to the caller.
 */
package com.elnetec.frameworks.hostservices.cli;

import com.elnetec.frameworks.hostservices.cli.resources.Messages;

import java.util.Arrays;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Command Line Interface options processor.
 *
 * This class defines the common command line options, parses the arguments
 * and validates their combinations.
 */
public abstract class AbstractOptionProcessor {
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractOptionProcessor.class);

  private Options commonOptions;
  /**
   * Stays null when the constructor receives null arguments.
   */
  private String[] cmdLineArgs;
  /**
   * Set by parseArgs. It is assigned before validation, so the help check in the catch block can
   * still see it when validation throws.
   */
  private CommandLine commandLine;

  private Option codePageOption;
  private Option hostOption;
  private Option portOption;
  private Option timeoutOption;
  private Option protocolOption;
  private Option usernameOption;
  private Option passwordOption;
  private Option certificateString;
  private Option keystoreOption;
  private Option keystorePassword;
  private Option certificateAlias;
  private Option helpOption;

  /**
   * Constructor that accepts the arguments to be parsed.
   * 
   * @param args
   *          Variable list of arguments.
   */
  protected AbstractOptionProcessor(String[] args) {
    if (args != null) {
      // Copied so that later changes to the caller's array cannot alter what gets parsed.
      this.cmdLineArgs = Arrays.copyOf(args, args.length);
    }
    
    // create the Options object and then add all options required by
    // this application
    this.commonOptions = new Options();

    // Each common option is created with a single-dash short name only and no long name. The true
    // flag means the option takes a value, as in -code 037.
    codePageOption = new Option("code", true, Messages.code_desc);
    this.commonOptions.addOption(codePageOption);

    // Help is the only common option that takes no value.
    helpOption = new Option("help", false, Messages.help_desc);
    this.commonOptions.addOption(helpOption);

    hostOption = new Option("host", true, Messages.host_desc);
    this.commonOptions.addOption(hostOption);

    passwordOption = new Option("pass", true, Messages.password_desc);
    this.commonOptions.addOption(passwordOption);

    portOption = new Option("port", true, Messages.port_desc);
    this.commonOptions.addOption(portOption);

    timeoutOption = new Option("timeout", true, Messages.timeout_desc);
    this.commonOptions.addOption(timeoutOption);

    usernameOption = new Option("id", true, Messages.username_desc);
    this.commonOptions.addOption(usernameOption);

    protocolOption = new Option("protocol", true, Messages.protocol_desc);
    this.commonOptions.addOption(protocolOption);
    
    // Add option -certificate to the common options
    certificateString = new Option("certificate", true, Messages.certificate_desc);
    this.commonOptions.addOption(certificateString);
    
    // Add option -certificateAlias to the common options
    certificateAlias = new Option("certificateAlias", true, Messages.certificate_alias_desc);
    this.commonOptions.addOption(certificateAlias);
    
    // Add option -keystore to the common options
    keystoreOption = new Option("keystore", true, Messages.keystore_desc);
    this.commonOptions.addOption(keystoreOption);

    // Add option -keystorePassword to the common options
    keystorePassword = new Option("keystorePassword", true, Messages.keystore_password_desc);
    this.commonOptions.addOption(keystorePassword);

   }

  /**
   *
   * @return String name of the application.
   */
  protected abstract String getApplicationName();

  /**
   * This method uses the CLI library to parse the arguments.
   * 
   * @throws ParseException
   *           Exception that may be thrown while parsing the arguments.
   */
  public void parseArgs() throws ParseException {
    LOGGER.debug("Started parsing arguments...");
    CommandLineParser parser = new DefaultParser();
    try {
      // Options not in commonOptions, including any a subclass adds after this point, make the
      // parser throw ParseException.
      this.commandLine = parser.parse(this.commonOptions, this.cmdLineArgs);
      if (hasHelpOption()) {
        // Printing help does not stop processing. Validation still runs, so -help given alone
        // normally ends in an IllegalArgumentException after the usage text.
        printHelp();
      }
      validateArgs();
      LOGGER.debug("Finished parsing arguments.");
    } catch (IllegalArgumentException | ParseException exception) {
      // Skips a second printout when -help already printed it above. If the parse itself failed,
      // commandLine was never set, so help is printed here.
      if (!hasHelpOption()) {
        printHelp();
      }
      throw exception;
    }
  }

  /**
   * This method prints the syntax of the options in standard output.
   */
  private void printHelp() {
    HelpFormatter formatter = new HelpFormatter();
    formatter.printHelp(getApplicationName(), this.commonOptions);
  }

  private boolean hasHelpOption() {
    boolean hasHelpOption = false;
    // Before a successful parse there is nothing to ask, so the answer is false.
    if (this.commandLine != null) {
      hasHelpOption = this.commandLine.hasOption(helpOption.getOpt());
    }
    return hasHelpOption;
  }

  /**
   * Add a new option to common options.
   * 
   * @param option
   *          New Option to be added in common options.
   */
  protected void addOption(Option option) {
    this.commonOptions.addOption(option);
  }

  /**
   * Called internally to validate the present argument combinations.
   */
  protected void validateArgs() {
    // The checks run in a fixed order, and only the first rule broken decides the message.
    if (getHost() == null) {
      throw new IllegalArgumentException(Messages.msg_host_null);
    }
    // -1 means the port is absent or not a number. For example, -port abc gives -1 through
    // NumberUtils.toInt.
    if (getPort() == -1) {
      throw new IllegalArgumentException(Messages.msg_port_null);
    }
    // Username and password must be given together or not at all.
    if (getUsername() == null && getPassword() != null) {
      throw new IllegalArgumentException(Messages.msg_username_null);
    }
    if (getUsername() != null && getPassword() == null) {
      throw new IllegalArgumentException(Messages.msg_password_null);
    }
    
    // Keystore and certificate alias must likewise be given as a pair.
    if (getKeystoreOption() == null && getCertificateAlias() != null) {
      throw new IllegalArgumentException(Messages.msg_keystore_null);
    }
    if (getKeystoreOption() != null && getCertificateAlias() == null) {
      throw new IllegalArgumentException(Messages.msg_certificate_alias_null);
    }
    // At least one credential kind is required: username, keystore or certificate.
    if (getUsername() == null && getKeystoreOption() == null && getCertificate() == null) {
      throw new IllegalArgumentException(Messages.msg_missing_credentials);
    }
    // No two credential kinds may be combined. Because && binds tighter than ||, the last clause
    // reads as certificate plus keystore.
    if ((getUsername() != null && getCertificate() != null) || (getUsername() != null && getKeystoreOption() != null)
            || getCertificate() != null && getKeystoreOption() != null) {
      throw new IllegalArgumentException(Messages.msg_credentials_type_invalid);
    }

    if (getCodePage() == null) {
      throw new IllegalArgumentException(Messages.msg_codepage_null);
    }
    
  }

  protected boolean getOptionValueAsBoolean(Option option) {
    String stringValue = getOptionValueAsString(option);
    // BooleanUtils.toBoolean treats true, on and yes (any case) as true. Anything else, including
    // null, is false.
    return BooleanUtils.toBoolean(stringValue);
  }

  protected int getOptionValueAsInt(Option option) {
    String stringValue = getOptionValueAsString(option);
    // A missing or unparsable value becomes -1, which is how validateArgs detects a missing port.
    return NumberUtils.toInt(stringValue, -1);
  }

  protected long getOptionValueAsLong(Option option) {
    String stringValue = getOptionValueAsString(option);
    return NumberUtils.toLong(stringValue, -1L);
  }

  protected String getOptionValueAsString(Option option) {
    String stringValue = null;
    String shortName = option.getOpt();
    // The short name is tried first. The long name is only a fallback, for options that a subclass
    // may define with one.
    if (shortName != null && this.commandLine.hasOption(shortName)) {
      stringValue = this.commandLine.getOptionValue(shortName);
    }
    if (stringValue == null) {
      String longName = option.getLongOpt();
      if (longName != null && this.commandLine.hasOption(longName)) {
        stringValue = this.commandLine.getOptionValue(longName);
      }
    }
    return stringValue;
  }

  public String getCodePage() {
    return getOptionValueAsString(this.codePageOption);
  }

  public String getHost() {
    return getOptionValueAsString(this.hostOption);
  }

  public int getPort() {
    return getOptionValueAsInt(this.portOption);
  }

  public String getUsername() {
    return getOptionValueAsString(this.usernameOption);
  }

  public String getPassword() {
    return getOptionValueAsString(this.passwordOption);
  }

  public int getTimeout() {
    // Clamped at zero. A missing or invalid timeout (-1) and a negative one such as -5 both give
    // 0.
    return Math.max(0, getOptionValueAsInt(this.timeoutOption));
  }

  public String getProtocol() {
    return getOptionValueAsString(this.protocolOption);
  }
  
  public String getCertificate() {
    return getOptionValueAsString(this.certificateString);
  }
  
  public String getCertificateAlias() {
    return getOptionValueAsString(this.certificateAlias);
  }

  public String getKeystoreOption() {
    return getOptionValueAsString(this.keystoreOption);
  }

  public String getKeystorePassword() {
    return getOptionValueAsString(this.keystorePassword);
  }
  
}
