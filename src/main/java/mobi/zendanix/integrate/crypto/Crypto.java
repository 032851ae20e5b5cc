package mobi.zendanix.integrate.crypto;

/** Symmetric encryption of short texts with a key string. */
public interface Crypto {
	String encrypt(String key, String text) throws Exception;

	String decrypt(String key, String data) throws Exception;
}
