/*
 * Carries one child account's child_account_id, account_name, pass_word and tel as strings through
 * plain getters and setters. No field is initialised, so each getter returns null until its setter
 * has run.
 */
package com.evmetor.business.model;

public class ChildAccountModel {
	private String child_account_id;
	private String account_name;
	private String pass_word;
	private String tel;

	public String getPass_word() {
		return pass_word;
	}

	public void setPass_word(String pass_word) {
		this.pass_word = pass_word;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public String getChild_account_id() {
		return child_account_id;
	}

	public void setChild_account_id(String child_account_id) {
		this.child_account_id = child_account_id;
	}

}
