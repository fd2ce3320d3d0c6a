/*
 * Keeps a single process-wide list of activities that callers add to, read and clear.
 */
package com.evmetor.business.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活的 Activity 列表，退出登录和注册时清空
 */
public class ActivityUtils {
	private static ActivityUtils instance;
	private List<Activity> aliveActivity = new ArrayList<Activity>();

	/**
	 * Creates the instance on first use; synchronized so that two threads calling at once cannot
	 * create two.
	 */
	public static synchronized ActivityUtils getInstance() {
		if (instance == null) {
			instance = new ActivityUtils();
		}
		return instance;
	}

	/**
	 * Returns the live list, not a copy, so callers change the shared list directly.
	 */
	public List<Activity> getAliveActivity() {
		return aliveActivity;
	}
}
