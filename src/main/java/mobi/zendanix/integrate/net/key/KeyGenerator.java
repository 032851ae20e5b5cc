/*
 * Adds a "key" header to a connection in the RequestHook prepare step. The value is HashUtil's MD5
 * hex of the package name followed by the game id and the package id. The start and finish hooks
 * do nothing.
 */
package mobi.zendanix.integrate.net.key;

import android.content.Context;

import java.net.HttpURLConnection;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.http.RequestHook;
import mobi.zendanix.integrate.util.HashUtil;

/** Signs a request with this app's key, sent as the "key" header. */
public class KeyGenerator implements RequestHook {
	private final Context context;

	public KeyGenerator(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void prepare(HttpURLConnection connection) {
		String key = HashUtil.hash(context.getPackageName() + Constants.ZENDANIX_GAME_ID + Constants.ZENDANIX_PACKET_ID);
		connection.setRequestProperty("key", key);
	}

	@Override
	public void onFinish() {
	}
}
