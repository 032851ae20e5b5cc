/*
 * Routes a game's login, payment and lifecycle events through the Tencent YSDK on top of
 * DefaultGameMethod, and adds an optional chain of install-tracking requests. For login,
 * tryAutoLogin either reuses the stored YSDK login record (setLoginData, then loginVerify posts
 * the tokens to the server) or opens GameLoginActivity, whose result in onActivityResult starts a
 * QQ or WeChat login. For payment, pay stores the PayInfo and posts an order request (input type
 * 1); once the server returns an order id, startRecharge calls YSDKApi.recharge and each
 * PayListener notification is posted again as type 2 before the outcome goes to payCallback. The
 * login record, current PayInfo, order id and login counters are static, so every instance in the
 * process shares them. When zhtStatEnabled is set, applicationInit runs fetchTrackingParams, then
 * requestDspAppData, then reportConversion, and the last step writes "state_zht" as "1" so later
 * launches skip the chain.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.qq.e.track.GDTTracker;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;

import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.entity.LoginResult;
import mobi.zendanix.integrate.entity.parser.LoginResultParser;
import mobi.zendanix.integrate.ui.progress.ProgressHandler;
import mobi.zendanix.integrate.app.session.SessionManager;
import mobi.zendanix.integrate.image.ImageLoader;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.util.DebugLog;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.HashUtil;
import mobi.zendanix.integrate.util.PrefsStore;
import mobi.zendanix.integrate.util.UrlParamBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseGameMethod extends DefaultGameMethod {
    /**
     * Passed as the change flag to YSDKApi.recharge in startRecharge; static, so one value applies
     * to every payment in the process.
     */
    public static boolean isChange = false; // 是否找零
    /**
     * Zone id given as the first argument to YSDKApi.recharge; stays "1" unless other code assigns
     * it.
     */
    public static String zoneId = "1";// 分区id

    /**
     * Compared with UserLoginRet.platform in setLoginData to pick the session key and type and to
     * choose which login counter to increment.
     */
    protected static final int PLATFORM_QQ = 1;
    protected static final int PLATFORM_WX = 2;

    /**
     * Written by pay and read by startRecharge, submitPayOrder and ysdkActive; submitPayOrder and
     * startRecharge dereference it without a check, so pay must run before either payment step.
     */
    protected static PayInfo currentPayInfo;

    /**
     * The first game activity accepted by onCreate; a later activity of a different class is
     * treated as a duplicate and finished.
     */
    private static Activity gameActivity = null;
    /**
     * Gates every GDTTracker call here: init and activation, session start and end, and the
     * register event after login verification.
     */
    protected static boolean gdtEnabled = true;
    /**
     * While false, applicationInit skips the tracking request chain entirely.
     */
    protected static boolean zhtStatEnabled = false;
    /**
     * Read from the "QQ_APP_ID" config key in applicationInit, passed to setupSdk and sent as
     * app_id in login, order and activation requests.
     */
    public static String qqAppId = "";


    /**
     * Server order id taken from a type 1 order response; it is attached as order_id only when a
     * type 2 payment result is posted.
     */
    protected static String orderId = "";
    /**
     * Login record read from YSDK by getUserLoginRet or passed into setLoginData, and cleared by
     * logout; when it is null, requests are sent without token fields.
     */
    private static UserLoginRet loginRet;
    /**
     * loginVerify sends nothing unless this is true; tryAutoLogin and openLogin set it and logout
     * clears it.
     */
    protected static boolean loginInProgress = false;

    /**
     * Incremented by setLoginData once per call on each platform and sent in loginVerify; being
     * static, the counts cover the whole process lifetime.
     */
    private static int qqLoginTimes = 0;
    private static int wxLoginTimes = 0;

    /**
     * Session key and type chosen by platform in setLoginData; they stay empty until a QQ or
     * WeChat record is set, and keep their previous values for any other platform.
     */
    private String sessionIdKey = "";
    private String sessionType = "";

    protected BaseGameMethod(Context context) {
        super(context);
    }

    public boolean getUserLoginRet() {
        // A fresh record replaces loginRet on every call, so even a failed lookup overwrites the
        // previous record; only flag 0 counts as a usable login, and the returned platform is only
        // logged.
        loginRet = new UserLoginRet();
        int platform = YSDKApi.getLoginRecord(loginRet);

        DebugLog.print(loginRet.toString());
        DebugLog.print("platform " + platform + " userLoginRet.platform " + loginRet.platform);
        if (loginRet.flag == 0) {
            return true;
        }
        return false;
    }


    /**
     * Both channel labels are empty here.
     */
    @Override
    public String getChannelLabel() {
        return "";
    }

    @Override
    public String getInnerChannelLabel() {
        return "";
    }

    @Override
    public String getVersion() {
        // Besides being reported to callers, this string goes into the tracking parameter request
        // as sdk_version.
        return "1.3.6";
    }

    @Override
    public void applicationInit(Context context) {
        // super runs first; the config reads follow it. A missing key throws JSONException, which
        // is printed: a missing QQ_APP_ID leaves qqAppId empty, and a missing SM_SERVICE_NAME
        // skips applyConfig, yet tracking setup below still runs.
        super.applicationInit(context);
        try {
            qqAppId = gameConfig.getString("QQ_APP_ID").trim();
            YSDKConstants.serviceName = gameConfig.getString("SM_SERVICE_NAME").trim();
            YSDKConstants.applyConfig();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (gdtEnabled) {
            DebugLog.print("广点通统计启动");
            Log.i("zendanix_debug","广点通统计启动");
            // Initialisation and app activation are both done once per applicationInit call,
            // before any session start in onResume.
            GDTTracker.init(context, "ANDROID");
            GDTTracker.activateApp(context);
        }
        if (zhtStatEnabled) {
            DebugLog.print("智汇推统计启动");
            Log.e("zendanix_debug", "智汇推统计启动1");
            // The chain starts only while the stored flag is "0"; reportConversion writes "1"
            // after a successful state 0 report, so the chain runs until one report succeeds.
            if (StateStore.get(context, "state_zht").equals("0")) {
                fetchTrackingParams(context, 0);
            }
        }
    }

    /**
     * First step of the tracking chain: a successful result is forwarded with the same state to
     * requestDspAppData, states other than 0 or 1 stop here, and a failure is only logged.
     */
    protected void fetchTrackingParams(final Context context, final int state) {
        Log.e("zendanix_debug", "智汇推统计启动2");
        HttpRequestTask<CanalPopularizeResult> request = new HttpRequestTask<CanalPopularizeResult>(
                context, null, new CanalPopularizeParser(),
                new HttpCallback<CanalPopularizeResult>() {

                    @Override
                    public void onSuccess(CanalPopularizeResult canalPopularizeResult) {
                        if (state == 0) {
                            Log.e("getDataString", "canalPopularizeResult = " + canalPopularizeResult);
                            requestDspAppData(context, 0, canalPopularizeResult);
                        } else if (state == 1) {
                            requestDspAppData(context, 1, canalPopularizeResult);
                        }
                        DebugLog.print(canalPopularizeResult.toString());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        DebugLog.print("errorCode:" + errorCode
                                + "onDSPGetAppIdData-errorMessage:" + errorMessage);
                        Log.e("getDataString", "errorCode:" + errorCode
                                + "onDSPGetAppIdData-errorMessage:"
                                + errorMessage);
                    }
                });
        try {
            // The query carries the SDK version from getVersion; an exception while starting the
            // request is printed and the chain ends.
            String url = "http://www.game-sdk.example/api/sdk/tj_params?game_id=339&sdk_version=" + getVersion() + "&platform=1";
            request.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step: reads the IMEI and ANDROID_ID, builds an ad-statistics URL chosen by state, and
     * on success forwards both results to reportConversion for states 0 and 1 only; a failure is
     * only logged.
     */
    protected void requestDspAppData(final Context context, final int state, final CanalPopularizeResult canalPopularizeResult) {
        HttpRequestTask<ZhtSpreadEntity> request = new HttpRequestTask<ZhtSpreadEntity>(
                context, null, new ZhtSpreadParser(),
                new HttpCallback<ZhtSpreadEntity>() {

                    @Override
                    public void onSuccess(ZhtSpreadEntity spreadEntity) {
                        if (state == 0) {
                            Log.e("getDataString", "");
                            reportConversion(context, 0, canalPopularizeResult, spreadEntity);
                        } else if (state == 1) {
                            reportConversion(context, 1, canalPopularizeResult, spreadEntity);
                        }
                        DebugLog.print(canalPopularizeResult.toString());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        DebugLog.print("errorCode:" + errorCode + "--errorMessage:" + errorMessage);
                    }
                });
        try {
            getDeviceInfo(gameContext);
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the device id needs the phone-state permission; any exception here is caught
            // below, printed, and no request is made.
            String imei = tm.getDeviceId();
            String android_id = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            DebugLog.print("" + imei
                    + "; Android设备唯一标识码android_id: " + android_id);
            String adurl = null;
            // The state picks the base address, and the query below is appended to it starting
            // with "&"; a state outside 0 to 2 leaves adurl null, which string concatenation turns
            // into the text "null".
            if (state == 0) {
                adurl = "";
            } else if (state == 1) {
                adurl = "http://tj.ad-stat.example/api/web/ad?adtype=weixin";
            } else if (state == 2) {
                adurl = "http://tj.ad-stat.example/api/web/ad?adtype=baidu";
            }
            // The code parameter is the hash of the IMEI; Constants.DEVICE_ID holds whatever
            // loginVerify last stored, so it differs before and after a verified login.
            String url = adurl + "&apptype=1&code="
                    + HashUtil.hash(imei) + "&imei=" + imei + "&android_id="
                    + android_id + "&gameId=339&device_id="
                    + Constants.DEVICE_ID + "&packageId="
                    + Constants.ZENDANIX_PACKET_ID;
            request.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step: sends the signed conversion URL from getDSPUrl with an empty JSON body; only a
     * state 0 response with ret 0 changes anything, by marking "state_zht" as "1".
     */
    protected void reportConversion(final Context context, final int state, final CanalPopularizeResult canalPopularizeResult, final ZhtSpreadEntity spreadEntity) {
        HttpRequestTask<ZhtConfigEntity> request = new HttpRequestTask<ZhtConfigEntity>(
                gameContext, null, new ZhtConfigParser(),
                new HttpCallback<ZhtConfigEntity>() {

                    @Override
                    public void onSuccess(ZhtConfigEntity configEntity) {
                        if (state == 0) {
                            if (configEntity.getRet() == 0) {
                                StateStore.put(context, "state_zht", "1");
                            }
                        } else if (state == 1) {

                        }
                        DebugLog.print(canalPopularizeResult.toString());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        DebugLog.print("errorCode:" + errorCode
                                + "--errorMessage:" + errorMessage);
                    }
                });

        String url = getDSPUrl(state, canalPopularizeResult, spreadEntity);
        JSONObject json = new JSONObject();
        try {
            getDeviceInfo(gameContext);
            request.execute(url, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //拼接url
    public String getDSPUrl(int state, CanalPopularizeResult canalPopularizeResult, ZhtSpreadEntity spreadEntity) {
        // The app id appears in the path and the advertiser id in the query; the encrypted data
        // from getDataString is URL-encoded once more before it goes into v.
        String appid = canalPopularizeResult.getAppId();
        String advertiser_id = canalPopularizeResult.getAdvertiserId();
        String data = getDataString(state, canalPopularizeResult, spreadEntity);
        String dspUrl = "http://jump.t.l.qq.com/conv/app/" + appid + "/conv?v=" + toURLEncoded(data) + "&conv_type=MOBILE_APP_ACTIVITE&app_type=android&advertiser_id=" + advertiser_id;
        Log.e("getDataString", dspUrl + "");
        return dspUrl;
    }

    //获取拼接的data
    public String getDataString(int state, CanalPopularizeResult canalPopularizeResult, ZhtSpreadEntity spreadEntity) {
        // Builds the conversion payload: a query of click_id, muid and conv_time, a signature over
        // the key and the encoded page, then XOR with the encrypt key and Base64.
        TelephonyManager tm = (TelephonyManager) appContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        String android_id = Settings.Secure.getString(
                appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        DebugLog.print("" + imei
                + "; Android设备唯一标识码android_id: " + android_id);

        String click_id = spreadEntity.getClickId();
        String appId = canalPopularizeResult.getAppId();
        String sign_key = canalPopularizeResult.getSignKey();
        String encrypt_key = canalPopularizeResult.getEncryptKey();
        // muid is the hash of the raw IMEI, the same value requestDspAppData sends as code.
        String muid = HashUtil.hash(imei);
        // conv_time is the current time in milliseconds, so the signature and the data differ on
        // every call even for the same click.
        String conv_time = String.valueOf(System.currentTimeMillis());

        // Example: click id "c1", muid "h" and time 1000 give "click_id=c1&muid=h&conv_time=1000".
        String query_string = "click_id=" + click_id + "&muid=" + muid + "&conv_time=" + conv_time;
        String page = "http://jump.t.l.qq.com/conv/app/" + appId + "/conv?" + query_string;
        String encode_page = toURLEncoded(page);

        // The signed text is sign_key, then "&GET&", then the URL-encoded page, so the signature
        // depends on the app id in the page as well as on the query.
        String property = sign_key + "&GET&" + encode_page;
        String signature = HashUtil.hash(property);
        String base_data = query_string + "&sign=" + signature;
        // The signed query is XOR-encrypted with encrypt_key, and getDSPUrl URL-encodes this
        // result again.
        String data = xorEncryption(base_data, encrypt_key).toString();

        Log.e("getDataString", "click_id = " + click_id + " appId = " + appId + " muid = " + muid);
        Log.e("getDataString", "query_string = " + query_string);
        Log.e("getDataString", "page = " + page);
        Log.e("getDataString", "encode_page = " + encode_page);
        Log.e("getDataString", "signature = " + signature);
        Log.e("getDataString", "base_data = " + base_data);
        Log.e("getDataString", "data = " + data);
        return data;
    }

    public static String toURLEncoded(String text) {
        // Null or empty input gives an empty string, and so does any encoding exception caught
        // below.
        if (text == null || text.equals("")) {
            Log.i("toURLEncoded error:", "" + text);
            return "";
        }

        try {
            // getBytes uses the default charset, which is UTF-8 on Android, so decoding those
            // bytes as UTF-8 gives back the same text; URLEncoder then form-encodes it, turning
            // spaces into "+".
            return URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            Log.i("toURLEncoded error:" + text, e + "");
        }

        return "";
    }

    public static byte[] xorWithKey(byte[] a, byte[] key) {
        // Output length equals the input length; each byte is XORed with the key byte at index i
        // modulo the key length, so a={1,2,3} with key={1} gives {0,3,2}, and an empty key throws
        // ArithmeticException.
        byte[] out = new byte[a.length];

        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ key[i % key.length]);
        }
        return out;
    }

    public static String xorEncryption(String info, String key) {
        String base64Encode;
        // Blank text or a blank key returns null instead of an encoded string.
        if (UrlParamBuilder.isBlank(info) || UrlParamBuilder.isBlank(key)) {
            base64Encode = null;
        } else {
            // One byte per char: each char is XORed with the cycling key char and cast to a byte,
            // so any char above 0xFF keeps only its low eight bits.
            byte[] result = new byte[info.length()];

            int j = 0;
            for (int i = 0; i < info.length(); i++) {
                // Example: info "ab" with key "a" gives 'a'^'a'=0 and 'b'^'a'=3, so bytes {0,3},
                // and these bytes are passed to Base64Util.encode.
                result[i] = (byte) (info.charAt(i) ^ key.charAt(j));
                j++;
                j %= key.length();
            }
            DebugLog.print("" + Arrays.toString(result));
            base64Encode = Base64Util.encode(result);
        }
        return base64Encode;
    }

    @Override
    protected void onInitSdk(Activity activity) {

        // The YSDK setup with the app id read in applicationInit runs before the parent's init
        // handling.
        setupSdk(activity, qqAppId);
        super.onInitSdk(activity);
    }

    @Override
    public void login(Activity activity) {

        super.login(activity);
    }

    @Override
    protected void tryAutoLogin(Activity activity) {

        // The auto-login preference defaults to true; onLoginFailed with an activity and pay flag
        // 3100 set it to false, which forces the login picker next time.
        super.tryAutoLogin(activity);
        loginInProgress = true;
        boolean isAutoLogin = PrefsStore.getInstance(activity).getBoolean(
                "is_auto_login_key", true);
        DebugLog.print("isAutoLogin " + isAutoLogin);
        // getUserLoginRet is always evaluated first, so loginRet is refreshed before setLoginData
        // reuses it; a record with a nonzero flag or a disabled preference opens the picker
        // instead.
        if (!getUserLoginRet() || !isAutoLogin) {
            openLogin(activity);
        } else {
            setLoginData(loginRet);
            loginVerify(activity);
        }
    }

    public void openLogin(Activity activity) {

        // Logging out of YSDK first makes the picker start a new login, and request code 3360 is
        // the one onActivityResult checks for.
        YSDKApi.logout();
        loginInProgress = true;
        Intent intent = new Intent();
        intent.setClass(activity, GameLoginActivity.class);
        activity.startActivityForResult(intent,
                3360);
    }

    @Override
    public void logout(Activity activity) {

        // The in-progress flag, YSDK session, stored record and account are all cleared before the
        // parent's logout runs, so a verification still in flight is not started again.
        loginInProgress = false;
        YSDKApi.logout();
        loginRet = null;
        setLoginAccount(null);
        super.logout(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {

        super.onActivityResult(activity, requestCode, resultCode, data);
        // Every result is forwarded to YSDK, including its own login returns; only request 3360
        // with result code 424 is treated as a picker result.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
        DebugLog.print("YSDK onActivityResult");
        Log.i("debug", "YSDK onActivityResult");
        Log.i("debug", "YSDK requestCode " + requestCode);
        Log.i("debug", "YSDK resultCode " + resultCode);
        if (3360 == requestCode
                && 424 == resultCode) {
            // result_key values: 1 starts WeChat login, 0 (also the default when the extra is
            // absent) starts QQ login, 2 switches account, 663 cancels, and any other value fails
            // with code -1.
            int result = data.getIntExtra("result_key", 0);
            Log.i("", "YSDK result " + result);
            if (result == 1) {
                YSDKApi.login(ePlatform.WX);
            } else if (result == 0) {
                YSDKApi.login(ePlatform.QQ);
            } else if (result == 2) {
                onSwitchAccount(activity);
            } else if (result == 663) {
                loginListener.onLoginCancel();
            } else {
                loginListener.onLoginFailed(-1, "");
            }
        }
    }

    /**
     * Empty hook for the picker's switch-account choice; it is protected so a subclass can supply
     * the behaviour.
     */
    protected void onSwitchAccount(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

        super.onCreate(activity);
        // gameContext is updated before the duplicate check, so even a duplicate activity becomes
        // the current context before it finishes.
        gameContext = activity;
        // An activity of a different class arriving after the first one has its intent passed to
        // YSDK and then finishes, with no init callback and no listeners set; an activity of the
        // same class passes and replaces gameActivity.
        if (gameActivity != null
                && gameActivity.getClass() != activity.getClass()) {
            log("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            YSDKApi.handleIntent(activity.getIntent());
            activity.finish();
            return;
        }
        YSDKApi.onCreate(activity);
        YSDKApi.handleIntent(activity.getIntent());
        initListener.onInitSuccess();
        gameActivity = activity;

        // A new adapter is created for each listener, both bound to this instance and to the
        // current activity.
        YSDKApi.setUserListener(new YsdkCallbackAdapter(this, activity));
        YSDKApi.setBuglyListener(new YsdkCallbackAdapter(this, activity));
    }

    @Override
    public void onResume(Activity activity) {

        super.onResume(activity);
        YSDKApi.onResume(activity);
        // Session start here pairs with the session end in onPause to measure retention.
        if (gdtEnabled) {
            DebugLog.print("广点通会话开始接口，统计留存");
            GDTTracker.onSessionStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {

        super.onRestart(activity);
        YSDKApi.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {

        super.onPause(activity);
        YSDKApi.onPause(activity);
        if (gdtEnabled) {
            DebugLog.print("广点通会会话结束接口");
            GDTTracker.onSessionEnd(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {

        super.onStop(activity);
        YSDKApi.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

        super.onDestroy(activity);
        Log.i("zendanix debug", "onDestroy activity " + activity);
        YSDKApi.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

        super.onNewIntent(activity, intent);
        Log.i("zendanix debug", "onNewIntent activity " + activity
                + " intent " + intent);
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {

        // Only the order request is sent here; the YSDK recharge starts from its callback once the
        // server returns an order id.
        currentPayInfo = payInfo;
        DebugLog.print("payInfo " + payInfo.toString());
        submitPayOrder(activity, 1, null);

    }

    protected void startRecharge(final Activity activity) {

        // The amount given to YSDK is the fee times the ratio as text, so a fee of 6 with ratio 10
        // gives "60"; the raw fee is what submitPayOrder sends as amount.
        String saveValue = currentPayInfo.getTotalFee()
                * currentPayInfo.getRatio() + "";
        // 调用米大师下单接口
        byte[] appResData = null;

        // The bitmap is loaded from an empty path; when it is null, no image bytes go to recharge,
        // otherwise it is sent as a PNG at quality 100.
        Bitmap bmp = ImageLoader.loadBitmap("");
        if (bmp != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            appResData = baos.toByteArray();
        } else {
            DebugLog.print("");
        }
        String ysdkExt = "";
        // The PayInfo extension, when present, is passed to YSDK as its text form.
        if (currentPayInfo.getExt() != null) {
            ysdkExt = currentPayInfo.getExt().toString();
        }

        YSDKApi.recharge(zoneId, saveValue, isChange, appResData,
                ysdkExt, new PayListener() {

                    @Override
                    public void OnPayNotify(PayRet ret) {

                        // Each notification is posted as a type 2 result before it is handled,
                        // whatever its outcome.
                        submitPayOrder(activity, 2, ret);
                        if (ret.ret == 0) {
                            // With ret 0, payState 0 succeeds, 1 cancels, -1 and 2 fail with that
                            // state as the code, and any other state produces no callback.
                            switch (ret.payState) {
                                case -1:
                                    DebugLog.print(
                                            ""
                                                    + ret.toString());
                                    onPayFailed(activity, ret.payState, "");
                                    break;
                                case 0:
                                    DebugLog
                                            .print("用户支付成功，支付金额"
                                                    + ret.realSaveNum
                                                    + ""
                                                    + ret.payChannel
                                                    + ""
                                                    + ret.provideState
                                                    + ""
                                                    + ret.extendInfo
                                                    + ""
                                                    + ret.toString());
                                    payCallback.onPaySuccess();
                                    break;
                                case 1:
                                    // 用户取消支付
                                    DebugLog.print("用户取消支付："
                                            + ret.toString());
                                    payCallback.onPayCancel();
                                    break;
                                case 2:
                                    // 支付失败
                                    DebugLog.print(
                                            ""
                                                    + ret.toString());
                                    onPayFailed(activity, ret.payState, "");
                                    break;
                            }
                        } else {
                            // With a nonzero ret, flag 4001 cancels, 3100 also disables auto-login
                            // and shows a toast, and every other flag, 4002 included, fails with
                            // the flag as its code.
                            if (ret.flag == 4001) {
                                DebugLog.print("用户取消支付："
                                        + ret.toString());
                                payCallback.onPayCancel();
                            } else if (ret.flag == 4002) {
                                DebugLog.print(
                                        ""
                                                + ret.toString());
                                onPayFailed(activity, ret.flag, "");
                            } else if (ret.flag == 3100) {
                                PrefsStore.getInstance(activity).putBoolean(
                                        "is_auto_login_key", false);
                                DebugLog.print(
                                        ""
                                                + ret.toString());
                                onPayFailed(activity, ret.flag, "");
                                showToast(activity, "登录状态不稳定，可能会导致支付不到账，建议重新登录");
                            } else {
                                // 支付失败
                                DebugLog.print(""
                                        + ret.toString());
                                onPayFailed(activity, ret.flag, "");
                            }
                        }
                    }
                });
    }

    public void onPayFailed(Activity activity, int code, String msg) {

        payCallback.onPayFailed(code, msg);
    }

    public void loginVerify(final Activity activity) {

        // The device info is read before the in-progress check, and it supplies the IMSI, IMEI and
        // MAC sent below.
        final DeviceInfo info = this.getDeviceInfo(activity);
        if (!loginInProgress) {
            return;
        }
        HttpRequestTask<LoginResult> request = new HttpRequestTask<LoginResult>(
                activity, new ProgressHandler(activity),
                new LoginResultParser(), new HttpCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult result) {

                // The server device id is kept in Constants.DEVICE_ID, which requestDspAppData
                // later sends as device_id.
                Constants.DEVICE_ID = result.getDeviceId();
                setLoginAccount(result.getLoginAccount());
                UserInfo userInfo = new UserInfo();
                userInfo.setLoginAccount(result.getLoginAccount());
                userInfo.setChannelLabel(channelInfo.getInnerChannelLabel());
                userInfo.setSessionId(result.getSessionId());
                log("获取验证成功："
                        + userInfo.toString());
                SessionManager.getInstance().saveAccount(
                        userInfo.getLoginAccount());
                SessionManager.getInstance().commit();

                // A register flag of 1 with tracking enabled reports a registration event;
                // otherwise the flag is only logged.
                if (result.getRegisterFlag() == 1
                        && gdtEnabled) {
                    DebugLog.print("");
                    Log.i("zendanix_debug","");
                    GDTTracker.logEvent(appContext, "MOBILEAPP_REGISTER");
                }else {
                    Log.i("zendanix_debug",""+result.getRegisterFlag());
                }

                // handleLoginResult runs before the listener hears of success, and the
                // first-launch key is set to 1 only afterwards.
                handleLoginResult(result);
                loginListener.onLoginSuccess(userInfo);
                PrefsStore.getInstance(activity).putInt(
                        YSDKConstants.IS_FIRST_LAUNCH_KEY,
                        1);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                log("" + errorCode + ""
                        + errorMessage);
                loginListener.onLoginFailed(errorCode, errorMessage);
            }
        });
        try {
            // The common parameters come from YSDKConstants; the QQ and WeChat counters are sent
            // on every verification.
            JSONObject jsonObject = YSDKConstants.buildCommonParams(activity);
            jsonObject.put("qq_login_times", qqLoginTimes);
            jsonObject.put("wx_login_times", wxLoginTimes);
            jsonObject.put("imsi", info.getImsi());
            jsonObject.put("imei", info.getImei());
            jsonObject.put("mac", info.getMac());
            jsonObject.put("app_id", qqAppId);
            jsonObject.put("channel_label",
                    channelInfo.getInnerChannelLabel());
            if (loginRet != null) {
                jsonObject.put("user_id", loginRet.open_id);
                jsonObject.put("token", loginRet.token);
                jsonObject.put("", loginRet.pf);
                jsonObject.put("pf_key", loginRet.pf_key);
                jsonObject.put("open_id", loginRet.open_id);
                jsonObject.put("platform", loginRet.platform);
                jsonObject.put("session_id", sessionIdKey);
                jsonObject.put("session_type", sessionType);
                jsonObject.put("open_key", loginRet.getAccessToken());
                jsonObject.put("pay_token", loginRet.getPayToken());
            } else {
                log("userLoginRet 为 null");
            }
            request.execute(YSDKConstants.LOGIN_VERIFY,
                    jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // inputType：1 请求下单，2 提交支付结果
    protected void submitPayOrder(final Activity activity, final int inputType,
                                  final PayRet payRet) {

        // inputType 1 requests a new order and 2 reports a YSDK payment result; only type 1
        // reaches payCallback from here, so a failed type 2 report adds no second payment
        // callback.
        HttpRequestTask<PayRequestResult> request = new HttpRequestTask<PayRequestResult>(
                activity, null, new PayResultParser(),
                new HttpCallback<PayRequestResult>() {

                    @Override
                    public void onSuccess(PayRequestResult result) {

                        if (inputType == 1) {
                            // A blank order id fails the payment with the server result code; a
                            // null result makes no callback at all, only the log below.
                            if (result != null) {
                                if (!UrlParamBuilder.isBlank(result.getOrderId())) {
                                    orderId = result.getOrderId();
                                    startRecharge(activity);
                                } else {
                                    payCallback.onPayFailed(result.getResult(), "");
                                }
                            }
                        }
                        DebugLog.print("" + result);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        DebugLog.print("errorCode:" + errorCode + "--errorMessage:" + errorMessage);
                        if (inputType == 1) {
                            payCallback.onPayFailed(errorCode, errorMessage);
                        }
                    }
                });
        try {
            JSONObject jsonObject = YSDKConstants.buildCommonParams(activity);
            jsonObject.put("input_type", inputType);
            jsonObject.put("channel_label", channelInfo.getInnerChannelLabel());
            jsonObject.put("channel_order_id", "");
            jsonObject.put("app_id", qqAppId);
            jsonObject.put("game_server_id", currentPayInfo.getGameServerId());
            jsonObject.put("cp_order_id", currentPayInfo.getCpOrderId());
            jsonObject.put("user_id", getLoginAccount());
            jsonObject.put("amount", currentPayInfo.getTotalFee());
            jsonObject.put("ratio", currentPayInfo.getRatio());
            jsonObject.put("coin_name", currentPayInfo.getCoinName());


            if (loginRet != null) {
                jsonObject.put("token", loginRet.token);
                jsonObject.put("", loginRet.pf);
                jsonObject.put("pf_key", loginRet.pf_key);
                jsonObject.put("open_id", loginRet.open_id);
                jsonObject.put("platform", loginRet.platform);
                jsonObject.put("session_id", sessionIdKey);
                jsonObject.put("session_type", sessionType);
                jsonObject.put("open_key", loginRet.getAccessToken());
                jsonObject.put("pay_token", loginRet.getPayToken());
            } else {
                log("userLoginRet 为 null ");
            }
            if (payRet != null) {
                jsonObject.put("payChannel", payRet.payChannel);
                jsonObject.put("payState", payRet.payState);
                jsonObject.put("provideState", payRet.provideState);
                jsonObject.put("saveNum", payRet.realSaveNum);
                jsonObject.put("resultMsg", payRet.msg);
                jsonObject.put("extendInfo", payRet.extendInfo);
            }
            // order_id is sent only with type 2, using the id stored from the matching type 1
            // response.
            if (!UrlParamBuilder.isBlank(orderId)
                    && inputType == 2) {
                jsonObject.put("order_id", orderId);
            }
            request.execute(YSDKConstants.PAY_ORDER_URL,
                    jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the current login tokens, plus the game server id once a payment has been started; the
     * response is only logged.
     */
    public void ysdkActive(final Activity activity) {

        HttpRequestTask<LoginResult> request = new HttpRequestTask<LoginResult>(
                activity, new ProgressHandler(activity),
                new LoginResultParser(), new HttpCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult result) {

                log("" + result);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                log("" + errorCode + ""
                        + errorMessage);
            }
        });
        try {
            JSONObject jsonObject = YSDKConstants.buildCommonParams(activity);
            jsonObject.put("app_id", qqAppId);
            jsonObject.put("channel_label", channelInfo.getInnerChannelLabel());
            if (loginRet != null) {
                jsonObject.put("user_id", loginRet.open_id);
                jsonObject.put("token", loginRet.token);
                jsonObject.put("", loginRet.pf);
                jsonObject.put("pf_key", loginRet.pf_key);
                jsonObject.put("open_id", loginRet.open_id);
                jsonObject.put("platform", loginRet.platform);
                jsonObject.put("session_id", sessionIdKey);
                jsonObject.put("session_type", sessionType);
                jsonObject.put("open_key", loginRet.getAccessToken());
                jsonObject.put("pay_token", loginRet.getPayToken());
            } else {
                log("userLoginRet 为 null");
            }
            if (currentPayInfo != null) {
                jsonObject.put("game_server_id",
                        currentPayInfo.getGameServerId());
            }
            request.execute(YSDKConstants.ACTIVE_URL,
                    jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setLoginData(UserLoginRet ret) {
        // A null argument falls back to the stored record, and when both are null nothing changes.
        if (ret == null) {
            if (loginRet == null) {
                return;
            }
        }
        if (ret == null) {
            ret = loginRet;
        }
        loginRet = ret;
        // Each call with a QQ or WeChat record increments that platform's counter, so calling it
        // twice for one login counts twice; other platforms leave the session fields as they were.
        switch (loginRet.platform) {
            case PLATFORM_QQ:
                sessionIdKey = "openid";
                sessionType = "kp_actoken";
                qqLoginTimes++;
                break;
            case PLATFORM_WX:
                sessionIdKey = "hy_gameid";
                sessionType = "wc_actoken";
                wxLoginTimes++;
                break;
        }
    }

    public void onLoginFailed(Activity activity, int code, String msg) {

        // Disabling auto-login makes the next tryAutoLogin open the picker instead of reusing the
        // stored record; the message is also shown as a toast.
        PrefsStore.getInstance(activity).putBoolean("is_auto_login_key",
                false);
        loginListener.onLoginFailed(code, msg);
        showToast(activity, msg);
        DebugLog.print("msg " + msg);
    }

    public void onLoginFailed(int code, String msg) {

        // Forwards to the login listener only, without the toast or the preference change of the
        // variant above.
        loginListener.onLoginFailed(code, msg);
    }


    protected void showToast(Activity activity, String text) {

        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void exit(final Activity activity) {

        // Logout calls logout, Exit clears the session and reports onExit(0), Cancel reports
        // onCancel(1), and dismissing the dialog reports onCancel(2); each report is skipped when
        // no exit listener is set.
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("")
                .setMessage("请选择您想要的操作")
                .setPositiveButton("注销", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        logout(activity);
                    }
                })
                .setNeutralButton("退出",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                log("");
                                clearSession();
                                if (exitListener != null) {
                                    exitListener.onExit(0, "exit");
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                log("");
                                if (exitListener != null) {
                                    exitListener.onCancel(1, "cancel");
                                }
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        log("");
                        if (exitListener != null) {
                            exitListener.onCancel(2, "cancel");
                        }
                    }
                }).show();
    }

    public void showDiffLogin(final Activity activity) {
        // The dialog is built on the UI thread, so this can be called from a YSDK callback on
        // another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("本地账号",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                showToast(activity, "选择使用本地账号");
                                // The local account keeps the current session (switchUser(false))
                                // and the launched account switches to it (switchUser(true)); when
                                // YSDK refuses the switch, the user is logged out.
                                if (!YSDKApi.switchUser(false))
                                    logout(activity);
                            }
                        });
                builder.setNeutralButton("拉起账号",
                        new DialogInterface.OnClickListener()

                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                showToast(activity, "选择使用拉起账号");
                                if (!YSDKApi.switchUser(true))
                                    logout(activity);
                            }
                        });
                builder.show();
            }
        });

    }
}
