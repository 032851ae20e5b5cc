/*
 * Posts a JSON body with game, package, account, channel and version fields, plus fixed constants,
 * to checkUri through HttpRequestTask, and JudgeResultParser turns the response into a
 * JudgeResult. The callback gets the parsed result on success. It gets a fresh result carrying
 * DEFAULT_MODE when the request fails or parsing yields null. Whatever the outcome of the request,
 * the caller receives exactly one JudgeResult and never null.
 */
package mobi.zendanix.pay.launch;

import android.content.Context;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.http.ResponseParser;
import mobi.zendanix.integrate.net.key.KeyGenerator;
import mobi.zendanix.integrate.util.DebugLog;
import mobi.zendanix.pay.launch.model.JudgeResult;
import mobi.zendanix.pay.launch.parse.JudgeResultParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模式请求者
 * 
 */
public class ModeRequester {

	public final static int DEFAULT_MODE = 1;
	public static final String KEY = "YOUR_STORAGE_KEY";
	
	/**
	 * 请求模式的配置
	 * 
	 * @param context 环境上下文
	 * @param checkUri 请求地址
	 * @param gameId 游戏id
	 * @param packageId 包id
	 * @param loginAccount 登录用户的用户名
	 * @param channelLabel 渠道标签
	 * @param sdkVersion sdk版本
	 * @param callback 检测回调
	 */
	public static void requestModeConfig(final Context context, String checkUri,
			int gameId, int packageId, String loginAccount,
			String channelLabel, String sdkVersion,
			final PackageCheckCallback callback) {
		
		HttpCallback<JudgeResult> httpCallback = new HttpCallback<JudgeResult>() {

			@Override
			public void onSuccess(JudgeResult result) {

				handleResult(result);
			}

			public void handleResult(JudgeResult judgeResult) {

				if (judgeResult != null) {
					
					DebugLog.log("获取网络参数成功");

					// A non-null result is passed on as parsed, so a response without a mode field
					// reaches the caller with the parser's default of 1.
					callback.onResult(judgeResult);

				} else {
					// A null parse result goes through the same fallback as a network failure, so
					// callers never receive null.
					onFailure(-1, "网络获取参数失败");
				}
			}

			@Override
			public void onFailure(int code, String msg) {

				DebugLog.log(msg);

				// Only the mode is set on the fallback, so pay ways and pay URL stay null and
				// zoneId keeps its default "1".
				JudgeResult result = new JudgeResult();
				result.setMode(DEFAULT_MODE);

				callback.onResult(result);
			}

		};

		ResponseParser parser = new JudgeResultParser();
		KeyGenerator keyGen = new KeyGenerator(context);
		HttpRequestTask<JudgeResult> task = new HttpRequestTask<JudgeResult>(
				context, keyGen, parser, httpCallback);

		try {
			JSONObject params = new JSONObject();
			params.put("game_id", gameId);
			params.put("package_id", packageId);

			params.put("login_account", loginAccount);
			params.put("channel_label", channelLabel);
			params.put("sdk_version", sdkVersion);

			params.put("app_version", Constants.APP_VERSION_NAME);
			params.put("channel_sdk_version", Constants.CHANNEL_SDK_VERSION);
			params.put("sdk_label", "csdk");
			params.put("type", "wap");

			params.put("check_package", Constants.CHECK_PACKAGE);

			task.execute(checkUri, params.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
