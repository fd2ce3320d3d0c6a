/*
 * Holds one service's id, name, image, price, type and sales count. It is Serializable so a
 * service can be handed on as a single value.
 */
package com.evmetor.business.model;

import java.io.Serializable;

/**
 * A service of the services tab (free or group), as the list and the detail page pass it on.
 */
public class ServiceModel implements Serializable {
	/**
	 * Each field starts as "", so an unset value reads as empty rather than null.
	 */
	private String service_id = "";
	private String service_name = "";
	private String service_img = "";
	/**
	 * Price and sales count are kept as text; nothing here parses them, so any number formatting
	 * happens in the code that reads them.
	 */
	private String service_price = "";
	/**
	 * service_type is a plain string. This class does not define or check its allowed values.
	 */
	private String service_type = "";
	private String sale_num = "";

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

	public String getService_img() {
		return service_img;
	}

	public void setService_img(String service_img) {
		this.service_img = service_img;
	}

	public String getService_price() {
		return service_price;
	}

	public void setService_price(String service_price) {
		this.service_price = service_price;
	}

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getSale_num() {
		return sale_num;
	}

	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}
}
