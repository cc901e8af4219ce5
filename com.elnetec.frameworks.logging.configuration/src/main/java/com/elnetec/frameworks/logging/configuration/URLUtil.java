/*
 * Turns file: URLs into File handles, padding UNC paths and adding a leading slash to bare
 * drive-letter paths so URI parsing accepts them; PlatformLogConfig uses it for Location URLs.
 */
package com.elnetec.frameworks.logging.configuration;

import java.io.File;
import java.net.URI;
import java.net.URL;

public class URLUtil {
	
    private URLUtil() {
    }

    /**
     * Returns a file handle for a file: URL
     */
    public static File toFile(URL url) {
        if (!"file".equalsIgnoreCase(url.getProtocol())) { //$NON-NLS-1$
            return null;
        }

        String externalForm = url.toExternalForm();
        String pathString = externalForm.substring("file:".length()); //$NON-NLS-1$

        try {
            if (pathString.indexOf('/') == 0) {
                if (pathString.indexOf("//") == 0) { //$NON-NLS-1$
                    externalForm = "file:" + ensureUNCPath(pathString); //$NON-NLS-1$
                }
                return new File(new URI(externalForm));
            } else if (pathString.indexOf(':') == 1) {
                return new File(new URI("file:/" + pathString)); //$NON-NLS-1$
            }

            return new File(new URI(pathString).getSchemeSpecificPart());
        } catch (Exception e) {
            // Falls back to the raw, undecoded text after "file:" when URI parsing rejects it.
            return new File(pathString);
        }
    }

    private static String ensureUNCPath(String path) {
        int len = path.length();
        StringBuffer result = new StringBuffer(len);
        // Adds one slash per missing leading slash among the first four, so "////x" is unchanged
        // and "///x" gains one.
        for (int i = 0; i < 4; i++) {
            if (i >= len || result.length() > 0 || path.charAt(i) != '/') {
                result.append('/');
            }
        }
        result.append(path);
        return result.toString();
    }
}
