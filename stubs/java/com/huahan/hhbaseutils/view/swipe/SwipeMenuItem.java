/* Stand-in for the com.huahan base library (not available here): one button of a swipe menu. */
package com.huahan.hhbaseutils.view.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	final Context context;
	Drawable background;
	int width, title, titleSize, titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
