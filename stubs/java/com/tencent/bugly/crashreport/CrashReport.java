/*
 * Plain stand-in for the crash-report service's SDK (an AAR that talks to its maker's servers).
 * It only records that reporting was set up, and logs it; nothing is sent anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static String appId;

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
        Log.i("CrashReport", "crash reporting stand-in set up for " + id + (isDebug ? " (debug)" : ""));
    }

    public static String getAppId() {
        return appId;
    }
}
