/*
 * Holds the merchant's base details as plain strings: names and phone numbers, address and
 * keywords, the class, the province, city and district, the coordinates, three amenity flags and a
 * state. It stores and returns values and does no validation or parsing.
 */
package com.evmetor.business.model;

/**
 * The merchant's base information as the shop info page shows and edits it.
 */
public class UserBaseMsgModel {
	/**
	 * Each field starts as "", so a page reading a field the server left out gets an empty string
	 * rather than null.
	 */
	private String merchant_name = "";
	/**
	 * merchant_tel and head_tel are separate numbers. Nothing here checks their format;
	 * TurnsUtils.isTel is one check available to callers.
	 */
	private String merchant_tel = "";
	private String head_tel = "";
	private String detailed_address = "";
	/**
	 * Keywords are a single string; this class does not split them.
	 */
	private String key_words = "";
	/**
	 * merchant_classid and merchant_class_name form an id and name pair. Setting one does not
	 * update the other, so callers must change both together.
	 */
	private String merchant_classid = "";
	private String merchant_class_name = "";
	/**
	 * Province, city and district each keep an id and a name. As with the class, the two halves of
	 * a pair are independent fields and can disagree if only one is set.
	 */
	private String province_id = "";
	private String province_name = "";
	private String city_id = "";
	private String city_name = "";
	private String district_id = "";
	private String district_name = "";
	/**
	 * Latitude and longitude are text. Code that does arithmetic on them must parse them first,
	 * and an unset value is "".
	 */
	private String lat = "";
	private String lng = "";
	/**
	 * lcation_address is stored apart from detailed_address; the two are separate fields and
	 * nothing here links them.
	 */
	private String lcation_address = "";
	/**
	 * The three amenity flags are strings whose values are not interpreted here.
	 */
	private String is_free_park = "";
	private String is_have_wifi = "";
	private String is_single_room_service = "";
	/**
	 * merchant_state is a plain string, returned exactly as it was set.
	 */
	private String merchant_state = "";

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getMerchant_tel() {
		return merchant_tel;
	}

	public void setMerchant_tel(String merchant_tel) {
		this.merchant_tel = merchant_tel;
	}

	public String getHead_tel() {
		return head_tel;
	}

	public void setHead_tel(String head_tel) {
		this.head_tel = head_tel;
	}

	public String getDetailed_address() {
		return detailed_address;
	}

	public void setDetailed_address(String detailed_address) {
		this.detailed_address = detailed_address;
	}

	public String getKey_words() {
		return key_words;
	}

	public void setKey_words(String key_words) {
		this.key_words = key_words;
	}

	public String getMerchant_classid() {
		return merchant_classid;
	}

	public void setMerchant_classid(String merchant_classid) {
		this.merchant_classid = merchant_classid;
	}

	public String getMerchant_class_name() {
		return merchant_class_name;
	}

	public void setMerchant_class_name(String merchant_class_name) {
		this.merchant_class_name = merchant_class_name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLcation_address() {
		return lcation_address;
	}

	public void setLcation_address(String lcation_address) {
		this.lcation_address = lcation_address;
	}

	public String getIs_free_park() {
		return is_free_park;
	}

	public void setIs_free_park(String is_free_park) {
		this.is_free_park = is_free_park;
	}

	public String getIs_have_wifi() {
		return is_have_wifi;
	}

	public void setIs_have_wifi(String is_have_wifi) {
		this.is_have_wifi = is_have_wifi;
	}

	public String getIs_single_room_service() {
		return is_single_room_service;
	}

	public void setIs_single_room_service(String is_single_room_service) {
		this.is_single_room_service = is_single_room_service;
	}

	public String getMerchant_state() {
		return merchant_state;
	}

	public void setMerchant_state(String merchant_state) {
		this.merchant_state = merchant_state;
	}
}
