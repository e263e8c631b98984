/*
 * Stand-in for the analytics SDK's network watcher (com.tencent.wxop.stat is not served): the type
 * of the network the device is on now.
 */
package com.tencent.wxop.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

	private static NetworkManager instance;
	private final Context context;

	private NetworkManager(Context context) {
		this.context = context;
	}

	public static synchronized NetworkManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkManager(context.getApplicationContext());
		}
		return instance;
	}

	/** The active network's ConnectivityManager type (e.g. TYPE_WIFI), or -1 when not connected. */
	public int getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
