/*
 * Groups a list of CommentListModel entries with img_comment_count and all_comment_count, both
 * kept as strings. Fields start null, and setComment_list stores the list reference it gets, so
 * later changes to that list show through getComment_list.
 */
package com.evmetor.business.model;

import java.util.ArrayList;

public class CommentModel {
	private ArrayList<CommentListModel> comment_list;
	private String img_comment_count;
	private String all_comment_count;

	public ArrayList<CommentListModel> getComment_list() {
		return comment_list;
	}

	public void setComment_list(ArrayList<CommentListModel> comment_list) {
		this.comment_list = comment_list;
	}

	public String getImg_comment_count() {
		return img_comment_count;
	}

	public void setImg_comment_count(String img_comment_count) {
		this.img_comment_count = img_comment_count;
	}

	public String getAll_comment_count() {
		return all_comment_count;
	}

	public void setAll_comment_count(String all_comment_count) {
		this.all_comment_count = all_comment_count;
	}

}
