/* Stand-in for the com.huahan image-view library (not available here): only its tap listener is used. */
package com.huahan.utils.view.scaleimage;

import android.view.View;

public class PhotoViewAttacher {
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
