/*
 * Declares the host-services command-line options on top of the base processor and checks that the
 * supplied combination fits the chosen SCM type. Each option is registered in the constructor and
 * takes a value, and the getters read those values back through the base class as strings, an int
 * or booleans. validateArgs requires a target folder and an SCM type, then demands the fields each
 * type needs and rejects any other type.
 */
package com.elnetec.frameworks.hostservices.cli;

import com.elnetec.frameworks.hostservices.cli.resources.Messages;

import org.apache.commons.cli.Option;
import org.apache.commons.lang.BooleanUtils;

/**
 * This class processes the command line arguments passed to the application.
 *
 */
public class OptionProcessorHs extends AbstractOptionProcessor {


  /**
   * Created at field initialization, unlike the other options, but registered only by the
   * constructor's addOption call.
   */
  private Option fileExtension = new Option("ext", true, Messages.ext_desc);
  private Option filterOption;
  private Option scmType;
  private Option targetFolderOption;

  // ISPW Options
  private Option serverConfigOption;
  private Option serverStreamOption;
  private Option serverApplicationOption;
  private Option serverLevelOption;
  private Option levelOptionOption;
  private Option filterFilesOption;
  private Option filterFoldersOption;
  private Option componentTypeOption;
  private Option folderNameOption;
  private Option downloadAllOption;
  private Option downloadInclOption;
  private Option downloadWithCompileOnlyOption;
  private Option containerNameOption;
  private Option containerTypeOption;

  /**
   * @param args String[]
   */
  public OptionProcessorHs(String[] args) {
    // The base constructor runs first; every option below is then added with hasArg true, so each
    // expects a value after its name.
    super(args);
    addOption(fileExtension);
    filterOption = new Option("filter", true, Messages.filter_desc);
    addOption(filterOption);
    scmType = new Option("scm", true, Messages.scm_desc);
    addOption(scmType);
    targetFolderOption = new Option("targetFolder", true, Messages.target_folder_desc);
    addOption(targetFolderOption);
    filterFilesOption = new Option("ispwFilterFiles", true, Messages.ispw_filter_files_desc);
    addOption(filterFilesOption);
    filterFoldersOption = new Option("ispwFilterFolders", true, Messages.ispw_filter_folders_desc);
    addOption(filterFoldersOption);
    componentTypeOption = new Option("ispwComponentType", true, Messages.ispw_component_type_desc);
    addOption(componentTypeOption);
    folderNameOption = new Option("ispwFolderName", true, Messages.ispw_folder_name_desc);
    addOption(folderNameOption);
    levelOptionOption = new Option("ispwLevelOption", true, Messages.ispw_level_option_desc);
    addOption(levelOptionOption);
    serverApplicationOption =
        new Option("ispwServerApp", true, Messages.ispw_server_app_desc);
    addOption(serverApplicationOption);
    serverConfigOption =
        new Option("ispwServerConfig", true, Messages.ispw_server_config_desc);
    addOption(serverConfigOption);
    serverLevelOption = new Option("ispwServerLevel", true, Messages.ispw_server_level_desc);
    addOption(serverLevelOption);
    serverStreamOption =
        new Option("ispwServerStream", true, Messages.ispw_server_stream_desc);
    addOption(serverStreamOption);
    // This flag and the next two are read back as raw strings, not converted to booleans like the
    // filter flags.
    downloadAllOption = new Option("ispwDownloadAll", true, Messages.ispw_server_keep_in_sync);
    addOption(downloadAllOption);
    downloadInclOption = new Option("ispwDownloadIncl", true,
        Messages.ispw_server_download_includes);
    addOption(downloadInclOption);
    downloadWithCompileOnlyOption = new Option("ispwDownloadWithCompileOnly", true,
        Messages.ispw_server_download_with_compile_only);
    addOption(downloadWithCompileOnlyOption);
    containerNameOption = new Option("ispwContainerName", true, Messages.ispw_container_name_desc);
    addOption(containerNameOption);
    containerTypeOption = new Option("ispwContainerType", true, Messages.ispw_container_type_desc);
    addOption(containerTypeOption);
  }

  /**
   * Validate that args are legal
   * @throws IllegalArgumentException
   */
  @Override
  public void validateArgs() {
    // Base validation runs first, so its failures surface before any host-services check.
    super.validateArgs();

    // The target folder is checked before the SCM type, so when both are missing the target-folder
    // message is the one reported.
    if (getTargetFolder() == null) {
      throw new IllegalArgumentException(Messages.msg_target_folder_null);
    }
    // 1. verify source data
    if (getScmType() == null) {
      throw new IllegalArgumentException(Messages.msg_scm_null);
    }

    // Type names are compared ignoring case; ispw requires stream, application, level and level
    // option, while ispwServerConfig stays optional.
    if (getScmType().equalsIgnoreCase("ispw")) {
      //    Make sure that ISPW options are filled in correctly
      if (getISPWServerStream() == null) {
        throw new IllegalArgumentException(Messages.msg_ispw_server_stream_null);
      }
      if (getISPWServerApp() == null) {
        throw new IllegalArgumentException(Messages.msg_ispw_server_app_null);
      }
      if (getISPWServerLevel() == null) {
        throw new IllegalArgumentException(Messages.msg_ispw_server_level_null);
      }
      // A level option of -1 is treated as not supplied.
      if (getISPWLevelOption() == -1) {
        throw new IllegalArgumentException(Messages.msg_ispw_level_option_null);
      }
    } else if (getScmType().equalsIgnoreCase("ispwc")) {
      if (getISPWContainerType() == null) {
        throw new IllegalArgumentException(Messages.msg_ispw_container_type_null);
      }
      if (getISPWContainerName() == null) {
        throw new IllegalArgumentException(Messages.msg_ispw_container_name_null);
      }
    } else if (getScmType().equalsIgnoreCase(
        "pds") || getScmType().equalsIgnoreCase("endevor")) {
      if (getFilter() == null) {
        throw new IllegalArgumentException(Messages.msg_filter_null);
      }
      if (getFileExtension() == null) {
        throw new IllegalArgumentException(Messages.msg_ext_null); 
      }
    } else {
      // An unrecognized type, such as git, is reported with the same message as a missing one.
      throw new IllegalArgumentException(Messages.msg_scm_null);
    }
  }

  // PDS and Endevor options
  public String getScmType() {
    // Returns the raw text, so callers such as the application context compare it ignoring case.
    return getOptionValueAsString(scmType);
  }
  
  public String getFileExtension() {
    return getOptionValueAsString(fileExtension);
  }
  
  public String getFilter() {
    return getOptionValueAsString(filterOption);
  }
  
  public String getTargetFolder() {
    return getOptionValueAsString(targetFolderOption);
  }
  
  // ISPW Options
  public String getISPWServerConfig() {
    // validateArgs does not require this for any SCM type.
    return getOptionValueAsString(serverConfigOption);
  }

  public String getISPWServerStream() {
    return getOptionValueAsString(serverStreamOption);
  }

  public String getISPWServerApp() {
    return getOptionValueAsString(serverApplicationOption);
  }

  public String getISPWServerLevel() {
    return getOptionValueAsString(serverLevelOption);
  }

  public int getISPWLevelOption() {
    return getOptionValueAsInt(levelOptionOption);
  }

  public boolean getISPWfilterFiles() {
    String filterFilesValue = getOptionValueAsString(filterFilesOption);
    // BooleanUtils gives true for true, on or yes in any case; an absent option or any other text
    // gives false.
    return BooleanUtils.toBoolean(filterFilesValue);
  }

  public boolean getISPWfilterFolders() {
    String filterFoldersValue = getOptionValueAsString(filterFoldersOption);
    return BooleanUtils.toBoolean(filterFoldersValue);
  }

  public String getISPWcomponentType() {
    return getOptionValueAsString(componentTypeOption);
  }

  public String getISPWfolderName() {
    return getOptionValueAsString(folderNameOption);
  }

  public String getISPWDownloadAll() {
    return getOptionValueAsString(downloadAllOption);
  }

  public String getISPWDownloadIncl() {
    return getOptionValueAsString(downloadInclOption);
  }

  public String getISPWDownloadWithCompileOnly() {
    return getOptionValueAsString(downloadWithCompileOnlyOption);
  }

  /**
   * Required only when the SCM type is ispwc.
   */
  public String getISPWContainerName() {
    return getOptionValueAsString(containerNameOption);
  }

  public String getISPWContainerType() {
    return getOptionValueAsString(containerTypeOption);
  }

  @Override
  protected String getApplicationName() {
    return "Topaz Workbench CLI";
  }
}
