/* Stand-in for the com.huahan base library (not available here): screen size in pixels. */
package com.huahan.hhbaseutils;

import android.content.Context;

public class HHScreenUtils {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
