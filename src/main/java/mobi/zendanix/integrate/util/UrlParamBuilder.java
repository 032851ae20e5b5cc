package mobi.zendanix.integrate.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlParamBuilder {

	/** {@code name=value&}, both URL-encoded as UTF-8; a null value is sent empty. */
	public static String buildParam(String name, String value) {
		try {
			return URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8") + "&";
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True for null or only whitespace. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** True for null or "". */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
