/*
 * Adapts a character Reader to the DataSource interface by encoding its characters into bytes on
 * demand with the stored charset name; the content type passes through as given, and writing
 * always fails.
 */
package com.elnetec.frameworks.hostservices.core.utilities;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import javax.activation.DataSource;

import org.apache.commons.io.input.ReaderInputStream;

/**
 * Exposes a character Reader as a read-only DataSource. Writing is unsupported.
 */
public class ReaderDataSource implements DataSource {

	   /**
	    * Every stream from getInputStream reads this same reader, so a second stream continues
	    * where the first stopped instead of starting over.
	    */
	   private final Reader reader;
	   private final String contentType;
	   private final String encoding;
	   
	   public ReaderDataSource(Reader reader) {
	       // Defaults to an octet-stream content type and UTF-8.
	       this(reader, "application/octet-stream", "UTF-8");
	   }
	   
	   /**
	    * contentType may be null. reader and encoding must not be, because every input stream is
	    * built from both.
	    */
	   public ReaderDataSource(Reader reader, String contentType, String encoding)
	           throws IllegalArgumentException {
	       if (reader == null) {
	           throw new IllegalArgumentException("The reader argument cannot be null.");
	       }
	       if (encoding == null) {
	           throw new IllegalArgumentException("The encoding argument cannot be null.");
	       }
	       this.reader = reader;
	       this.contentType = contentType;
	       // The name is only resolved when a stream is built, so an unknown charset fails in
	       // getInputStream, not here.
	       this.encoding = encoding;
	   }

	   @Override
	   public String getContentType() {
	       return this.contentType;
	   }

	   @Override
	   public InputStream getInputStream() {
	       return new BufferedInputStream(
	               new ReaderInputStream(this.reader, this.encoding));
	   }

	   @Override
	   public String getName() {
	       // No name is available, so callers that use it must handle null.
	       return null;
	   }

	   @Override
	   public OutputStream getOutputStream() {
	       throw new UnsupportedOperationException(
	               "ReaderDataSource.getOutputStream() is not supported.");
	   }

	}
