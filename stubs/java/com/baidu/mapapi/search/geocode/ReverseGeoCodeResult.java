/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): the address of a point. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final String address;

	public ReverseGeoCodeResult(String address) {
		this.address = address;
		if (address == null || address.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public String getAddress() {
		return address;
	}
}
