/*
 * Loads localized message strings for the database common bundle into its public static fields
 * when the class first initializes, each field taking the resource key of the same name.
 */
package com.elnetec.frameworks.hostservices.database.common.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

/**
 * To provide messages for the Database Common bundle
 */
public class DatabaseCommonMessages extends ElnetecNLS
{
  private static final String BUNDLE_NAME = "com.elnetec.frameworks.hostservices.database.common.resources.messages";

  public static String ConcurrentUpdateError;
  public static String ConcurrentDeleteError;

  static
  {
    NLS.initializeMessages(BUNDLE_NAME, DatabaseCommonMessages.class);
  }
}
