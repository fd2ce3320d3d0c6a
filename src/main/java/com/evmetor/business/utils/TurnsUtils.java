/*
 * Offers static helpers to validate phone numbers, parse integers with a fallback, and read the
 * app's version name.
 */
package com.evmetor.business.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 转换和校验工具类
 */
public class TurnsUtils {
	/**
	 * 是否是手机号：以 1 开头的 11 位数字
	 */
	public static boolean isTel(String tel) {
		// Example: "13800000000" passes. "23800000000" fails on the first digit, and "1380000000"
		// fails because it has only ten digits.
		return tel != null && tel.matches("1\\d{10}");
	}

	/**
	 * 转换为整数，不是整数时返回默认值
	 */
	public static int getInt(String value, int defaultValue) {
		try {
			// Example: " 42 " gives 42. "4.2", "" and null (whose trim throws) all reach the catch
			// and return defaultValue.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 获取程序的版本名称
	 */
	public static String getVname(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the name comes back as "" rather than null.
			return "";
		}
	}
}
