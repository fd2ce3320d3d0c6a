/*
 * Stand-in for the com.huahan base library (not available here): the frame every page builds (top
 * layout with its bar, content, bottom layout) and the load-state views over the content. The content
 * view is built once, on the first SUCCESS (or at once for plain pages).
 */
package com.huahan.hhbaseutils.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.R;
import com.huahan.hhbaseutils.model.HHLoadState;

public class HHPageFrame {
	/** The page's own steps, called by the frame. */
	public interface Page {
		View initView();

		void initValues();

		void initListeners();
	}

	private final LinearLayout root, top, bottom;
	private final FrameLayout content;
	private final Context context;
	private final Page page;
	private View contentView, stateView;

	public HHPageFrame(Context context, Page page, View topBar) {
		this.context = context;
		this.page = page;
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		top = new LinearLayout(context);
		if (context.getApplicationContext() instanceof HHApplication) {
			top.setBackgroundColor(((HHApplication) context.getApplicationContext()).getAppAcentColor());
		}
		top.addView(topBar);
		content = new FrameLayout(context);
		bottom = new LinearLayout(context);
		root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public LinearLayout getRoot() {
		return root;
	}

	public LinearLayout getTop() {
		return top;
	}

	public LinearLayout getBottom() {
		return bottom;
	}

	/** Shows the page's content, building it the first time. */
	public void showContent() {
		if (contentView == null) {
			contentView = page.initView();
			content.addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			page.initValues();
			page.initListeners();
		}
		setStateView(null);
	}

	/** SUCCESS shows the content; the other states cover it with their own view. */
	public void changeLoadState(HHLoadState state, Runnable reload) {
		if (state == HHLoadState.SUCCESS) {
			showContent();
			return;
		}
		View view;
		if (state == HHLoadState.LOADING) {
			LinearLayout loading = new LinearLayout(context);
			loading.setGravity(Gravity.CENTER);
			loading.addView(new ProgressBar(context));
			loading.addView(text(R.string.hh_loading));
			view = loading;
		} else if (state == HHLoadState.NODATA) {
			view = text(R.string.hh_no_data);
		} else {
			view = text(R.string.hh_load_failed);
			view.setOnClickListener(v -> {
				changeLoadState(HHLoadState.LOADING, reload);
				reload.run();
			});
		}
		view.setBackgroundColor(Color.WHITE);
		setStateView(view);
	}

	private TextView text(int resId) {
		TextView textView = new TextView(context);
		textView.setText(resId);
		textView.setTextColor(Color.DKGRAY);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	private void setStateView(View view) {
		if (stateView != null) {
			content.removeView(stateView);
		}
		stateView = view;
		if (view != null) {
			content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
