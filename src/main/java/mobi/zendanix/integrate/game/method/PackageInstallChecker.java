/*
 * Checks through PackageManager whether a named package is installed, with a 0/1 wrapper for the
 * package in tencentPayPackage.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageInstallChecker {
	static String tencentPayPackage = "com.tencent.unipay";

	/**
	 * 
	 * integer: 0 没有安装; 1安装了
	 * 
	 * @param context
	 * @return
	 */
	public static int getTencentPayInstalled(Context context) {
		// Returns 1 when that package is installed and 0 otherwise, including on lookup failure.
		int installed = 0;
		if (isPackageInstalled(context, tencentPayPackage)) {
			installed = 1;
		}
		return installed;

	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean result = false;
		// An empty or null name returns false without calling PackageManager.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
				if (info != null) {
					result = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// An unknown package returns false instead of throwing.
				return result;
			}
		}
		return result;
	}

}
