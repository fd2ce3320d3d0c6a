/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): geocoding results, on the main thread. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
