package mobi.zendanix.integrate.http;

import java.net.HttpURLConnection;

/** Hooks into the life of an {@link HttpRequestTask}. */
public interface RequestHook {
	/** Main thread, before the request. */
	void onStart();

	/** The request's thread, before the request is sent. */
	void prepare(HttpURLConnection connection);

	/** Main thread, once the request ended. */
	void onFinish();
}
