/*
 * Encrypts and decrypts short texts with a key string. encrypt draws a fresh IV on each call, so
 * the same text and key give a different output every time. decrypt reads that IV back from the
 * front of its input. Both sides derive the AES-128 key through secretKey, so they agree only when
 * given the same key string.
 */
package mobi.zendanix.integrate.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the first 16 bytes of SHA-256(key) as the AES key. The output is
 * Base64 (NO_WRAP) of a random 16-byte IV followed by the cipher text.
 */
public class DefaultCrypto implements Crypto {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	@Override
	public String encrypt(String key, String text) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		// For a 5-byte text, PKCS5 pads to one 16-byte block, so out holds 32 bytes and the Base64
		// text is 44 characters long.
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	@Override
	public String decrypt(String key, String data) throws Exception {
		byte[] raw = Base64.decode(data, Base64.NO_WRAP);
		// Needs the IV plus at least one cipher block, which is 32 bytes, since PKCS5 output is
		// never empty.
		if (raw.length < IV_LENGTH * 2) {
			throw new GeneralSecurityException("data too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(raw, 0, IV_LENGTH));
		return new String(cipher.doFinal(raw, IV_LENGTH, raw.length - IV_LENGTH), "UTF-8");
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
}
