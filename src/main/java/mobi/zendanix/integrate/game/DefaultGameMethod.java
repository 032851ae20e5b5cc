/*
 * Holds the state that every channel layer shares: the last constructed instance, the app and game
 * contexts, the parsed config and the game's five listeners. The game calls applicationInit first
 * to load the config into Constants, then onCreate with its Activity, which runs the onInitSdk
 * hook. A verified login comes back through handleLoginResult to onSdkLoginSuccess. gainGameCoin
 * and saveRoleInfo build JSON and pass it to report, which adds the signed-in account before
 * posting.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.integrate.app.session.SessionManager;
import mobi.zendanix.integrate.entity.LoginResult;
import mobi.zendanix.integrate.game.method.PackageInstallChecker;
import mobi.zendanix.integrate.manager.SdkManager;
import mobi.zendanix.integrate.util.DebugLog;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.FileStorage;

import org.json.JSONObject;

/**
 * The root of the SDK's method object: the game's config, its listeners and the hooks that the
 * channel layers above fill in.
 */
public abstract class DefaultGameMethod {
	/** The SDK's config file in the app's assets. */
	public static final String CONFIG_FILE = "zendanix_config.json";
	public static final String GAME_COIN_URL = "http://www.game-platform.example/api/csdk/game_coin";
	public static final String ROLE_INFO_URL = "http://www.game-platform.example/api/csdk/role_info";

	/**
	 * Set by every constructor, so getInstance returns the most recently built method object; it
	 * is null until one is built.
	 */
	protected static DefaultGameMethod instance;

	protected Context appContext;
	/** The game's Activity. */
	protected Activity gameContext;
	/**
	 * Starts empty, so reads before applicationInit, or after a config that fails to parse, find
	 * no keys rather than a null object.
	 */
	protected JSONObject gameConfig = new JSONObject();
	/** This method object, whose labels and versions the requests carry. */
	protected DefaultGameMethod channelInfo = this;

	protected GameSDKInitListener initListener;
	protected GameSDKLoginListener loginListener;
	protected GameSDKLogoutListener logoutListener;
	protected GameSDKPaymentListener payCallback;
	protected GameSDKExitListener exitListener;

	private String gameName = "";
	private String loginAccount;

	/**
	 * The context may be null here; applicationInit later replaces appContext with the application
	 * context.
	 */
	protected DefaultGameMethod(Context context) {
		appContext = context;
		instance = this;
	}

	public static DefaultGameMethod getInstance() {
		return instance;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameSDKInitListener(GameSDKInitListener listener) {
		initListener = listener;
	}

	public void setGameSDKLoginListener(GameSDKLoginListener listener) {
		loginListener = listener;
	}

	public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
		logoutListener = listener;
	}

	public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
		payCallback = listener;
	}

	public void setGameSDKExitListener(GameSDKExitListener listener) {
		exitListener = listener;
	}

	/** Reads the SDK's config file and the values that the requests carry. */
	public void applicationInit(Context context) {
		// Keeps the application context rather than the caller's, which may be an Activity.
		appContext = context.getApplicationContext();
		try {
			gameConfig = new JSONObject(FileStorage.read(context.getAssets().open(CONFIG_FILE)));
			// getInt throws when GAME_ID or PACKET_ID is missing or not a number, which skips the
			// rest of this block. A missing PACKET_ID, for example, leaves APP_VERSION_NAME unset
			// while GAME_ID is already stored.
			Constants.ZENDANIX_GAME_ID = gameConfig.getInt("GAME_ID");
			Constants.ZENDANIX_PACKET_ID = gameConfig.getInt("PACKET_ID");
			Constants.APP_VERSION_NAME = context.getPackageManager().getPackageInfo(context.getPackageName(),
					0).versionName;
		} catch (Exception e) {
			log("config not read: " + e);
		}
		// Sits outside the try, so the pay-package check runs even when the config could not be
		// read.
		Constants.CHECK_PACKAGE = PackageInstallChecker.getTencentPayInstalled(context);
	}

	public void onCreate(Activity activity) {
		// Stored before onInitSdk runs, so the hook and later calls can use the game's Activity.
		gameContext = activity;
		onInitSdk(activity);
	}

	protected void onInitSdk(Activity activity) {
		log("SDK " + getZendanixVersion() + " started for " + gameName);
	}

	protected void setupSdk(Activity activity, String appId) {
		log("channel SDK " + getVersion() + " set up with app id " + appId);
	}

	public void login(Activity activity) {
		tryAutoLogin(activity);
	}

	protected void tryAutoLogin(Activity activity) {
		log("login started");
	}

	public void logout(Activity activity) {
		clearSession();
		// The logout listener is called without a null check, so setGameSDKLogoutListener must be
		// called before logout.
		logoutListener.onLogoutSuccess();
	}

	/** Forgets the signed-in account. */
	public void clearSession() {
		loginAccount = null;
		// SessionManager keeps a saved account pending, so commit is needed for the null to
		// replace the signed-in account.
		SessionManager.getInstance().saveAccount(null);
		SessionManager.getInstance().commit();
	}

	protected void handleLoginResult(LoginResult result) {
		onSdkLoginSuccess(result);
	}

	protected void onSdkLoginSuccess(LoginResult result) {
		log("login verified: " + result);
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public abstract String getChannelLabel();

	public abstract String getInnerChannelLabel();

	/** The channel SDK's version. */
	public abstract String getVersion();

	/** This SDK's own version. */
	public String getZendanixVersion() {
		return "1.0.0";
	}

	public DeviceInfo getDeviceInfo(Activity activity) {
		return new DeviceInfo(activity);
	}

	public void log(String msg) {
		DebugLog.log(msg);
	}

	public abstract void pay(Activity activity, PayInfo payInfo);

	public abstract void exit(Activity activity);

	public void gainGameCoin(Activity activity, GameCoinInfo info) {
		try {
			JSONObject params = new JSONObject();
			// JSONObject.put with a null value removes the key. Unset string fields are therefore
			// left out of the report, while unset numbers are sent as 0.
			params.put("role_id", info.getRoleId());
			params.put("role_name", info.getRoleName());
			params.put("role_level", info.getRoleLevel());
			params.put("server_id", info.getServerId());
			params.put("server_name", info.getServerName());
			params.put("vip", info.getVip());
			params.put("sociaty", info.getSociaty());
			params.put("total_coin", info.getTotalCoin());
			params.put("coin_number", info.getCoinNumber());
			params.put("coin_time", info.getCoinTime());
			report(activity, GAME_COIN_URL, params);
		} catch (Exception e) {
			// Any failure here, including one thrown by report, ends only in a stack trace; the
			// game gets no callback.
			e.printStackTrace();
		}
	}

	public void saveRoleInfo(Activity activity, RoleInfo info) {
		try {
			JSONObject params = new JSONObject();
			params.put("role_type", info.getRoleType());
			params.put("role_id", info.getRoleId());
			params.put("role_name", info.getRoleName());
			params.put("level", info.getLevel());
			params.put("vip", info.getVip());
			params.put("area_id", info.getAreaId());
			params.put("area", info.getArea());
			params.put("sociaty", info.getSociaty());
			params.put("total_coin", info.getTotalCoin());
			params.put("role_create_time", info.getRoleCreateTime());
			report(activity, ROLE_INFO_URL, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Posts a report of the signed-in account to the platform server. */
	private void report(Activity activity, String url, JSONObject params) throws Exception {
		// Put after the caller's fields, so these two values overwrite any keys of the same name.
		// With no signed-in account, login_account is null and is left out.
		params.put("login_account", getLoginAccount());
		params.put("channel_label", getInnerChannelLabel());
		SdkManager.getInstance().post(activity, url, params);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onResume(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}
}
