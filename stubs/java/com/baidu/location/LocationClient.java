/*
 * Stand-in for the Baidu location SDK's LocationClient. It hands on to Android's LocationManager
 * (the last known location of the gps provider when the option opens it, else of the network
 * provider) and Geocoder (province = admin area, district = sub-locality), and reports a fix to
 * its listeners on the main thread at start and then every scan span until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	private Runnable scan = new Runnable() {
		@Override
		public void run() {
			BDLocation location = locate();
			// With no fix the listeners hear nothing; the Baidu SDK still calls onReceiveLocation,
			// with an error location type.
			if (location != null) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
			// Any positive scan span repeats here, however short; the Baidu SDK locates only once
			// when the span is below 1000 ms.
			if (started && option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			if (option.openGps) {
				last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (last == null) {
				last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			return null;
		}
		if (last == null) {
			return null;
		}
		BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
		if (option.needAddress) {
			try {
				List<Address> addresses = new Geocoder(context, Locale.getDefault())
						.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					location.setAddr(addresses.get(0).getAdminArea(), addresses.get(0).getSubLocality());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return location;
	}
}
