package com.elnetec.frameworks.workbench.diagnostic.common;

import com.elnetec.frameworks.diagnostic.DiagnosticData;
import com.elnetec.frameworks.diagnostic.DiagnosticException;
import com.elnetec.frameworks.workbench.utils.ZipUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*****************************************************************
 * A set of static utility methods for collecting diagnostic data.
 */
/*****************************************************************/
public class DiagnosticUtilities
{
   private static final Logger m_logger = LoggerFactory.getLogger(DiagnosticUtilities.class);

   /**
    * Not instantiable; all members are static.
    */
   private DiagnosticUtilities()
   {
   }

   /*****************************************************************
    * This utility method adds a URI resource to the given DiagnosticData object. The
    * URI refers to the given log file.
    */
   /*****************************************************************/
   public static void addLogResource(DiagnosticData diagData, File logFile)
   {
      // The URI is absolute, resolved against the current directory for relative paths. The file's
      // existence is not checked.
      URI uriFile = logFile.toURI();
      diagData.addResource(uriFile);
   }

   /*****************************************************************
    * This utility method returns the file to which the given Java system property refers.
    * If the property is not set or the file does not exist, it returns null.
    */
   /*****************************************************************/
   public static File getFile(String systemProp)
   {
      File file = null;
      // System.getProperty throws if the key is null or empty.
      String systemValue = System.getProperty(systemProp);
      if (systemValue != null)
      {
         file = new File(systemValue);
         // A path that does not exist is treated the same as an unset property, so callers cannot
         // tell the two apart. exists() is also true for directories.
         if (!file.exists()) file = null;
      }
      return file;
   }

   /*****************************************************************
    * This utility method adds a zip entry containing the contents of the given file.
    * 
    * @param file the file whose contents will be written to the zip entry
    * @param zos the ZipOutputStream for the zip file to which this zip entry will be added
    * @param entryPath the path used for the zip entry
    * 
    * @throws IOException if a problem occurs while adding the zip entry
    */
   /*****************************************************************/
   public static void addZipEntry(File file, ZipOutputStream zos, String entryPath) throws IOException
   {
      ZipUtilities.addZipEntry(file, zos, entryPath);
   }

   /*****************************************************************
    * This utility method adds a zip entry containing the contents of the given file.
    * 
    * @param file the file whose contents will be written to the zip entry
    * @param zos the ZipOutputStream for the zip file to which this zip entry will be added
    * 
    * @throws IOException if a problem occurs while adding the zip entry
    */
   /*****************************************************************/
   public static void addZipEntry(File file, ZipOutputStream zos) throws IOException
   {
      ZipUtilities.addZipEntry(file, zos);
   }

   /*****************************************************************
    * This utility method adds a zip entry containing the given text content.
    * 
    * @param textContent the text to be written to the zip entry
    * @param entryName the name that will be used for the zip entry
    * @param zos the ZipOutputStream for the zip file to which this zip entry will be added
    * 
    * @throws IOException if a problem occurs while adding the zip entry
    */
   /*****************************************************************/
   public static void addZipEntry(String textContent, String entryName, ZipOutputStream zos) throws IOException
   {
      ZipUtilities.addZipEntry(textContent, entryName, zos);
   }

   /*****************************************************************
    * This utility method adds a zip entry containing the given byte content.
    * 
    * @param byteContent the byte[] to be written to the zip entry
    * @param entryName the name that will be used for the zip entry
    * @param zos the ZipOutputStream for the zip file to which this zip entry will be added
    * 
    * @throws IOException if a problem occurs while adding the zip entry
    */
   /*****************************************************************/
   public static void addZipEntry(byte[] byteContent, String entryName, ZipOutputStream zos) throws IOException
   {
      ZipUtilities.addZipEntry(byteContent, entryName, zos);
   }

   /*****************************************************************
    * This utility method copies the contents of the given input stream
    * into the given output stream.
    * 
    * @param iStream the input stream whose contents are to be copied
    * @param oStream the destination output stream to which the contents will be copied
    * 
    * @throws IOException if the input or output stream cannot be accessed
    */
   /*****************************************************************/
   public static void copyData(InputStream iStream, OutputStream oStream) throws IOException
   {
      ZipUtilities.copyData(iStream, oStream);
   }

   /*****************************************************************
    * This utility method logs the given exception and throws a DiagnosticException
    * using the given message and causing exception.
    */
   /*****************************************************************/
   public static void throwDiagnosticException(Exception exception, String message) throws DiagnosticException
   {
      // The original exception is logged before it is wrapped, so it is recorded even if the
      // caller discards the DiagnosticException.
      m_logger.error(exception.getMessage(), exception);
      DiagnosticException diagnosticException = new DiagnosticException(message);
      // The cause is attached after construction so the thrown exception carries the original
      // stack trace.
      diagnosticException.initCause(exception);
      throw diagnosticException;
   }
   
   /*****************************************************************
    * This helper method generates a temp zip file, using the given base filename,
    * to which diagnostic data will be written. If a previous temp zip file was
    * given, it is deleted and a new file is generated.
    * 
    * @throws IOException if the file cannot be generated
    */
   /*****************************************************************/
   public static File generateTempZipFile(File previousTempZipFile, String baseFilename) throws IOException
   {
      // The result of delete() is not checked, so if the old file cannot be removed it stays on
      // disk and a new file is still created.
      if (previousTempZipFile != null) previousTempZipFile.delete();
      // The millisecond count keeps the prefix at least the three characters File.createTempFile
      // requires, even for an empty base name. For example, "diag" becomes "diag" followed by
      // thirteen digits, and createTempFile then adds its own digits and ".zip".
      String zipFilename = baseFilename + System.currentTimeMillis();
      // The file is created empty in the system temp directory. The caller owns it and must delete
      // it or pass it back in as the previous file.
      return File.createTempFile(zipFilename, ".zip");
   }
}
