/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): the map controller of a MapView. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the centre, zoom, markers and the user's position for its MapView to draw, and repaints
 * that view on each change; every status change happens at once and fires all three listener calls
 * back to back.
 */
public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	MyLocationData myLocation;
	OnMapClickListener clickListener;
	private OnMapStatusChangeListener statusListener;
	private boolean myLocationEnabled = true;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Calls back at once here, while the real SDK calls back only after the map has loaded.
	 */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		callback.onMapLoaded();
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = new MapStatus(update.target == null ? status.target : update.target, update.zoom == null ? status.zoom : update.zoom);
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
		}
		status = next;
		view.invalidate();
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	/** Without a renderer there is nothing to animate: the change is made at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public void addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions) {
			markers.add((MarkerOptions) options);
		}
		view.invalidate();
	}

	boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}
}
