/*
 * Stand-in for the push SDK's preference store, which the served SDK keeps package-private, out
 * of the app's reach. It reads the named SharedPreferences of the running application.
 */
package com.onesignal;

import android.app.ActivityThread;
import android.content.Context;

public class OneSignalPrefs {

    /** The name of the SDK's preferences file. */
    public static final String PREFS_ONESIGNAL = "OneSignal";

    public static String getString(String prefsName, String key, String defValue) {
        return ActivityThread.currentApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

}
