package com.p3c1000.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class BuildUtils {
    /**
     * The installed version code, or 0 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
