package com.elnetec.frameworks.hostservices.common.utilities;

import com.elnetec.java.utilities.ICUCommonUtils;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton used to validate host names (JCL object, dataset, qualifier, member, and class).
 */
public class ZOSNameValidator {
	/**
	 * Created before the static block below fills the character map, so the constructor must not
	 * read that map.
	 */
	private static final ZOSNameValidator instance = new ZOSNameValidator();
	/**
	 * Compared against code-page bytes produced by ICUCommonUtils, not against Java chars.
	 */
	private static final Byte HYPHEN_BYTE = (byte) 0x60;
	private static final Byte ASTERISK_BYTE = (byte) 0x5C;
	private static final String PERIOD = ".";
	private static final String SEQUENTAIL_PERIODS = "..";
	
	// auxiliary character values:
	// these values can be used as bitwise flags
	public static final int AUX_CHAR_HYPHEN = 1;
	public static final int AUX_CHAR_ASTERISK = 2;
	
	// Constants
	public static final int DATASET_LENGTH_LIMIT = 44;
	public static final int MEMBER_LENGTH_LIMIT = 8;
	public static final int GDG_LENGTH_LIMIT = 35;
	
	
	// Map contains valid host characters mapping to null value
	private static HashMap<Byte, Object> validNameByteToCharacterMap = new HashMap<Byte, Object>();
	/**
	 * The map works as a set, since every value is null. Check membership only with containsKey,
	 * because get returns null for every byte.
	 */
	static
	{
		byte[] validNameByteArray = new byte[]
		{(byte)0xC1, (byte)0xC2, (byte)0xC3, (byte)0xC4, (byte)0xC5, (byte)0xC6, (byte)0xC7, (byte)0xC8, (byte)0xC9,
		 (byte)0xD1, (byte)0xD2, (byte)0xD3, (byte)0xD4, (byte)0xD5, (byte)0xD6, (byte)0xD7, (byte)0xD8, (byte)0xD9,
		 (byte)0xE2, (byte)0xE3, (byte)0xE4, (byte)0xE5, (byte)0xE6, (byte)0xE7, (byte)0xE8, (byte)0xE9,
		 (byte)0x81, (byte)0x82, (byte)0x83, (byte)0x84, (byte)0x85, (byte)0x86, (byte)0x87, (byte)0x88, (byte)0x89,
		 (byte)0x91, (byte)0x92, (byte)0x93, (byte)0x94, (byte)0x95, (byte)0x96, (byte)0x97, (byte)0x98, (byte)0x99,
		 (byte)0xA2, (byte)0xA3, (byte)0xA4, (byte)0xA5, (byte)0xA6, (byte)0xA7, (byte)0xA8, (byte)0xA9,
		 (byte)0xF0, (byte)0xF1, (byte)0xF2, (byte)0xF3, (byte)0xF4, (byte)0xF5, (byte)0xF6, (byte)0xF7, (byte)0xF8, (byte)0xF9,
		 (byte)0x5B, (byte)0x7B, (byte)0x7C
		};
		
		for (int i = 0; i < validNameByteArray.length; i++)
		{
			validNameByteToCharacterMap.put(validNameByteArray[i], null);
		}
	}
	
	/**
	 * Provides access to the singleton. 
	 * @return a ZOSNameValidator object.
	 */
	public static ZOSNameValidator getInstance() {
		return instance;
	}

	/**
	 * Private to force access via getInstance.
	 */
	private ZOSNameValidator() {
	}

	/**
	 * Checks only length and the first character. No code page is given, so the characters
	 * themselves are not checked.
	 */
	public boolean isValidMemberName(String name) {
		return isValidNamePart(name);
	}
	
	/**
	 * Validates the member name
	 *  
	 * @param name
	 * @param hostCodePage code page
	 * @return
	 */
	public boolean isValidMemberName(String name, String hostCodePage) {
		boolean isValid = isValidNamePart(name);

		if (isValid)
		{
			isValid = isValidDatasetCharacters(name, true, hostCodePage);
		}
		
		return isValid;
	}
	
	/**
	 * Returns valid mainframe character byte map
	 *  
	 * @return valid mainframe character byte map
	 */
	public Map<Byte, Object> getValidNameByteToCharacterMap()
	{
		// Returns the shared static map itself, so a change made by a caller affects every later
		// validation.
		return validNameByteToCharacterMap;
	}
	
	/**
	 * Validates the member name
	 *  
	 * @param name
	 * @param hostCodePage code page
	 * @param auxChars
	 * @return
	 */
	public boolean isValidMemberName(String name, String hostCodePage, int auxChars) {
		boolean isValid = isValidNamePart(name);

		if (isValid)
		{
			// Hyphen and asterisk are allowed only as far as auxChars permits. With 0, a byte
			// outside the map fails.
			isValid = isValidDatasetCharacters(name, hostCodePage, auxChars);
		}
		
		return isValid;
	}
	
	public boolean isValidDatasetName(String dsn) {
		return isValidDatasetName(dsn, null, false);
	}
	
	public boolean isValidDatasetName(String dsn, String hostCodePage) {
		return isValidDatasetName(dsn, hostCodePage, false);
	}
	
	public boolean isValidDatasetName(String dsn, String hostCodePage, boolean strict) {
		return isValidDatasetName(dsn, hostCodePage, strict, DATASET_LENGTH_LIMIT);
	}
	
	public boolean isValidGdgName(String gdgName, String codePage)
	{
		return isValidDatasetName(gdgName, codePage, true, GDG_LENGTH_LIMIT);
	}
	
	/**
	 * Validates dataset name
	 * @param name
	 * @param codePage code page
	 * @param strict
	 * @param lengthLimit
	 * @return true if name is valid
	 */
	private boolean isValidDatasetName(String name, String codePage, boolean strict, int lengthLimit) {
		boolean isValid = isValidLength(name, lengthLimit);
		
		// Without a code page only the length is checked. Periods, qualifiers and characters go
		// unchecked.
		if (codePage == null)
		{
			return isValid;
		}
		
		if (isValid)
		{
			// StringTokenizer skips empty tokens, so "A..B" must be rejected here or it would pass
			// as two qualifiers.
			if (name.indexOf(SEQUENTAIL_PERIODS) != -1)
			{
				// has sequential periods
				isValid = false; 
			}
			else
			{
				StringTokenizer tokenizer = new StringTokenizer(name, PERIOD);
				// Strict mode needs at least two qualifiers, e.g. "A.B". GDG names are always
				// strict and are limited to 35 rather than 44.
				if (strict && tokenizer.countTokens() < 2)
				{
					// qualifiers required (need at least 2)
					isValid = false;
				}
				else if (name.startsWith(PERIOD) || name.endsWith(PERIOD))
				{
					// Name cannot have a leading or trailing period
					isValid = false; 
				}
				else
				{
					while (tokenizer.hasMoreTokens())
					{
						String qualifier = tokenizer.nextToken();
						// Starting character of qualifier is not allowed to be a hyphen
						String firstChar = qualifier.substring(0, 1);
						
						// Only the first converted byte is compared. Hyphens elsewhere in a
						// qualifier are accepted by the non-member character check.
						byte[] firstCharbyte = ICUCommonUtils.convertStringToCodePageByteArray(firstChar, codePage);
						Byte firstCharByte = firstCharbyte[0];
						if (firstCharByte.compareTo(HYPHEN_BYTE) == 0)
						{
							isValid = false;
							break;
						}
						else if (!isValidDatasetQualifier(qualifier, codePage))
						{
							isValid = false; 
							break;
						}
					}
				}
			}
		}
		
		return isValid; 
	}

	/**
	 * Validate complete dataset member name string, ex: DSN(MEMBER)
	 * @param dsnMember
	 * @param hostCodePage
	 * @return
	 */
	public boolean isValidDSNMemberName(String dsnMember, String hostCodePage) {
		return isValidDSNMemberName(dsnMember, hostCodePage, 0, false);
	}
	
	/**
	 * Validate complete dataset member name string, ex: DSN(MEMBER)
	 * @param dsnMember
	 * @param hostCodePage
	 * @param auxChars - valid auxilary characters flag if any
	 * @param strict - strict mode (true => qualifier required)
	 * @return
	 */
	public boolean isValidDSNMemberName(String dsnMember, String hostCodePage, int auxChars, boolean strict) {
		boolean isValid = true;
		
		// The dataset part ends at the first '('. The member must run to the closing ')' and that
		// ')' must be the last character. "A.B(MEM)X" and "A.B(" fail, and "A.B()" fails on the
		// empty member.
		int endDSNIndex = dsnMember.indexOf('(');
		
		if (endDSNIndex == -1)
		{
			isValid = isValidDatasetName(dsnMember, hostCodePage, strict);
		}
		else
		{
			String dsn = dsnMember.substring(0, endDSNIndex);
			
			isValid = isValidDatasetName(dsn, hostCodePage, strict);
			
			if (isValid)
			{
				int endMemIndex = dsnMember.indexOf(')', endDSNIndex);
				
				if (endMemIndex != -1 && dsnMember.length() == (endMemIndex + 1))
				{
					String memName = dsnMember.substring(endDSNIndex + 1, endMemIndex);
					
					isValid = isValidMemberName(memName, hostCodePage, auxChars);
				}
				else
				{
					isValid = false;
				}
			}
		}
		
		return isValid;
	}
	
	/**
	 * Validations for the member name, host job name, and class name.
	 * 
	 * @param namePart the object being tested.
	 * @return true if the object meets the requirements, false otherwise
	 */
	private boolean isValidNamePart(String namePart) {
		// Length must be 1..MEMBER_LENGTH_LIMIT. Character.isDigit also matches non-ASCII digits.
		// A null name throws NullPointerException.
		boolean isValid = isValidLength(namePart, MEMBER_LENGTH_LIMIT);
		
		if (isValid) {
			char firstChar = namePart.charAt(0);
			if (Character.isDigit(firstChar)) {
				isValid = false;
			}
		}
		
		return isValid;
	}
	
	private boolean isValidLength(String name, int limit) {
		boolean isValid = true;

		// An empty name is invalid for every limit.
		if (name.length() > limit || name.length() == 0) {
			isValid = false;
		}
		return isValid;
	}	
	
	/**
	 * Limitations are the same as for the member name and host job name.
	 * 
	 * @param qualifier the object being tested.
	 * @return true if the object meets the requirements, false otherwise
	 * 
	 * @see ZOSNameValidator#isValidMemberName(String name)
	 */
	public boolean isValidDatasetQualifier(String qualifier) {
		return isValidNamePart(qualifier);		
	}
	
	/**
	 * Limitations are the same as for the member name and host job name.
	 * 
	 * @param jclObjectName the object being tested.
	 * @return true if the object meets the requirements, false otherwise
	 * 
	 * @see ZOSNameValidator#isValidMemberName(String name)
	 */
	public boolean isValidJCLObjectName(String jclObjectName) {
		return isValidNamePart(jclObjectName);
	}	
	
	/**
	 * The maximum CSECT name length is 8 characters.
	 * 
 	 * @param name the object being tested.
	 * @return true if the object meets the requirements, false otherwise
	 */
	public boolean isValidCSECTName(String name) {
		// Checks length only, with no character or first-digit rule.
		return isValidLength(name, MEMBER_LENGTH_LIMIT);		
	}
	
	public boolean isValidSMSClassName(String smsClassName, String hostCodePage) {
		// Unlike member names, a leading digit is not rejected here, and hyphens are not allowed.
		boolean isValid = isValidLength(smsClassName, MEMBER_LENGTH_LIMIT);
		
		if (isValid)
		{
			isValid = isValidDatasetCharacters(smsClassName, true, hostCodePage);
		}
		
		return isValid;
	}   
	
	public boolean isValidDatasetFilter(String filter, String codePage) {
		// Rejects a filter made only of asterisks ("***") or starting with an asterisk qualifier
		// ("*.A"). Also rejects a "**" that does not fill a whole qualifier, e.g. "A**" or
		// "A.***". "A.**.B" passes.
		Pattern pattern = Pattern.compile("(^\\*{1,}$)|(^\\*{1,}\\.)|([^.]\\*{2})|(\\*{2}[^.])");
		Matcher matcher = pattern.matcher(filter);

		if ( matcher.find() )
			return false;
		
		if (codePage == null)
		{
			return true;
		}
		else
		{
			StringBuilder strBfr = new StringBuilder(filter.length());
			
			// If the filter has () be sure to bypass the member list
			int openParenIndex = filter.lastIndexOf('(');
			int closeParenIndex = filter.lastIndexOf(')');
			int endOfDSN;
			
			// Only a '(' after position 0 that comes before the last ')' marks a member list. The
			// list is then left out of the character checks, though the pattern above still saw
			// it.
			if (openParenIndex > 0 && closeParenIndex > 0 && openParenIndex < closeParenIndex) {
				endOfDSN = openParenIndex;
			}
			else {
				endOfDSN = filter.length();
			}
			
			CharacterIterator iterator = 
				new StringCharacterIterator(filter, 0, endOfDSN, 0);
			for (char ch = iterator.first(); ch != CharacterIterator.DONE; ch = iterator.next())
			{
				switch (ch)
				{
				case '%':
				case '*':
					// Each wildcard becomes a letter so the character checks accept it. It still
					// counts as one character toward the 8-character qualifier limit, e.g.
					// "SYS*.LOAD" is checked as "SYSA.LOAD".
					strBfr.append('A');
					break;
				default:
					strBfr.append(ch);
				}
			}
			
			// Checked as a non-strict dataset name, so a single qualifier is accepted.
			if (!isValidDatasetName(strBfr.toString(), codePage))
			{
				return false;
			}
		}
		
		return true;
	} 
	
	/**
	 * Limitations are the same as for the member name and host job name.
	 * 
	 * @param qualifier the object being tested.
	 * @param hostCodePage
	 * @return true if the object meets the requirements, false otherwise
	 */
	
	private boolean isValidDatasetQualifier(String qualifier, String hostCodePage) {
		boolean isValid = isValidNamePart(qualifier);
		
		if (isValid)
		{
			isValid = isValidDatasetCharacters(qualifier, false, hostCodePage);
		}
		
		return isValid;
	}
	
	private boolean isValidDatasetCharacters(String name, boolean isMember, String hostCodePage)
	{
		int auxChars = 0x00000000;
		if (!isMember)
		{
			// Dataset qualifiers may contain hyphens. Member and class names may not.
			auxChars |= AUX_CHAR_HYPHEN;
		}
		
		return isValidDatasetCharacters(name, hostCodePage, auxChars);
	}
		
	private boolean isValidDatasetCharacters(String name, String hostCodePage, int auxChars) {
		boolean isValid = true;
		
		byte[] testByteArray = ICUCommonUtils.convertStringToCodePageByteArray(name, hostCodePage);
		
		if (testByteArray != null)
		{
			for (int i = 0; i < testByteArray.length; i++)
			{				
				if (!validNameByteToCharacterMap.containsKey(testByteArray[i]))
				{
					// A byte outside the map passes only as a permitted trailing asterisk or a
					// permitted hyphen.
					isValid = isAsteriskTestValid(testByteArray, i, auxChars) ||
									  isHyphenTestValid(testByteArray, i, auxChars);
					
					if (!isValid)
					{
						break;
					}
				}
			}
		}
		
		return isValid;
	}	
	
	public boolean isValidMemberFilter(String filter, String codePage) {
		if (codePage == null)
		{
			return true;
		}
		else
		{
			StringBuilder strBfr = new StringBuilder(filter.length());
			CharacterIterator iterator = 
				new StringCharacterIterator(filter);
			for (char ch = iterator.first(); ch != CharacterIterator.DONE; ch = iterator.next())
			{
				switch (ch)
				{
				case '%':
				case '*':
					strBfr.append('A');
					break;
				default:
					strBfr.append(ch);
				}
			}
			
			// Checked with member rules, so no hyphen is allowed and the name can be at most 8
			// characters after wildcards become letters.
			if (!isValidMemberName(strBfr.toString(), codePage))
			{
				return false;
			}
		}
		
		return true;
	} 	
	
	// All member and class names must be alpha-numeric characters or asterisk.
	// MEMBER names may have asterisk if it is the last byte in the name.
	
	private boolean isAsteriskTestValid(byte[] testByteArray, int testByteIndex, int auxChars)
	{
		byte testByte = testByteArray[testByteIndex];
		
		// The asterisk is allowed only as the last byte, e.g. "ABC*" passes but "A*BC" fails.
		if ((auxChars & AUX_CHAR_ASTERISK) == AUX_CHAR_ASTERISK && 
				ASTERISK_BYTE.compareTo(Byte.valueOf(testByte)) == 0 && 
				testByteIndex == testByteArray.length - 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	// All dataset element names must be characters or hyphen.
	// DATASET names can have hyphens beginning at the second character
	
	private boolean isHyphenTestValid(byte[] testByteArray, int testByteIndex, int auxChars)
	{
		byte testByte = testByteArray[testByteIndex];
		
		if ((auxChars & AUX_CHAR_HYPHEN) == AUX_CHAR_HYPHEN && 
				HYPHEN_BYTE.compareTo(Byte.valueOf(testByte)) == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
