package com.evmetor.business.utils;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @Title: BDLocationUtils
 * @Description: 百度定位工具辅助类
 */
public class BDLocationUtils {

	/**
	 * Single shared instance created by getInstance; the client is static, so every caller shares
	 * one LocationClient.
	 */
	private static BDLocationUtils locationUtils;
	private static LocationClient locationClient;

	private BDLocationUtils() {

	}

	public static synchronized BDLocationUtils getInstance() {
		if (locationUtils == null) {
			locationUtils = new BDLocationUtils();
		}
		return locationUtils;
	}

	/**
	 * 初始化定位
	 * 
	 * @param context
	 */
	private void initLocationClient(Context context) {
		// A new client replaces the static one on every call; a listener on the previous client
		// stays with that client and stops it.
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll gives coordinates in Baidu's own latitude/longitude system, not raw GPS
		// coordinates.
		option.setCoorType("bd09ll");
		// Scan span of 500 ms asks the SDK for repeated fixes; the listener stops the client after
		// the first non-null one.
		option.setScanSpan(500);
		option.setAddrType("all");
		locationClient.setLocOption(option);
		if (!locationClient.isStarted())
			locationClient.start();
	}

	/**
	 * 请求定位
	 * 
	 * @param context
	 */
	public synchronized int getLocation(final Context context,
			final onGetLocationListener listener) {

		// Must run first: the listener and requestLocation below use the client it creates.
		initLocationClient(context);
		// The listener keeps its own client: a later getLocation replaces the static one.
		final LocationClient client = locationClient;
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				Log.i("xiao", "onReceiveLocation==");
				if (listener != null) {
					// The listener also gets null results, so it must handle a null location.
					listener.getLocation(location);
				}
				// A null result triggers another request; a real fix stops this listener's client, so
				// the listener runs again only after a new getLocation.
				if (location == null) {
					client.requestLocation();
				} else {
					client.stop();
				}
			}
		});

		// Returns the SDK's request status code, not a location; the fix arrives later through the
		// listener.
		return locationClient.requestLocation();
	}

	/**
	 * Checks only the GPS provider; network location may still work when this returns false.
	 */
	public static boolean isGPSEnabled(Context context) {
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = alm
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		return enabled;
	}

	/**
	 * @Title: BDLocationUtils
	 * @Description: 定位监听接口
	 */
	public interface onGetLocationListener {

		void getLocation(BDLocation location);

	}

}
