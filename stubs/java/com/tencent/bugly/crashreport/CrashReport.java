/*
 * Plain stand-in for the crash-report service's SDK (an AAR that talks to its maker's servers).
 * It only logs that reporting was set up; nothing is sent anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        Log.i("CrashReport", "crash reporting stand-in set up for " + id + (isDebug ? " (debug)" : ""));
    }
}
