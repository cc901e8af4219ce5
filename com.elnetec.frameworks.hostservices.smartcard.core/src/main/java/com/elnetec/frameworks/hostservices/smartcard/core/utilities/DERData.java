package com.elnetec.frameworks.hostservices.smartcard.core.utilities;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents DER data as Type-Length-Value (TLV) and provides easy access
 * to those attributes.
 */
public class DERData
{
	/**
	 * These are full first bytes, not bare tag numbers. SEQUENCE (0x10) and SET (0x11) carry the
	 * constructed bit 0x20, giving 0x30 and 0x31.
	 */
	public static final int TAG_OCTET_STRING = 0x04;
	public static final int TAG_SET = 0x31;
	public static final int TAG_SEQUENCE = 0x30;
	
	/**
	 * Only one tag byte is read, so multi-byte tag numbers are not split out.
	 */
	private final int m_tag;
	private final int m_len;
	private byte[] m_value;

	/**
	 * Constructs a DERData object from encoded data.
	 * @param derData byte[] containing DER encoded data.
	 */
	public DERData(byte[] derData)
	{
		this(new ByteArrayInputStream(derData));
	}

	/**
	 * Constructs a DERData object from a ByteArrayInputStream containing
	 * the encoded data.
	 * 
	 * @param derDataStream ByteArrayInputStream containing DER encoded data.
	 */
	public DERData(ByteArrayInputStream derDataStream)
	{
		// The first byte of DER encoded data is always the tag.
		m_tag = derDataStream.read();
		// Get the length of the content.
		int len = getLength(derDataStream);
		// The content must fit within the remaining encoded data.
		if (len < 0 || len > derDataStream.available())
		{
			// A negative length comes from the indefinite form 0x80, from more than four length
			// bytes, or from an empty stream. It is rejected here, as is a length longer than the
			// remaining bytes, before any array is allocated.
			throw new IllegalArgumentException("Invalid DER length: " + len); //$NON-NLS-1$
		}
		// Bytes after the value stay unread in the caller's stream.
		m_len = len;
		// Create the byte array used to hold the data value.
		m_value = new byte[m_len];
		// The rest of the data is the value.
		derDataStream.read(m_value, 0, m_len);
	}
	
	/**
	 * Used by getSequenceData; the value array is kept as given, without copying.
	 */
	private DERData(int tag, int len, byte[] value)
	{
		m_tag = tag;
		m_len = len;
		m_value = value;
	}
	
	/**
	 * Gets the tag of this DER object.
	 * @return int representing the object tag.
	 */
	public int getTag()
	{
		return m_tag;
	}
	
	/**
	 * Gets the length, in bytes, of the value of this DER object.
	 * @return int length of the value of this DER object.
	 */
	public int getLen()
	{
		return m_len;
	}
	
	/**
	 * Gets a byte array containing the content value of this DER object.
	 * @return byte[] containing the value of this DER object.
	 */
	public byte[] getDataBytes()
	{
		// Returns the internal array, so changes made by the caller are seen by this object.
		return m_value;
	}
	
	/**
	 * Gets a ByteArrayInputStream containing the content of this DER object.
	 * @return ByteArrayInputStream containing the content of this object.
	 */
	public ByteArrayInputStream getDataInputStream()
	{
		return new ByteArrayInputStream(m_value);
	}
	
	/**
	 * For sequence objects, this method parses the value bytes and creates an array
	 * of DERData objects for each object contained in the sequence.
	 * <p>
	 * If this object is not a sequence, an empty array will be returned.
	 * 
	 * @return DERData[] containing the objects in the sequence.  If this
	 * DERData object is not a sequence object, an empty array is returned.
	 */
	public DERData[] getSequenceData()
	{
		// Each child is read as one tag byte followed by its length, in short or long form, as
		// parsed by getLength.
		List<DERData> seqData = new ArrayList<DERData>();
		
		// only parse the objects if this is actually a sequence
		if (m_tag == TAG_SEQUENCE)
		{
			int tagLocal;
			int lenLocal;

			// wrap the current value in a stream
			ByteArrayInputStream dataStream = getDataInputStream();
			// walk through each tag/len combination
			while ((tagLocal = dataStream.read()) != -1)
			{
				lenLocal = getLength(dataStream);
				// stop when the element length is missing or exceeds the remaining data
				if (lenLocal < 0 || lenLocal > dataStream.available())
				{
					// A truncated element ends the walk. Elements already parsed are kept and
					// later ones are dropped.
					break;
				}
				// read lenLocal bytes of the element value
				byte[] valueLocal = new byte[lenLocal];
				dataStream.read(valueLocal, 0, lenLocal);
				// create a new DERData object
				seqData.add(new DERData(tagLocal, lenLocal, valueLocal));
			}
		}
		
		// Empty when this is not a sequence or its value is empty.
		return seqData.toArray(new DERData[seqData.size()]);
	}
	
	/**
	 * @return boolean <b>true</b> if the most significant 2 bits of the tag
	 * are 0.
	 */
	public boolean isUniversal()
	{
		// The top two tag bits give the class: 00 universal, 01 application, 10 context-specific,
		// 11 private. For example, 0x30 & 0xc0 = 0 is universal and 0xA0 & 0xc0 = 0x80 is
		// context-specific.
		if( ( m_tag & 0xc0 ) == 0 )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * @return boolean <b>true</b> if the most significant 2 bits of the tag
	 * are 0x40.
	 */
	public boolean isApplication()
	{
		if( ( m_tag & 0xc0 ) == 0x40 )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * @return boolean <b>true</b> if the most significant 2 bits of the tag
	 * are 0x80.
	 */
	public boolean isContextSpecific()
	{
		if( ( m_tag & 0xc0 ) == 0x80 )
		{
			return true;
		}
		return false;
	}

	/**
	 * Parses the length byte(s) in the input stream and returns the integer
	 * length.
	 * 
	 * NOTE: DER encoding defines 2 methods of encoding the length bytes - short
	 * and long. 1) Short: bit 8 is 0 and bit 7 through 1 represents the
	 * length. 2) Long: bit 8 is 1 and bit 7 through 1 represents the number of
	 * bytes in the following length byte field. If bit 8 of the first byte is 1
	 * the length is located in the second byte and, maybe, additional contiguous
	 * bytes. The unsigned integer value of the length bytes is the length.
	 * 
	 * @param dataStream	the data stream positioned at the length byte(s).
	 * @return		the integer value of the length bytes.
	 */
	private static int getLength(ByteArrayInputStream dataStream)
	{
		return getLength(dataStream.read(), dataStream);
	}
	
	/**
	 * Parses the length value from the TLV object.
	 * 
	 * The data stream is also included in the parameters because additional
	 * length bytes are read from it when a long length descriptor is detected.
	 * 
	 * @param lenByte bits 7 through 1 represent the number of bytes contained
	 * in the length data field when bit 8 is 1, otherwise it is 0.
	 * @param dataStream the data stream for the TLV object.
	 * @return the integer value of the length.
	 */
	private static int getLength(int lenByte, ByteArrayInputStream dataStream)
	{
		// if bit 8 of the 1st byte is 1 it is a long length descriptor
		int tmp = lenByte;
		int value;
		if ((tmp & 0x80)!= 0)
		{
			// turn off the first bit to get the number of bytes in the length data
			tmp = tmp & 0x7f;
			// 0x80 alone is the indefinite length, which DER does not allow. Returning -1 makes
			// the constructor reject it.
			if ( tmp == 0 )
			{
				return -1;
			}
			value = 0;
			// each byte is 8 bits so adjust the length for each byte counted
			for (; tmp > 0; tmp--)
			{
				// Big-endian: 0x82 0x01 0xF4 gives 0x01F4 = 500. A byte missing at end of stream
				// reads as -1 and adds 0xFF.
				value <<= 8;
				// insure we keep the right bits
				value	+= ( 0xff & dataStream.read() );
			}
		}
		// the length is in this byte
		else
		{
			// Short form covers lengths 0 to 127.
			value = tmp;
		}
		return value;
	}
}
