/* Stand-in for the com.huahan base library (not available here): page dots, one RadioButton each. */
package com.huahan.hhbaseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class HHSelectCircleView extends RadioGroup {
	public HHSelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** Adds count dots; the first is selected. */
	public void addChild(int count) {
		for (int i = 0; i < count; i++) {
			RadioButton button = new RadioButton(getContext());
			button.setButtonDrawable(null);
			button.setClickable(false);
			addView(button);
		}
		setSelectPosition(0);
	}

	public void setSelectPosition(int position) {
		if (position >= 0 && position < getChildCount()) {
			((RadioButton) getChildAt(position)).setChecked(true);
		}
	}
}
