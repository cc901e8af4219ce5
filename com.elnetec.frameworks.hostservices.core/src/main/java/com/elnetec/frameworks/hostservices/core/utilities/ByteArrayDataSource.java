package com.elnetec.frameworks.hostservices.core.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Class that emulates a DataSource delegating to a byte array as an encapsulation of bytes of data
 * in conjunction with a content type.
 */
public class ByteArrayDataSource
	implements DataSource
{
	private byte[] m_Bytes;
	
	private final String m_ContentType; 
	
	public ByteArrayDataSource(byte[] bytes, String contentType)
	{
		m_Bytes = bytes;
		m_ContentType = contentType;
	}
	
	/**
	 * @return the bytes
	 */
	public byte[] getBytes()
	{
		return m_Bytes;
	}
	
	/**
	 * @param bytes the bytes to set
	 */
	public void setBytes(byte[] bytes)
	{
		m_Bytes = bytes;
	}
	
	/* (non-Javadoc)
	 * @see javax.activation.DataSource#getContentType()
	 */
	@Override
	public String getContentType()
	{
		return m_ContentType;
	}
	
	/* (non-Javadoc)
	 * @see javax.activation.DataSource#getInputStream()
	 */
	@Override
	public InputStream getInputStream()
	{
		return new ByteArrayInputStream(m_Bytes);
	}
	
	/* (non-Javadoc)
	 * @see javax.activation.DataSource#getOutputStream()
	 */
	@Override
	public OutputStream getOutputStream()
	{
		final ByteArrayDataSource bads = this;
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		return new FilterOutputStream(baos) {

			/* (non-Javadoc)
			 * @see java.io.FilterOutputStream#close()
			 */
			@Override
			public void close()
				throws IOException
			{
				baos.close();
				bads.setBytes(baos.toByteArray());
			}
			
		};
		
	}
	
	/* (non-Javadoc)
	 * @see javax.activation.DataSource#getName()
	 */
	@Override
	public String getName()
	{
		return null;
	}
	
}
