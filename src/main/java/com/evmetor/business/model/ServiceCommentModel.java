/*
 * Holds one comment as shown on an order or a service: author image and nick name, time, score,
 * text and its pictures. It is Serializable so the whole comment can be passed as a single value.
 */
package com.evmetor.business.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customer comment shown on an order or a service, with its pictures.
 */
public class ServiceCommentModel implements Serializable {
	/**
	 * Each String starts as "", so a field the caller never sets still reads as empty rather than
	 * null.
	 */
	private String user_image = "";
	private String nick_name = "";
	private String add_time = "";
	/**
	 * Score is text; nothing here parses it into a number.
	 */
	private String score = "";
	private String comment_content = "";
	/**
	 * Starts empty. Serializing a comment also serializes this list, which requires every
	 * ServiceCommentGalleryModel in it to be serializable.
	 */
	private ArrayList<ServiceCommentGalleryModel> service_comment_gallery_list = new ArrayList<ServiceCommentGalleryModel>();

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public ArrayList<ServiceCommentGalleryModel> getService_comment_gallery_list() {
		return service_comment_gallery_list;
	}

	public void setService_comment_gallery_list(ArrayList<ServiceCommentGalleryModel> service_comment_gallery_list) {
		// Stores the given list reference as it is, without copying it.
		this.service_comment_gallery_list = service_comment_gallery_list;
	}
}
