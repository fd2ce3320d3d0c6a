/*
 * Describes one merchant gallery image by merchant_gallery_id, with source, big and thumb image
 * strings and an is_show_index value, all strings. No field has an initial value, so each getter
 * returns null until its setter runs, and a caller testing is_show_index should call equals on a
 * literal rather than on the field to avoid a NullPointerException.
 */
package com.evmetor.business.model;

public class PhotosModel {
	private String is_show_index;
	private String merchant_gallery_id;
	private String merchant_big_img;
	private String merchant_thumb_img;
	private String merchant_source_img;

	public String getMerchant_source_img() {
		return merchant_source_img;
	}

	public void setMerchant_source_img(String merchant_source_img) {
		this.merchant_source_img = merchant_source_img;
	}

	public String getMerchant_thumb_img() {
		return merchant_thumb_img;
	}

	public void setMerchant_thumb_img(String merchant_thumb_img) {
		this.merchant_thumb_img = merchant_thumb_img;
	}

	public String getMerchant_big_img() {
		return merchant_big_img;
	}

	public void setMerchant_big_img(String merchant_big_img) {
		this.merchant_big_img = merchant_big_img;
	}

	public String getMerchant_gallery_id() {
		return merchant_gallery_id;
	}

	public void setMerchant_gallery_id(String merchant_gallery_id) {
		this.merchant_gallery_id = merchant_gallery_id;
	}

	public String getIs_show_index() {
		return is_show_index;
	}

	public void setIs_show_index(String is_show_index) {
		this.is_show_index = is_show_index;
	}

}
