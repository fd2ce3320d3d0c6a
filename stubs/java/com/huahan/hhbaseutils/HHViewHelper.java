/* Stand-in for the com.huahan base library (not available here): view lookup helper. */
package com.huahan.hhbaseutils;

import android.view.View;

public class HHViewHelper {
	public static <T extends View> T getViewByID(View parent, int id) {
		return parent.findViewById(id);
	}
}
