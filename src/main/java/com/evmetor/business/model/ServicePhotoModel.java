/*
 * Serializable holder for one gallery image, stored as three image strings (source, big and
 * thumb), plus a delete flag and an id.
 */
package com.evmetor.business.model;

import java.io.Serializable;

public class ServicePhotoModel implements Serializable {

	private boolean deleteIgnore = false;// 判断是否要删除
	private String idIgnore = "";
	private String service_source_img = "";
	private String service_big_img = "";
	private String service_thumb_img = "";

	/**
	 * isDelete/setDelete and getId/setId read and write deleteIgnore and idIgnore, so the accessor
	 * names do not match the field names.
	 */
	public boolean isDelete() {
		return deleteIgnore;
	}

	public void setDelete(boolean delete) {
		this.deleteIgnore = delete;
	}

	public String getId() {
		return idIgnore;
	}

	public void setId(String id) {
		this.idIgnore = id;
	}

	public String getService_source_img() {
		return service_source_img;
	}

	public void setService_source_img(String service_source_img) {
		this.service_source_img = service_source_img;
	}

	public String getService_big_img() {
		return service_big_img;
	}

	public void setService_big_img(String service_big_img) {
		this.service_big_img = service_big_img;
	}

	public String getService_thumb_img() {
		return service_thumb_img;
	}

	public void setService_thumb_img(String service_thumb_img) {
		this.service_thumb_img = service_thumb_img;
	}

}
