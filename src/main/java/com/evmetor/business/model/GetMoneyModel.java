/*
 * Holds return_msg, return_fees and return_pwd as strings with plain accessors; because it is
 * Serializable and has only String fields, it can be passed whole through an Intent extra.
 */
package com.evmetor.business.model;

import java.io.Serializable;

public class GetMoneyModel implements Serializable {

	private String return_msg;
	private String return_fees;
	private String return_pwd;

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public String getReturn_fees() {
		return return_fees;
	}

	public void setReturn_fees(String return_fees) {
		this.return_fees = return_fees;
	}

	public String getReturn_pwd() {
		return return_pwd;
	}

	public void setReturn_pwd(String return_pwd) {
		this.return_pwd = return_pwd;
	}

}
