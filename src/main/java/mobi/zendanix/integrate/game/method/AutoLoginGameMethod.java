/*
 * Runs a login flow that first asks a server whether auto-login is allowed, then either opens a
 * web login page for a saved account or falls back to the parent class's login page. prepareLogin
 * starts the check, and its response sets autoLoginAvailable in the background. tryAutoLogin reads
 * that flag when it is called, so it shows the parent page if the answer has not arrived yet.
 * After each SDK login that returns an account, the account is added to a stored comma-separated
 * list with the latest device code. Activity results with request 911 and result 511 are handled
 * here; all others go to the parent.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.login.LoginResponse;
import mobi.zendanix.integrate.entity.LoginResult;
import mobi.zendanix.integrate.login.parser.LoginResultParser;
import mobi.zendanix.integrate.login.parser.SelectUserParser;
import mobi.zendanix.integrate.util.DebugLog;
import mobi.zendanix.integrate.util.FileStorage;
import mobi.zendanix.integrate.util.PrefsStore;
import mobi.zendanix.integrate.util.UrlParamBuilder;
import mobi.zendanix.integrate.util.WebLauncher;

import org.json.JSONObject;

public class AutoLoginGameMethod extends LoginGameMethod {

	public final static String AUTO_LOGIN = "http://www.game-platform.example/api/ly_user/auto_login";
	public final static String OPEN_H5_LOGIN = "http://game-platform.example/phone/rhsdk/index.html";
	public final static String SELECT_USER = "http://passport.app-portal.example/auto_login/select_user";
	/**
	 * Key for the stored login-info JSON, used in both PrefsStore and FileStorage so either copy
	 * can restore the other.
	 */
	private final String transferAutoLoginKey = "game_transfer_auto_login";
	/**
	 * Key inside the login-info JSON for the comma-separated account list.
	 */
	private final String loginAccountKey = "login_account";
	/**
	 * Key inside the login-info JSON for the last known device code.
	 */
	private final String deviceCodeKey = "device_code";

	/**
	 * Set by selectSavedUser from the stored record and read later by openH5Login; it stays empty
	 * until a record with a device code has been loaded.
	 */
	private String deviceCode = "";

	protected AutoLoginGameMethod(Context context) {
		super(context);
	}

	@Override
	protected void prepareLogin(Activity activity) {
		// Only starts the asynchronous check and does not wait for its result.
		startAutoLogin();
	}

	private void startAutoLogin() {
		log("checking Auto Login...");
		// Reset before the request so a true value from an earlier check is not used while this
		// one is pending.
		autoLoginAvailable = false;
		HttpRequestTask<LoginResponse> request = new HttpRequestTask<LoginResponse>(gameContext, null,
				new LoginResultParser(), new HttpCallback<LoginResponse>() {
					@Override
					public void onSuccess(LoginResponse result) {
						if (result == null) {
							autoLoginAvailable = false;
							return;
						}
						log("Auto Login onSuccess " + result.getMode());
						// Mode 0 is the only value that enables auto-login; any other mode, a null
						// result or a failure leaves the flag false.
						if (result.getMode() == 0) {
							autoLoginAvailable = true;
						} else {
							autoLoginAvailable = false;
						}

					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						log("Auto Login onFailure" + errorCode + "，" + errorMessage);
						autoLoginAvailable = false;
					}
				});

		// If a put fails, the exception is printed and the partly filled body is still sent.
		JSONObject object = new JSONObject();
		try {
			object.put("package_id", Constants.ZENDANIX_PACKET_ID);
			object.put("game_id", Constants.ZENDANIX_GAME_ID);
			object.put("channel_label", channelInfo.getInnerChannelLabel());
			object.put("channel_version", channelInfo.getVersion());
			object.put("sdk_version", channelInfo.getZendanixVersion());
			object.put("platform", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.execute(AUTO_LOGIN, object.toString());

	}

	@Override
	protected void tryAutoLogin(Activity activity) {
		// If the check has not answered yet, the flag is still false and the login page is shown.
		if (autoLoginAvailable) {
			// 获取保存的account，调用自动登陆接口
			loginWithSavedAccount();
		} else {
			showLoginPage();
		}
	}

	private void loginWithSavedAccount() {
		// 选择用户并调转H5
		selectSavedUser();
	}

	/**
	 * Opens OPEN_H5_LOGIN with game, package, channel and device parameters. It runs only after
	 * the select-user request has stored its result in WebLauncher.selectUserResult.
	 */
	private void openH5Login() {
		String url = OPEN_H5_LOGIN;
		String data = "";
		// If gameContext is null, nothing opens and there is no fallback to the login page.
		if (gameContext != null && !TextUtils.isEmpty(url)) {
			data += UrlParamBuilder.buildParam("game_id", String.valueOf(Constants.ZENDANIX_GAME_ID));
			data += UrlParamBuilder.buildParam("package_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));
			data += UrlParamBuilder.buildParam("channel_label", channelInfo.getInnerChannelLabel());
			data += UrlParamBuilder.buildParam("device_code", deviceCode);
			// Cuts the final character from the joined parameters, the same trimming payAfterCheck
			// does.
			data = data.substring(0, data.length() - 1);
			WebLauncher.open(gameContext, data, url);
		}
	}

	/**
	 * Loads the stored record, posts its account list and device code to SELECT_USER, and on
	 * success opens the web login page. An empty record, unparseable JSON, an empty account or a
	 * request failure leads to the parent login page instead.
	 */
	private void selectSavedUser() {
		log("geting account...");
		String saveLoginInfo = loadLoginInfo(gameContext);
		String loginAccount = "";
		String deviceCode = "";
		if (!TextUtils.isEmpty(saveLoginInfo)) {
			try {
				JSONObject object = new JSONObject(saveLoginInfo);
				loginAccount = object.optString(loginAccountKey, "");
				deviceCode = object.optString(deviceCodeKey, "");
				// The local deviceCode shadows the field, so the field is copied here for
				// openH5Login to use later.
				this.deviceCode = deviceCode;
			} catch (Exception e) {
			}

			// A malformed record leaves loginAccount empty, so control falls through to
			// showLoginPage below.
			if (!TextUtils.isEmpty(loginAccount)) {
				HttpRequestTask<String> request = new HttpRequestTask<String>(gameContext, null, new SelectUserParser(),
						new HttpCallback<String>() {
							@Override
							public void onSuccess(String result) {
								log("get account onSuccess " + result);
								// 将H5地址和参数保存起来，调转web。
								WebLauncher.selectUserResult = result;
								openH5Login();
							}

							@Override
							public void onFailure(int errorCode, String errorMessage) {
								log("get account onFailure" + errorCode + "，" + errorMessage);
								showLoginPage();
							}
						});

				JSONObject object = new JSONObject();
				try {
					// Sends the whole stored list as written by mergeAccounts, for example
					// "a1,a2", not a single account.
					object.put("user_name", loginAccount);
					object.put("device_code", deviceCode);
					object.put("package_id", Constants.ZENDANIX_PACKET_ID);
					object.put("game_id", Constants.ZENDANIX_GAME_ID);
					object.put("channel_label", channelInfo.getInnerChannelLabel());
					object.put("channel_version", channelInfo.getVersion());
					object.put("sdk_version", channelInfo.getZendanixVersion());
					object.put("platform", "1");

				} catch (Exception e) {
					e.printStackTrace();
				}

				request.execute(SELECT_USER, object.toString());
				// Returning here skips the fallback; the callbacks decide between the web page and
				// the login page.
				return;
			}
		}
		showLoginPage();
	}

	private void showLoginPage() {
		// Calls the parent's tryAutoLogin directly, which skips this class's flag check, and
		// passes gameContext rather than the activity given to tryAutoLogin.
		super.tryAutoLogin(gameContext);
	}

	@Override
	protected void onSdkLoginSuccess(LoginResult result) {
		// The parent handles the result first; the code below only updates the stored record.
		super.onSdkLoginSuccess(result);
		log("SDK LoginSuccess");
		if (result != null) {
			String deviceToken = result.getDeviceId();
			String account = result.getLoginAccount();

			// Logins without an account leave the stored record untouched.
			if (!TextUtils.isEmpty(account)) {
				String lastAccount = "";
				String lastDeviceToken = "";
				String saveLoginInfo = loadLoginInfo(gameContext);
				try {
					// On the first login the stored string is empty, and org.json throws for it,
					// so both previous values stay empty.
					JSONObject object = new JSONObject(saveLoginInfo);
					lastAccount = object.optString(loginAccountKey, "");
					lastDeviceToken = object.optString(deviceCodeKey, "");
				} catch (Exception e) {
				}

				if (TextUtils.isEmpty(lastAccount)) {
					lastAccount = account;
				} else {
					lastAccount = mergeAccounts(lastAccount, account);
				}
				// An empty device id keeps the previously stored device code.
				if (!TextUtils.isEmpty(deviceToken)) {
					lastDeviceToken = deviceToken;
				}

				// 拼接内容，存储起来
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put(loginAccountKey, lastAccount);
					jsonObject.put(deviceCodeKey, lastDeviceToken);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Replaces the whole record in both preferences and file.
				saveLoginInfo(gameContext, jsonObject.toString());
			}
		}
	}

	/**
	 * Adds newAccount to the comma-separated list only if no entry equals it exactly. Example:
	 * "a1,a2" plus "a2" stays "a1,a2"; "a1,a2" plus "a3" becomes "a1,a2,a3".
	 */
	private String mergeAccounts(String oldAccount, String newAccount) {
		String account = oldAccount;
		String[] accountArray = account.split(",");
		boolean isNew = true;
		if (accountArray != null && accountArray.length > 0) {
			for (String temp : accountArray) {
				if (newAccount.equals(temp)) {
					isNew = false;
					break;
				}
			}
			if (isNew) {
				account += ("," + newAccount);
			}

		} else {
			if (!newAccount.equals(oldAccount)) {
				account += ("," + newAccount);
			}
		}
		return account;
	}

	@Override
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		if (requestCode == 911 && resultCode == 511) {
			if (data != null) {
				int code = data.getIntExtra("code", -1);

				// Code 2 goes straight to the inherited handleLoginCode on the calling thread.
				// Every other code is delivered to the listener on the UI thread.
				if (code == 2) {
					handleLoginCode(activity, false, 2);
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							handleLoginResult(loginListener, getInnerChannelLabel(), requestCode, resultCode, data);
						}
					});
				}

			}
		} else {
			super.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/**
	 * Maps the result's "code" extra to a listener call: 0 reports success with the serialized
	 * UserInfo, -1 reports failure with error_code and error_msg, and 1 or any other value reports
	 * a cancel. A missing "code" defaults to -1 and so becomes a failure.
	 */
	private void handleLoginResult(GameSDKLoginListener loginListener, String innerChannelLabel, int requestCode,
			int resultCode, Intent intent) {
		if (requestCode == 911) {
			if (resultCode == 511) {
				if (intent != null) {
					int code = intent.getIntExtra("code", -1);
					int errorCode = intent.getIntExtra("error_code", -1);
					String errorMsg = intent.getStringExtra("error_msg");
					switch (code) {
					case 0:
						// 成功
						UserInfo userInfo = (UserInfo) intent.getSerializableExtra("user_info_key");
						userInfo.setChannelLabel(innerChannelLabel);
						Log.v("sdk_debug", "USER_INFO_KEY:" + userInfo.toString());

						// Records the account before notifying the listener, so the listener sees
						// the updated login account.
						setLoginAccount(userInfo.getLoginAccount());
						loginListener.onLoginSuccess(userInfo);
						break;
					case -1:
						loginListener.onLoginFailed(errorCode, errorMsg);
						break;
					case 1:
						loginListener.onLoginCancel();
						break;
					default:
						loginListener.onLoginCancel();
						break;
					}
					Log.v("sdk_debug", "code " + code + " errorCode " + errorCode + " errorMsg " + errorMsg);
				}
			}
		}
	}

	private void saveLoginInfo(Context context, String jsonString) {
		PrefsStore.getInstance(context).putString(transferAutoLoginKey, jsonString);
		FileStorage.write(context, jsonString, transferAutoLoginKey);
	}

	/**
	 * Reads preferences first; if they are empty, reads the file and copies it back into
	 * preferences. If preferences have a value, the file is rewritten so both copies match.
	 * Because the return is in finally, any exception is printed and the value read so far is
	 * returned, which is "" if nothing was read.
	 */
	private String loadLoginInfo(Context context) {
		String saveLoginInfo = "";
		try {
			saveLoginInfo = PrefsStore.getInstance(context).getString(transferAutoLoginKey, "");
			if (TextUtils.isEmpty(saveLoginInfo)) {
				saveLoginInfo = FileStorage.read(context, transferAutoLoginKey);
				if (!TextUtils.isEmpty(saveLoginInfo)) {
					PrefsStore.getInstance(context).putString(transferAutoLoginKey, saveLoginInfo);
				}
			} else {
				// 更新文件
				FileStorage.write(context, saveLoginInfo, transferAutoLoginKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DebugLog.debug("saveLoginInfo:" + saveLoginInfo);
			return saveLoginInfo;
		}
	}

}
