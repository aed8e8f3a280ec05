package com.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class AppUtils {
    private static final String TAG = "AppUtils";

    public static void reportError(Exception e, Context context) {
        // The message is prefixed with the package name and the exception's text, and passing the
        // throwable as well makes the stack trace appear in the log.
        Log.e(TAG, context.getPackageName() + ": " + e, e);
    }

    public static void log(String message) {
        // A null message is logged as the text null.
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * Starts the app's launch activity when it is installed, else its store page.
     */
    public static void openPackage(String packageName, Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity, which selects the store page.
        activity.startActivity(intent != null ? intent : storePage(packageName));
    }

    public static void rateApp(Activity activity) {
        // Uses this app's own package, so it opens its own store listing.
        activity.startActivity(storePage(activity.getPackageName()));
    }

    private static Intent storePage(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
