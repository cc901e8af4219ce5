/*
 * Encrypts and decrypts text with an ICE block cipher (IceKey) in 8-byte blocks, either as
 * uppercase hex strings (encrypt/decrypt) or as raw bytes carrying a "DPRM" marker
 * (encryptStringToByte/decryptByteToString). Every cipher call uses the IceKey held in m_Cryptor,
 * which init builds from a key string; the constructor keys it from table entry 0, and a later
 * init call rekeys all following calls on that instance. Plaintext is padded with zero bytes up to
 * the block size, and decryption cuts the text at the first NUL character. The generateInitKey and
 * getEncryptionKey methods compute Diffie-Hellman style values, base 5 raised to a power modulo a
 * prime from the table. Failures are logged and rethrown as HostServicesCryptoException with a
 * numeric code.
 */
package com.elnetec.frameworks.hostservices.crypto.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.crypto.HostServicesCryptoException;
import com.elnetec.frameworks.hostservices.crypto.ICryptoICE;
import com.elnetec.java.utilities.SafeByteBuffer;

import java.math.BigInteger;

/**
 * ICE based implementation of the ICryptoICE interface.
 */
public class CryptoICE extends Crypto implements ICryptoICE {

	private static HostServicesLogger logger = new HostServicesLogger(CryptoICE.class);

	
	// prefix marking a valid byte encrypted message
	private static final String DPRM					= "DPRM";

	// pad character
	private static char PAD_CHAR=0x00;
	
	// Private members
	private byte[] m_Key;
	/**
	 * Built anew by each init call; encrypt, decrypt and the byte variants all read it, so it is
	 * never null after construction.
	 */
	private IceKey m_Cryptor;

  /**
   * 
   * Returns a new instance, keyed with the first entry of the prime number table.
   * 
   */
  public static synchronized ICryptoICE getInstance() throws HostServicesCryptoException
  {
		// Each call returns a separate instance with its own key, so rekeying one caller's
		// instance through init does not change another's.
		return new CryptoICE();
  }

  private CryptoICE()
  throws HostServicesCryptoException
  {
	  super();
	  
	  // Keys the cipher with the decimal text of the first prime so the instance can encrypt right
	  // away.
	  init(0);
  } 
	
  
	// Simple encrypt/decrypt
	// No special initialization routine
	public String encrypt(String plainText) throws Exception
	{
		return encrypt(plainText, "UTF-8");
	}
	
	/**
	 * Turns the text into bytes first and cuts those into 8-byte blocks; each block becomes 16 hex
	 * characters. For example, 10 bytes give 2 blocks and 32 hex characters, and an empty string
	 * still gives one all-zero block of 16 characters.
	 */
	public String encrypt(String plainText, String encoding) 
	throws Exception
	{
		String pswd = "";
		byte[] plain = null;
		byte[] cypher = null;
		StringBuilder encryptedText = new StringBuilder();
		try
		{
			// the blocks are cut from the encoded bytes, so that a character of more than one byte
			// is not cut off by the 8-byte block of the cipher
			byte[] plainBytes = plainText.getBytes(encoding == null ? "UTF-8" : encoding);
			int len = plainBytes.length;
			// The block count is the ceiling of len/8; for len 0 Java's division gives (-1)/8 = 0,
			// so the count is 1.
			for(int i = 0; i < ((len - 1) / 8 + 1); i++)
			{
				// the last block is filled up with the pad character
				plain = new byte[8];
				// Copies at most the bytes left, so the rest of the last block stays zero and acts
				// as padding.
				System.arraycopy(plainBytes, i * 8, plain, 0, Math.min(8, len - i * 8));
				cypher = new byte[plain.length];
				m_Cryptor.encrypt(plain, cypher);
				encryptedText.append(byteArrayToHexString(cypher));			
			}
		}
		catch(Exception e) 
		{
			// Log the exception
			logger.error("CryptoICE.encrypt() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			// Any failure, including a null plainText or an unknown encoding, reaches the caller
			// only as this code.
			ex = new HostServicesCryptoException(60000,
			                                     -1);
			throw ex;
		}

		return encryptedText.toString();		
		
	}
	
	public String decrypt(String cypherText) throws Exception
	{
		return decrypt(cypherText, "UTF-8");
	}
	
	/**
	 * Reverses encrypt: it reads 16 hex characters per block, decrypts each block into the buffer
	 * and decodes all the bytes at once. A null cypherText fails at equals and is reported as code
	 * 60005.
	 */
	public String decrypt(String cypherText, String encoding) 
	throws Exception
	{
		String decryptedText = "";
		try
		{
			// We can be passed in an empty string here, if it is empty, 
			//  we can return early.
			if(cypherText.equals("")) {
				return decryptedText;
			}
						
			// len counts hex characters, so the buffer needs len/2 bytes; for example, 32
			// characters give 2 blocks and 16 bytes.
			int len = cypherText.length();
			SafeByteBuffer plainTextBuff = SafeByteBuffer.allocate(len / 2);
			for(int i = 0; i < (((len - 1) / 16) + 1); i++)
			{
				// A short last chunk is taken only up to the end of the string rather than running
				// past it.
				int endIndex = (i * 16 + 16) < len ? (i * 16 + 16) : len;
				byte[] cypher = null;
				// Two hex digits per byte; a non-hex pair throws NumberFormatException, which
				// becomes code 60005.
				cypher = hexStringToByteArray(cypherText.substring(i * 16, endIndex));
				byte[] plain = null;
				plain = new byte[cypher.length];
				m_Cryptor.decrypt(cypher, plain);
				plainTextBuff.put(plain);
			}
			// the blocks are decoded together, as a character may span two blocks
			decryptedText = new String(plainTextBuff.array(), encoding == null ? "UTF-8" : encoding);
			
			// Removes the zero padding, and with it anything after a NUL that was part of the
			// original text.
			decryptedText = trimText(decryptedText);
		}
		catch(Exception e) 
		{
			// Log the exception
			logger.error("CryptoICE.decrypt() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			ex = new HostServicesCryptoException(60005,
			                                     -1);
			throw ex;
		}

		return decryptedText;

	}
	
	/**
	 * Wraps the index into the table with a modulo, so an index equal to the table length selects
	 * entry 0. A negative index leaves a negative remainder, and the lookup then throws outside
	 * the try block.
	 */
	public void init(int encryptionIndex)
	throws HostServicesCryptoException
	{
		String primeNumber = getPrimeNumber(encryptionIndex);
		init(primeNumber);
	}

	/**
	 * The key is the UTF-8 bytes of the given string; for table primes that means the ASCII
	 * digits, not the number's binary value.
	 */
	public void init(String key)
	throws HostServicesCryptoException
	{
		try
		{
			 // Generate the memory object containing key
			m_Key = key.getBytes("UTF-8");
			// Create an ICE obj
			m_Cryptor = new IceKey(2);
			m_Cryptor.set(m_Key);
		}
		catch(Exception e) 
		{
			// Log the exception
			logger.error("CryptoICE.init() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			ex = new HostServicesCryptoException(60006,
			                                     -1);
			throw ex;
		}
	}
	
	/**
	 * Prefixes "DPRM" so decryptByteToString can tell a correctly keyed result from garbage; the
	 * output length is the UTF-8 length plus 4, rounded up to a multiple of 8.
	 */
	public byte[] encryptStringToByte(String plainText) throws HostServicesCryptoException
	{
		byte[] enc = null;
		enc = encryptStringToByte(DPRM + plainText, "UTF-8");
		return enc;
	}
	
	/**
	 * Only whole 8-byte blocks are decrypted (len / 8), so trailing bytes beyond a multiple of 8
	 * are ignored; their slots in the buffer stay zero and are trimmed with the padding.
	 */
	public String decryptByteToString(byte[] cypherText) 
	throws HostServicesCryptoException
	{
		String decryptedMessage = "";
		try
		{
			int len = cypherText.length;
			SafeByteBuffer plainTextBuff = SafeByteBuffer.allocate(cypherText.length);

			for(int i = 0; i < (len / 8); i++)
			{
				// Because i < len / 8, endIndex is always i * 8 + 8, and the inner loop always
				// fills all 8 bytes.
				int endIndex = (i * 8 + 8) < len ? (i * 8 + 8) : len;
				byte[] cypher = null;
				cypher = new byte[8];
				int inc = 0;
				for(int cnt = i * 8; cnt < endIndex; cnt++) {
					cypher[inc] = cypherText[i * 8 + inc];
					inc++;
				}
				byte[] plain = null;
				plain = new byte[cypher.length];
				m_Cryptor.decrypt(cypher, plain);
				plainTextBuff.put(plain);				
			}

			// Check the plaintext for our message prefix.
			decryptedMessage = new String(plainTextBuff.array(), "UTF-8");			
			decryptedMessage = trimText(decryptedMessage);

			// The prefix is compared without regard to case. Text shorter than 4 characters makes
			// substring throw, which is reported as 60005, while a wrong prefix gives 40007.
			if(! (decryptedMessage.substring(0,4).equalsIgnoreCase(DPRM))){
				logger.error("CryptoICE.decrptByteToString() Invalid message start");
				HostServicesCryptoException ex;
				ex = new HostServicesCryptoException(40007,
				                                     -1);
				throw ex;
			}else {
				// strip out the prefix and just leave the password. 
				decryptedMessage = decryptedMessage.substring(4, decryptedMessage.length());
			}
		}
		catch(HostServicesCryptoException e){
			// Passes the 40007 error on unchanged, so the generic handler below does not turn it
			// into 60005.
			throw e;
		}
		catch(Exception e){
			// Log the exception
			logger.error("CryptoICE.decrptByteToString() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			ex = new HostServicesCryptoException(60005,
			
																					 -1);
			throw ex;
		}		
		return decryptedMessage;
	}
	  
	
	/**
	 * Picks a random table prime p and returns 5^randomNumber mod p, prefixed by the prime's
	 * index. Example with p = 23 and randomNumber 6: 5^6 = 15625 and 15625 mod 23 = 8, so the
	 * result for index 7 would be "078".
	 */
	public String generateInitKey(BigInteger randomNumber)
	throws HostServicesCryptoException
	{
		BigInteger interrimKey = BigInteger.ZERO;
		String handShakeKey  = null;
		int primeIndex = 0;
		String index = null;
		
		try {
			
			// Math.random() is below 1, so after truncation the index lies between 0 and length -
			// 1.
			primeIndex = (int)(Math.random() * primeNumbers.length);
			//this is the prime number
			BigInteger prime = new BigInteger(primeNumbers[primeIndex]);
			//this number is a fixed quantity
			BigInteger base = new BigInteger("5");
			interrimKey = base.modPow(randomNumber, prime);
			
			// prepend the key with the index so that we know what prime number to get from the table
			if(new Integer(primeIndex).toString().length() < 2) {
				index = new StringBuilder("0").append(primeIndex).toString();
			}else {
				index = new Integer(primeIndex).toString();
			}
			// The value follows the index digits directly with no separator, so the index width is
			// what lets a reader split them.
			handShakeKey = new StringBuilder(index).append(interrimKey).toString();
			
		}
		catch(Exception e){
			logger.error("CryptoICE.generateInitKey() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			ex = new HostServicesCryptoException(60007,-1);
			throw ex;
		}
		return handShakeKey;
	}
	
	// Same functionality as above but client will use a specific prime number index
	public String generateInitKey(int primeIndex, BigInteger randomNumber) 
	throws HostServicesCryptoException
	{
		BigInteger interrimKey = BigInteger.ZERO;
		String handShakeKey = null;

		try {
			//this is the prime number
			BigInteger prime = new BigInteger(primeNumbers[primeIndex]);
			//this number is a fixed quantity
			BigInteger base = new BigInteger("5");
			// Same computation as above with a caller-chosen prime and no index prefix; an index
			// outside the table is reported as 60007.
			interrimKey = base.modPow(randomNumber, prime);
			handShakeKey = interrimKey.toString();
		}
		catch(Exception e){
			logger.error("CryptoICE.generateInitKey() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			ex = new HostServicesCryptoException(60007,-1);
			throw ex;
		}
		return handShakeKey;		
	}

	public String getEncryptionKey(String externalInitKey, int encryptionIndex, BigInteger randomNumber) 
	throws HostServicesCryptoException
	{
		String encryptionKey = null;
		
		try {
			// take the prime number at the given index of the prime number table
			BigInteger prime = new BigInteger(primeNumbers[encryptionIndex]);
			BigInteger externalInitKeyBigInt = new BigInteger(externalInitKey);
			// Completes the exchange: raising the peer's value to this side's own secret gives the
			// same number on both sides. With p = 23 and secrets 6 and 15, the public values are 8
			// and 19, and 19^6 mod 23 = 8^15 mod 23 = 2.
			encryptionKey = externalInitKeyBigInt.modPow(randomNumber, prime).toString();
		}
		catch(Exception e) {
			logger.error("CryptoICE.getEncryptionKey() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			ex = new HostServicesCryptoException(60007,-1);
			throw ex;
		}
		return encryptionKey;
	}

	
	private String getPrimeNumber(int index)
	{
		// Used only by init(int), which is where the wrap-around is applied.
		index = index % getPrimeNumbersLength(); 
		return primeNumbers[index];		
	}

	private int getPrimeNumbersLength()
	{
		return primeNumbers.length;		
	}
	
	
	private String byteArrayToHexString(byte[] b){
		StringBuilder hexEquiv = new StringBuilder();
		for (int i=0,m=b.length; i < m;i++) {
			// A Byte with %02X is printed as unsigned, so -1 becomes "FF" and 10 becomes "0A".
			hexEquiv.append(String.format("%02X", b[i]));
		}
		return hexEquiv.toString();
	}
	
	private byte[] hexStringToByteArray(String str) {
	    int bytes = str.length() / 2;
	    byte b = 0;
	    byte[] byteArray = new byte[bytes];
	    for(int i = 0; i < bytes; i++){
	        // Parses the next pair and then drops it from str; an odd final character is never
	        // read, because bytes is length / 2. "FF" parses to 255, which the cast turns into -1.
	        b = (byte)Integer.parseInt(str.substring(0, 2), 16);
	        byteArray[i] = b;
	        str = str.substring(2);
	    }
	    return byteArray;
	}
	
	private byte[] encryptStringToByte(String textToEncrypt, String encoding)
	throws HostServicesCryptoException
	{
		byte[] encryptedText = null;
		byte[] plain = null;
		byte[] cypher = null;

		try
		{
			byte[] plainBytes = textToEncrypt.getBytes(encoding);
			int stringLen = plainBytes.length;
			int len = plainBytes.length;  
			// Rounds up to a whole number of blocks, and an empty input still gets one block: 7
			// bytes give 8, 8 stay 8, 0 give 8.
			if((stringLen % 8) > 0 ||  stringLen == 0) {
				stringLen = stringLen + (8 - (stringLen % 8));
			}
			SafeByteBuffer encryptBuffer = SafeByteBuffer.allocate(stringLen);
			encryptedText = new byte[stringLen];
			// encrypt in blocks of 8 bytes, the last block is filled up with the pad character
			for(int cnt = 0; cnt < (((len - 1) / 8) + 1); cnt++) { 					
				// noOfChar is the count of real bytes in this block, 8 for all blocks but possibly
				// the last.
				int noOfChar = ((cnt * 8) + 8) < len ? 8 : len - (cnt * 8);
				plain = new byte[8];				
				for(int i = 0; i < 8; i++) {
					if(noOfChar > 0) {
						plain[i] = (plainBytes[cnt * 8 + i]);
						noOfChar--;		
					}else {
						// Fills the rest of the last block so the cipher always gets 8 bytes.
						plain[i] = (byte)PAD_CHAR;
					}
				}
				cypher = new byte[plain.length];
				m_Cryptor.encrypt(plain, cypher);
				encryptBuffer.put(cypher,0, cypher.length);				
			}
			// put has moved the buffer position to the end; rewinding makes get read from the
			// first encrypted byte.
			encryptBuffer.rewind();
			encryptBuffer.get(encryptedText,0,stringLen);
		}
		catch(Exception e) 
		{
			// Log the exception
			logger.error("CryptoICE.encryptStringToByte() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			ex = new HostServicesCryptoException(60004, -1);
			throw ex;
		}

		return encryptedText;		
	}

	// pad password because encryption is done in block sizes of 8  
	private String padText(String text)
	throws HostServicesCryptoException
	{
		try {
			String pswd = text;
			int len = pswd.length();
			// Length is counted in chars, not bytes, and text of 8 or more chars is returned
			// unchanged.
			if(len < 8) {
				for(int i= 0; i < (8-len); i++) {
					pswd = new StringBuilder(pswd).append(PAD_CHAR).toString();
				}
			}  
			return pswd;  
		}
		catch(Exception e) 
		{
			// Log the exception
			logger.error("CryptoICE.padText() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			ex = new HostServicesCryptoException(60000, -1);
			throw ex;
		}
	}

	// trim password after decrypted
	private String trimText(String pswdByte)
	throws HostServicesCryptoException
	{
		String trimPassword = null;

		try {
			String pswd = pswdByte;; 
			// Everything from the first NUL onward is dropped, and text without a NUL comes back
			// unchanged.
			int index = pswd.indexOf(PAD_CHAR);
			if(index >= 0) {
				trimPassword = pswd.substring(0, index);
			}else {
				trimPassword = pswd;
			}
		}
		catch(Exception e) 
		{
			// Log the exception
			logger.error("CryptoICE.trimText() Exception: " + e.toString());

			// Report the error
			HostServicesCryptoException ex;
			ex = new HostServicesCryptoException(60000, -1);
			throw ex;
		}
		return trimPassword;		
	}
	
	// array of prime numbers
  private static String[] primeNumbers = {
			"291370922281280215488034648673116852019",
			"331162900582578961294392220423571227591",
			"324681717839440450439587302937398416257",
			"302471566605661906986965773966210262507",
			"330649634234179558383229077029071044571",
			"265425907723390119821673081853434328393",
			"266853383661122283342263882740576926569",
			"266853383661122283342263882740576926569",
			"201634849367963217075697956933695468101",
			"201634849367963217075697956933695468101",
			"228483689001005432886584370526058466617",
			"238215615049586027136572172537452118377",
			"238215615049586027136572172537452118377",
			"231739624603614327211844258961339814343",
			"231739624603614327211844258961339814343",
			"311230525402360927410780410070717904171",
			"311230525402360927410780410070717904171",
			"338084557332261678049223017298008608353",
			"338084557332261678049223017298008608353",
			"272860830821472244191659379258980681093",
			"272860830821472244191659379258980681093",
			"173906098128129344443630888286568135019",
			"173906098128129344443630888286568135019",
			"278828747295438301019753800644800606503",
			"305677586928172245450557942226690755093",
			"305677586928172245450557942226690755093",
			"215032496563925909857633083203955289511",
			"215032496563925909857633083203955289511",
			"208556506117645933830528751609092881833",
			"208556506117645933830528751609092881833",
			"218288432166534799460598544164589319003",
			"245137271799577019993851441726109158627",
			"245137271799577019993851441726109158627",
			"179913545288168616116645115748654859293",
			"181341021226210259924618722340350724603",
			"181341021226210259924618722340350724603",
			"286258478096352405552289941014611214467",
			"286258478096352405552289941014611214467",
			"314441738022038076786003119642509220593",
			"314441738022038076786003119642509220593",
			"292226394491092722403304586761277401951",
			"292226394491092722403304586761277401951",
			"250253366148704545470580968639630368717",
			"250253366148704545470580968639630368717",
			"328420231328061203222507911218151358747",
			"328420231328061203222507911218151358747",
			"328420231328061203222507911218151358747",
			"186462307793277638002167021785543465899",
			"186462307793277638002167021785543465899",
			"291379764663419788352205006999137326133",
			"291379764663419788352205006999137326133",
			"225701509184059467231359094408411523817",
			"225701509184059467231359094408411523817",
			"329294930355275236554568265656803877577",
			"187337006820491671334299432723017120599",
			"187337006820491671334299432723017120599",
			"265493487485359426667528078277542600371",
			"265493487485359426667528078277542600371",
			"259022689257019303241170745290018664531",
			"259022689257019303241170745290018664531",
			"198437671427284180114640616854859026917",
			"198437671427284180114640616854859026917",
			"302020708084011037556043837769372060109",
			"302020708084011037556043837769372060109",
			"330209160227327076380754726426115220257",
			"330209160227327076380754726426115220257",
			"238229649649357181221551932291226027487",
			"238229649649357181221551932291226027487",
			"266407717278184312905269814978678103613",
			"266407717278184312905269814978678103613",
			"199859954989240330784174487120506181287",
			"199859954989240330784174487120506181287",
			"304322882970040974737372427061438311779",
			"304322882970040974737372427061438311779",
			"239104348676572423460913098596105823447",
			"239104348676572423460913098596105823447",
			"207196609941883077155792947141763653901",
			"207196609941883077155792947141763653901",
			"310790031113098841756563295360574396491",
			"310790031113098841756563295360574396491",
			"337638891028241180931593215306094441221",
			"337638891028241180931593215306094441221",
			"315423547576832265165607776002331165989",
			"315423547576832265165607776002331165989",
			"173465624042048699945266886574034885763",
			"173465624042048699945266886574034885763",
			"277053852916405934422401063627836773561",
			"277053852916405934422401063627836773561",
			"279810556849923013815895671575276493109",
			"279810556849923013815895671575276493109",
			"213262794560979031694800062242144702557",
			"213262794560979031694800062242144702557",
			"284390507869358161099848790857163628413",
			"284390507869358161099848790857163628413",
			"217842745580104703395290397189902505537",
			"217842745580104703395290397189902505537",
			"244696797792415057685475765225846075601",
			"244696797792415057685475765225846075601",
			"324182486170348635526196428553746617109",
			"324182486170348635526196428553746617109"
	};		
}
