/*
 * Shows a WebView page built from the launching intent and returns the page's onResult call to the
 * caller as an activity result.
 */
package mobi.zendanix.integrate.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.util.WebLauncher;

/**
 * The SDK's web screen. The page ends it through window.zendanix.onResult(...), which sets result
 * 511 with the extras "code", "error_code", "error_msg" and, for code 0, "user_info_key".
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(GameMethod.screenOrient);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// JavaScript bridge calls arrive off the main thread, so the result intent is built and
		// the activity finished inside runOnUiThread.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onResult(final int code, final int errorCode, final String errorMsg, final String loginAccount,
					final String sessionId) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("code", code);
						intent.putExtra("error_code", errorCode);
						intent.putExtra("error_msg", errorMsg);
						// Only code 0 carries a UserInfo. For any other code, the login account
						// and session id sent by the page are dropped.
						if (code == 0) {
							UserInfo userInfo = new UserInfo();
							userInfo.setLoginAccount(loginAccount);
							userInfo.setSessionId(sessionId);
							intent.putExtra("user_info_key", userInfo);
						}
						setResult(511, intent);
						finish();
					}
				});
			}
		}, "zendanix");
		setContentView(webView);

		// The URL is the url extra, then "?", then the data extra as given. A missing extra shows
		// up as the text "null" through string concatenation.
		String url = getIntent().getStringExtra("url") + "?" + getIntent().getStringExtra("data");
		if (WebLauncher.selectUserResult != null) {
			// The static WebLauncher.selectUserResult is read once, when the screen is created,
			// and is added URL-encoded only when it is not null.
			url += "&select_user=" + Uri.encode(WebLauncher.selectUserResult);
		}
		webView.loadUrl(url);
	}
}
