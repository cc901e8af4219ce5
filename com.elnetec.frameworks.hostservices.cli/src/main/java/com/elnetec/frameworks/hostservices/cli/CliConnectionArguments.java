/*
 * Holds host connection settings taken from the parsed command line and turns them into an
 * HCIConfiguration. The option-processor constructor copies host, port, protocol, code page and
 * timeout, while the connection name is set separately and becomes the configuration's
 * description. Protocol values are normalized as they are stored, and getConnectionConfiguration
 * derives the secure-connection flag from them.
 */
package com.elnetec.frameworks.hostservices.cli;

import com.elnetec.ecc.core.configuration.HCIConfiguration;

import org.apache.commons.lang.StringUtils;

public class CliConnectionArguments {

  private String host = null;
  private int port = 0;
  private String protocol = null;
  private String codePage = null;
  private int timeout = 0;
  /**
   * The option-processor constructor does not fill this, so it stays null unless setConnectionName
   * is called, and the configuration description is then null.
   */
  private String connectionName = null;

  public static final int DEFAULT_CONNECTION_TIMEOUT = 60;

  public CliConnectionArguments() {

  }

  public CliConnectionArguments(AbstractOptionProcessor cliOptions) {
    this.host = cliOptions.getHost();
    this.port = cliOptions.getPort();
    this.protocol = getOptionsProtocol(cliOptions.getProtocol());
    this.codePage = cliOptions.getCodePage();
    this.timeout = cliOptions.getTimeout();
  }

  private String getOptionsProtocol(String protocol) {
    // Any casing of NONE, such as "none", is rewritten to "None"; other values, including null,
    // pass through unchanged.
    if ("NONE".equalsIgnoreCase(protocol)) {
      protocol = "None";
    }
    return protocol;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = getOptionsProtocol(protocol);
  }

  public String getCodePage() {
    return codePage;
  }

  public void setCodePage(String codePage) {
    this.codePage = codePage;
  }

  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int timeoutMinutes) {
    this.timeout = timeoutMinutes;
  }

  public String getConnectionName() {
    return connectionName;
  }

  public void setConnectionName(String connectionName) {
    this.connectionName = connectionName;
  }
  
  public HCIConfiguration getConnectionConfiguration() {
    HCIConfiguration hciConfig = new HCIConfiguration();
    hciConfig.setDescription(connectionName);
    hciConfig.setHost(host);
    hciConfig.setPort(port);
    setHciConfigProtocol(hciConfig, protocol);
    // The stored value is multiplied by 60, so a timeout of 2 becomes a read timeout of 120.
    hciConfig.setReadTimeout(timeout * 60);
    hciConfig.setTraceIO(1);
    return hciConfig;
  }

  private static void setHciConfigProtocol(HCIConfiguration hciConfig, String protocolOption) {
    // A null, empty or blank protocol sets nothing and leaves the configuration's own protocol and
    // secure flag; any other value marks the connection secure unless it is "none" in any case.
    String protocol = StringUtils.trimToNull(protocolOption);
    if (protocol != null) {
      hciConfig.setProtocol(protocol);
      hciConfig.setSecureConnection(!"none".equalsIgnoreCase(protocol));
    }
  }
}
