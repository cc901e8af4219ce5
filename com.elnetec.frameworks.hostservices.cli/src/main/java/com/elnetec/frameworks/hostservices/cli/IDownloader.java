package com.elnetec.frameworks.hostservices.cli;

import com.elnetec.ecc.core.connections.HCISystem;

import java.io.File;

/**
 * Single method, so a lambda can act as the downloader. For PDS and Endevor, the returned int
 * becomes the application status.
 */
@FunctionalInterface
public interface IDownloader {

  /**
   * Downloads members to local workstation.
   * @param hciSystem the connected host system
   * @param options the command line parameters
   * @param targetFolder the place where files should be downloaded to
   * @return the download status
   * @throws Exception
   */
  int doDownload(HCISystem hciSystem, AbstractOptionProcessor options, File targetFolder)
      throws Exception;

}
