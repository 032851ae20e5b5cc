/*
 * Reads the IMSI, IMEI and Wi-Fi MAC address through the system services. A null answer and any
 * exception, such as a missing permission, both become an empty string.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** Device identifiers; each is "" when the device refuses or has none. */
public class DeviceInfo {
	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public String getImsi() {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public String getImei() {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public String getMac() {
		try {
			// The Wi-Fi service is taken from the application context, not from the context passed
			// in.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}
}
