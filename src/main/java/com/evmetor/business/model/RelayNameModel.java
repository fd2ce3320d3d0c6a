/*
 * Holds business_name, true_name, id_number, merchant_id and applay_id, together with three image
 * strings each for the license and the card, in source, big and thumb sizes. Every field starts
 * null and no setter checks its input, so an empty or malformed id_number is stored as given. It
 * does not implement Serializable.
 */
package com.evmetor.business.model;

public class RelayNameModel {
	private String business_name;// - 商家名称
	private String true_name;// - 真实姓名
	private String id_number;
	/**
	 * Each license and card image is split into source, big and thumb strings; setting one size
	 * leaves the other two null unless they are set too.
	 */
	private String license_source_img;
	private String license_big_img;
	private String license_thumb_img;
	private String card_source_img;
	private String card_big_img;
	private String card_thumb_img;
	/**
	 * merchant_id and applay_id are independent strings; nothing in this class links or validates
	 * them.
	 */
	private String merchant_id;
	private String applay_id;// - 认证默认显示预留资料

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getCard_thumb_img() {
		return card_thumb_img;
	}

	public void setCard_thumb_img(String card_thumb_img) {
		this.card_thumb_img = card_thumb_img;
	}

	public String getCard_big_img() {
		return card_big_img;
	}

	public void setCard_big_img(String card_big_img) {
		this.card_big_img = card_big_img;
	}

	public String getCard_source_img() {
		return card_source_img;
	}

	public void setCard_source_img(String card_source_img) {
		this.card_source_img = card_source_img;
	}

	public String getLicense_thumb_img() {
		return license_thumb_img;
	}

	public void setLicense_thumb_img(String license_thumb_img) {
		this.license_thumb_img = license_thumb_img;
	}

	public String getLicense_big_img() {
		return license_big_img;
	}

	public void setLicense_big_img(String license_big_img) {
		this.license_big_img = license_big_img;
	}

	public String getLicense_source_img() {
		return license_source_img;
	}

	public void setLicense_source_img(String license_source_img) {
		this.license_source_img = license_source_img;
	}

	public String getId_number() {
		return id_number;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getBusiness_name() {
		return business_name;
	}

	public void setBusiness_name(String business_name) {
		this.business_name = business_name;
	}

	public String getApplay_id() {
		return applay_id;
	}

	public void setApplay_id(String applay_id) {
		this.applay_id = applay_id;
	}

}
