/*
 * Keeps the logged-in merchant's data as strings in one private SharedPreferences file.
 * saveUserInfo(model) writes the profile, isLogin and is_pass read it back, and resetUserInfo
 * blanks the same seven keys to log out. Every write uses commit, so the data is on disk before
 * the method returns.
 */
package com.evmetor.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.evmetor.business.model.UserInfoModel;

public class UserInfoUtils {
	public static final String USER_ID = "user_id";
	public static final String MERCHANT_STYPE = "merchant_stype";
	public static final String SHOP_IMG = "shop_img";
	public static final String SHOP_NAME = "shop_name";

	public static final String CHECK_STATE = "is_certification";
	public static final String ACCOUNT_STATE = "merchant_state";
	public static final String PHONE_NUMBER = "phone_number";
	public static final String LOGIN_NAME = "login_name";
	public static final String IS_FIRST = "is_first";
	public static final String DEVICE_TOKEN = "device_token";

	/**
	 * Both model-based methods open the file by a literal name that must stay equal to this value;
	 * otherwise their writes go where getUserInfo and isLogin never read.
	 */
	private static final String CONFIG_NAME = "MiFeiWo";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	private static Editor getEditor(Context context) {
		return getSharedPreferences(context).edit();
	}

	/**
	 * 判断是否登录
	 * 
	 * @param context
	 * @return true 登录 false :未登录
	 */
	public static boolean isLogin(Context context) {
		SharedPreferences shared = getSharedPreferences(context);
		String userId = shared.getString(USER_ID, "");
		// Logged in means a non-empty USER_ID; a missing key reads as "" and so counts as logged
		// out.
		if (!TextUtils.isEmpty(userId))
			return true;
		return false;
	}

	/**
	 * 判断是否已审核
	 * 
	 * @param context
	 * @return true 已审核 false :未审核
	 */
	public static boolean is_pass(Context context) {
		SharedPreferences shared = getSharedPreferences(context);
		// Reads ACCOUNT_STATE (merchant_state), not CHECK_STATE. Only the exact string "1" returns
		// true; "0", "" or " 1" give false.
		String checkState = shared.getString(ACCOUNT_STATE, "");
		if (!TextUtils.isEmpty(checkState) && checkState.equals("1"))
			return true;
		return false;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param context
	 * @param paramName
	 */
	public static String getUserInfo(Context context, String paramName) {
		SharedPreferences shared = getSharedPreferences(context);
		// Any key may be passed, and an absent key returns "".
		return shared.getString(paramName, "");
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param paramName
	 * @param paramValue
	 */
	public static void saveUserInfo(Context context, String paramName,
			String paramValue) {
		Editor edit = getEditor(context);
		edit.putString(paramName, paramValue);
		edit.commit();
	}

	/**
	 * 保存用户信息
	 * 
	 * @param mContext
	 * @param model
	 */
	public static void saveUserInfo(Context mContext, UserInfoModel model) {
		SharedPreferences sp = mContext.getSharedPreferences("MiFeiWo",
				Context.MODE_PRIVATE);
		Editor spEd = sp.edit();
		// A model getter may return null, and putString with null removes that key, so an unset
		// merchant id leaves isLogin false.
		spEd.putString(USER_ID, model.getMerchant_id());
		spEd.putString(PHONE_NUMBER, model.getMerchant_tel());
		spEd.putString(SHOP_IMG, model.getMerchant_image());
		spEd.putString(SHOP_NAME, model.getMerchant_name());
		spEd.putString(CHECK_STATE, model.getIs_certification());
		spEd.putString(ACCOUNT_STATE, model.getMerchant_state());
		spEd.putString(MERCHANT_STYPE, model.getMerchant_type());
		
		spEd.commit();
	}

	public static void resetUserInfo(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("MiFeiWo",
				Context.MODE_PRIVATE);
		Editor spEd = sp.edit();
		// Writes "" instead of removing the keys, so isLogin then reports false. LOGIN_NAME,
		// IS_FIRST and DEVICE_TOKEN are left untouched here, as they are in saveUserInfo.
		spEd.putString(USER_ID, "");
		spEd.putString(PHONE_NUMBER, "");
		spEd.putString(SHOP_IMG, "");
		spEd.putString(SHOP_NAME, "");
		spEd.putString(CHECK_STATE, "");
		spEd.putString(ACCOUNT_STATE, "");
		spEd.putString(MERCHANT_STYPE, "");
		
		spEd.commit();
	}
}
