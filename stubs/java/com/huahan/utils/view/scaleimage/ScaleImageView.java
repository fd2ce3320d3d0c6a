/* Stand-in for the com.huahan image-view library (not available here): an image that zooms with a pinch and reports a tap. */
package com.huahan.utils.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;
	private PhotoViewAttacher.OnViewTapListener tapListener;
	private float scale = 1;

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float next = Math.max(1, Math.min(4, scale * detector.getScaleFactor()));
				Matrix matrix = new Matrix(getImageMatrix());
				matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
				scale = next;
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(matrix);
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null) {
					tapListener.onViewTap(ScaleImageView.this, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		this.tapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		return true;
	}
}
