package com.evmetor.business.model;

/**
 * Newest app version from the server: its version code, what changed and the apk address.
 */
public class VersionModel {
	/**
	 * version_num is text, so comparing it with the installed version needs a parse;
	 * TurnsUtils.getInt returns its default for a blank value.
	 */
	private String version_num = "";
	private String update_content = "";
	private String address = "";

	public String getVersion_num() {
		return version_num;
	}

	public void setVersion_num(String version_num) {
		this.version_num = version_num;
	}

	public String getUpdate_content() {
		return update_content;
	}

	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
