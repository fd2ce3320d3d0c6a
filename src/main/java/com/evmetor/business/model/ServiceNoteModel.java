/*
 * Serializable holder for one buy note: an id, a title and its content, all strings that default
 * to "" and are returned unchanged.
 */
package com.evmetor.business.model;

import java.io.Serializable;

public class ServiceNoteModel implements Serializable {
	private String buy_notes_id = "";
	private String title = "";
	private String notes_content = "";

	public String getBuy_notes_id() {
		return buy_notes_id;
	}

	public void setBuy_notes_id(String buy_notes_id) {
		this.buy_notes_id = buy_notes_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotes_content() {
		return notes_content;
	}

	public void setNotes_content(String notes_content) {
		this.notes_content = notes_content;
	}

}
