package com.elnetec.frameworks.hostservices.core.internal.jaxb;

import com.elnetec.frameworks.hostservices.common.messaging.HostServicesMessages;

import java.io.IOException;
import java.io.Reader;

/**
 * Byte Array Reader class
 */
public class ByteArrayReader extends Reader
{
    /**
     * Each byte of the array becomes one char with no charset decoding. A null array marks the
     * reader as closed, which is what ensureOpen tests.
     */
    private byte[] m_ByteData = null;  // byte data
    
    private int    m_Length   = 0;   // Length
    private int    m_Offset   = -1;  // Offset
    private int    m_Position = -1;  // Current position
    /**
     * Index of the last readable byte, inclusive, so reading is allowed while m_Position <=
     * m_MaxPosition.
     */
    private int    m_MaxPosition = -1;
    
    /**
     * Starts at the offset, so a reset before any mark returns to the start of the readable range.
     */
    private int    m_MarkedPosition = -1;
    
    /**
     * Constructor for ByteArrayReader
     * 
     * @param byteData The byte array to turn into a reader.
     *  
     */
    public ByteArrayReader(byte[] byteData)
    {
        m_ByteData = byteData;
        m_Offset = 0;
        m_Length = m_ByteData.length;
        
        m_Position = m_Offset;
        m_MarkedPosition = m_Offset;
        // The end is inclusive: a 10-byte array gives 9, and an empty array gives -1, so every
        // read reports end of data at once.
        m_MaxPosition = m_Offset + m_Length - 1;
    }
    
    /**
     * Constructor for ByteArrayReader
     * 
     * @param byteData The byte array to turn into a reader.
     * @param offset The offset into which to start reading from the byte array.
     * @param length The maximum number of bytes to read form the byte array.
     * @throws IOException thrown if there is a problem creating the reader
     */
    public ByteArrayReader(byte[] byteData, int offset, int length) throws IOException
    {
        // Offset may equal the array length, giving an empty range. The check on offset + length
        // below zero catches int overflow.
        if (offset < 0 || offset > byteData.length ||
            length < 0 || ((offset + length) < 0)) 
        {
            throw new IllegalArgumentException();
        }
        m_ByteData = byteData;
        m_Offset = offset;
        m_Length = length;
    
        m_Position = m_Offset;
        m_MarkedPosition = m_Offset;
        // A length past the array end is cut back to it: offset 2 with length 10 on a 6-byte array
        // gives 5, not 11.
        m_MaxPosition =  Math.min(m_Offset+m_Length, m_ByteData.length ) - 1;
    }

    /**
     * 
     * @return {@inheritDoc}
     * @throws IOException {@inheritDoc}
     * @see java.io.Reader#read()
     * 
     */
    @Override
    public int read() throws IOException
    {
        int curByte = -1;
        ensureOpen();
        // As in the array reads, the end of data returns -1.
        // Each byte is cast to char, as in the char array read, so returned values are never negative.
        if (m_Position <=  m_MaxPosition)
        {
            // Get the next byte
            curByte = (char) m_ByteData[m_Position];
            m_Position += 1;
        }
        else 
        {
            return -1;
        }
        return curByte;
    }

        /**
         * 
         * @param b
         *            {@inheritDoc}
         * @param off
         *            {@inheritDoc}
         * @param len
         *            {@inheritDoc}
         * @return {@inheritDoc}
         * @throws IOException
         *             {@inheritDoc}
         * 
         */
    public int read(byte b[], int off, int len) throws IOException
    {
        // Argument checks come before the zero-length and end checks, so bad bounds throw even
        // when nothing is left to read.
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0))
        {
            throw new IndexOutOfBoundsException();
        }
        else if (len == 0)
        {
            return 0;
        }
        if (m_Position > m_MaxPosition)
        {
            return -1;
        }
        // The request is clamped to the bytes left: at position 8 with last index 9, a request for
        // 5 copies 2.
        if (m_Position + len > m_MaxPosition)
        {
            len = m_MaxPosition - m_Position + 1;
        }
        if (len <= 0)
        {
            return 0;
        }
        System.arraycopy(m_ByteData, m_Position, b, off, len);
        m_Position += len;
        return len;
    }

        /**
         * 
         * @param cbuf
         *            {@inheritDoc}
         * @param off
         *            {@inheritDoc}
         * @param len
         *            {@inheritDoc}
         * @return {@inheritDoc}
         * @throws IOException
         *             {@inheritDoc}
         * 
         */
    @Override
    public int read(char cbuf[], int off, int len) throws IOException
    {
        // The same bounds and clamping rules as the byte array read apply here.
        if ((off < 0) || (off > cbuf.length) || (len < 0) || ((off + len) > cbuf.length) || ((off + len) < 0))
        {
            throw new IndexOutOfBoundsException();
        }
        else if (len == 0)
        {
            return 0;
        }
        if (m_Position > m_MaxPosition)
        {
            return -1;
        }
        if (m_Position + len > m_MaxPosition)
        {
            len = m_MaxPosition - m_Position + 1;
        }
        if (len <= 0)
        {
            return 0;
        }
        // Each byte is cast straight to char, so a negative byte becomes a char in the high range
        // rather than a decoded character.
        int i = len;
        while (i != 0)
        {
            // Move a byte from one buffer to another
            cbuf[off++] = (char) m_ByteData[m_Position++];
            i--;
        }
        return len;
    }

    /**
     * 
     * @param n {@inheritDoc}
     * @return {@inheritDoc}
     * @throws IOException {@inheritDoc}
     * @see java.io.Reader#skip(long)
     * 
     */
    @Override
    public long skip(long n) throws IOException
    {
        ensureOpen();
        long skiplen = 0;
        // Skip is all or nothing. If n exceeds the total length, or the target is past the end of
        // the data, nothing moves and 0 is returned. With last index 9 at position 0, skip(10)
        // moves to the end while skip(11) returns 0.
        if (n > m_Length)
        {
            skiplen = 0;
        }
        else
        {
            long posn = m_Position + n;
            if (posn <= m_MaxPosition + 1)
            {
                m_Position = (int) (m_Position + n);
                skiplen = n;
            }
            else
            {
                skiplen = 0;
            }
        }
        return skiplen;
    }

    /**
     * 
     * @return {@inheritDoc}
     * @throws IOException {@inheritDoc}
     * @see java.io.Reader#ready()
     */
    @Override
    public boolean ready() throws IOException
    {
        ensureOpen();
        // True whenever the reader is open with a non-empty range, whatever the current position.
        if ((m_ByteData != null) && (m_Length > 0))
        {
            return true;
        }

        return false;
    }

    /**
     * 
     * @return {@inheritDoc}
     * @see java.io.Reader#markSupported()
     * 
     */
    @Override
    public boolean markSupported()
    {
        return true;
    }

    /**
     * 
     * @param readAheadLimit
     *            {@inheritDoc}
     * @throws IOException
     *             {@inheritDoc}
     * @see java.io.Reader#mark(int)
     * 
     */
    @Override
    public void mark(int readAheadLimit) throws IOException
    {
        // The limit is only checked for sign. The whole array stays in memory, so any distance can
        // be read before reset.
        if (readAheadLimit < 0)
        {
            throw new IllegalArgumentException(HostServicesMessages.getInstance().getLocalizedMessage("hostservices_read_ahead_lt_0"));
        }
        synchronized (lock)
        {
            ensureOpen();
            m_MarkedPosition = m_Position;
        }
    }

    /**
     * 
     * @throws IOException {@inheritDoc}
     * @see java.io.Reader#reset()
     * 
     */
    @Override
    public void reset() throws IOException
    {
        synchronized (lock)
        {
            ensureOpen();
            // Any number of resets return to the same mark, since reading never clears it.
            m_Position = m_MarkedPosition;
        }
    }

    /**
     * 
     * @throws IOException {@inheritDoc}
     * @see java.io.Reader#close()
     * 
     */
    @Override
    public void close() throws IOException
    {
        // After close, every call that checks ensureOpen throws IOException. Close itself can be
        // repeated.
        m_ByteData = null;
        m_Length = 0;
        m_Offset = -1;
        m_Position = -1;
        m_MarkedPosition = -1;
    }

    // Ensure that the stream is open
    private void ensureOpen() throws IOException
    {
        if (m_ByteData == null)
        {
            throw new IOException(HostServicesMessages.getInstance().getLocalizedMessage("hostservices_stream_closed"));
        }
    }
}
