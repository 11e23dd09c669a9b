/*
 * Application subclass that starts Bugly crash reporting as soon as the app is created and holds
 * one shared, static DisplayMetrics object.
 */
package com.belsara.currency.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * @Description   我的程序
 */
public class MyApplication extends Application {
    
    public static DisplayMetrics DM = new DisplayMetrics();
    
    @Override
    public void onCreate(){
        super.onCreate();
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);
    }
    
}
