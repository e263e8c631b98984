package com.p3c1000.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import chat.ChatClient;

/**
 * Opens the customer-service chat. The chat needs external storage, so callers check the
 * permission first and open the chat from the permission result when it had to be asked for.
 */
public final class MeiqiaManager {

    private MeiqiaManager() {
    }

    public static void initialize(Activity activity) {
        ChatClient.initialize(activity);
    }

    /**
     * True when the permission is held; otherwise asks for it with requestCode and returns false.
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }

    public static void startChatActivity(Activity activity) {
        activity.startActivity(ChatClient.newChatIntent(activity));
    }
}
