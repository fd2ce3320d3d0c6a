/*
 * Stand-in for the com.huahan base library (not available here): builds models from the server's
 * {"code": ..., "result": ...} JSON. A field's JSON key is its name; String values are Base64-decoded
 * when asked; ArrayList fields are read from nested arrays; fields ending in "Ignore" are skipped.
 */
package com.huahan.hhbaseutils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class HHModelUtils {
	/** The model in resultName when codeName is "100", else null. */
	public static <T> T getModel(String codeName, String resultName, Class<T> clazz, String json, boolean decode) {
		try {
			JSONObject object = new JSONObject(json);
			if (!"100".equals(object.optString(codeName))) {
				return null;
			}
			Object result = object.get(resultName);
			return toModel(clazz, result instanceof JSONObject ? (JSONObject) result : new JSONObject(result.toString()), decode);
		} catch (Exception e) {
			return null;
		}
	}

	/** null without a readable response, an empty list for another code than "100", else the models. */
	public static <T> List<T> getModelList(String codeName, String resultName, Class<T> clazz, String json, boolean decode) {
		try {
			JSONObject object = new JSONObject(json);
			if (!"100".equals(object.getString(codeName))) {
				return new ArrayList<T>();
			}
			Object result = object.get(resultName);
			return toList(clazz, result instanceof JSONArray ? (JSONArray) result : new JSONArray(result.toString()), decode);
		} catch (Exception e) {
			return null;
		}
	}

	private static <T> ArrayList<T> toList(Class<T> clazz, JSONArray array, boolean decode) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(toModel(clazz, array.getJSONObject(i), decode));
		}
		return list;
	}

	private static <T> T toModel(Class<T> clazz, JSONObject object, boolean decode) throws Exception {
		T model = clazz.getDeclaredConstructor().newInstance();
		for (Field field : clazz.getDeclaredFields()) {
			String name = field.getName();
			if (name.endsWith("Ignore") || field.isSynthetic() || Modifier.isStatic(field.getModifiers()) || !object.has(name)) {
				continue;
			}
			field.setAccessible(true);
			if (field.getType().equals(ArrayList.class)) {
				Class<?> type = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				field.set(model, toList(type, object.getJSONArray(name), decode));
			} else if (field.getType().equals(String.class)) {
				String value = object.optString(name);
				field.set(model, decode ? HHEncryptUtils.decodeBase64(value) : value);
			}
		}
		return model;
	}
}
