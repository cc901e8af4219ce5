package com.elnetec.frameworks.workbench.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Provide utilities around zip type content.
 *
 */
public class ZipUtilities
{

	/**
	 * The size of the buffer used when copying stream data.
	 */
	private static final int BUFFER_SIZE = 4096;


	/**
	 * The directory zip flag that is applied that can be used to determine that a zip entry is actually a directory
	 * zip entry. 
	 */
	public static final String DIR_FLAG = "CPWR_ZIP_DIR";
	
	/**
	 * Private constructor to prevent instantiation.
	 */
	private ZipUtilities()
	{
	}

	/**
	 * Add the given file to the zip output stream.
	 * <br><br>
	 * The zip entry will be the full path of the file.
	 * 
	 * @param file The file to add.
	 * 
	 * @param zos The zip output stream.
	 * 
	 * @throws IOException Thrown if there is an issue adding the entry to the zip.
	 */
	public static void addZipEntry(File file, ZipOutputStream zos)
	throws IOException
	{
		// The drive prefix is dropped but the separators are kept, so "C:\dir\a.txt" becomes the
		// entry "\dir\a.txt".
		String entryPath = zipPath(file.getAbsolutePath());
		
		ZipEntry zipEntry = new ZipEntry(entryPath);
		// Times must be set before putNextEntry, because that call writes the entry header.
		setZipEntryAttributes(zipEntry, file);
		
		zos.putNextEntry(zipEntry);
		
		// The caller keeps ownership of zos. Only the file stream is closed here.
		InputStream iStream = new FileInputStream(file);
		try
		{
			copyData(iStream, zos);
		}
		finally
		{
			iStream.close();
		}
		
		zos.closeEntry();    	
	}
	
	/**
	 * Add the given file to the zip output stream.
	 * <br><br>
	 * The zip entry will be the given entry path.
	 * 
	 * @param file The file to add.
	 *	 
	 * @param zos The zip output stream.
	 * 
	 * @param entryPath The entry path of the item to be added to the zip.
	 * 
	 * @throws IOException Thrown if there is an issue adding the entry to the zip.
	 */
	public static void addZipEntry(File file, ZipOutputStream zos, String entryPath)
	throws IOException
	{
		ZipEntry zipEntry = new ZipEntry(entryPath);
		setZipEntryAttributes(zipEntry, file);
		
		zos.putNextEntry(zipEntry);
		
		InputStream iStream = new FileInputStream(file);
		try
		{
			copyData(iStream, zos);
		}
		finally
		{
			iStream.close();
		}
		
		zos.closeEntry();    	
	}
	
	/**
	 * Add the given content to the zip output stream.
	 * 
	 * @param byteContent The content to add to the zip.
	 * 
	 * @param entryName The name of the entry.
	 * 
	 * @param zos The zip output stream.
	 * 
	 * @throws IOException Thrown if there is an issue adding the entry to the zip.
	 */
	public static void addZipEntry(byte[] byteContent, String entryName, ZipOutputStream zos)
	throws IOException
	{
		// In-memory content carries no file times.
		ZipEntry zipEntry = new ZipEntry(entryName);
		zos.putNextEntry(zipEntry);
		
		ByteArrayInputStream bais = new ByteArrayInputStream(byteContent);
		copyData(bais, zos);
		
		bais.close();
		
		zos.closeEntry();    	
	}
	
	/**
	 * Add the given content to the zip output stream.
	 * 
	 * @param textContent The content to add to the zip.
	 * 
	 * @param entryName The name of the entry.
	 * 
	 * @param zos The zip output stream.
	 * 
	 * @throws IOException Thrown if there is an issue adding the entry to the zip.
	 */
	public static void addZipEntry(String textContent, String entryName, ZipOutputStream zos)
	throws IOException
	{
		ZipEntry zipEntry = new ZipEntry(entryName);
		zos.putNextEntry(zipEntry);
		
		// getBytes uses the platform default charset, so readers must decode with that same
		// charset.
		ByteArrayInputStream bais = new ByteArrayInputStream(textContent.getBytes());
		copyData(bais, zos);
		
		bais.close();
		
		zos.closeEntry();    	
	}
	
	/**
	 * Add the given directory to the zip output stream.
	 * <br><br>
	 * entryPath is the name of the directory in the zip.
	 * 
	 * @param dir
	 * <br>The directory to add.
	 *  
	 * @param zos
	 * <br>The zip output stream.
	 * 
	 * @param entryPath
	 * <br>The directory name of the zip item.
	 * 
	 * @throws IOException 
	 * <br>Thrown if there is an issue adding the entry to the zip.
	 */
	public static void addDirectory(File dir,
			                        ZipOutputStream zos,
			                        String entryPath)
		throws IOException
		{
			// create a new zip entry for the directory
			ZipEntry zipEntry = new ZipEntry(entryPath + '/');
			// The trailing '/' makes ZipEntry.isDirectory return true, and the comment lets
			// readers check for DIR_FLAG. A directory entry has no data, so it is closed straight
			// away.
			zipEntry.setComment(DIR_FLAG);  // add special comment to indicate a directory in the zip
			ZipUtilities.setZipEntryAttributes(zipEntry, dir);
			
		    zos.putNextEntry(zipEntry);
		    
			zos.closeEntry();
		}
	
	/**
	 * Used to determine the zip path from the path given.
	 * <br>Paths start with the second sub string delimited by a colon.
	 * 
	 * @param path The path.
	 * 
	 * @return The zip path.
	 */
	public static String zipPath(String path)
	{
		// Only the text after the first colon is kept, and a path without a colon is returned
		// unchanged. Example: "C:\x\y" gives "\x\y", and "a:b:c" gives "b:c".
		int idx = path.indexOf(':');
		
		if (idx != -1)
		{
			path = path.substring(idx+1);
		}
		
		return path;
	}
	
	/**
	 * Sets the zip entry attributes such as creation timestamp, last accessed timestamp, and last modified timestamp.
	 * 
	 * @param zipEntry The zip entry on which to set the attributes.
	 * 
	 * @param file The file that will be used to based the zip attributes on.
	 * 
	 * @throws IOException Thrown if there is an issue getting at the file attributes.
	 */
	private static void setZipEntryAttributes(ZipEntry zipEntry,
			                                  File file)
	throws IOException
	{
		BasicFileAttributes fileAttributes = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
		
		zipEntry.setCreationTime(fileAttributes.creationTime());
		zipEntry.setLastAccessTime(fileAttributes.lastAccessTime());
		zipEntry.setLastModifiedTime(fileAttributes.lastModifiedTime());
	}
	
	/**
	 * Copy data from the given input stream to the given output stream.
	 * 
	 * @param iStream The input stream from which data will be streamed.
	 * 
	 * @param oStream The output stream to which data will be streamed.
	 * 
	 * @throws IOException Thrown if there is an issue reading from or writing to the given streams.
	 */
	public static void copyData(InputStream iStream, OutputStream oStream)
	throws IOException
	{
        // Copies in chunks of BUFFER_SIZE until read reports the end of the stream. For example,
        // 10000 bytes are written as 4096, 4096 and 1808. Neither stream is closed or flushed.
        byte[] buf = new byte[BUFFER_SIZE];
        int len;
        
        while ((len = iStream.read(buf)) > 0)
        {
        	oStream.write(buf, 0, len);
        }
    	
        buf = null;
	}
}
