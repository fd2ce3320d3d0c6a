package com.evmetor.business.model;

import com.evmetor.business.imp.DialogInfo;

/**
 * One option of the photo option dialog, built from its text.
 */
public class PhotosOptionModel implements DialogInfo {
	private String name;

	public PhotosOptionModel(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getIcon() {
		return "";
	}

	@Override
	public String getId() {
		// The option text is also its id, so two options with the same text cannot be told apart.
		return name;
	}
}
