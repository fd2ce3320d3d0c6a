/*
 * Wraps the merchant's account, gallery, package, finance, comment, sub-account, verification and
 * profile requests. Each method builds a parameter map, posts it to ConstantParam.IP plus an
 * endpoint path with HHWebDataUtils, logs the reply and returns the raw response text. Password
 * fields are never sent as typed: each is passed through HHEncryptUtils.encodeMD5_32 twice first.
 * List requests send a page number with ConstantParam.PAGE_SIZE, except the gallery list, whose
 * size the caller picks.
 */
package com.evmetor.business.data;

import android.util.Log;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.huahan.hhbaseutils.HHWebDataUtils;
import com.evmetor.business.constant.ConstantParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDataManger {	

	/**
	 * 登录
	 */
	public static String login(String pushTokenId, String passWord,
			String userPhoneNum) {
		Map<String, String> params = new HashMap<String, String>();
		// device_type is fixed to "0" in both login and register; device_token carries the push
		// token id the caller passes in.
		params.put("device_type", "0");
		params.put("device_token", pushTokenId);
		// The password is hashed with encodeMD5_32 and that hash is hashed again; register,
		// editPsw, addChild and findPsw do the same, so a password set through them matches what
		// login sends.
		params.put("user_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(passWord)));
		params.put("user_tel", userPhoneNum);
		// The reply is logged and returned untouched; nothing here inspects the code it carries.
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP + "m_merchantlogin",
				params);
		Log.i("userData", "login result is ==" + data);
		return data;
	}

	/**
	 * 注册
	 */
	public static String register(String recommend_invite_code,
			String pushTokenId, String verify_code, String confirmPsw,
			String userPhoneNum) {
		Map<String, String> params = new HashMap<String, String>();
		// The invite code and verification code go up unchanged; only the password is hashed.
		params.put("recommend_invite_code", recommend_invite_code);
		params.put("device_token", pushTokenId);
		params.put("device_type", "0");
		params.put("verify_code", verify_code);
		params.put("user_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(confirmPsw)));
		params.put("user_tel", userPhoneNum);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_merchantregist", params);
		Log.i("userData", "register result is ==" + data);
		return data;
	}
	
	/**
	 * 修改密码
	 */
	public static String editPsw(String newPsw, String oldPsw, String userPhoneNum) {
		Map<String, String> params = new HashMap<String, String>();
		// Both the new and the old password are double-hashed, and the account is named by
		// merchant_tel rather than user_tel.
		params.put("new_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(newPsw)));
		params.put("old_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(oldPsw)));
		params.put("merchant_tel", userPhoneNum);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_updatemerchantoldpwd", params);
		Log.i("userData", "editPsw result is ==" + data);
		return data;
	}

	/**
	 * 验证码
	 */
	public static String getVerifyCode( String userPhoneNum,String mark) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mark", mark);
		// The phone number and the caller's mark go up unchanged.
		params.put("user_tel", userPhoneNum);
		
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_usertelverifycode", params);
		Log.i("userData", "register result is ==" + data);
		return data;
	}

	/**
	 * 获取相册列表
	 */
	public static String getPhotos(int page, String merchantId, int maxSize) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the other list calls, page_size comes from maxSize rather than
		// ConstantParam.PAGE_SIZE; both ints become text by concatenation, e.g. 2 becomes "2".
		params.put("page", page + "");
		params.put("page_size", maxSize + "");
		params.put("merchant_id", merchantId);
		
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_getmerchantgallerylist", params);
		Log.i("userData", "register result is ==" + data);
		return data;
	}

	/**
	 * 删除图片
	 */
	public static String delPhoto(String gallery_type, String merchantGalleryId) {
		Map<String, String> params = new HashMap<String, String>();
		// The gallery_type argument is sent under the operation_type key.
		params.put("operation_type", gallery_type);
		params.put("merchant_gallery_id", merchantGalleryId);
		String data = HHWebDataUtils.sendPostRequest_B(
				ConstantParam.IP + "m_updatemerchantgalleryisshowindex", params);
		Log.i("userData", "register result is ==" + data);
		return data;
	}

	/**
	 * 添加图片
	 */
	public static String addPhotos(List<String> photoList,
			String merchantId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchant_id", merchantId);
		// Upload form: merchant_id is the only text field, and the paths in photoList go to
		// sendPostRequest_B_D as the files.
		String data = HHWebDataUtils.sendPostRequest_B_D(ConstantParam.IP
				+ "m_addmerchantgallery", params, null, photoList);
		Log.i("userData", "addPhotos result is ==" + data);
		return data;
	}

	/**
	 * 套餐列表
	 */
	public static String getServiceList(int page, String merchantId) {
		Map<String, String> params = new HashMap<String, String>();
		// page becomes text with + "", and page_size is ConstantParam.PAGE_SIZE, 30.
		params.put("page", page + "");
		params.put("page_size", ConstantParam.PAGE_SIZE+"");
		params.put("merchant_id", merchantId);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_servicelistinfolist", params);
		Log.i("userData", "addPhotos result is ==" + data);
		return data;
	}

	/**
	 * 删除套餐
	 */
	public static String delService(String serviceListId) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the package id is sent; no merchant id accompanies the delete.
		params.put("service_list_id", serviceListId);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_delservicelistinfo", params);
		Log.i("userData", "delService result is ==" + data);
		return data;
	}

	/**
	 * 批量添加收款
	 */
	public static String getMoney(String service_pwds, String merchatnId) {
		Map<String, String> params = new HashMap<String, String>();
		// service_pwds is sent unchanged as one field, so however several entries are packed into
		// it is decided by the caller's string.
		params.put("service_pwds", service_pwds);
		params.put("merchant_id", merchatnId);
		String data = HHWebDataUtils.sendPostRequest_B(
				ConstantParam.IP + "m_batchaddmerchantreceipt", params);
		Log.i("userData", "getMoney result is ==" + data);
		return data;
	}

	/**
	 * 财务统计
	 */
	public static String getCaiwuList(int page, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("page_size", ConstantParam.PAGE_SIZE+"");
		// The userId argument fills merchant_id, as in getChildList and getHistory.
		params.put("merchant_id", userId);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_financialstatisticslist", params);
		Log.i("userData", "getCaiwuList result is ==" + data);
		return data;
	}

	/**
	 * 添加套餐
	 */
	public static String addService(String service_name,
			String merchanId, String service_price) {
		Map<String, String> params = new HashMap<String, String>();
		// service_price is sent as the caller's string, with no numeric check here.
		params.put("service_name", service_name);
		params.put("service_price", service_price);
		params.put("merchant_id", merchanId);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_addservicelistinfo", params);
		Log.i("userData", "addService result is ==" + data);
		return data;
	}

	/**
	 * 设置评论显示位置
	 */
	public static String commentIsShow(String mark, String isShow, String commentId) {
		Map<String, String> params = new HashMap<String, String>();
		// All three values pass through unchanged; mark and isShow are not checked here.
		params.put("mark", mark);
		params.put("is_show", isShow);
		params.put("comment_id", commentId);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_commentshowposition", params);
		Log.i("userData", "commentIsShow result is ==" + data);
		return data;
	}

	public static String getCommentList(String is_pic, String sourceType, String keyId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		// Three caller strings are sent unchanged next to the page and page_size pair.
		params.put("is_pic", is_pic);
		params.put("source_type", sourceType);
		params.put("key_id", keyId);
		params.put("page", page + "");
		params.put("page_size", ConstantParam.PAGE_SIZE+"");
		Log.i("mifen", "map=="+params);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_merchantservicecommentlist", params);
		Log.i("userData", "getCommentList result is ==" + data);
		return data;
	}

	public static String getChildList(String userId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchant_id", userId);
		params.put("page", page + "");
		params.put("page_size", ConstantParam.PAGE_SIZE+"");
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_childaccountlist", params);
		Log.i("userData", "getCommentList result is ==" + data);
		return data;
	}

	public static String delChild(String child_account_id) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the sub-account id is sent.
		params.put("child_account_id", child_account_id);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_delchildaccountinfo", params);
		Log.i("userData", "delChild result is ==" + data);
		return data;
	}

	public static String addChild(String userId, String account_name,
			String tel, String verify_code, String pass_word) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchant_id", userId);
		params.put("account_name", account_name);
		params.put("tel", tel);
		params.put("verify_code", verify_code);
		// The sub-account password is double-hashed like the merchant's own, but under the
		// pass_word key instead of user_pwd.
		params.put("pass_word", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(pass_word)));
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_addchildaccountinfo", params);
		Log.i("userData", "getCommentList result is ==" + data);
		return data;
	}

	public static String checkRealyName(String id_number, String true_name,
			String business_name, String userId, String idCardPath,
			String onloadLicencePath) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id_number", id_number);
		params.put("true_name", true_name);
		params.put("business_name", business_name);
		params.put("merchant_id", userId);

		// Files go in a second map keyed by form field name, here id_card_img and license_img with
		// local paths, using the Map form of sendPostRequest_B_D instead of the List form used by
		// addPhotos.
		Map<String, String> fileMap = new HashMap<String, String>();
		
		fileMap.put("id_card_img", idCardPath);
		fileMap.put("license_img", onloadLicencePath);

	
		String data = HHWebDataUtils.sendPostRequest_B_D(ConstantParam.IP
				+ "m_addcertificationapplayinfo", params, null, fileMap);
		Log.i("userData", "checkRealyName result is ==" + data);
		return data;
	}

	public static String getHistory(String userId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		// Receipt history pages by merchant_id with the shared PAGE_SIZE.
		params.put("merchant_id", userId);
		params.put("page", page + "");
		params.put("page_size", ConstantParam.PAGE_SIZE+"");
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_merchantreceiptlist", params);
		Log.i("userData", "getCommentList result is ==" + data);
		return data;
	}

	public static String getUserInfo(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		// Merchant detail here and certification detail in getRelayName both take only
		// merchant_id.
		params.put("merchant_id", userId);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_merchantdetail", params);
		Log.i("userData", "getUserInfo result is ==" + data);
		return data;
	}

	public static String getShopClass() {
		// No parameters are needed; an empty map is still passed to sendPostRequest_B.
		Map<String, String> params = new HashMap<String, String>();
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_merchantclasslist", params);
		Log.i("userData", "getShopClass result is ==" + data);
		return data;
	}
	
	public static String getAreaList(int layer_id,String pid) {
		Map<String, String> params = new HashMap<String, String>();
		// Both values are concatenated with "", so a null pid is sent as the text "null" rather
		// than left out.
		params.put("layer_id", layer_id  + "");
		params.put("pid", pid  + "");
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "regionlist", params);
		Log.i("userData", "getShopClass result is ==" + data);
		return data;
	}

	public static String findPsw(String user_tel, String new_pwd,
			String verify_code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_tel", user_tel);
		// Unlike editPsw, no old password is sent; the verification code goes with the
		// double-hashed new one.
		params.put("new_pwd", HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(new_pwd)));
		params.put("verify_code", verify_code);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_updatemerchantpwd", params);
		Log.i("userData", "getShopClass result is ==" + data);
		return data;
	}

	public static String getRelayName(String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchant_id", userId);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_certificationapplaydetail", params);
		Log.i("userData", "getRelayName result is ==" + data);
		return data;

	}

	public static String checkUp() {
		Map<String, String> params = new HashMap<String, String>();
		// category is fixed to "2" for the version check.
		params.put("category", "2");
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "checksoftversion", params);
		Log.i("userData", "checkUp result is ==" + data);
		return data;
	}

	public static String editUserInfo(String merchantId,
			String isSingleRoom, String isWifi, String isParking, String lcation_address,
			String lng, String lat, String district_id, String city_id,
			String province_id, String merchant_classid, String key_words,String detailed_address,
			String merchant_tel,String merchant_name,String head_tel) {
		Map<String, String> params = new HashMap<String, String>();
		// All sixteen arguments are sent on every call, each under one key, e.g. isSingleRoom as
		// is_single_room_service and isParking as is_free_park.
		params.put("merchant_id", merchantId);
		params.put("is_single_room_service", isSingleRoom);
		params.put("is_have_wifi", isWifi);
		params.put("is_free_park", isParking);//是否免费停车
		params.put("lcation_address", lcation_address);
		// lng and lat arrive as strings and are sent without formatting.
		params.put("lng", lng);
		params.put("lat", lat);
		params.put("district_id", district_id);
		params.put("city_id", city_id);
		params.put("province_id", province_id);//省份
		params.put("merchant_classid", merchant_classid);//分类
		params.put("key_words", key_words);//店铺关键字
		params.put("detailed_address", detailed_address);//详细地址
		params.put("merchant_tel", merchant_tel);
		params.put("merchant_name", merchant_name);
		params.put("head_tel", head_tel);
		String data = HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_editmerchantinfo", params);
		Log.i("userData", "editUserInfo result is ==" + data);
		return data;
	}
	
}
