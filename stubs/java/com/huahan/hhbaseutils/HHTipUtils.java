/* Stand-in for the com.huahan base library (not available here): toasts and one progress dialog. */
package com.huahan.hhbaseutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class HHTipUtils {
	private static final HHTipUtils INSTANCE = new HHTipUtils();
	private ProgressDialog dialog;

	public static HHTipUtils getInstance() {
		return INSTANCE;
	}

	public void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(Context context, int msgResId) {
		dismissProgressDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(msgResId));
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismissProgressDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (RuntimeException ignored) {
			// the owner window is already gone
		}
		dialog = null;
	}
}
