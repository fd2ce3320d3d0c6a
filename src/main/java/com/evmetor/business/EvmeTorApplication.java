/*
 * Sets up the app before any screen runs. It gives the accent colour from the main_top_bg resource
 * and supplies no custom load-state views. It styles the title bar through static HHUiTopManager
 * fields and initialises the Baidu map SDK with the application context.
 */
package com.evmetor.business;

import android.graphics.Color;

import com.baidu.mapapi.SDKInitializer;
import com.huahan.hhbaseutils.manager.HHUiTopManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHLoadViewInfo;
import com.huahan.hhbaseutils.ui.HHApplication;

import java.util.Map;

/**
 * 全局APP
 * 
 */
public class EvmeTorApplication extends HHApplication {
	@Override
	protected Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo() {
		return null;
	}

	/**
	 * 获取程序默认色调
	 * 
	 * @return 程序默认色调
	 */
	@Override
	protected int getAppAcentColor() {
		return getResources().getColor(R.color.main_top_bg);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// These fields are static, so the values set here hold for the whole process, wherever the
		// base library reads them.
		HHUiTopManager.mTopViewInfo.titleSize = 18;
		HHUiTopManager.mTopViewInfo.titleTextColor = Color.WHITE;
		HHUiTopManager.mTopViewInfo.backLeftDrawable = R.drawable.base_back;
		HHUiTopManager.mTopViewInfo.backDrawable = R.drawable.selector_tv_back;
		// 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
	}
}
