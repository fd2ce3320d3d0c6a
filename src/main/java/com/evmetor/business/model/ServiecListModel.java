/*
 * Groups two lists of ServiceModel, free services and group services, and each list starts empty.
 * Setters replace the list reference and getters return it. Unlike the detail models, this class
 * is not Serializable.
 */
package com.evmetor.business.model;

import java.util.ArrayList;

public class ServiecListModel {
	private ArrayList<ServiceModel> free_service_list = new ArrayList<ServiceModel>();
	private ArrayList<ServiceModel> group_service_list = new ArrayList<ServiceModel>();

	public ArrayList<ServiceModel> getFree_service_list() {
		return free_service_list;
	}

	public void setFree_service_list(ArrayList<ServiceModel> free_service_list) {
		this.free_service_list = free_service_list;
	}

	public ArrayList<ServiceModel> getGroup_service_list() {
		return group_service_list;
	}

	public void setGroup_service_list(ArrayList<ServiceModel> group_service_list) {
		this.group_service_list = group_service_list;
	}


}
