/* Stand-in for the com.huahan base library (not available here): installed version code. */
package com.huahan.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageManager;

public class HHAppUtils {
	public static int getVerCode(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(
					packageName == null ? context.getPackageName() : packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
