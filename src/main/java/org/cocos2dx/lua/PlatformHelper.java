/*
 * Connects the game to the GameMethod SDK and to JediData through one shared instance. init
 * registers five SDK listeners; the game then calls login, pay, submitUserInfo, logout and
 * sdkExit, and each of these posts its SDK call onto the activity's UI thread. Boolean flags carry
 * state between these calls and the listeners. A login asked for before init succeeds waits until
 * onInitSuccess, onCreateRole marks the next role submission as a creation, and isEntergame with
 * currentLevel decide whether a submission counts as entering a server or a level-up. Results go
 * back to the game through MyPlatform. init must run first, because mActivity is used without a
 * null check.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.jedigames.jedidata.JediData;

import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper {
	private Activity mActivity;
	/**
	 * Created eagerly, and getInstance always returns this one object, so the flags and
	 * loginAccount persist across every call from the game.
	 */
	private static PlatformHelper sInstance = new PlatformHelper();

	private boolean isInited = false;
	private boolean isLoginCalled = false;
	private boolean isFirst = true;
	private boolean isSubFirst = true;
	private boolean isCreateRole = false;
	private boolean isEntergame = false;

	/**
	 * Holds the last level given to submitUserInfo and is reset to 1 on each login, so the first
	 * submission after a login is compared against level 1.
	 */
	public int currentLevel = 1;

	public static PlatformHelper getInstance(){
		return sInstance;
	}

	public void init(Activity activity) {
		mActivity = activity;
		// sdkInit passes mActivity to the SDK, so it must be assigned before this call.
		sdkInit();
	}

	public void sdkInit() {
		GameMethod.setScreentOrient(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		GameMethod.getInstance().setGameName("三国点将录");
		GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
		GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
		GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
		GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
		GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
		// The listeners are set before onCreate, so they are already in place when the SDK starts
		// and reports back.
		GameMethod.getInstance().onCreate(mActivity);
	}

	public void login() {
		mActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				// Until the SDK reports init success, a login request is only recorded in
				// isLoginCalled; onInitSuccess sends it then.
				if (isInited) {
					GameMethod.getInstance().login(mActivity);
					currentLevel = 1; // 重置等级
					isSubFirst = true; // 重置首次提交信息为第一次
				} else {
					isLoginCalled = true;
				}
			}
		});
		
	}
	/**
	 * Set by onLoginSuccess and used as the user id in pay and the role id in gainGameCoin and
	 * submitUserInfo; it stays null until a login succeeds.
	 */
	private String loginAccount;
	public void onCreateRole() {
		isCreateRole = true;
	}

	public String getPlatformName() {
		return "zendanix_juhe9";
	}

	public void logout() {
		mActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				GameMethod.getInstance().logout(mActivity);
				// Login is requested right after logout; onLogoutSuccess separately clears
				// isEntergame, so the next submitUserInfo reports enterServer.
				login();
			}
		});
	}

	/**
	 * The declared JSONException never reaches the caller, because parsing happens inside the
	 * runnable, which catches and prints it; server_id must also be a decimal integer string for
	 * parseInt.
	 */
	public void pay(final JSONObject ob) throws JSONException {
		mActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				try {
					PayInfo payInfo = new PayInfo();
					String server_id = ob.getString("server_id");
					String order_id = ob.getString("order_id");
					int amount = ob.getInt("order_money"); // 元

					payInfo.setGameServerId(Integer.parseInt(server_id));
					payInfo.setCpOrderId(order_id);
					payInfo.setTotalFee(amount);
					payInfo.setRatio(10); // 人民币兑换虚拟货币的比率
					payInfo.setIsChange(false);
					payInfo.setCoinName("元宝");
					payInfo.setUserId(loginAccount);

					GameMethod.getInstance().pay(mActivity, payInfo);
					// gainGameCoin posts another runnable, so the coin report runs on the UI
					// thread after this payment call has returned.
					gainGameCoin(ob);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void gainGameCoin(final JSONObject ob){
		mActivity.runOnUiThread(new Runnable() {
			public void run()
			{

				try {
					int amount = ob.getInt("order_money"); // 元
					// Uses the same 10:1 ratio set in pay, for example order_money 6 becomes 60
					// coins.
					amount *= 10; // 虚拟货币个数
					String userName = ob.getString("user_name");
					int level = ob.getInt("user_ulv");
					String serverid = ob.getString("server_id");
					GameCoinInfo gameCoinInfo = new GameCoinInfo();
					gameCoinInfo.setServerName(ob.getString("server_name"));
					gameCoinInfo.setVip(ob.getString("user_vip"));
					gameCoinInfo.setSociaty("");
					// user_ug is read as a string and must parse as a long, or Long.valueOf throws
					// NumberFormatException.
					gameCoinInfo.setTotalCoin(Long.valueOf(ob.getString("user_ug")));
					gameCoinInfo.setCoinNumber(amount);
					gameCoinInfo.setRoleId(loginAccount);
					gameCoinInfo.setRoleName(userName);
					gameCoinInfo.setRoleLevel(String.valueOf(level));
					gameCoinInfo.setServerId(serverid);

					long time = ob.getLong("user_create_ts");
					gameCoinInfo.setCoinTime(time);
					GameMethod.getInstance().gainGameCoin(mActivity, gameCoinInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void sdkExit() {
		mActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				GameMethod.getInstance().exit(mActivity);
			}
		});
	}

	public void isFirstLogin() {
		isSubFirst = true;
	}



	public void submitUserInfo(final JSONObject ob) {
		mActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				try {
					String totalCoin = ob.getString("user_ug");
					String loginId = ob.getString("login_id");
					String roleId = ob.getString("user_id");
					String user_name = ob.getString("user_name");
					String server_id = ob.getString("server_id");
					String server_name = ob.getString("server_name");
					String user_vip = ob.getString("user_vip");
					int user_ulv = ob.getInt("user_ulv");
					long time = ob.getLong("user_create_ts");
					
					
					RoleInfo roleInfo = new RoleInfo();
					roleInfo.setVip(user_vip);
					roleInfo.setRoleCreateTime(time);
					roleInfo.setLevel(String.valueOf(user_ulv));
					roleInfo.setRoleName(user_name);
					roleInfo.setRoleId(loginAccount);
					roleInfo.setAreaId(server_id);
					roleInfo.setArea(server_name);
					roleInfo.setSociaty("111");
					roleInfo.setTotalCoin(Long.valueOf(totalCoin));

					// A created role is reported here and then falls through to the check below,
					// so with isEntergame false it is also reported as enterServer in the same
					// call.
					if (isCreateRole) {
						//Jedi 创建角色
						JediData.JediDataCreateRole(loginId, server_id, roleId,String.valueOf(user_ulv));
						roleInfo.setRoleType("createRole");
						//收萌 创建角色
						GameMethod.getInstance().saveRoleInfo(mActivity, roleInfo);
						isCreateRole = false;
					}

					// Example: after login currentLevel is 1 and isEntergame is false; a
					// submission at level 5 reports enterServer and sets currentLevel to 5, a
					// later one at 6 reports levelUp, and a repeat at 6 is not higher, so it
					// reports enterServer again.
					if (isEntergame && user_ulv > currentLevel) {
						JediData.JediDataUpdateLevel(loginId, server_id, roleId,String.valueOf(user_ulv));
						roleInfo.setRoleType("levelUp");
						GameMethod.getInstance().saveRoleInfo(mActivity, roleInfo);
					} else {
						JediData.JediDataEnterGame(loginId, server_id, roleId,String.valueOf(user_ulv),user_vip,user_name);
						roleInfo.setRoleType("enterServer");
						GameMethod.getInstance().saveRoleInfo(mActivity, roleInfo);
						isEntergame = true;
					}
					currentLevel = user_ulv; // 记录新等级
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	
	
	/****************
	 * 监听器
	 ***************/
	private GameSDKInitListener gameSDKInitListener  = new GameSDKInitListener() {
		// sdk初始化成功回调方法

		@Override
		public void onInitSuccess() {
			// isInited is set before login() is called, so the deferred request takes the SDK path
			// instead of being recorded again.
			isInited  = true;
			if (isLoginCalled) {
				isLoginCalled = false;
				login();
			}
		}

		// sdk初始化失败回调方法

		@Override
		public void onInitFailed(int code, String msg) {

		}

	};

	private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
		// 登陆成功回调方法

		@Override
		public void onLoginSuccess(UserInfo userInfo) {
			loginAccount = userInfo.getLoginAccount();

			String login_account = userInfo.getLoginAccount();
			String session_id = userInfo.getSessionId();

			// Hands the account and session id to the game through MyPlatform.
			MyPlatform.onLoginCallback(1, login_account, session_id);
			JediData.JediDataPlatformLogin(login_account);
		}

		// 登陆失败回调方法
		@Override
		public void onLoginFailed(int code, String msg) {

		}

		// 登陆取消回调方法
		@Override
		public void onLoginCancel() {

		}

	};

	private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {

		// sdk注销成功监听

		@Override
		public void onLogoutSuccess() {
			MyPlatform.switchAccount();
			// Resetting this makes the next role submission count as entering the server for the
			// new account.
			isEntergame = false;
		}

		// sdk注销失败监听

		@Override
		public void onLogoutFailed(int code, String msg) {
		}
	};

	private GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {

		// 支付成功回调方法

		@Override
		public void onPaySuccess() {
			MyPlatform.PlatformOnPayEnd("success");
		}

		// 支付失败回调方法

		@Override
		public void onPayFailed(int code, String msg) {
			
		}

		// 支付取消回调方法

		@Override
		public void onPayCancel() {
			
		}

		// 支付完成回调方法

		@Override
		public void onPayFinished(int code, String msg) {
		}
	};

	private GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
		// 游戏中退出游戏回调方法,

		@Override
		public void onExit(int code, String msg) {
			// The activity is finished and then the whole process ends with status 0.
			mActivity.finish();
			System.exit(0);
		}

		// 用户选择不退出

		@Override
		public void onCancel(int code, String msg) {
		}
	};

}
