package com.elnetec.frameworks.hostservices.common.utilities;

/**
 * This class is used to dump the results of operations into the logs. The byte
 * arrays are converted to Hex characters and written to the stream.
 */
public class HexDump
{
	// Class Constants
	/** The default number of bytes processed per line. */
	private static final int DEFAULT_BYTES_PER_LINE = 16;

	/**
	 * A string of characters representing Hex digits: 0..9 and A..F (always
	 * upper case).
	 */
	private static final char[] HexChars = "0123456789ABCDEF".toCharArray(); //$NON-NLS-1$

	/**
	 * Return a dump of a String in Hex.
	 *
	 * @param data	String to be formatted in Hex.
	 * 
	 * @return String representing Hex data.
	 */
	public static String hexDump(String data)
	{
		// getBytes uses the platform default charset, so the dump depends on it.
		return hexDump(data.getBytes(), DEFAULT_BYTES_PER_LINE);
	}

	/**
	 * Return a dump of a byte array in Hex.
	 *
	 * @param bytes byte[] to be formatted in Hex.
	 * 
	 * @return String representing Hex data.
	 */
	public static String hexDump(byte[] bytes)
	{
		return hexDump(bytes, DEFAULT_BYTES_PER_LINE);
	}

	/**
	 * Return a dump of a String in Hex.
	 *
	 * @param data String to be formatted in Hex.
	 * @param bytesPerLine Number of bytes to display on each line.
	 * 
	 * @return String representing Hex data.
	 */
	public static String hexDump(String data, int bytesPerLine)
	{
		// A non-positive width falls back to the default. The byte[] overload has no such guard
		// and expects a positive width.
		return hexDump(data.getBytes(), bytesPerLine > 0 ? bytesPerLine : DEFAULT_BYTES_PER_LINE);
	}

	/**
	 * Return a dump of a byte array in Hex. Shown for each line is the offset within the stream, the hex representation
	 * of the bytes and then finally the string display of the data.
	 *
	 * @param bytes byte[] to be formatted in Hex.
	 * @param bytesPerLine Number of bytes to display on each line.
	 * 
	 * @return String representing Hex data.
	 */
	public static String hexDump(byte[] bytes, int bytesPerLine)
	{
		// An empty array produces an empty string.
		if (bytes == null)
		{
			return "<null>"; //$NON-NLS-1$
		}
		int bytesLength = bytes.length;

		// Line layout
		int firstHexColumn = 11; // Column where the first hex digits start
		// Example at 16 bytes per line: 11 + 48 + 1 + 2 = 62. The line length is then 62 + 16 + 2
		// = 80.
		int firstCharColumn = firstHexColumn + (bytesPerLine * 3) + ((bytesPerLine - 1) / 8) + 2; // Column where the
		// first ASCII char
		// is
		int lineLength = firstCharColumn + bytesPerLine + 2; // Length of the line (including \r\n)

		// Char array template for a single line
		char[] line = new char[lineLength];
		// Positions 0 to 7 are overwritten with the offset on every line; columns 8 to 10 stay
		// blank as a separator.
		for (int posn = 1; posn < lineLength - 2; posn++)
		{
			line[posn] = ' ';
		}
		line[lineLength - 2] = '\r';
		line[lineLength - 1] = '\n';

		// Estimate the size - N lines of length lineLength
		int expectedLines = (bytesLength + bytesPerLine - 1) / bytesPerLine;
		StringBuilder result = new StringBuilder(expectedLines * lineLength);

		// Dump the line for each chunk of bytes
		for (int offset = 0; offset < bytesLength; offset += bytesPerLine)
		{
			// Hex digits of the offset
			line[0] = HexChars[(offset >> 28) & 0xF];
			// Together with line[0], this writes the offset as eight hex digits, most significant
			// first; offset 32 shows as 00000020.
			line[1] = HexChars[(offset >> 24) & 0xF];
			line[2] = HexChars[(offset >> 20) & 0xF];
			line[3] = HexChars[(offset >> 16) & 0xF];
			line[4] = HexChars[(offset >> 12) & 0xF];
			line[5] = HexChars[(offset >> 8) & 0xF];
			line[6] = HexChars[(offset >> 4) & 0xF];
			line[7] = HexChars[(offset >> 0) & 0xF];

			int hexColumn = firstHexColumn;
			int charColumn = firstCharColumn;

			// Hex digits and chars of the bytes
			for (int bytePosn = 0; bytePosn < bytesPerLine; bytePosn++)
			{
				// One extra space after every 8 bytes. This matches the (bytesPerLine - 1) / 8
				// term in firstCharColumn.
				if (bytePosn > 0 && (bytePosn & 7) == 0)
				{
					hexColumn++;
				}

				// The line buffer is reused, so a short last chunk must blank its unused cells.
				// Otherwise bytes from the previous line would show.
				if (offset + bytePosn >= bytesLength)
				{
					line[hexColumn] = ' ';
					line[hexColumn + 1] = ' ';
					line[charColumn] = ' ';
				}
				else
				{
					byte b = bytes[offset + bytePosn];
					line[hexColumn] = HexChars[(b >> 4) & 0xF];
					line[hexColumn + 1] = HexChars[b & 0xF];
					// Bytes are signed, so values 0x80 to 0xFF are also below 32 and show as '.'.
					line[charColumn] = (b < 32 ? '.' : (char) b);
				}
				hexColumn += 3; // leave hex columns
				charColumn += 1; // leave char columns
			}

			// Append
			result.append(line);
		}

		return result.toString();
	}
}
