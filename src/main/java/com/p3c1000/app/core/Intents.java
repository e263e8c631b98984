package com.p3c1000.app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.loginflow.LoginActivity;

/**
 * A class that is used to open various screen and/or performing common user actions such as calling
 * phone numbers and so on.
 */
public final class Intents {

    // A broadcast action to notify Wechat account is successfully bound.
    public static final String ACTION_WECHAT_ACCOUNT_BOUND =
            "com.p3c1000.app.ACTION_WECHAT_ACCOUNT_BOUND";

    // A broadcast action to notify Wechat pay result is received.
    public static final String ACTION_WECHAT_PAY_RESULT =
            "com.p3c1000.app.ACTION_ACTION_WECHAT_PAY_RESULT";

    // A broadcast action to notify a Wechat response is received.
    public static final String ACTION_WECHAT_RESPONSE_RECEIVED =
            "com.p3c1000.app.ACTION_WECHAT_RESPONSE_RECEIVED";

    public static final String ACTION_ADDRESS_REMOVED =
            "com.p3c1000.app.ACTION_ADDRESS_REMOVED";

    /**
     * Request code passed to requestPermissions; the activity's permission result callback should
     * match it.
     */
    public static final int REQUEST_CALL_PHONE_PERMISSION = 100;

    private Intents() {
    }

    /**
     * On Android 6.0 and later, without CALL_PHONE permission this only asks for it and returns;
     * the call is not placed, so the caller must call again after the permission is granted.
     */
    public static void call(Activity activity, String number) {
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CALL_PHONE_PERMISSION);

                return;
            }

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));

            activity.startActivity(intent);
        } else {
            // Before Android 6.0 the permission is granted at install time, so no runtime check is
            // made.
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        }
    }

    /**
     * Returns false and opens the login screen when no access token is stored; the caller should
     * stop its action in that case.
     */
    public static boolean ensureLoggedIn(Activity activity) {
        if (!Accounts.isLoggedIn(activity)) {
            startLoginActivity(activity);

            return false;
        } else {
            return true;
        }
    }

    public static void startLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.dialog_slide_in_from_bottom,
                R.anim.fade_out);
    }
}
