/* Stand-in for the com.huahan base library (not available here): the default top bar of a fragment (title only). */
package com.huahan.hhbaseutils.manager;

import android.content.Context;
import android.view.View;

public class HHFragDefaulTopManager extends HHDefaultTopViewManager {
	public HHFragDefaulTopManager(Context context) {
		super(context);
		getBackTextView().setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		getTitleTextView().setText(title);
	}
}
