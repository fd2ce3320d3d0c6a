/*
 * Holds the summary of one order: order id and sn, service id, name and image, buy_number,
 * service_order_totalprice, state, status and score. Every field starts as "", so getters return
 * an empty string rather than null until a setter stores null. Its total price field is named
 * service_order_totalprice, while OrderDetailModel uses service_order_total_price, so copying
 * between the two must map that name by hand.
 */
package com.evmetor.business.model;

public class OrderListModel {
	private String service_order_id = "";
	private String service_order_sn = "";
	private String service_id = "";
	private String service_name = "";
	private String service_img = "";
	private String buy_number = "";
	private String service_order_totalprice = "";
	private String service_order_state = "";
    private String service_order_status="";
    /**
     * score is a string like the rest; a caller parsing it as a number must handle the "" default,
     * which Integer.parseInt and Double.parseDouble reject.
     */
    private String score="";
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

	public String getBuy_number() {
		return buy_number;
	}

	public void setBuy_number(String buy_number) {
		this.buy_number = buy_number;
	}

	public String getService_order_totalprice() {
		return service_order_totalprice;
	}

	public void setService_order_totalprice(String service_order_totalprice) {
		this.service_order_totalprice = service_order_totalprice;
	}

	public String getService_order_state() {
		return service_order_state;
	}

	public void setService_order_state(String service_order_state) {
		this.service_order_state = service_order_state;
	}

	public String getService_order_status() {
		return service_order_status;
	}

	public void setService_order_status(String service_order_status) {
		this.service_order_status = service_order_status;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
