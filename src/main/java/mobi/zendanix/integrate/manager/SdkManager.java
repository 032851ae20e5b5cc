/*
 * Holds one shared ReportInfo and turns a report into a JSON body that is posted to REPORT_URL.
 * report() copies the account and pay type, plus the role fields when a role is set. post() then
 * adds the game and package ids and sends the body as a string through an HttpRequestTask. That
 * task parses the answer as an ApiResponse, which is only logged. Callers fill getReportInfo() and
 * pass it to report(), and nothing here checks that any field is set.
 */
package mobi.zendanix.integrate.manager;

import android.content.Context;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.http.HttpCallback;
import mobi.zendanix.integrate.http.HttpRequestTask;
import mobi.zendanix.integrate.util.DebugLog;
import mobi.zendanix.pay.launch.model.ApiResponse;
import mobi.zendanix.pay.launch.parse.ApiResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the pay report and sends it to the platform. */
public class SdkManager {
	public static final String REPORT_URL = "http://www.game-platform.example/api/csdk/report";

	/**
	 * Built when the class loads, so every getInstance() call returns this one object and all
	 * callers share its ReportInfo.
	 */
	private static final SdkManager sInstance = new SdkManager();

	private final ReportInfo reportInfo = new ReportInfo();

	public static SdkManager getInstance() {
		return sInstance;
	}

	public ReportInfo getReportInfo() {
		return reportInfo;
	}

	/** Posts the report; the outcome is only logged. */
	public void report(Context context, ReportInfo info) {
		JSONObject object = new JSONObject();
		try {
			object.put("login_account", info.getLoginAccount());
			object.put("pay_type", info.getPayType());
			RoleInfo roleInfo = info.getRoleInfo();
			// Without a role, the role_id, role_name and area_id keys are left out of the body
			// rather than sent empty.
			if (roleInfo != null) {
				object.put("role_id", roleInfo.getRoleId());
				object.put("role_name", roleInfo.getRoleName());
				object.put("area_id", roleInfo.getAreaId());
			}
			// A JSONException from any put, here or inside post(), skips the send and is only
			// logged.
			post(context, REPORT_URL, object);
		} catch (JSONException e) {
			DebugLog.log("report not sent: " + e);
		}
	}

	/** Posts params with the game's ids to the platform at url; the outcome is only logged. */
	public void post(Context context, final String url, JSONObject params) throws JSONException {
		// Written into the caller's own params object, so the JSONObject passed in keeps game_id
		// and package_id afterwards.
		params.put("game_id", Constants.ZENDANIX_GAME_ID);
		params.put("package_id", Constants.ZENDANIX_PACKET_ID);
		new HttpRequestTask<ApiResponse>(context, null, new ApiResponseParser(), new HttpCallback<ApiResponse>() {
			@Override
			public void onSuccess(ApiResponse result) {
				DebugLog.log(url + " answered " + result.getCode() + " " + result.getMessage());
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				DebugLog.log(url + " failed " + errorCode + " " + errorMessage);
			}
		}).execute(url, params.toString());
	}
}
