/*
 * Encrypts and decrypts with AES in ECB mode without cipher padding, through a single process-wide
 * instance whose key is fixed on first construction. String methods encode the text (UTF-8 or a
 * code page through ICUCommonUtils), zero-fill it to a 16-byte multiple, encrypt it and hex-encode
 * the result; decrypt reverses this and strips trailing NUL characters. Every operation
 * re-initialises the one shared Cipher with the stored key before use, and the stream factories
 * hand that same Cipher to the stream they return.
 */
package com.elnetec.frameworks.hostservices.crypto.internal;

import com.elnetec.frameworks.hostservices.common.logging.HostServicesLogger;
import com.elnetec.frameworks.hostservices.crypto.ICryptoNPAES;
import com.elnetec.java.utilities.ICUCommonUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;

public class CryptoNPAES extends Crypto implements ICryptoNPAES {
    private static final HostServicesLogger logger = new HostServicesLogger(CryptoNPAES.class);
    private static final String CIPHER_NPAES = "AES/ECB/NoPadding";
    
    /**
     * Maps key level names to key text; the TreeMap's sorted order decides which entry lastEntry
     * picks as the fallback.
     */
    private static TreeMap<String, String> mapKeys = new TreeMap<String, String>();
    private static String xkLevel = null;
    private static String kLevel;
    private static byte[] k;
    private static CryptoNPAES npaes = null;

    private Cipher   c           = null;
    private SecretKeySpec   sks = null;
    
    /**
     * 
     * Static singleton pattern: the instance is created on the
     * first call and returned on every following call.
     * 
     * @param  xkLevel -> identifies the target level key selected
     */      
    public static synchronized ICryptoNPAES getInstance(
        String xkLevel)
    throws Exception
    {
        // Only the first call's level is used; later arguments are ignored and the existing
        // instance is returned.
        if (npaes == null) {
        	CryptoNPAES.xkLevel = xkLevel;
        	npaes = new CryptoNPAES();
        }        
        return (npaes);
    }
    
    private CryptoNPAES()
    throws ClassNotFoundException {
        mapKeys.put("A", "KEY_PLACEHOLDER!");
        // The level must not be null, because a TreeMap with natural ordering throws
        // NullPointerException from containsKey. An unknown level falls back to the greatest key
        // in the map.
        if (mapKeys.containsKey(xkLevel)) {
                kLevel = xkLevel;
                // getBytes() without a charset uses the platform default; AES accepts keys of only
                // 16, 24 or 32 bytes, so any other length makes later init calls fail.
                k = mapKeys.get(kLevel).getBytes();
        } else {
                Map.Entry<String,String> keyEntry = mapKeys.lastEntry();
                kLevel = keyEntry.getKey();
                k = keyEntry.getValue().getBytes();
        }
        boolean haveInstance = false;

        try {
            // Tries the SunJCE provider first and IBMJCE next; if neither supplies the cipher,
            // construction fails with ClassNotFoundException.
            c = Cipher.getInstance(CIPHER_NPAES, "SunJCE");
            haveInstance = true;
        } catch (Exception sunX) {
            try {
                   c = Cipher.getInstance(CIPHER_NPAES, "IBMJCE");
                   haveInstance = true;
            } catch (Exception e) {
            	// Fall through
            }
        }

        if (!haveInstance) {
            String errText = "No Java Cryptographic Extensions found";
            logger.error(errText);
            throw new ClassNotFoundException(errText);
        }
        sks = new SecretKeySpec(k, "AES");
    }     

	public String getKLevel() {
		return kLevel;
	}	
	
    public String encrypt(String textToEncrypt) { 
    	return encrypt(textToEncrypt,"UTF-8");
    }
    
    public String encrypt(String textToEncrypt, String encoding) {        
		String encryptedText = null;
		try {
			byte[] bytes = null;
			int blockSize = 16;
			if(StringUtils.equals("UTF-8", encoding)) {
				bytes = textToEncrypt.getBytes(encoding);
			}else {
				bytes = ICUCommonUtils.convertStringToCodePageByteArray(textToEncrypt, encoding);
				if (bytes == null) {
					bytes = textToEncrypt.getBytes(encoding);
				}
			}
			
			// 16 byte block size -- check its length and pad accordingly
			if ((bytes.length % blockSize) > 0) {
				int blocks = bytes.length / blockSize + 1;
				int newLength = blocks * blockSize;
				bytes = Arrays.copyOf(bytes, newLength);
			}		
			// Goes through the static singleton; false requests uppercase hex digits.
			encryptedText = new String(Hex.encodeHex(npaes.encrypt(bytes), false));
		} catch (UnsupportedEncodingException e) {
			// try again with default encoding
			encryptedText = encrypt(textToEncrypt);
		}
		return encryptedText;
	}
   	    
    public String decrypt(String cipherText) { 
    	return decrypt(cipherText,"UTF-8");        
	}
        
    public String decrypt(String cipherText, String encoding) {
		String decryptedText = null;
		try {
	        // Hex.decodeHex accepts either case and rejects an odd length or a non-hex character,
	        // in which case null is returned.
	        byte[] bytes = Hex.decodeHex(cipherText.toCharArray());						
	        byte[] decryptedBytes = npaes.decrypt(bytes); 
	        // The byte decrypt returns null when the Cipher fails, for example when the input is
	        // not a multiple of 16 bytes.
	        if (decryptedBytes == null) {
	        	logger.error("Unable to decrypt cipher text.");
	        	return null;
	        }
	  	  	if(StringUtils.equals("UTF-8", encoding)) {
	  	  		decryptedText= new String(decryptedBytes, encoding);
	  	  	}else {
	  	  		decryptedText = ICUCommonUtils.convertByteArrayToCodePageString(decryptedBytes, encoding);
	  	  		if(decryptedText == null) {
	  	  			decryptedText= new String(decryptedBytes, encoding);
	  	  		}	  	  		
	  	  	}
	  	  	// drop the zero bytes encrypt added up to the block size
	  	  	decryptedText = StringUtils.stripEnd(decryptedText, "\0");
		} catch (DecoderException e) {
			// the text is not valid hex, another encoding would not help
			logger.error("Unable to decode cipher text.", e);
		}catch (UnsupportedEncodingException e) {
			// try again with default encoding
			decryptedText = decrypt(cipherText);
		}
        return decryptedText;
    }
    
    public CipherInputStream createCipherInputStream (InputStream in) {
        try {
            // Re-initialising the shared Cipher also resets it for any stream that still uses it.
            c.init(Cipher.DECRYPT_MODE, sks);
        } catch (InvalidKeyException e) {
            logger.error("Unable to initialize AES for decryption.", e);
        }
        return new CipherInputStream(in, c);
   }    
    
    public CipherOutputStream createCipherOutputStream (OutputStream out) {
        try {
            c.init(Cipher.ENCRYPT_MODE, sks);
        } catch (Exception e) {
            logger.error("Unable to initialize AES for encryption.", e);
        }
        return new CipherOutputStream(out, c);
   }
    
    /**
     * Synchronized so no other call can re-initialise the shared Cipher between init and doFinal;
     * any failure is logged and null is returned.
     */
    public synchronized byte[] encrypt(byte[] clearArray) {
        byte[] cipherArray = null;
              
        try {
            c.init(Cipher.ENCRYPT_MODE, sks);
            // no padding by the cipher: fill up the last block with zero bytes
            if ((clearArray.length % 16) > 0) {
                // Needed because the cipher does no padding and rejects input whose length is not
                // a multiple of 16; an input already padded by the string encrypt is unchanged.
                clearArray = Arrays.copyOf(clearArray, (clearArray.length / 16 + 1) * 16);
            }
            cipherArray = c.doFinal(clearArray);
        } catch (Exception e) {
            logger.error("Unable to initialize AES for encryption.", e);
        }
        return cipherArray;
   }
    
    public synchronized byte[] decrypt(byte[] cipherArray) {
        byte[] clearArray = null;
              
        try {
            c.init(Cipher.DECRYPT_MODE, sks);
            // Input whose length is not a multiple of 16 throws here, and the method then returns
            // null.
            clearArray = c.doFinal(cipherArray);
        } catch (Exception e) {
            logger.error("Unable to initialize AES for decryption.", e);
        }
        return clearArray;
   }
}
