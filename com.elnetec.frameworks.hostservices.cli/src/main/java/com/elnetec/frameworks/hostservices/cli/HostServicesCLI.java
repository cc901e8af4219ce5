/*
 * Runs the command-line download as an Equinox application: it parses options through the
 * application context, builds authentication and connection arguments, creates the target folder
 * and then dispatches on the SCM type. PDS and ENDEVOR connect to the host here, require a
 * license, send a usage event and run a downloader, while the ISPW types hand the arguments to the
 * ISPW downloader instead. The status starts as failure and only a downloader result changes it.
 * Pending events are flushed and disconnect is called whether the run returns or throws.
 */
package com.elnetec.frameworks.hostservices.cli;

import com.elnetec.ecc.core.connections.HCIConnection;
import com.elnetec.ecc.core.connections.HCISystem;
import com.elnetec.ecc.core.exceptions.EccException;
import com.elnetec.frameworks.hostservices.cli.endevor.EndevorDownloader;
import com.elnetec.frameworks.hostservices.cli.ispw.IspwDownloader;
import com.elnetec.frameworks.hostservices.cli.pds.PDSDownloader;
import com.elnetec.frameworks.hostservices.cli.resources.Messages;
import com.elnetec.frameworks.hostservices.cli.utils.Constants;
import com.elnetec.frameworks.hostservices.cli.utils.FileUtils;
import com.elnetec.frameworks.hostservices.cli.utils.HCIConnectionUtils;
import com.elnetec.frameworks.hostservices.cli.utils.ScmType;
import com.elnetec.frameworks.hostservices.cli.zadviser.events.ScmEventData;
import com.elnetec.zadviser.api.ZAdviserEventBuilder;
import com.elnetec.zadviser.communications.api.IZAdviserCommunicationServices;
import com.elnetec.zadviser.communications.api.ZAdviserCommunicationServicesProvider;

import java.io.File;
import java.io.IOException;

import org.apache.commons.cli.ParseException;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostServicesCLI implements IApplication {

  private static final Logger LOGGER = LoggerFactory.getLogger(HostServicesCLI.class);

  @Override
  public Object start(IApplicationContext context) throws Exception {
    LOGGER.info(Messages.bind(Messages.msg_host_services_cli_started,
        Activator.getDefault().getReleaseNumber()));
    // Stays at failure when no connection is made or the SCM type is UNKNOWN.
    int status = Constants.APPLICATION_FAILURE;
    HCISystem hciSystem = null;
    try {
      HostServicesCliApplicationContext cliContext = new HostServicesCliApplicationContext(context);
      // The cast holds because the host-services context creates an OptionProcessorHs as its
      // option processor.
      OptionProcessorHs optionProcessorHs =
          (OptionProcessorHs) cliContext.getOptionProcessor();

      // 1. Get the connection and authentication options from the command line
      CliAuthenticationArguments authArgs = new CliAuthenticationArguments(optionProcessorHs);
      CliConnectionArguments connectionArgs = new CliConnectionArguments(optionProcessorHs);

      // Appending the current time in milliseconds gives each run its own connection name.
      String connectionName = "cliConnection-"
          + String.valueOf(System.currentTimeMillis());
      connectionArgs.setConnectionName(connectionName);

      // 2. Create the selected download folder
      File targetFolder = createTargetFolder(optionProcessorHs);

      // The target folder is created before the SCM type is read, so a folder error fails the run
      // before any host connection is attempted.
      ScmType scmType = ScmType.getScmType(optionProcessorHs.getScmType());
      switch (scmType) {
        case PDS:
        case ENDEVOR:
          // 3. Connect to the host
          hciSystem = HCIConnectionUtils.connect(authArgs, connectionArgs);

          // if connection is null then exit with failure...
          if (hciSystem != null) {
            // 4. Check the license
            checkLicense();
            // Reached only after checkLicense has returned; a missing license throws before any
            // event is sent or anything is downloaded.
            IDownloader downloader = null;
            //send ZAdviser event for this retrieve request
            sendZadviserEvent(hciSystem, authArgs.getUsername(),
                optionProcessorHs.getFileExtension(), scmType);
            // 5. execute downloader
            if (scmType == ScmType.PDS) {
              downloader = new PDSDownloader();
            } else {
              downloader = new EndevorDownloader();
            }
            status = downloader.doDownload(hciSystem, optionProcessorHs, targetFolder);
          }
          break;

        // Both ISPW types receive the authentication and connection arguments directly, and
        // hciSystem stays null on this path, so the finally block disconnects with null.
        case ISPW:
        case ISPWC:
          // 3. Download
          status = doIspwDownload(optionProcessorHs, authArgs, connectionArgs, targetFolder);
          break;

        // UNKNOWN is only logged, and the status remains failure.
        case UNKNOWN:
          LOGGER.error(Messages.bind(Messages.msg_unknown_scm, scmType.toString()));
          break;

        default:
          break;
      }

    } catch (IOException | IllegalArgumentException | EccException | ParseException e) {
      LOGGER.error(e.getMessage());
      status = Constants.APPLICATION_FAILURE;
      // The exception is rethrown after logging, so the status message and return below are
      // skipped, though the finally block still runs.
      throw e;
    } finally {
      // flush any pending ZAServices messages
      if (ZAdviserCommunicationServicesProvider.hasZAdviserCommunicationServices()) {
        // Events queued earlier, such as the one from sendZadviserEvent, are published
        // synchronously before start finishes.
        IZAdviserCommunicationServices commService =
            ZAdviserCommunicationServicesProvider.getZAdviserCommunicationServices();
        commService.publishEventsSyncExec();
      }
      // Disconnect from the host
      HCIConnectionUtils.disconnect(hciSystem);
    }
    LOGGER.info(Messages.bind(Messages.msg_host_services_cli_status, String.valueOf(status)));
    return status;
  }

  private static void sendZadviserEvent(HCISystem hciSystem, String userId, String fileExt,
      ScmType scmType) {
    // The event carries the LPAR name of the live connection, so it needs a connected HCISystem
    // and is sent only on the PDS and ENDEVOR path.
    HCIConnection conn = hciSystem.getHCIConnection();
    String lparName = conn.getLPARName();
    ScmEventData eventData = new ScmEventData(fileExt, scmType);
    ZAdviserEventBuilder.getDefault(eventData).setLpar(lparName).setUserId(userId).send();
  }

  protected void checkLicense() throws EccException {
    // Returns normally only when the license check succeeds; otherwise it throws EccException,
    // which start logs and rethrows.
    if (!HCIConnectionUtils.checkLicense("licT-program")) {
      throw new EccException(Messages.msg_program_analysis_license_required);
    }
  }

  /**
   * Download ISPW components
   * @param optionProcessorHs      The command line parameters
   * @param authArgs         The authentication options
   * @param connectionArgs   The connection options
   * @param targetFolder     The place where files should be downloaded to
   * @throws Exception
   * @return the download status
   */
  protected int doIspwDownload(OptionProcessorHs optionProcessorHs,
      CliAuthenticationArguments authArgs, CliConnectionArguments connectionArgs,
      File targetFolder) throws Exception {

    IspwDownloader ispwDownloader = new IspwDownloader();
    Integer status;
    // The SCM type is parsed again: ISPW uses doDownload, and every other type that reaches here,
    // which from start is ISPWC, uses doDownloadC.
    if (ScmType.getScmType(optionProcessorHs.getScmType()) == ScmType.ISPW) {
      status = ispwDownloader.doDownload(optionProcessorHs, authArgs, connectionArgs,
          targetFolder);
    } else {
      status = ispwDownloader.doDownloadC(optionProcessorHs, authArgs, connectionArgs,
          targetFolder);
    }

    return status.intValue();
  }

  /**
   * Create the selected download folder if necessary
   * @param options the command line parameters
   * @throws IOException 
   */
  private static File createTargetFolder(OptionProcessorHs options) throws IOException {

    String targetLocation = options.getTargetFolder();
    // The returned folder is passed to each downloader as its download destination.
    return FileUtils.createDirectory(null, targetLocation);
  }

  @Override
  public void stop() {
    LOGGER.info(Messages.msg_host_services_cli_stopped);
  }
}
