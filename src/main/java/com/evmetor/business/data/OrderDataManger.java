/*
 * Sends order and service requests for a merchant: each method fills a parameter map, posts it to
 * ConstantParam.IP plus an endpoint path, and returns the raw response text. Plain fields go
 * through HHWebDataUtils.sendPostRequest_B; uploads go through sendPostRequest_B_D together with a
 * list of local file paths.
 */
package com.evmetor.business.data;

import android.util.Log;

import com.huahan.hhbaseutils.HHWebDataUtils;
import com.evmetor.business.constant.ConstantParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDataManger {

	public static String getOrderList(String page, String key_word, String merchant_id,String order_mark) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page);
		// Page size always comes from ConstantParam.PAGE_SIZE, so between calls only the page
		// number, keyword and mark vary.
		params.put("page_size", ConstantParam.PAGE_SIZE+"");
		params.put("key_word", key_word);
		params.put("merchant_id", merchant_id);
		params.put("order_mark", order_mark);
		Log.i("mifen", "map--"+params);
		String data=HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_merchantserviceorderlist", params);
		return data;
	}

	public static String getOrderDetail(String service_order_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("service_order_id", service_order_id);
		Log.i("mifen", "map--"+params);
		String data=HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_getmerchantserviceorderdetail", params);
		return data;
	}
	public static String getServiceDetail(String service_order_id) {
		Map<String, String> params = new HashMap<String, String>();
		// The argument is sent under the service_id key, not service_order_id.
		params.put("service_id", service_order_id);
		Log.i("mifen", "map--"+params);
		String data=HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_merchantservicedetail", params);
		return data;
	}
	public static String getServiceList(String merchant_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchant_id", merchant_id);
		Log.i("mifen", "map--"+params);
		String data=HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_merchantservicelist", params);
		return data;
	}
	public static String publishService(List<String> photolist,HashMap<String, String> params) {
		// The caller's map is sent as it is, so it must already hold every field the endpoint
		// needs; photolist supplies the files to upload.
		String data=HHWebDataUtils.sendPostRequest_B_D(ConstantParam.IP
				+ "m_addserviceinfo", params, null, photolist);
		Log.i("mifen", "addPhotos result is =="+data);
		return data;
	}
	public static String addPhotos(List<String> photoList) {
		Map<String, String> params = new HashMap<String, String>();
		// A fixed mark value is the only text field sent alongside the uploaded photos.
		params.put("mark", "10");
		String data=HHWebDataUtils.sendPostRequest_B_D(ConstantParam.IP
				+ "imgupload", params, null, photoList);
		return data;

	}
	public static String alterService(HashMap<String, String> params) {
		// Unlike publishService, this edit request carries text fields only, no files, and again
		// uses the caller's map directly.
		String data=HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_editserviceinfo", params);
		Log.i("mifen", "addPhotos result is =="+data);
		return data;

	}
	public static String deleteService(String serviceid) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the service id is sent; no merchant id accompanies the delete.
		params.put("service_id", serviceid);
		Log.i("mifen", "map--"+params);
		String data=HHWebDataUtils.sendPostRequest_B(ConstantParam.IP
				+ "m_delserviceinfo", params);
		return data;

	}
	
}
