/*
 * Serializable bean holding one service's details: every scalar value is kept as a string, plus
 * four lists for gallery photos, content items, buy notes and comments. Each field starts as an
 * empty string or an empty list, so a new instance returns no nulls until a setter is given null.
 * Getters hand out the stored objects and setters keep the passed reference, so the model and its
 * callers share the same list instances.
 */
package com.evmetor.business.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceDetailModel implements Serializable {

	/**
	 * Flags, prices and counts are all strings here, so any parsing into numbers or booleans
	 * happens in the code that reads them. An unset value reads as "".
	 */
	private String service_id = "";
	private String service_name = "";
	private String service_type = "";
	private String is_repeat = "";
	private String is_not_book="";
	private String is_visit="";
	private String service_price = "";
	private String service_mark_price = "";
	private String service_note = "";
	private String sale_num="";
	/**
	 * The lists are created up front so callers can iterate over them or add to them without a
	 * null check.
	 */
	private ArrayList<ServicePhotoModel> service_gallery = new ArrayList<ServicePhotoModel>();
	private ArrayList<ServiceContentModel> service_content_list = new ArrayList<ServiceContentModel>();
	private ArrayList<ServiceNoteModel> buy_notes_list = new ArrayList<ServiceNoteModel>();
	private ArrayList<ServiceCommentModel> service_comment_list = new ArrayList<ServiceCommentModel>();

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

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getIs_repeat() {
		return is_repeat;
	}

	public void setIs_repeat(String is_repeat) {
		this.is_repeat = is_repeat;
	}

	public String getIs_not_book() {
		return is_not_book;
	}

	public void setIs_not_book(String is_not_book) {
		this.is_not_book = is_not_book;
	}

	public String getIs_visit() {
		return is_visit;
	}

	public void setIs_visit(String is_visit) {
		this.is_visit = is_visit;
	}

	public String getService_price() {
		return service_price;
	}

	public void setService_price(String service_price) {
		this.service_price = service_price;
	}

	public String getService_mark_price() {
		return service_mark_price;
	}

	public void setService_mark_price(String service_mark_price) {
		this.service_mark_price = service_mark_price;
	}

	public String getService_note() {
		return service_note;
	}

	public void setService_note(String service_note) {
		this.service_note = service_note;
	}

	public String getSale_num() {
		return sale_num;
	}

	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}

	/**
	 * Returns the live list, so adding or removing items through it changes this model directly.
	 */
	public ArrayList<ServicePhotoModel> getService_gallery() {
		return service_gallery;
	}

	/**
	 * Keeps the given reference as it is; passing null makes later getService_gallery calls return
	 * null.
	 */
	public void setService_gallery(ArrayList<ServicePhotoModel> service_gallery) {
		this.service_gallery = service_gallery;
	}

	public ArrayList<ServiceContentModel> getService_content_list() {
		return service_content_list;
	}

	public void setService_content_list(
			ArrayList<ServiceContentModel> service_content_list) {
		this.service_content_list = service_content_list;
	}

	public ArrayList<ServiceNoteModel> getBuy_notes_list() {
		return buy_notes_list;
	}

	public void setBuy_notes_list(ArrayList<ServiceNoteModel> buy_notes_list) {
		this.buy_notes_list = buy_notes_list;
	}

	public ArrayList<ServiceCommentModel> getService_comment_list() {
		return service_comment_list;
	}

	public void setService_comment_list(
			ArrayList<ServiceCommentModel> service_comment_list) {
		this.service_comment_list = service_comment_list;
	}

}
