/*
 * Runs one HTTP request per task through AsyncTask. The hook's start and finish run on the main
 * thread around doInBackground, which does the request and the parsing. errorCode and errorMessage
 * carry any failure from that background step to onPostExecute.
 */
package mobi.zendanix.integrate.http;

import android.content.Context;
import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.util.FileStorage;

/**
 * execute(url) sends a GET, execute(url, body) POSTs the JSON text body. The answer is parsed in
 * the background and handed to the callback on the main thread.
 */
public class HttpRequestTask<T> extends AsyncTask<String, Void, Object> {
	private static final int TIMEOUT = 15000;

	private final RequestHook hook;
	private final ResponseParser parser;
	private final HttpCallback<T> callback;

	/** 0 on success, else the failure code for the callback. */
	private int errorCode;
	private String errorMessage;

	public HttpRequestTask(Context context, RequestHook hook, ResponseParser parser, HttpCallback<T> callback) {
		this.hook = hook;
		this.parser = parser;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (hook != null) {
			hook.onStart();
		}
	}

	@Override
	protected Object doInBackground(String... params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any second parameter makes the request a POST, even an empty body.
			boolean post = params.length > 1;
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			}
			// The hook runs after the method and content type are set, so it can add or replace
			// headers. It runs before the body is written, since headers cannot change once the
			// output stream is opened.
			if (hook != null) {
				hook.prepare(connection);
			}
			if (post) {
				OutputStream out = connection.getOutputStream();
				try {
					out.write(params[1].getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
			int status = connection.getResponseCode();
			// Only 200 counts as success; a 201, for example, is reported with errorCode 201.
			if (status != HttpURLConnection.HTTP_OK) {
				errorCode = status;
				errorMessage = "HTTP " + status + " " + connection.getResponseMessage();
				return null;
			}
			Object result = parser.parse(FileStorage.read(connection.getInputStream()));
			if (result == null) {
				errorCode = -2;
				errorMessage = "unreadable response";
			}
			return result;
		} catch (Exception e) {
			// Also catches exceptions thrown by the parser, which then report -1 rather than -2.
			errorCode = -1;
			errorMessage = e.toString();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (hook != null) {
			hook.onFinish();
		}
		// errorCode stays 0 only when a 200 reply parsed to a non-null result. The cast that
		// follows is unchecked, so the parser must return a T.
		if (errorCode != 0) {
			callback.onFailure(errorCode, errorMessage);
		} else {
			callback.onSuccess((T) result);
		}
	}
}
