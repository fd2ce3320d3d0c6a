/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here).
 * Reverse geocoding through android.location.Geocoder; the result reaches the listener that is set when
 * it arrives, on the main thread, after reverseGeoCode has returned.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Releases the listener: a result still on its way reaches no one. */
	public void destroy() {
		listener = null;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		new Thread(() -> {
			Address address = lookup(SDKInitializer.getContext(), option.location.latitude, option.location.longitude);
			final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address == null ? "" : line(address));
			new Handler(Looper.getMainLooper()).post(() -> {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			});
		}).start();
		return true;
	}

	/** The first address Android's geocoder gives for the point, or null. */
	public static Address lookup(Context context, double latitude, double longitude) {
		try {
			List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	/** The address's first line (or its city). */
	public static String line(Address address) {
		String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getLocality();
		return line == null ? "" : line;
	}
}
