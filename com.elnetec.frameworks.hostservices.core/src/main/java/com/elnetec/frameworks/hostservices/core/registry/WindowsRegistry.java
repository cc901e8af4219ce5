package com.elnetec.frameworks.hostservices.core.registry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to the Windows Registry
 * 
 *
 */
public class WindowsRegistry {
	// Registry root key constants
	public static final String HKLM = "HKLM";
	public static final String HKCU = "HKCU";
	public static final String HKCR = "HKCR";
	public static final String HKCC = "HKCC";
	
	/**
	 * The long names are aliases of the short forms. Only the short strings pass the root-key
	 * check in regQueryValue.
	 */
	public static final String HKEY_LOCAL_MACHINE = HKLM; 
	public static final String HKEY_CURRENT_USER = HKCU;
	public static final String HKEY_CLASSES_ROOT = HKCR;
	public static final String HKEY_CURRENT_CONFIG = HKCC;	
	
	// Registry data types
	private static final String REG_SZ = "REG_SZ";
	private static final String REG_MULTI_SZ = "REG_MULTI_SZ";
	private static final String REG_EXPAND_SZ = "REG_EXPAND_SZ";
	private static final String REG_DWORD = "REG_DWORD";
	private static final String REG_QWORD = "REG_QWORD";
	private static final String REG_BINARY = "REG_BINARY";
	/**
	 * A single backslash, used as the registry path separator.
	 */
	private static final String SLASH = "\\";
	/**
	 * Wraps the full key and the value name on the reg command line.
	 */
	private static final String DOUBLE_QUOTE = "\"";
	
	/**
	 * Created on the first getInstance call. If the constructor throws, nothing is cached and the
	 * next call tries again.
	 */
	private static WindowsRegistry m_instance = null;
	
	public static WindowsRegistry getInstance() throws Exception
	{
		if(m_instance == null)
		{
			m_instance = new WindowsRegistry();
		}
		
		return m_instance;
	}
	
	/**
	 * Fails at construction on any os.name not starting with "Windows", so no reg command is run
	 * elsewhere. Being public, it also allows instances separate from the shared one.
	 */
	public WindowsRegistry() throws Exception
	{
		String osName = System.getProperty("os.name");
		if(!osName.startsWith("Windows"))
		{
			// The operating system is not Windows, throw an exception
			throw new Exception("Operating system is not Windows");
		}
	}
	
	/**
	 * Runs "reg query" for one value and parses its printed output. It returns null when the
	 * output is empty or has no known type name. For example, root HKLM, sub key
	 * "\Software\Example" and value "Path" give: reg query "HKLM\Software\Example" /v "Path".
	 */
	public WindowsRegistryQueryResponse regQueryValue(String regRootKey, String regSubKey, String regValueName) throws IllegalArgumentException, IOException
	{
		WindowsRegistryQueryResponse registryData = null;
		
		// Validate the root key
		
		if((regRootKey == null) || (!(regRootKey.equals(HKLM) || regRootKey.equals(HKCU) || regRootKey.equals(HKCR) || regRootKey.equals(HKCC))))
		{
			throw new IllegalArgumentException("Invalid registry root key.  Must be: " + HKLM + ", " + HKCU + ", " + HKCC + " or " + HKCR);
		}
		
		if((regSubKey == null) || (regSubKey.length() == 0))
		{
			throw new IllegalArgumentException("Missing registry sub key name");
		}
		
		if((regValueName == null) || (regValueName.length() == 0))
		{
			throw new IllegalArgumentException("Missing registry value name");
		}
		
		String regFullKey = null;
		
		if(regSubKey.startsWith(SLASH) == false)
		{
			// Join the root key and the sub key with a separator
			regFullKey = new StringBuilder(DOUBLE_QUOTE).append(regRootKey).append(SLASH).append(regSubKey).append(DOUBLE_QUOTE).toString();
		}
		else
		{
			// The reg console command does not handle a sub key as an absolute key - it thinks a sub key with a backslash at the beginning of the name is relative to the root key,
			// so our call will fail if the sub key starts with a slash ("\")
			regFullKey = new StringBuilder(DOUBLE_QUOTE).append(regRootKey).append(SLASH).append(regSubKey.substring(1)).append(DOUBLE_QUOTE).toString();	
		}
				
		// The value name is quoted separately after /v, in the same way as the full key.
		String registryQuery = new StringBuilder("reg query ").append(regFullKey).append(" /v ").append(DOUBLE_QUOTE).append(regValueName).append(DOUBLE_QUOTE).toString();
		String queryResponse = processRegistryRequest(registryQuery);
		
		if(queryResponse.length() == 0)
		{
			// The requested key/value doesn't exist - so just return null
			return registryData;
		}
		
		int parseIdx = -1;
		
		// Determine what the data type is (REG_SZ, REG_DWORD, REG_MULTI_SZ, REG_EXPAND_SZ, REG_QWORD, REG_BINARY)
		String regDataType = null;
		
		// indexOf finds the first occurrence anywhere in the output. Each branch then moves
		// parseIdx to just past the type name, e.g. a match at 20 for REG_SZ leaves parseIdx at
		// 26.
		parseIdx = queryResponse.indexOf(REG_SZ);
		
		if(parseIdx != -1)
		{
			// Found a string registry value
			parseIdx += REG_SZ.length();
			regDataType = REG_SZ;
		}
		else
		{
			parseIdx = queryResponse.indexOf(REG_DWORD);
			if(parseIdx != -1)
			{
				// Found a DWORD registry value
				parseIdx += REG_DWORD.length();
				regDataType = REG_DWORD;
			}
			else
			{
				parseIdx = queryResponse.indexOf(REG_MULTI_SZ);
				if(parseIdx != -1)
				{
					// Found a multi string value
					parseIdx += REG_MULTI_SZ.length();
					regDataType = REG_MULTI_SZ;
				}
				else
				{
					parseIdx = queryResponse.indexOf(REG_EXPAND_SZ);
					if(parseIdx != -1)
					{
						// Found an expandable string value
						parseIdx += REG_EXPAND_SZ.length();
						regDataType = REG_EXPAND_SZ;
					}
					else
					{
						parseIdx = queryResponse.indexOf(REG_BINARY);
						if(parseIdx != -1)
						{
							// Found a binary registry value
							parseIdx += REG_BINARY.length();
							regDataType = REG_BINARY;
						}
						else
						{
							parseIdx = queryResponse.indexOf(REG_QWORD);
							if(parseIdx != -1)
							{
								// Found a QWORD registry value
								parseIdx += REG_QWORD.length();
								regDataType = REG_QWORD;
							}
						}
					}
				}
			}
		}
		
		if((regDataType == null) || (parseIdx < -1))
		{
			// Unable to determine the registry data type name
			return null;
		}
			
		// Parse until the value data appears
		while(parseIdx <= queryResponse.length())
		{
			char c = queryResponse.charAt(parseIdx);
			if((c == ' ') || (c == '\t'))
			{
				++parseIdx;
			}
			else
			{
				break;
			}
		}
		
		// The data runs from here to the end of the output. Line breaks are stripped next, so
		// trailing CR/LF never reach the parsed value.
		String dataValue = queryResponse.substring(parseIdx);
		
		// Remove new line characters from the string value
		dataValue = dataValue.replace("\r", "");
		dataValue = dataValue.replace("\n", "");
		
		Object regData = null;
		
		if(regDataType.equals(REG_SZ) == true)
		{
			regData = dataValue.trim();
		}
		else if(regDataType.equals(REG_DWORD) == true)
		{
			// Long.decode accepts the 0x-prefixed hex form that reg prints, e.g. "0x1f" gives
			// 31. The low 32 bits are kept as an Integer.
			regData = Integer.valueOf(Long.decode(dataValue.trim()).intValue());
		}
		else if(regDataType.equals(REG_MULTI_SZ) == true)
		{
			// A regex matching a literal backslash followed by 0, the separator reg prints between
			// multi-string entries. For example, "a\0b" splits into ["a", "b"].
			String sepChars = "\\\\0";
			String[] multiszData = dataValue.split(sepChars);
			if((multiszData == null) || (multiszData.length == 0))
			{
				multiszData = new String[0];
			}
			else
			{
				// Remove any extraneous white space, tab and/or new line characters
				for(int idx = 0; idx < multiszData.length; idx++)
				{
					multiszData[idx] = multiszData[idx].trim();
				}
			}
			regData = multiszData;		
		}
		else if(regDataType.equals(REG_EXPAND_SZ) == true)
		{
			regData = dataValue.trim();
		}
		else if(regDataType.equals(REG_QWORD) == true)
		{
			// The 0x prefix is dropped and the rest read as unsigned hex, e.g. "0x10" gives 16.
			regData = Long.valueOf(Long.parseUnsignedLong(dataValue.trim().substring(2), 16));
		}
		else if(regDataType.equals(REG_BINARY) == true)
		{
			String sepChars = " ";
			String[] binaryBytes = dataValue.split(sepChars);
			
			List<Byte> byteValues = new ArrayList<Byte>();
			
			for(String strByteValue : binaryBytes)
			{
				if(strByteValue.length() == 0)
				{
					continue;
				}
				// Each piece is read as hex, e.g. "7f" gives 127 and "ff" gives -1.
				Byte byteValue = Byte.valueOf((byte)Integer.parseInt(strByteValue, 16));
				byteValues.add(byteValue);
			}
			
			// The result is a boxed Byte[] in output order, not a primitive byte[].
			regData = byteValues.toArray(new Byte[byteValues.size()]);
		}
		
		// The sub key is stored as passed in, including any leading backslash removed only for the
		// command.
		registryData = new WindowsRegistryQueryResponse(regRootKey, regSubKey, regValueName, regDataType, regData);
		
		return registryData;
	}
	
	/**
	 * Runs the command and reads its standard output to end of stream. Each byte becomes one char,
	 * so the output is taken as single-byte text.
	 */
	private String processRegistryRequest(String registryRequest) throws IOException
	{
		StringBuilder queryResponse = new StringBuilder();
		
		Process process = Runtime.getRuntime().exec(registryRequest);
		InputStream is = process.getInputStream();
		try
		{
			int c;
			while((c = is.read()) != -1)
			{
				queryResponse.append((char)c);
			}
		}
		finally
		{
			is.close();
			process.getErrorStream().close();
			process.getOutputStream().close();
			process.destroy();
		}
		
		return queryResponse.toString();
	}
}
