/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): a marker image, by resource. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
