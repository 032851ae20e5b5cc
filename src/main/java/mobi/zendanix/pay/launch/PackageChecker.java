/*
 * Requests a package check from YSDKConstants.CHECK_PACKAGE using the common parameters plus
 * account and channel, parsed by JudgeResultExtendedParser. When the response has user_null equal
 * to 1, the mode is replaced by one saved earlier on the device. Otherwise the server's mode is
 * encrypted with KEY and written to FILE_NAME. saveMode and loadMode share KEY and FILE_NAME, so
 * loadMode reads what the last saveMode wrote. A failed request or a null parse result gives the
 * caller a result with DEFAULT_MODE.
 */
package mobi.zendanix.pay.launch;

import android.content.Context;

import mobi.zendanix.integrate.crypto.Crypto;
import mobi.zendanix.integrate.crypto.DefaultCrypto;
import mobi.zendanix.integrate.game.method.YSDKConstants;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.http.ResponseParser;
import mobi.zendanix.integrate.net.key.KeyGenerator;
import mobi.zendanix.integrate.util.DebugLog;
import mobi.zendanix.integrate.util.FileStorage;
import mobi.zendanix.integrate.util.UrlParamBuilder;
import mobi.zendanix.pay.launch.model.JudgeResult;
import mobi.zendanix.pay.launch.parse.JudgeResultExtendedParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包检测器，根据mode的不同显示不同的界面。
 */
public class PackageChecker {

	public final static int DEFAULT_MODE = 1;
	public static final String KEY = "YOUR_STORAGE_KEY";
	public static final String FILE_NAME = "check_package";
	
	/**
	 * 检测包
	 * @param context 环境上下文
	 * @param gid 游戏id
	 * @param pid 包id
	 * @param loginAccount 登录用户的用户名
	 * @param channelLabel 渠道标签
	 * @param callback 检测回调
	 */
	public static void requestPackageCheck(final Context context,
			String gid, String pid, String loginAccount,
			String channelLabel,
			final PackageCheckCallback callback) {
		
		HttpCallback<JudgeResult> httpCallback = new HttpCallback<JudgeResult>() {

			@Override
			public void onSuccess(JudgeResult result) {

				handleResult(result);
			}

			public void handleResult(JudgeResult judgeResult) {

				if (judgeResult != null) {
					
					// user_null defaults to 0 in the parser, so the local path runs only when the
					// server sends 1 explicitly.
					if(judgeResult.getUserNull() == 1)
					{
						DebugLog.log("获取网络参数成功，没有用户,本地获取,默认网络参数");
						
						// With nothing usable stored, loadMode returns empty text or "", parseInt
						// throws, the exception is caught, and the mode from the response (1 if
						// absent) stays.
						String localMode = loadMode(context);
						try{
							judgeResult.setMode(Integer.parseInt(localMode));
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
					}else
					{
						DebugLog.log("获取网络参数成功，有用户");
						
						// Saving on every response that has a user lets a later user_null response
						// reuse the last server-chosen mode.
						saveMode(context, judgeResult.getMode());
						
					}

					callback.onResult(judgeResult);

				} else {
					onFailure(-1, "网络获取参数失败");
				}
			}

			@Override
			public void onFailure(int code, String msg) {

				DebugLog.log(msg);

				JudgeResult result = new JudgeResult();
				result.setMode(DEFAULT_MODE);

				callback.onResult(result);
			}

		};

		ResponseParser parser = new JudgeResultExtendedParser();
		KeyGenerator keyGen = new KeyGenerator(context);
		HttpRequestTask<JudgeResult> task = new HttpRequestTask<JudgeResult>(
				context, keyGen, parser, httpCallback);

		try {
			
			JSONObject params = YSDKConstants.buildCommonParams(context); 

			params.put("login_account", loginAccount);
			params.put("channel_label", channelLabel);

			task.execute(YSDKConstants.CHECK_PACKAGE, params.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void saveMode(Context context, int mode)
	{
		// If encryption throws, data stays "" and the empty string is still written, replacing any
		// previously saved mode.
		String data = "";
		try 
		{
			Crypto crypto = new DefaultCrypto();
			// The int is turned into text first, for example 2 becomes "2", so loadMode's
			// decrypted string can go straight to Integer.parseInt.
			data = crypto.encrypt(KEY, "" + mode);
			DebugLog.log("本地存储-->" + data);
		} catch (Exception e) 
		{
			if (DebugLog.isDebug) 
			{
				e.printStackTrace();
			}
		}
		FileStorage.write(context, data, FILE_NAME);
	}
	
	public static String loadMode(Context context)
	{
		String data = FileStorage.read(context, FILE_NAME);
		// Empty file content is returned as read; non-empty content is decrypted, and a decryption
		// failure returns "".
		if(!UrlParamBuilder.isEmpty(data))
		{
			String mode;
			try 
			{
				mode = new DefaultCrypto().decrypt(KEY, data);
				DebugLog.log("得到mode：" + mode);
			} catch (Exception e) 
			{
				mode = "";
			}
			data = mode;
		}
		
		return data;
	}

}
