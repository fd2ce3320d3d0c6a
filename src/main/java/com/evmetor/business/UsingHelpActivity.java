/*
 * Shows a web page inside the activity. The address comes from the intent's "url" extra or, when
 * that is empty, from a worker thread that picks it by the "mark" extra and posts it back through
 * the handler to processHandlerMsg. The WebView stays invisible while the load state is LOADING;
 * when the page finishes, the state becomes SUCCESS and the view fades in. onPageLoad does nothing
 * while the WebView field is still null, so initView has to have run first.
 */
package com.evmetor.business;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmetor.business.constant.ConstantParam;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 使用帮助页面
 * 
 */
public class UsingHelpActivity extends HHBaseDataActivity {
	private String tag = "UsingHelpActivity";
	private WebView usingHelpWebView;
	private final int GET_USING_HELP = 0;
	private Animation animation;
	/**
	 * Page selector taken from the intent's "mark" extra, 0 when absent; getUrl maps only 4 to an
	 * address.
	 */
	private int mark = 0;
	/**
	 * Address to load. It stays "" unless the intent supplies a non-null "url", and "" sends
	 * onPageLoad to getUrl instead.
	 */
	private String url = "";

	@Override
	public void onPageLoad() {
		Log.i("chenyuan", "========" + usingHelpWebView);
		if (null != usingHelpWebView) {

			mark = getIntent().getIntExtra("mark", 0);
			if (null != getIntent().getStringExtra("url")) {
				url = getIntent().getStringExtra("url");
			}
			if (TextUtils.isEmpty(url)) {
				getUrl(mark);
			} else {
				showWebView(this.url);
			}
		}
	}

	@Override
	public boolean initOnCreate() {
		// The state ends as LOADING; only onPageFinished in showWebView moves it to SUCCESS.
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_using_help,
				null);
		usingHelpWebView = HHViewHelper.getViewByID(view,
				R.id.wv_uh_using_help);
		return view;
	}

	@Override
	public void initValues() {
		// Kept hidden until onPageFinished fades it in, so a half-loaded page is never shown.
		usingHelpWebView.setVisibility(View.INVISIBLE);
		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		usingHelpWebView.getSettings().setJavaScriptEnabled(true);
		usingHelpWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		topViewManager.getTitleTextView().setText(getIntent().getStringExtra("title"));

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		// Receives the address that getUrl's worker thread posted and loads it.
		case GET_USING_HELP:
			showWebView((String) msg.obj);
			break;
		}
	}

	/**
	 * 加载网页url
	 */
	private void showWebView(String url) {
		// 用透明度变化的方式实现渐现效果
		animation = new AlphaAnimation(0.0f, 1.0f);
		// 渐现渐进的时间为0.8秒
		animation.setDuration(800);
		// 动画结束后保持最终状态
		animation.setFillAfter(true);
		// 解决网页跳转仍然在应用内的问题
		usingHelpWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 加载完成，开始步骤做成动画
				changeLoadState(HHLoadState.SUCCESS);
				usingHelpWebView.setAnimation(animation);
				animation.start();
				usingHelpWebView.setVisibility(View.VISIBLE);
			}
		});
		// 加载网页
		usingHelpWebView.loadUrl(url);
	}
	
	/**
	 * Works out the page for the mark and hands it to the handler, which shows it. Mark 4 is the
	 * registration agreement that the register screen's terms link opens.
	 */
	private void getUrl(final int mark){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = getNewHandlerMessage();
				msg.what = GET_USING_HELP;
				// Any mark other than 4, including the default 0, yields an empty string, which
				// processHandlerMsg still passes to loadUrl.
				msg.obj = mark == 4 ? ConstantParam.IP + "m_merchantregistagreement.html" : "";
				sendHandlerMessage(msg);
			}
		}).start();
	} 

}
