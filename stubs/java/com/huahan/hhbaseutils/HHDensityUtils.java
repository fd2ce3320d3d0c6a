/* Stand-in for the com.huahan base library (not available here): dp/sp to pixels. */
package com.huahan.hhbaseutils;

import android.content.Context;

public class HHDensityUtils {
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
