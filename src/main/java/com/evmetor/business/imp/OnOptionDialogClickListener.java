package com.evmetor.business.imp;

import android.app.Dialog;
import android.view.View;

/**
 * Callback for clicks on views inside an option dialog. It gets the dialog, so the handler can
 * dismiss it.
 */
public interface OnOptionDialogClickListener {

	/**
	 * dialog 内的View点击时执行该方法，可以获取到传递的view，id以及dialog实例
	 * @param dialog
	 * @param view
	 */
	public void onClick(Dialog dialog, View view);
}
