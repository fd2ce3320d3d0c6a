/*
 * Merchant profile held as plain string fields, each null until set. UserInfoUtils.saveUserInfo
 * copies all seven into preferences (merchant_id under USER_ID, merchant_tel under PHONE_NUMBER,
 * and so on), so this model is the form in which login data reaches local storage.
 */
package com.evmetor.business.model;

public class UserInfoModel {

	private String merchant_image;
	private String merchant_name;
	private String merchant_id;
	private String is_certification;
	private String merchant_tel;
	/**
	 * UserInfoUtils.is_pass treats the stored copy of this field as passed only when it is exactly
	 * "1".
	 */
	private String merchant_state;
	private String merchant_type;
	
	
	public String getMerchant_image() {
		return merchant_image;
	}
	public void setMerchant_image(String merchant_image) {
		this.merchant_image = merchant_image;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getIs_certification() {
		return is_certification;
	}
	public void setIs_certification(String is_certification) {
		this.is_certification = is_certification;
	}
	public String getMerchant_tel() {
		return merchant_tel;
	}
	public void setMerchant_tel(String merchant_tel) {
		this.merchant_tel = merchant_tel;
	}
	public String getMerchant_state() {
		return merchant_state;
	}
	public void setMerchant_state(String merchant_state) {
		this.merchant_state = merchant_state;
	}
	public String getMerchant_type() {
		return merchant_type;
	}
	public void setMerchant_type(String merchant_type) {
		this.merchant_type = merchant_type;
	}
	
	
}
