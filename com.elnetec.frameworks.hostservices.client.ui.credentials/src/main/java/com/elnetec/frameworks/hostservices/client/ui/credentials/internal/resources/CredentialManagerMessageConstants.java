/*
 * Holds the credentials manager's message texts as public static fields, which the static
 * initializer fills from a properties bundle by matching each field name to a message key; callers
 * format them with NLS.bind.
 */
package com.elnetec.frameworks.hostservices.client.ui.credentials.internal.resources;

import com.elnetec.frameworks.nls.ElnetecNLS;

import org.eclipse.osgi.util.NLS;

/**
 * Messages loaded from the credentials manager message bundle
 * 
 */
public class CredentialManagerMessageConstants extends ElnetecNLS
{

   /**
    * Base name of the properties bundle, so it must follow the package and file name of that
    * bundle.
    */
   private static final String MESSAGE_BUNDLE_NAME = "com.elnetec.frameworks.hostservices.client.ui.credentials.internal.resources.CredentialsManagerMessages";

   public static String credentials_manager_process_exception;
   public static String credentials_manager_create_exception;
   public static String credentials_manager_no_provider;
   public static String credentials_logon_failed;
   public static String credentials_dialog_title;
   public static String credentials_dialog_message;
   public static String credentials_dialog_userid;
   public static String credentials_dialog_password;
   public static String credentials_dialog_newpassword;
   public static String credentials_dialog_confirmpassword;
   public static String credentials_dialog_required;
   public static String credentials_dialog_mismatch;

   /**
    * Runs once on first class load, so every field holds its text before any caller reads it.
    */
   static
   {
      // initialize resource bundle
      NLS.initializeMessages(MESSAGE_BUNDLE_NAME, CredentialManagerMessageConstants.class);
   }

   /**
    * Private so the class is used only through its static fields.
    */
   private CredentialManagerMessageConstants()
   {
   }

}
