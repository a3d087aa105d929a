package com.velletix.android.device.sdk.utils;

import java.io.File;

public class FileChecker {

	/**
	 * True for directories as well as files. A null path throws NullPointerException.
	 */
	public static boolean exists(String path) {
		return new File(path).exists();
	}
}
