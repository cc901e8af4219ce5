package com.elnetec.frameworks.hostservices.client.ui.codepagemanager.api;

import com.elnetec.frameworks.hostservices.common.api.IHostSystemURI;
import com.elnetec.frameworks.hostservices.common.api.IHostURI;

/**
 * Public API for performing operations on code pages.
 */
public interface ICodePageManager
{
     // The code page manager version.
     final public static String VERSION = "1.0"; //$NON-NLS-1$

     // The default code page.
     final public static String DEFAULT_CODEPAGE = "1047"; //$NON-NLS-1$
                                                            
     /**
      * Obtain a code page for a host system URI.
      * @param hostSystemURI a URI to a host systems provider service.
      * @return the code page for the URI or null if no code page exists for the URI.
      */
     String retrieveCodePage( IHostSystemURI hostSystemURI );

     /**
      * Obtain a code page for a host URI.
      * @param hostURI a URI to a host provider service.
      * @return the code page for the URI or null if no code page exists for the URI.
      */
     String retrieveCodePage( IHostURI hostURI );

     /**
      * Store a code page for the host system URI.
      * @param hostSystemURI a URI to a host system provider service.
      * @param codePage the code page to be stored for the URI.
      * @return boolean true, the code page is successfully stored; otherwise, false.
      */
     boolean storeCodePage( IHostSystemURI hostSystemURI, String codePage );

     /**
      * Store a code page for the host URI.
      * @param hostURI a URI to a host provider service.
      * @param codePage the code page to be stored for the URI.
      * @return boolean true, the code page is successfully stored; otherwise, false.
      */
     boolean storeCodePage( IHostURI hostURI, String codePage );

     /**
      * Determines if a code page is a double-byte character set code page.
      * @param codePage the code page to be validated.
      * @return boolean true, the code page is a double-byte character set code page; otherwise, false.
      */
     @Deprecated
     boolean isDBCSCodePage( String codePage );

     /**
      * Get a two-dimensional array of code page codes and descriptions - [xxx][yyy = 0 is the value of the code page code;
      * yyy = 1 is the value of the description.
      * @return a two-dimensional array of code page codes and descriptions.
      */
     String[][] obtainCodePageTable();
}
