/*
 * Hashes text with MD5 and returns the digest as 32 lowercase hex characters.
 */
package mobi.zendanix.integrate.util;

import java.security.MessageDigest;

public class HashUtil {

	/** MD5 of the UTF-8 bytes as lowercase hex; "" for null. */
	public static String hash(String text) {
		if (text == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte is split into masked high and low nibbles, so the byte -1 gives "ff"
				// instead of a sign-extended value.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
