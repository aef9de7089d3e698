/*
 * Static device helpers for the stats uploader: a connectivity check that returns false on any
 * error, and readers of the Wi-Fi MAC address and telephony device id that return "0" when the
 * platform returns null.
 */
package com.fennelin.game.datamanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class EGameUtil {
	public static boolean isNetConnect(Context context) {

		boolean netConnected = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = manager.getActiveNetworkInfo();

			// A null active network means no connection at all; one that exists may still be
			// connecting, so isConnected is checked too.
			if (networkInfo != null) {
				if (networkInfo.isConnected()) {
					netConnected = true;
				}
			}
		} catch (Exception e) {
		}

		return netConnected;
	}

	public static String getMacAddress(Context context) {

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		// The "0" fallback gives the caller a non-null string to hash.
		return wifiInfo.getMacAddress()==null?"0":wifiInfo.getMacAddress();
	}

	public static String getImei(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Like the MAC reader, a missing id becomes "0" rather than null.
		return tm.getDeviceId()==null?"0":tm.getDeviceId();
	}
}
