/* Stand-in for the com.huahan base library (not available here): image load callbacks, on the main thread. */
package com.huahan.hhbaseutils.imp;

import android.graphics.Bitmap;

public interface LoadImageListener {
	void onSizeChangedListener(int width, int height);

	void onGetBitmap(Bitmap bitmap);
}
