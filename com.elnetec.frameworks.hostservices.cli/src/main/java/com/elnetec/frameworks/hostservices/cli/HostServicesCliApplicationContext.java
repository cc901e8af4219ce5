/*
 * Supplies the host-services option processor to the shared application context and extends its
 * argument logging. createOptionProcessor is the hook that makes the context build an
 * OptionProcessorHs, which start then casts to. printArgs logs the base arguments first and then
 * one line with the host-services options relevant to the chosen SCM type.
 */
package com.elnetec.frameworks.hostservices.cli;

import org.eclipse.equinox.app.IApplicationContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class processes the host services command line options 
 *
 */
public class HostServicesCliApplicationContext extends AbstractApplicationContext {

  private static final Logger logger =
      LoggerFactory.getLogger(HostServicesCliApplicationContext.class);

  public HostServicesCliApplicationContext() {
    super();
  }

  public HostServicesCliApplicationContext(IApplicationContext context) {
    super(context);
  }

  @Override
  protected AbstractOptionProcessor createOptionProcessor(String[] args) {
    return new OptionProcessorHs(args);
  }

  @Override
  protected void printArgs(AbstractOptionProcessor optionProcessor) {

    super.printArgs(optionProcessor);

    if (optionProcessor instanceof OptionProcessorHs) {
      OptionProcessorHs hsArgProcessor = (OptionProcessorHs) optionProcessor;
      // One buffer collects every entry so they appear as a single log line.
      StringBuilder buf = new StringBuilder(1024);
      buf.append("scm").append("=").append(hsArgProcessor.getScmType()).append("; ");
      buf.append("targetFolder").append("=").append(hsArgProcessor.getTargetFolder()).append("; ");
      // Only the value ispw, in any case, logs the ISPW server settings; ispwc and other types
      // skip them, and the container options are not logged here at all.
      if (hsArgProcessor.getScmType().equalsIgnoreCase("ispw")) {
        buf.append("ispwServerConfig=").append(hsArgProcessor.getISPWServerConfig()).append(
            "; ");
        buf.append("ispwServerStream=").append(hsArgProcessor.getISPWServerStream()).append(
            "; ");
        buf.append("ispwServerApp=").append(hsArgProcessor.getISPWServerApp()).append("; ");
        buf.append("ispwServerLevel=").append(hsArgProcessor.getISPWServerLevel()).append(
            "; ");
        buf.append("ispwLevelOption=").append(hsArgProcessor.getISPWLevelOption()).append(
            "; ");
        buf.append("ispwFilterFiles=").append(hsArgProcessor.getISPWfilterFiles()).append(
            "; ");
        buf.append("ispwFilterFolders=").append(hsArgProcessor.getISPWfilterFolders()).append(
            "; ");
        buf.append("ispwComponentType=").append(hsArgProcessor.getISPWcomponentType()).append(
            "; ");
        buf.append("ispwFolderName=").append(hsArgProcessor.getISPWfolderName()).append("; ");
        buf.append("ispwDownloadAll=").append(hsArgProcessor.getISPWDownloadAll());
      } else if (hsArgProcessor.getScmType().equalsIgnoreCase("pds")
          || hsArgProcessor.getScmType().equalsIgnoreCase("endevor")) {
        // For pds or endevor the line reads like scm=pds; targetFolder=out; filter=X; ext=cbl,
        // with no separator after the last entry; any other type logs only scm and targetFolder.
        buf.append("filter").append("=").append(hsArgProcessor.getFilter()).append("; ");
        buf.append("ext").append("=").append(hsArgProcessor.getFileExtension());
      }
      logger.info(buf.toString());
    }
  }
}
