/*
 * Decrypts a hex-encoded AES ciphertext with a 128-bit key derived from a passphrase. decrypt
 * turns the passphrase into seed bytes, generateSeededKey draws the key from a seeded SHA1PRNG,
 * hexToBytes parses the ciphertext, and aesDecrypt runs the cipher. The plaintext bytes become a
 * String in the platform default charset.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

	public static String decrypt(String keyStr,String cipherText) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		// keyStr	Seed string for the secure Random Algorithm

		byte[] key = generateSeededKey(keyStr.getBytes());
		// Exceptions from key generation or decryption are not caught here; they reach the caller
		// through the throws clause.
		byte[] plainText = aesDecrypt(key, hexToBytes(cipherText));
		String result	=	new String(plainText);
        return result;
	}

	// sec Secure random algorithm
	private static byte[] generateSeededKey(byte[] seed) throws NoSuchAlgorithmException,
			NoSuchProviderException {
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		SecureRandom sec = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		// The seed is set before the key generator draws any bytes, so decrypt depends on the same
		// passphrase always yielding the same 16-byte key.
		sec.setSeed(seed);
		keyGen.init(128, sec);
		SecretKey secKey = keyGen.generateKey();
		return secKey.getEncoded();
	}

	private static byte[] aesDecrypt(byte[] key, byte[] cipherText) throws InvalidKeyException,
			NoSuchAlgorithmException,  BadPaddingException,IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		// The bare "AES" transformation leaves the mode and padding to the provider's defaults.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
		return cipher.doFinal(cipherText);

	}

	 public	static byte[] hexToBytes(String str) {
		// Two hex digits make one byte, so "0aff" gives {10, -1}, because 255 cast to byte is -1;
		// an odd trailing digit is ignored, and a non-hex digit makes Integer.valueOf throw
		// NumberFormatException.
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
		bytes[i] = (byte) Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).intValue();
		}
		return bytes;
	}
}
