package com.p3c1000.app;

/**
 * The app under Robolectric: Robolectric leaves ApplicationInfo.nativeLibraryDir null and Fresco's
 * SoLoader needs a folder there, as the device gives one, before QjwApplication initializes Fresco.
 */
public class TestQjwApplication extends QjwApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        super.onCreate();
    }
}
