/*
 * Reads the installed package's versionCode from the PackageManager and returns 1 if the package
 * cannot be found.
 */
package com.belsara.currency.tool;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class Utils {

	/**
	 * 清单中的 versionCode
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}
}
