/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here).
 * Draws a plain placeholder (grid, markers, the user's dot) around the current centre; a tap turns the
 * tapped pixel into a LatLng at the current zoom and calls onMapClick; a drag moves the centre.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * Draws a grid, markers and the user's dot instead of map tiles, projecting points linearly from
 * the centre at the current zoom and density. A tap reports the point under the finger, and a drag
 * recentres the map.
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;
	private boolean dragged;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty here, as are onResume and onDestroy, while the real MapView uses them to pause, resume
	 * and release its map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	/** Degrees per pixel at the current zoom (256-pixel tiles). */
	private double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, map.status.zoom)) / getResources().getDisplayMetrics().density;
	}

	private LatLng toLatLng(float x, float y) {
		double step = degreesPerPixel();
		return new LatLng(map.status.target.latitude - (y - getHeight() / 2f) * step, map.status.target.longitude + (x - getWidth() / 2f) * step);
	}

	private float[] toPixel(double latitude, double longitude) {
		double step = degreesPerPixel();
		return new float[] { (float) (getWidth() / 2f + (longitude - map.status.target.longitude) / step),
				(float) (getHeight() / 2f - (latitude - map.status.target.latitude) / step) };
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged |= Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				if (map.clickListener != null) {
					map.clickListener.onMapClick(toLatLng(event.getX(), event.getY()));
				}
			} else {
				map.setMapStatus(MapStatusUpdateFactory.newLatLng(toLatLng(getWidth() / 2f - (event.getX() - downX), getHeight() / 2f - (event.getY() - downY))));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
		paint.setColor(Color.rgb(0xC8, 0xD4, 0xC0));
		float cell = 40 * getResources().getDisplayMetrics().density;
		for (float x = 0; x < getWidth(); x += cell) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (float y = 0; y < getHeight(); y += cell) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		if (map.myLocation != null && map.isMyLocationEnabled()) {
			float[] p = toPixel(map.myLocation.latitude, map.myLocation.longitude);
			paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
			canvas.drawCircle(p[0], p[1], 8 * getResources().getDisplayMetrics().density, paint);
		}
		for (MarkerOptions marker : map.markers) {
			float[] p = toPixel(marker.position.latitude, marker.position.longitude);
			Bitmap icon = marker.icon == null ? null : BitmapFactory.decodeResource(getResources(), marker.icon.resId);
			if (icon != null) {
				canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
			}
		}
	}
}
