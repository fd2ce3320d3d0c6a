/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): keeps the application context for the stand-in's geocoding. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
