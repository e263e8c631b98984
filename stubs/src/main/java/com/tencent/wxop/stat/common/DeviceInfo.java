/*
 * Stand-in for the analytics SDK's device facts (com.tencent.wxop.stat is not served): the app's
 * version name and the Android release.
 */
package com.tencent.wxop.stat.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceInfo {

	/** The app's version name, or null when the package manager doesn't know it. */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}
}
