package com.velletix.android.device.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and replaces small UTF-8 text files, such as the xyid files.
 */
public class FileStorage {

	public static String read(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Decoding happens only after the whole file is read, so a character split between two
			// 1024-byte reads stays whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	// Replaces the file, making the folders above it where they are missing
	public static void write(String path, String text) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot make " + parent);
		}
		// FileOutputStream truncates an existing file here, so a write that fails leaves it empty
		// or partly written.
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
