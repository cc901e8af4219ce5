package com.elnetec.frameworks.hostservices.zosfilesystem;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 *
 * A file store that supports synchronized online / offline access.
 * <br>PDS files are not directly supported. Rather, clients should use
 * {@link #getChild(String)} to access the desired child member.
 *
 */
public interface IZosFileStore extends IFileStore {
	
	/**
	 * Increment the number of independent clients that are making use of the locally-cached copy of the underlying
	 * file stored on the mainframe.
	 */
	public void addCacheReference();
	
	/**
	 * Decrement the number of independent clients that are making use of the locally-cached copy of the underlying
	 * file.
	 * 
	 * <remarks>This method needs to be called whenever one of the {@link #openInputStream(int, IProgressMonitor)}
	 * or {@link #toLocalFile(int, IProgressMonitor)} calls return with {@link ZosFileSystem#CACHE} and whenever clients no longer
	 * need to read the returned file / input stream.</remarks>
	 */
	public void removeCacheReference();
	
	/**
	 * Release this file store's hold on its locally-cached copy.
	 */
	public void release();
    
	/** 
	 * Dispose of this file store and all resources (e.g. remove its backing cache).
	 * 
	 * <p><strong>This method must not be called while a reference to this file system is still held.</strong></p>
	 */
	void dispose();
    
	/**
	 * Return the {@link IFileInfo} representing the attributes of the
	 * underlying file.
	 * @param options {@link ZosFileSystem#CACHE} || {@link ZosFileSystem#FORCE_REFRESH}
	 */
	public IFileInfo fetchInfo(int options, IProgressMonitor monitor) throws CoreException;
	
	/**
	 * Opens a temporary input stream for reading the contents of this file.
	 * 
	 * @param options {@link ZosFileSystem#CACHE} || {@link ZosFileSystem#ALLOW_DOWNLOAD} || {@link ZosFileSystem#ALLOW_CONNECT} || {@link ZosFileSystem#FORCE_REFRESH}
	 * @return An opened input stream, or null if it could not be opened
	 */
	public InputStream openInputStream(int options, IProgressMonitor monitor)
	throws CoreException;
	
	/**
	 * Opens a temporary output stream for writing the contents of this file.
	 * 
	 * @param options {@link ZosFileSystem#CACHE} || {@link ZosFileSystem#ALLOW_DOWNLOAD} || {@link ZosFileSystem#ALLOW_CONNECT} || {@link ZosFileSystem#FORCE_REFRESH}
	 * @return An opened output stream, or null if it could not be opened
	 */
	public OutputStream openOutputStream(int options, IProgressMonitor monitor)
	throws CoreException;
	
	/**
	 * Returns the file on the local file system that corresponds to this store, or null if there
	 * is no such file or it could not be created.
	 * 
	 * @param options {@link ZosFileSystem#CACHE} || {@link ZosFileSystem#ALLOW_DOWNLOAD} || {@link ZosFileSystem#ALLOW_CONNECT} || {@link ZosFileSystem#FORCE_REFRESH}
	 * @return A vanilla java.io.File object that represents the corresponding local file, or null
	 */
	public File toLocalFile(int options, IProgressMonitor monitor) throws CoreException;

}
