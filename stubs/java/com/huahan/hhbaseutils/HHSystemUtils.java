/* Stand-in for the com.huahan base library (not available here): storage state and resource lookup by name. */
package com.huahan.hhbaseutils;

import android.content.Context;
import android.os.Environment;

public class HHSystemUtils {
	public static boolean isSDExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int getResourceID(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
