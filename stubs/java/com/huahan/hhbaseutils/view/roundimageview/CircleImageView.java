/* Stand-in for the com.huahan base library (not available here): a round image (avatars). */
package com.huahan.hhbaseutils.view.roundimageview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends RoundedImageView {
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	void outline(Path path, RectF bounds) {
		path.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
	}
}
