/*
 * Stand-in for the com.huahan base library (not available here): the fragment base. onCreateView builds
 * the frame with the fragment's top bar, then initView, initValues, initListeners; every message of the
 * page's main-thread handler goes to processHandlerMsg.
 */
package com.huahan.hhbaseutils.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.manager.HHFragDefaulTopManager;
import com.huahan.hhbaseutils.ui.HHPageFrame;

public abstract class HHBaseFragment extends Fragment implements HHPageFrame.Page {
	HHPageFrame frame;
	private HHFragDefaulTopManager topManager;
	private Context pageContext;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			processHandlerMsg(msg);
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		pageContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		topManager = new HHFragDefaulTopManager(pageContext);
		frame = new HHPageFrame(pageContext, this, topManager.getTopView());
		createPage();
		return frame.getRoot();
	}

	/** Plain pages build their content at once. */
	void createPage() {
		frame.showContent();
	}

	public abstract void processHandlerMsg(Message msg);

	public Context getPageContext() {
		return pageContext;
	}

	public LinearLayout getBaseTopLayout() {
		return frame.getTop();
	}

	public Object getAvalibleTopManager() {
		return topManager;
	}

	public Handler getHandler() {
		return handler;
	}

	public void sendHandlerMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendHandlerMessage(Message msg) {
		handler.sendMessage(msg);
	}
}
