/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): marker images. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
