/* Stand-in for the com.huahan base library (not available here): an image with rounded corners. */
package com.huahan.hhbaseutils.view.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {
	private final Path path = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The outline the image is clipped to. */
	void outline(Path path, RectF bounds) {
		float radius = 6 * getResources().getDisplayMetrics().density;
		path.addRoundRect(bounds, radius, radius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		outline(path, new RectF(0, 0, getWidth(), getHeight()));
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
