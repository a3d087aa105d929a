package com.velletix.android.device.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

public class DeviceSerialUtils {

	/**
	 * 硬件序列号,无权限或读取失败时返回""
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getSerial(Context context) {
		try {
			String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
			// Build.UNKNOWN is also turned into "", so callers see one empty value for every
			// failure.
			return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
		} catch (Throwable e) {
			LogUtils.debug("getSerial:" + e.getMessage());
			return "";
		}
	}
}
