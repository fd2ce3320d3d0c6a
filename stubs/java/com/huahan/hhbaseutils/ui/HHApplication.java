/* Stand-in for the com.huahan base library (not available here): the application base (load views, accent colour). */
package com.huahan.hhbaseutils.ui;

import android.app.Application;

import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHLoadViewInfo;

import java.util.Map;

public abstract class HHApplication extends Application {
	/** Custom views per load state; null keeps the library's own. */
	protected abstract Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo();

	/** The colour of the pages' top bars. */
	protected abstract int getAppAcentColor();
}
