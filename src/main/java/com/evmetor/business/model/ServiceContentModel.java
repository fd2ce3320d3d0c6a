/*
 * Describes one priced item of a service by service_item_price_id, service_item_name,
 * service_item_price and times, all strings that start as "", in a Serializable class. The name
 * can already spell out a count while times stores one on its own; the setters keep them
 * independent, so changing one does not update the other.
 */
package com.evmetor.business.model;

import java.io.Serializable;

public class ServiceContentModel implements Serializable {
	private String service_item_price_id = "";// 项目id
	private String service_item_name = "";// 次数 - 例：学习10次
	private String service_item_price = "";// 价格
	private String times = "";// 次数

	public ServiceContentModel() {
	}

	public String getService_item_price_id() {
		return service_item_price_id;
	}

	public void setService_item_price_id(String service_item_price_id) {
		this.service_item_price_id = service_item_price_id;
	}

	public String getService_item_name() {
		return service_item_name;
	}

	public void setService_item_name(String service_item_name) {
		this.service_item_name = service_item_name;
	}

	public String getService_item_price() {
		return service_item_price;
	}

	public void setService_item_price(String service_item_price) {
		this.service_item_price = service_item_price;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

}
