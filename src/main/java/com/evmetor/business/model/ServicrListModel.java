/*
 * Holds one entry of the simple service list: an id, a name and a price, all as strings that
 * default to "".
 */
package com.evmetor.business.model;

/**
 * An entry of the simple service list: a name and a price.
 */
public class ServicrListModel {
	private String service_list_id = "";
	private String service_name = "";
	/**
	 * The price is text, returned exactly as it was set.
	 */
	private String service_price = "";

	public String getService_list_id() {
		return service_list_id;
	}

	public void setService_list_id(String service_list_id) {
		this.service_list_id = service_list_id;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getService_price() {
		return service_price;
	}

	public void setService_price(String service_price) {
		this.service_price = service_price;
	}
}
