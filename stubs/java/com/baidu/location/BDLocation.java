/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): a location fix with its address; an empty address and city mean no fix. */
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;
	private final String addrStr, city;

	public BDLocation(double latitude, double longitude, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
