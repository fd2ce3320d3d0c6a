/* Stand-in for the com.huahan base library (not available here): the default top bar of an activity (back, title, more). */
package com.huahan.hhbaseutils.manager;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.R;

public class HHDefaultTopViewManager {
	private final RelativeLayout topView;
	private final TextView backTextView, titleTextView, moreTextView;

	public HHDefaultTopViewManager(final Context context) {
		HHUiTopManager.TopViewInfo info = HHUiTopManager.mTopViewInfo;
		int padding = HHDensityUtils.dip2px(context, 10);
		topView = new RelativeLayout(context);
		// a fixed height, so that a page may let its back view fill the bar's height
		topView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(context, 48)));
		backTextView = new TextView(context);
		backTextView.setGravity(Gravity.CENTER);
		backTextView.setPadding(padding, 0, padding, 0);
		if (info.backDrawable != 0) {
			backTextView.setBackgroundResource(info.backDrawable);
		}
		backTextView.setCompoundDrawablesWithIntrinsicBounds(info.backLeftDrawable, 0, 0, 0);
		backTextView.setOnClickListener(v -> {
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		});
		backTextView.setMinHeight(HHDensityUtils.dip2px(context, 48));
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		topView.addView(backTextView, backParams);
		titleTextView = new TextView(context);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.titleSize);
		titleTextView.setTextColor(info.titleTextColor);
		titleTextView.setSingleLine(true);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		topView.addView(titleTextView, titleParams);
		moreTextView = new MoreTextView(context);
		moreTextView.setGravity(Gravity.CENTER);
		moreTextView.setPadding(padding, 0, padding, 0);
		moreTextView.setTextColor(info.titleTextColor);
		moreTextView.setVisibility(View.GONE);
		moreTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hh_top_more, 0);
		moreTextView.setMinHeight(HHDensityUtils.dip2px(context, 48));
		RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreParams.addRule(RelativeLayout.CENTER_VERTICAL);
		topView.addView(moreTextView, moreParams);
	}

	public View getTopView() {
		return topView;
	}

	public TextView getBackTextView() {
		return backTextView;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public TextView getMoreTextView() {
		return moreTextView;
	}

	/** The "more" view shows once a page gives it a listener; until a page labels it, it shows a word with a plain mark. */
	private static class MoreTextView extends TextView {
		MoreTextView(Context context) {
			super(context);
			super.setText(context.getString(R.string.hh_more), BufferType.NORMAL);
		}

		@Override
		public void setOnClickListener(OnClickListener listener) {
			super.setOnClickListener(listener);
			setVisibility(listener == null ? GONE : VISIBLE);
		}

		@Override
		public void setText(CharSequence text, BufferType type) {
			super.setText(text, type);
			if (text != null && text.length() > 0) {
				setCompoundDrawables(null, null, null, null);
			}
		}
	}
}
