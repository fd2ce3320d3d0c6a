/* Stand-in for the Baidu map SDK (a map renderer, location device and geocoding service; not available here).
 * A fix is Android's newest last known location (LocationManager), with its address and city from
 * android.location.Geocoder; it is delivered on the main thread, and never null.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Asks for one fix; 0 when the request is taken, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		new Thread(() -> {
			final BDLocation location = locate();
			new Handler(Looper.getMainLooper()).post(() -> {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			});
		}).start();
		return 0;
	}

	@SuppressLint("MissingPermission")
	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getAllProviders()) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException ignored) {
				// this provider is not allowed
			}
		}
		if (best == null) {
			return new BDLocation(0, 0, "", "");
		}
		Address address = GeoCoder.lookup(context, best.getLatitude(), best.getLongitude());
		if (address != null) {
			String city = address.getLocality() == null ? "" : address.getLocality();
			return new BDLocation(best.getLatitude(), best.getLongitude(), GeoCoder.line(address), city);
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), "", "");
	}
}
