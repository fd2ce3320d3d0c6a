/*
 * Holds the source, big and thumb addresses of one comment image. Each starts as "", and because
 * the class is Serializable with only String fields, a list of these can be passed between screens
 * in an Intent.
 */
package com.evmetor.business.model;

import java.io.Serializable;

/**
 * 商家提供的基本服务的评论图片
 * 
 */
public class ServiceCommentGalleryModel implements Serializable {
	private String source_img = "";// - 原始完整图片地址
	private String big_img = "";// - 大图片地址
	private String thumb_img = "";// - 缩略图片地址

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

}
