/*
 * Holds one comment for the comment management list: author image and nick name, add time, score,
 * text, two show flags and the comment's pictures. It only stores values; nothing here parses or
 * checks them.
 */
package com.evmetor.business.model;

import java.util.ArrayList;

/**
 * A customer comment in the comment management list, with its pictures and where it is shown.
 */
public class CommentListModel {
	/**
	 * comment_id identifies the comment. Every String field starts as "", so a getter returns null
	 * only after a setter was given null.
	 */
	private String comment_id = "";
	private String user_image = "";
	private String nick_name = "";
	private String add_time = "";
	/**
	 * The score is kept as text, exactly as it was set; nothing here turns it into a number.
	 */
	private String score = "";
	private String comment_content = "";
	/**
	 * These two show flags are plain strings. This class neither interprets their values nor
	 * checks them against each other.
	 */
	private String is_show_merchant = "";
	private String is_show_service = "";
	/**
	 * Starts as an empty list, so a comment without pictures can still be iterated safely.
	 */
	private ArrayList<ServiceCommentGalleryModel> comment_gallery_list = new ArrayList<ServiceCommentGalleryModel>();

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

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

	public String getIs_show_merchant() {
		return is_show_merchant;
	}

	public void setIs_show_merchant(String is_show_merchant) {
		this.is_show_merchant = is_show_merchant;
	}

	public String getIs_show_service() {
		return is_show_service;
	}

	public void setIs_show_service(String is_show_service) {
		this.is_show_service = is_show_service;
	}

	public ArrayList<ServiceCommentGalleryModel> getComment_gallery_list() {
		return comment_gallery_list;
	}

	public void setComment_gallery_list(ArrayList<ServiceCommentGalleryModel> comment_gallery_list) {
		// Replaces the list reference rather than copying it, so later changes to the caller's
		// list show up here.
		this.comment_gallery_list = comment_gallery_list;
	}
}
