/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): receives fixes on the main thread. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
