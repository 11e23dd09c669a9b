/*
 * Vibrates the device for the given number of milliseconds using the system Vibrator service
 * obtained from an Activity.
 */
package com.belsara.currency.tool;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 震动
 */
public class VibratorUtil {

	/**
	 * 震动 milliseconds 毫秒（需要 VIBRATE 权限）
	 */
	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
