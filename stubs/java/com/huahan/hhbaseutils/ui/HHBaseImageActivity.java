/* Stand-in for the com.huahan base library (not available here): a data page that lets the user pick local images. */
package com.huahan.hhbaseutils.ui;

import android.content.Intent;

import java.util.ArrayList;

public abstract class HHBaseImageActivity extends HHBaseDataActivity {
	private static final int SELECT_PHOTO = 0x4849;

	/** Opens the picker for up to maxCount images; the picked paths go to onImageSelectFinish. */
	public void getImage(int maxCount) {
		Intent intent = new Intent(this, HHSelectPhotoActivity.class);
		intent.putExtra(HHSelectPhotoActivity.FLAG_SELECT_COUNT, maxCount);
		startActivityForResult(intent, SELECT_PHOTO);
	}

	protected abstract void onImageSelectFinish(ArrayList<String> photoList);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK && data != null) {
			ArrayList<String> list = data.getStringArrayListExtra(HHSelectPhotoActivity.FLAG_RESULT);
			if (list != null && !list.isEmpty()) {
				onImageSelectFinish(list);
			}
		}
	}
}
