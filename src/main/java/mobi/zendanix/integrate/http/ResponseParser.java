package mobi.zendanix.integrate.http;

/** Turns a response text into its result object, or null when the text is not a valid answer. */
public interface ResponseParser {
	Object parse(String response);
}
