/*
 * Stand-in for the push SDK's preference store, which no registry serves under this name. It
 * reads the named SharedPreferences of the running application.
 */
package com.onesignal;

import android.app.ActivityThread;
import android.content.Context;

public class o3_2 {

    /** The name of the SDK's preferences file. */
    public static String a = "OneSignal";

    public static String f(String prefsName, String key, String defValue) {
        return ActivityThread.currentApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

}
