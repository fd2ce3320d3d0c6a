/*
 * Stand-in for the com.huahan base library (not available here): the activity base. onCreate builds the
 * frame with the default top bar, then initView, initValues, initListeners; every message of the page's
 * main-thread handler goes to processHandlerMsg.
 */
package com.huahan.hhbaseutils.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.manager.HHUiTopManager;

public abstract class HHBaseActivity extends FragmentActivity implements HHPageFrame.Page {
	HHPageFrame frame;
	private HHUiTopManager topManager;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			processHandlerMsg(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HHDefaultTopViewManager manager = new HHDefaultTopViewManager(this);
		topManager = new HHUiTopManager(manager);
		frame = new HHPageFrame(this, this, manager.getTopView());
		setContentView(frame.getRoot());
		createPage();
	}

	/** Plain pages build their content at once. */
	void createPage() {
		frame.showContent();
	}

	public abstract void processHandlerMsg(Message msg);

	public Context getPageContext() {
		return this;
	}

	public LinearLayout getBaseTopLayout() {
		return frame.getTop();
	}

	public LinearLayout getBaseBottomLayout() {
		return frame.getBottom();
	}

	public HHUiTopManager getTopManager() {
		return topManager;
	}

	public void setPageTitle(int resId) {
		((HHDefaultTopViewManager) topManager.getAvalibleManager()).getTitleTextView().setText(resId);
	}

	public Handler getHandler() {
		return handler;
	}

	public Message getNewHandlerMessage() {
		return handler.obtainMessage();
	}

	public void sendHandlerMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendHandlerMessage(Message msg) {
		handler.sendMessage(msg);
	}
}
