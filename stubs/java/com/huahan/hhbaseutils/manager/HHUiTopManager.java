/* Stand-in for the com.huahan base library (not available here): the page's top bar and its shared style. */
package com.huahan.hhbaseutils.manager;

import android.graphics.Color;

public class HHUiTopManager {
	/** Style of every default top bar, set once when the application starts. */
	public static final TopViewInfo mTopViewInfo = new TopViewInfo();
	private final Object avalibleManager;

	public HHUiTopManager(Object avalibleManager) {
		this.avalibleManager = avalibleManager;
	}

	/** The manager of the bar the page shows now. */
	public Object getAvalibleManager() {
		return avalibleManager;
	}

	public static class TopViewInfo {
		public int titleSize = 18;
		public int titleTextColor = Color.WHITE;
		public int backLeftDrawable;
		public int backDrawable;
	}
}
