package com.velletix.android.device.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.velletix.android.device.sdk.request.DeviceReq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps one device id in three places: private preferences, and hidden files in the public Android
 * and DCIM folders. initDeviceId reconciles them and rewrites all three.
 */
public class DeviceIdManager {
	private static final String TAG = DeviceIdManager.class.getName();
	private static final String PREFS_NAME = "velletix_system_device_id";
	private static final String HIDDEN_ID_FILE_NAME = "." + PREFS_NAME;
	private static final String KEY_DEVICE_ID = "velletix_dervice_id";
	private static final String ANDROID_FILE_NAME = "velletix_device_android";
	private static final String ANDROID_DEVICE_FILE_PATH =
			Environment.getExternalStoragePublicDirectory("Android") +
					File.separator + ANDROID_FILE_NAME;
	private static final String EXTERNAL_ID_FILE_PATH =
			Environment.getExternalStoragePublicDirectory("Android") +
					File.separator + HIDDEN_ID_FILE_NAME;
	private static DeviceIdManager instance;
	private static final String DCIM_ID_FILE_PATH =
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +
					File.separator + HIDDEN_ID_FILE_NAME;

	private static SharedPreferences prefs = null;
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	private String deviceId;
	private Context context;

	public DeviceIdManager(Context context) {
		this.context = context;

	}

	/**
	 * The first call's context is kept for the life of the process, and contexts passed later are
	 * ignored.
	 */
	public static DeviceIdManager getInstance(Context context) {
		if (instance == null) {
			synchronized (DeviceIdManager.class) {
				if (instance == null) {
					instance = new DeviceIdManager(context);
				}
			}
		}
		return instance;
	}


	/**
	 * Returns "" until initDeviceId has run in this process, since prefs is only assigned there.
	 */
	public static String getSavedDeviceId() {
		if (prefs == null) {
			Log.d(TAG,
					"Please check the UUIDS.buidleID in Application (this).Check ()");
			return "";
		}
		return prefs.getString(KEY_DEVICE_ID, "");

	}


	/**
	 * Precedence is the DCIM file, then the Android file, then preferences. An id is generated
	 * only when all three are absent. For example, prefs "A", Android file "B" and no DCIM file
	 * give "B".
	 */
	public void initDeviceId() {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		deviceId = prefs.getString(KEY_DEVICE_ID, null);
		if (deviceId == null) { // 如果配置文件没有
			String android = readIdFromAndroidDir();
			String dcim = readIdFromDcimDir();
			if (android == null && dcim == null) { // 直接生成
				deviceId = generateDeviceId();
			}else{
				if (android != null) {
					deviceId = android;
				}
				if (dcim != null) {
					deviceId = dcim;
				}
			}
		} else {
			String android = readIdFromAndroidDir();
			String dcim = readIdFromDcimDir();
			if (android != null) {
				deviceId = android;

			}
			if (dcim != null) {
				deviceId = dcim;
			}

		}
		// Writing the chosen id back makes all copies agree, so the next run finds the same id in
		// any of them. A failed file write is only printed, and preferences are still saved.
		writeIdToAndroidDir(deviceId);
		writeIdToDcimDir(deviceId);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(KEY_DEVICE_ID, deviceId);
		edit.commit();
		Log.d(TAG, "result uuid:" + deviceId);

	}



	/**
	 * Only the first line is read. A missing, unreadable or empty file gives null and counts as
	 * absent.
	 */
	private String readIdFromAndroidDir() {
		FileReader fileReader = null;
		BufferedReader br = null;
		try {
			File file = new File(EXTERNAL_ID_FILE_PATH);
			fileReader = new FileReader(file);
			br = new BufferedReader(fileReader);
			return br.readLine();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}


	private void writeIdToAndroidDir(String id) {
		FileWriter fileWriter = null;
		try {
			File file = new File(EXTERNAL_ID_FILE_PATH);
			fileWriter = new FileWriter(file);
			fileWriter.write(id);
			fileWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}


	private String readIdFromDcimDir() {
		FileReader fileReader = null;
		BufferedReader br = null;
		try {
			File file = new File(DCIM_ID_FILE_PATH);
			fileReader = new FileReader(file);
			br = new BufferedReader(fileReader);
			return br.readLine();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}


	private void writeIdToDcimDir(String id) {
		FileWriter fileWriter = null;
		try {
			File file = new File(DCIM_ID_FILE_PATH);
			fileWriter = new FileWriter(file);
			fileWriter.write(id);
			fileWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}




	/**
	 * Write the Device's Settings to System
	 *
	 * @param context Context
	 * @param data    设备id
	 */
	private void saveIdToSettings(Context context, String data) {
		try {
			Settings.System.putString(context.getContentResolver(),
					"velletix_system_deviceid", data);
		} catch (Exception e) {//NOSONAR
		}
	}

	/**
	 * Read device's deviceId from System settings Environment
	 *
	 * @param context Context
	 * @return 当前保存的deviceId
	 */
	private String readIdFromSettings(Context context) {
		String deviceID = "";
		try {
			deviceID = Settings.System.getString(context.getContentResolver(),
					"velletix_system_deviceid");
		} catch (Exception e) {//NOSONAR
		}

		return deviceID;
	}


	/**
	 * Gson writes compact JSON on one line, which readDeviceReq relies on when it reads only the
	 * first line.
	 */
	public void saveDeviceReq(DeviceReq req) {
		Gson gson = new Gson();
		String json = gson.toJson(req);
		FileWriter fileWriter = null;
		try {
			File file = new File(ANDROID_DEVICE_FILE_PATH);
			fileWriter = new FileWriter(file);
			fileWriter.write(json);
			fileWriter.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the file is missing, unreadable or empty, since Gson maps a null string to
	 * null.
	 */
	public DeviceReq readDeviceReq() {
		FileReader fileReader = null;
		BufferedReader br = null;
		try {
			File file = new File(ANDROID_DEVICE_FILE_PATH);
			fileReader = new FileReader(file);
			br = new BufferedReader(fileReader);
			Gson gson = new Gson();
			return gson.fromJson(br.readLine(), DeviceReq.class);

		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}




	// 生成 日期(14位) + 随机数字(18位) + 16进制(32位), 超过64位时截断
	public String generateDeviceId(){

		// yyyyMMddHHmmss gives 14 digits, which fit in a long.
		long date = Long.valueOf(DATE_FORMAT.format(new Date()));

		BigDecimal random1 = randomInRange(100000, 999999);
		BigDecimal random2 = randomInRange(100000, 999999);
		BigDecimal random3 = randomInRange(100000, 999999);
		String hex1 = generateHexId().substring(0, 16);
		String hex2 = generateHexId().substring(0, 16);
		// 14 + 3 × 6 + 2 × 16 = 64 characters, so the length check below never shortens the id.
		String id = date + random1.toPlainString() + random2.toPlainString() + random3.toPlainString() + hex1 + hex2;
		if(id.length()>64){
			id = id.substring(0,64);
		}

		return id;

	}

	public BigDecimal randomInRange(int m, int n) {
		// Uniform over [m, n] inclusive, because the floor ranges over 0..n-m. For 100000 to
		// 999999 the result always has six digits.
		return BigDecimal.valueOf((long) (Math.floor(Math.random() * (n - m + 1)) + m), 0);
	}

	public String generateHexId() {
		String hex = randomHexSegment() + randomHexSegment() + randomHexSegment()
				+ randomHexSegment() + randomHexSegment() + randomHexSegment()
				+ randomHexSegment() + randomHexSegment() + randomHexSegment();
		// Nine segments give 36 hex characters, and only the first 16, from four segments, are
		// kept.
		return hex.substring(0, 16);

	}

	public String randomHexSegment() {
		int max = 65536;
		// (1 + r) × 65536 lies in [65536, 131072), which is five hex digits starting with "1".
		// Dropping that digit leaves exactly four, with leading zeros kept. For example, 65546 is
		// "1000a" and gives "000a".
		int num = Double.valueOf((1 + Math.random()) * max).intValue();
		String hex = Integer.toHexString(num);
		return hex.substring(1, hex.length());
	}


}
