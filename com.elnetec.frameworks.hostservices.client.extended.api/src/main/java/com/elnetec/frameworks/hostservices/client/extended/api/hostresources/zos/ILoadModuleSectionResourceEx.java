package com.elnetec.frameworks.hostservices.client.extended.api.hostresources.zos;

/**
 * A load module section, handled as a member resource that can also name and return its containing
 * load module.
 */
public interface ILoadModuleSectionResourceEx extends IMemberResourceEx {

  /** Returns the member name for the Load Module that this Load Module Section is associated with.
   * 
   * @return The name of the Load Module.
   */
  public String getLoadModuleName();

  /** 
   * Returns a reference to the Load Module member that contains this Load Module Section.
   * 
   * @return The Load Module containing this Load Module Section.
   */
  public IPartitionedDatasetMemberEx getLoadModule();

}
