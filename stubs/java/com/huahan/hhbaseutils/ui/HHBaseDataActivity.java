/*
 * Stand-in for the com.huahan base library (not available here): an activity that loads its data.
 * onCreate calls initOnCreate (false: show LOADING) and then onPageLoad; the content is built on the
 * first changeLoadState(SUCCESS).
 */
package com.huahan.hhbaseutils.ui;

import com.huahan.hhbaseutils.model.HHLoadState;

public abstract class HHBaseDataActivity extends HHBaseActivity {
	@Override
	void createPage() {
		if (!initOnCreate()) {
			changeLoadState(HHLoadState.LOADING);
		}
		onPageLoad();
	}

	public abstract boolean initOnCreate();

	public abstract void onPageLoad();

	public void changeLoadState(HHLoadState state) {
		frame.changeLoadState(state, this::onPageLoad);
	}
}
