package mobi.zendanix.integrate.http;

/** The outcome of an {@link HttpRequestTask}, delivered on the main thread. */
public interface HttpCallback<T> {
	void onSuccess(T result);

	void onFailure(int errorCode, String errorMessage);
}
