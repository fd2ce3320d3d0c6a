/*
 * Holds one receipt's id, service name, service image, fees, time and service_pwd, all as strings.
 * Because it is Serializable and has only String fields, an instance can travel whole in an Intent
 * extra or Bundle. No serialVersionUID is declared, so Java derives one from the class shape, and
 * adding or removing a field changes it.
 */
package com.evmetor.business.model;

import java.io.Serializable;

public class GetModel implements Serializable {

	private String receipt_id;
	private String service_name;
	private String service_img;
	private String receipt_fees;
	private String receipt_time;
	private String service_pwd;

	public String getReceipt_fees() {
		return receipt_fees;
	}

	public void setReceipt_fees(String receipt_fees) {
		this.receipt_fees = receipt_fees;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getService_img() {
		return service_img;
	}

	public void setService_img(String service_img) {
		this.service_img = service_img;
	}

	public String getReceipt_time() {
		return receipt_time;
	}

	public void setReceipt_time(String receipt_time) {
		this.receipt_time = receipt_time;
	}

	public String getService_pwd() {
		return service_pwd;
	}

	public void setService_pwd(String service_pwd) {
		this.service_pwd = service_pwd;
	}

	public String getReceipt_id() {
		return receipt_id;
	}

	public void setReceipt_id(String receipt_id) {
		this.receipt_id = receipt_id;
	}

}
