/*
 * Merchant class entry with an id, an image and a name, exposed both through its own getters and
 * through the DialogInfo interface. Its fields have no default value, so each getter returns null
 * until the field is set.
 */
package com.evmetor.business.model;

import com.evmetor.business.imp.DialogInfo;

public class ShopClazzModel implements DialogInfo {

	private String merchant_class_id;
	private String merchant_class_img;
	private String merchant_class_name;
	
	
	public String getMerchant_class_img() {
		return merchant_class_img;
	}
	public void setMerchant_class_img(String merchant_class_img) {
		this.merchant_class_img = merchant_class_img;
	}
	public String getMerchant_class_name() {
		return merchant_class_name;
	}
	public void setMerchant_class_name(String merchant_class_name) {
		this.merchant_class_name = merchant_class_name;
	}
	public String getMerchant_class_id() {
		return merchant_class_id;
	}
	public void setMerchant_class_id(String merchant_class_id) {
		this.merchant_class_id = merchant_class_id;
	}
	/**
	 * getName, getIcon and getId return the class name, image and id, so a DialogInfo consumer
	 * sees the same values as the plain getters.
	 */
	@Override
	public String getName() {
		return merchant_class_name;
	}
	@Override
	public String getIcon() {
		return merchant_class_img;
	}
	@Override
	public String getId() {
		return merchant_class_id;
	}

	
}
