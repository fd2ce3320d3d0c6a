/* Stand-in for the com.huahan base library (not available here): view lookup helper. */
package com.huahan.hhbaseutils;

import android.view.View;

public class HHViewHelper {
	@SuppressWarnings("unchecked")
	public static <T extends View> T getViewByID(View parent, int id) {
		return (T) parent.findViewById(id);
	}
}
