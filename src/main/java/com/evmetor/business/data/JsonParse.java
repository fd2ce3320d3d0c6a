/*
 * Turns server JSON replies into codes, strings and model objects, and packs outgoing parameters
 * into one encoded JSON string. The getModel* methods walk down named wrapper keys and hand the
 * final object or array to the two setModelValues overloads, which call each other to fill nested
 * ArrayList fields. Values pass through HHEncryptUtils.decodeBase64 when decoding is asked for,
 * and Enstry goes the other way with encodeBase64.
 */
package com.evmetor.business.data;

import android.text.TextUtils;
import android.util.Log;

import com.huahan.hhbaseutils.HHEncryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

	public static int getResponceCode(String result) {
		return getResponceCode(result, "code");
	}

	/**
	 * 解析响应码
	 * 
	 * @param result
	 *            json数据结果
	 * @param codeName
	 *            响应码的字段名
	 * @return 响应码
	 */
	public static int getResponceCode(String result, String codeName) {
		// -1 comes back when result is empty, cannot be parsed, or lacks codeName, because
		// getString throws JSONException for a missing key.
		int code = -1;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				code = Integer.valueOf(jsonObject.getString(codeName));
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
		return code;
	}

	/**
	 * 用于解析两层的情况
	 * 
	 * @param data
	 * @return
	 */
	public static String getResult(String data, String resultName,
			String name) {
		String content = "";
		try {
			JSONObject jsonObject = new JSONObject(data);
			String result = jsonObject.getString(resultName);
			// With no name, the whole value under resultName is decoded; otherwise that value is
			// parsed again and only its name field is decoded, e.g. {"result":{"msg":"..."}} with
			// name "msg". A JSONException leaves the empty string.
			if (TextUtils.isEmpty(name)) {
				content = HHEncryptUtils.decodeBase64(result);
			} else {
				JSONObject jObject = new JSONObject(result);
				content = HHEncryptUtils.decodeBase64(jObject.getString(name));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 普通的json数据解析方法
	 * 
	 * @param data
	 *            解析的json
	 * @param paramName
	 *            待获取的指定数据的字段名
	 * @return 字段名所对应的json数据
	 */
	public static String getParamInfo(String data, String paramName) {
		String result = "";
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// optString gives "" for a missing key, which is returned without decoding; any
				// non-empty value is decoded.
				result = jsonObject.optString(paramName);
				if (TextUtils.isEmpty(result)) {
					result = "";// 如果本身为json数据中null的情况下返回空
				} else {
					result = HHEncryptUtils.decodeBase64(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 将json数据解析为需要的实体集合类
	 * 
	 * @param codeName
	 *            结果码的字段名
	 * @param dataName
	 *            data字段名
	 * @param listName
	 *            list字段名
	 * @param clazz
	 *            实体的class对象(用于反射获取字段)
	 * @param data
	 *            待解析的json数据
	 * @param index
	 *            data数组中待解析对象的位置
	 * @param isEnstry
	 *            是否对字段值进行Base64解码
	 * @return
	 */
	public static <T> List<T> getModelList(String codeName, String dataName,
			String listName, int index, Class<T> clazz, String data,
			boolean isEnstry) {
		List<T> list = null;
		try {
			if (data != null) {
				// The list exists before parsing starts, so null is returned only for null data; a
				// code other than "100" or any exception leaves an empty list, never partial
				// items.
				list = new ArrayList<T>();
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject.getString(codeName).equals("100")) {
					JSONArray array = jsonObject.getJSONArray(dataName);
					if (array != null) {
						// Only the element at index is read, e.g. index 0 of
						// {"code":"100","data":[{"list":[...]}]}; an out-of-range index throws and
						// is caught below.
						JSONObject object = array.getJSONObject(index);
						if (object != null && !TextUtils.isEmpty(object.toString())) {
							JSONArray jsonArray = object.getJSONArray(listName);
							list = setModelValues(clazz, jsonArray, isEnstry);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.i("ModelUtils",
					"获取 实例集合错误==" + e.getClass() + "==" + e.getMessage());
		}
		return list;
	}

	/**
	 * 根据字段名称设置实例值
	 * 
	 * @param clazz
	 *            实例对象
	 * @param jsonArray
	 *            设置的value值
	 * @param isEnstry
	 *            是否对字段值进行Base64解码
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> setModelValues(Class<T> clazz,
			JSONArray jsonArray, boolean isEnstry) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		if (jsonArray != null) {

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsob = jsonArray.getJSONObject(i);
				Log.i("parse", "object is===" + jsob.toString());
				// Each element must be a JSON object; getJSONObject throws otherwise and the
				// exception reaches the caller.
				list.add(setModelValues(clazz, jsob,isEnstry));// 获取list
			}
			return list;

		} else {
			return list;// 如果返回来的object对象中是null的话
		}
	}




	/**
	 * 用于获取单个实例的方法 实体类中的ArrayList字段会递归解析
	 * 
	 * @param clazz
	 *            实体类
	 * @param jsonObject
	 * @return
	 * @throws Exception
	 */
	public static <T> T setModelValues(Class<T> clazz, JSONObject jsonObject,
			boolean isEnstry) throws Exception {
		T t = null;
		if (jsonObject != null) {
			// newInstance needs an accessible no-argument constructor, and getDeclaredFields
			// covers only fields declared on clazz itself, not inherited ones.
			t = clazz.newInstance();// 创建要生成的实体对象
			Field[] fields = clazz.getDeclaredFields();// 获取所有字段集合
			for (Field field : fields) {
				field.setAccessible(true);// 允许访问私有字段
				String fieldName = field.getName();// 获得字段名
				if (fieldName.endsWith("Ignore")) {
					continue;// 如果字段名结尾带有Ignore标记的忽略解析
				}
				// 如果该字段类型为ArrayList，则递归遍历
				if (field.getType().equals(ArrayList.class)) {
					ParameterizedType pType = (ParameterizedType) field
							.getGenericType();// 获取其泛型
					Class typeClass = (Class<T>) pType.getActualTypeArguments()[0];// 获取其泛型类型
					ArrayList list = setModelValues(typeClass,
							jsonObject.getJSONArray(fieldName),isEnstry);
					field.set(t, list);
				} else {

					// Every other field receives a String, "" for a missing key, so such fields
					// must be declared String or field.set throws.
					String value = jsonObject.optString(fieldName);// 获取json数据
					Log.i("ModelUtils", "测试==" + fieldName + "===" + value+"==="+isEnstry);
					if (isEnstry) {
						value = HHEncryptUtils.decodeBase64(value);
					}
					field.set(t, value);// 设置实例中的字段值
				}
			}
			return t;
		} else {
			return t;// 如果返回来的object对象中是null的话
		}

	}

	public static <T> T getModelValue(Class<T> clazz, String data,
			String name) throws Exception {
		T t = null;
		if (!TextUtils.isEmpty(data)) {
			// Expects {"result":{name:{...}}}; getString also returns a nested object's text, so
			// each level may be a real object or a JSON string. Decoding is always on, and empty
			// data yields null.
			JSONObject jsonobject = new JSONObject(data);
			String result = jsonobject.getString("result");
			JSONObject object = new JSONObject(result);
			String content = object.getString(name);
			JSONObject jo = new JSONObject(content);
			t = setModelValues(clazz, jo, true);
		}

		return t;
	}
	
	public static <T> List<T> getModelListValue(Class<T>clazz,
			String data, String name) throws Exception {
		List<T> list = null;
		if (!TextUtils.isEmpty(data)) {
			JSONObject jsonobject = new JSONObject(data);
			String result = jsonobject.getString("result");
			JSONObject object = new JSONObject(result);
			String content = object.getString(name);
			// Same path as getModelValue, but the value under name must be a JSON array.
			JSONArray jsonarray = new JSONArray(content);
			list = setModelValues(clazz, jsonarray, true);
		}

		return list;
	}

	public static String Enstry(Map<String, String> paramsMap) {
		String string = "";
		try {
			Set<String> keys = paramsMap.keySet();
			Iterator<String> it = keys.iterator();
			List<String> list = new ArrayList<String>();
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			// Keys go in unescaped and each value encoded, so {"page":"1"} becomes
			// {"page":"<encoded 1>"} before the whole text is encoded again; the substring drops
			// the trailing comma.
			while (it.hasNext()) {
				builder.append("\"");
				String key = it.next();
				String value = paramsMap.get(key);
				builder.append(key + "\":\"");
				builder.append(HHEncryptUtils.encodeBase64(value)+"\"");
				builder.append(",");
			}
			String en = builder.toString();
			en = en.substring(0, en.length() - 1);
			en = en + "}";
			Log.i("mifen", "en==" + en);
			string = HHEncryptUtils.encodeBase64(en);
		} catch (Exception ignored) {
		}
		Log.i("mifen", "string==" + string);
		return string;

	}

}
