/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here): location options (kept; the stand-in always answers with one fix per request). */
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType, addrType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
