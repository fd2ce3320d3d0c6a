/*
 * Stand-in for the com.huahan base library (not available here): a fragment that loads its data, like
 * HHBaseDataActivity: initOnCreate, then onPageLoad; the content is built on the first SUCCESS.
 */
package com.huahan.hhbaseutils.frag;

import com.huahan.hhbaseutils.model.HHLoadState;

public abstract class HHBaseDataFragment extends HHBaseFragment {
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
