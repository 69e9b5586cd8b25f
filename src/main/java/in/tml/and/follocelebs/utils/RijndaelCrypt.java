/*
 * Encrypts bytes with AES in CBC mode under a key derived from a fixed string and a fixed IV,
 * returning Base64 text, and decrypt reverses that. The constructor builds the key, cipher and IV
 * into static fields that all instances share, and each call re-initialises that cipher first. The
 * checked crypto exceptions are caught and turn into a null return.
 */
package in.tml.and.follocelebs.utils;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RijndaelCrypt {
	// Storage
	private static Cipher         _cipher;
	private static SecretKey      _password;
	private static IvParameterSpec _IVParamSpec;
    private static final String enkey = "ENCRYPTION_KEY_PLACEHOLDER";  
    // User specifies
    private static String         TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static String         ALGORITHM = "AES";
    private static String         DIGEST = "MD5";
    private static byte[]         IV = "IV_PLACEHOLDER__".getBytes(); 
    
    boolean constructionError = false;
 
	public RijndaelCrypt() {
		// MD5 gives a 16-byte digest, so the key is AES-128 and the same string always yields the
		// same key.
		try{
		// Do the set up

      MessageDigest md = MessageDigest.getInstance(DIGEST);
      // The key is the digest of the key string
      _password = new SecretKeySpec(md.digest(enkey.getBytes()), ALGORITHM);

      _cipher = Cipher.getInstance(TRANSFORMATION);
      // AES/CBC needs a 16-byte IV; the same IV is used for every call, so encrypting the same
      // bytes always gives the same text.
      _IVParamSpec = new IvParameterSpec(IV);
		}
		catch (NoSuchAlgorithmException|NoSuchPaddingException e)
		{
			// Later encrypt and decrypt calls on this instance then return null without touching
			// the cipher.
			constructionError = true;
		}						
	}

	public String encrypt(byte[] text) {
		String encrypt = null;
		if (!constructionError) {
			try {	
				// Re-initialised each call so the cipher starts again from the IV.
				_cipher.init(Cipher.ENCRYPT_MODE, _password, _IVParamSpec);
				// PKCS7 pads to whole 16-byte blocks: 5 bytes become 16 (24 Base64 chars) and 16
				// bytes become 32; Base64.DEFAULT also wraps long output and adds a trailing
				// newline.
				encrypt = Base64.encodeToString(_cipher.doFinal(text), Base64.DEFAULT);		
			} 
			catch (InvalidKeyException|InvalidAlgorithmParameterException|IllegalBlockSizeException|BadPaddingException  e)
			{
			}
		}
		
		return encrypt;
	}

	
	public String decrypt(String text) {
	  String decrypt = null;
	  if (!constructionError){
		  try {
	    	  _cipher.init(Cipher.DECRYPT_MODE, _password, _IVParamSpec);
	    	  // Base64.DEFAULT decoding accepts the line breaks that encrypt adds.
	    	  byte[] decodedValue = Base64.decode(text.getBytes(), Base64.DEFAULT);	    	  
	          byte[] decryptedVal = _cipher.doFinal(decodedValue);
	          // Bytes become text with the platform default charset; a padding failure returns
	          // null instead.
	          decrypt = new String(decryptedVal );
	      } 
		  catch (InvalidKeyException|InvalidAlgorithmParameterException|IllegalBlockSizeException|BadPaddingException  e)
		  {
		  }
	  }
    
	  return decrypt;
	}
	

}
