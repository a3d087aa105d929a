package com.velletix.android.device.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.velletix.android.device.sdk.repository.GatherConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceUtils {

	public static String getCurrentTimestamp() {
		// A new formatter on each call means concurrent callers never share SimpleDateFormat
		// state.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateFormat.format(new Date());
	}


	/**
	 * Returns null when the process list is unavailable or no process has this pid.
	 */
	public static String getProcessNameByPid(Context context, int pid) {
		ActivityManager manager
				= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppList =
				manager.getRunningAppProcesses();

		if (runningAppList == null) {
			return null;
		}

		for (ActivityManager.RunningAppProcessInfo processInfo : runningAppList) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}

		return null;
	}




	public static void saveXyIdToPrimaryFile(String xyId) {
		try {
			boolean isFileExist = FileChecker.exists(GatherConfig.unitDirPath);
			if (isFileExist) {
				String str = FileStorage.read(GatherConfig.unitDirPath);
				if (!str.equals(xyId)) {
					FileStorage.write(GatherConfig.unitDirPath,
							xyId);
				}
			} else {
				FileStorage.write(GatherConfig.unitDirPath,
						xyId);
			}
		} catch (Exception e) {
			LogUtils.debug("checkAndSaveXyId  " + e.toString());
		}
	}

	/**
	 * Unlike the primary file, an existing non-empty id here is never replaced. The file is
	 * written only when it is absent or empty.
	 */
	public static void saveXyIdToSecondaryFile(String xyId) {
		try {
			boolean isFileExist = FileChecker.exists(GatherConfig.deviceDirPath);
			if (isFileExist) {
				String  str  = FileStorage.read(GatherConfig.deviceDirPath);
				LogUtils.debug("first file dir:" + GatherConfig.deviceDirPath);
				if(str.isEmpty()){
					FileStorage.write(GatherConfig.deviceDirPath,
							xyId);
				}

			} else {
				FileStorage.write(GatherConfig.deviceDirPath, xyId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readXyIdFromPrimaryFile() {
		try {
			boolean isFileExist = FileChecker.exists(GatherConfig.unitDirPath);
			if (isFileExist) {
				return FileStorage.read(GatherConfig.unitDirPath);
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static String readXyIdFromSecondaryFile() {
		try {
			boolean isFileExist = FileChecker.exists(GatherConfig.deviceDirPath);
			if (isFileExist) {
				return FileStorage.read(GatherConfig.deviceDirPath);
			} else {
				return "";
			}
		} catch (Exception e) {
			LogUtils.warn("readFirsstXyIdFromFile:" + e.getMessage());
			return "";
		}
	}


	/**
	 * Times are in milliseconds. Returns true only when time1 is more than 24 hours after time2,
	 * so 86,400,001 ms is expired and 86,400,000 is not. A negative difference is never expired.
	 */
	public static boolean isExpired(long time1, long time2) {
		double hour = (time1 - time2) * 1.0 / (1000 * 60 * 60);
		if (hour <= 24) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isDeviceRooted() {

		return false;


	}

	static String[] systemPackageNames = {
			"com.android.providers.calendar", //日历存储程序
			"com.android.providers.media", //多媒体信息提供程序
			"com.android.externalstorage", //外部存储设备
			"com.android.calendar", //日历
			"com.android.wallpaper.livepicker", //壁纸存储器
			"com.android.systemui"};//SystemUI

	// 检查已安装的应用中是否有上面列出的系统应用
	public static boolean hasSuspiciousPackages(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			List<ApplicationInfo> applicationList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
			List<String> deviceSoftware = new ArrayList<>();//匹配到的系统应用程序包
			List<String> droidSystem = new ArrayList<>();//设备装的全部应用程序包
			for (int i = 0; i < applicationList.size(); i++) {
				droidSystem.add(applicationList.get(i).packageName);
				for (String s : systemPackageNames) {
					if (applicationList.get(i).packageName.contains(s)) {
						deviceSoftware.add(applicationList.get(i).packageName);
					}
				}
			}
			if (deviceSoftware != null && deviceSoftware.size() > 0) {
				return true;
			}
			LogUtils.debug("所有软件列表：" + droidSystem.toString());
			LogUtils.debug("软件列表：" + deviceSoftware.toString());
		} catch (Exception e) {
			LogUtils.error("sysSoftList:" + e.getMessage());
		}
		return false;
	}

	private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;

	// 缓存的采集值需要重新采集:从未保存(0)或保存已超过一小时
	public static boolean isRecentHour(long savedAt) {
		return isSameHourWindow(System.currentTimeMillis(), savedAt);
	}

	// 软件列表可以重新采集:从未采集(0)或距上次采集已超过一小时
	public static boolean isSameHourWindow(long now, long last) {
		// Exactly one hour (3,600,000 ms) is not yet past, while 3,600,001 is. A last time of 0
		// always counts as due.
		return last == 0 || now - last > ONE_HOUR_MILLIS;
	}

	// 外部存储总容量(byte)
	public static long getTotalStorageSize(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast to long comes before the multiply so that, for example, 16,000,000 blocks of
		// 4096 bytes do not overflow int.
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}

	// 外部存储可用容量(byte)
	public static long getAvailableStorageSize(Context context) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

}
