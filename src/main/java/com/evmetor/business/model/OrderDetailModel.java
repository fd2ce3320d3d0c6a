/*
 * Describes one service order in full: service id, name, image and service_pwd, order id, sn,
 * state, status and refund_state, prices, buy_number, add_time, contact data and a list of
 * ServiceCommentModel entries. Every String field starts as "" and the list starts empty, so a
 * fresh instance returns no null from any getter until a setter stores null. It is not
 * Serializable, so it cannot be put into an Intent as a Serializable extra the way GetModel can.
 */
package com.evmetor.business.model;

import java.util.ArrayList;

public class OrderDetailModel {
	private String service_id = "";
	private String service_name = "";
	private String service_pwd = "";
	/**
	 * Prices and buy_number are kept as strings; a caller doing arithmetic must parse them and
	 * handle the "" default, which Double.parseDouble rejects with a NumberFormatException.
	 */
	private String service_price = "";
	private String service_order_state = "";
	private String service_order_total_price = "";
	private String service_order_id = "";
	private String service_order_sn = "";
	private String add_time = "";
	private String service_img = "";
	private String buy_number = "";
	private String contact = "";
	private String merchant_tel = "";
	/**
	 * service_order_status is a field separate from service_order_state; setting one leaves the
	 * other untouched.
	 */
	private String service_order_status = "";
	private String refund_state = "";
	/**
	 * Starts as an empty list so callers can iterate or call size() without a null check.
	 */
	private ArrayList<ServiceCommentModel> service_comment_list = new ArrayList<>();

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getService_pwd() {
		return service_pwd;
	}

	public void setService_pwd(String service_pwd) {
		this.service_pwd = service_pwd;
	}

	public String getService_price() {
		return service_price;
	}

	public void setService_price(String service_price) {
		this.service_price = service_price;
	}

	public String getService_order_state() {
		return service_order_state;
	}

	public void setService_order_state(String service_order_state) {
		this.service_order_state = service_order_state;
	}

	public String getService_order_total_price() {
		return service_order_total_price;
	}

	public void setService_order_total_price(String service_order_total_price) {
		this.service_order_total_price = service_order_total_price;
	}

	public String getService_order_id() {
		return service_order_id;
	}

	public void setService_order_id(String service_order_id) {
		this.service_order_id = service_order_id;
	}

	public String getService_order_sn() {
		return service_order_sn;
	}

	public void setService_order_sn(String service_order_sn) {
		this.service_order_sn = service_order_sn;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getService_img() {
		return service_img;
	}

	public void setService_img(String service_img) {
		this.service_img = service_img;
	}

	public String getBuy_number() {
		return buy_number;
	}

	public void setBuy_number(String buy_number) {
		this.buy_number = buy_number;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getMerchant_tel() {
		return merchant_tel;
	}

	public void setMerchant_tel(String merchant_tel) {
		this.merchant_tel = merchant_tel;
	}

	public String getService_order_status() {
		return service_order_status;
	}

	public void setService_order_status(String service_order_status) {
		this.service_order_status = service_order_status;
	}

	public String getRefund_state() {
		return refund_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public ArrayList<ServiceCommentModel> getService_comment_list() {
		return service_comment_list;
	}

	/**
	 * Stores the given list reference as it is; passing null brings back the null case that the
	 * empty initial list avoids.
	 */
	public void setService_comment_list(
			ArrayList<ServiceCommentModel> service_comment_list) {
		this.service_comment_list = service_comment_list;
	}

}
