/*
 * Static checks for running inside an app-cloning container, under a hooking framework, or next to
 * a second install of the same package. isVirtualEnvironment combines getProcessUser, which turns
 * the uid in /proc/self/cgroup into a ps-style user name, with ps output from runShellCommand.
 * runShellCommand pipes a command into sh and reads its output through readStream. The hook checks
 * look separately at installed packages, at the current call stack and at the files mapped into
 * the process.
 */
package com.velletix.android.device.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 环境检测类
 */
public class EnvironmentChecker {
    private static final String TAG = "CheckVirtual";

    private static String[] VIRTUAL_APP_PACKAGES = {"com.bly.dkplat", "com.lbe.parallel", "com.excelliance.dualaid",
            "com.lody.virtual", "com.qihoo.magic"};


    /**
     * 判断是否虚拟环境APP,检测原理:
     * 1. 根据/proc/self/cgroup获取当前进程的用户名(u0_aXX)
     * 2. 调用shell 'ps'命令获取进程列表
     * 3. 统计包含该用户名且存在/data/data/进程名目录的进程数
     * 4. 数量大于1则认为是虚拟环境
     *
     * @return boolean(true 是虚拟环境 false不是虚拟环境)
     */
    public static boolean isVirtualEnvironment() {
        // Null when the cgroup lookup fails: no process can be matched to the user then.
        String user = getProcessUser();

        String psString = runShellCommand("ps");
        if (user == null || psString == null || psString.isEmpty()) {
            return false;
        }

        String[] psArray = psString.split("\n");
        if (psArray == null || psArray.length <= 0)
            return false;

        int count = 0;
        for (int i = 0; i < psArray.length; i++) {
            // The user name is followed by a space, so u0_a1 does not match u0_a12.
            if (psArray[i].contains(user + " ")) {
                // The last space-separated column of a ps line is the process name, so the text
                // after the last space is used as the package name.
                int p = psArray[i].lastIndexOf(" ");
                int startIndex = p > 0 ? p + 1 : 0;
                String packName = psArray[i].substring(startIndex, psArray[i].length());

                // Counting only names that have a /data/data directory limits the count to app
                // packages.
                File dataDir = new File(String.format("/data/data/%s", packName, Locale.CHINA));
                if (dataDir.exists()) {
                    count++;
                }
            }
        }

        // One match is the app's own process; any second matching line makes the result true.
        return count > 1;
    }

    /**
     * Starts sh, writes the command and a newline to its stdin, and returns what sh prints to
     * stdout, which may be empty; stderr is not read. Returns null if starting the shell or
     * writing to it throws.
     */
    private static String runShellCommand(String str) {
        BufferedOutputStream ops = null;
        BufferedInputStream ips = null;
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec("sh");
            ops = new BufferedOutputStream(proc.getOutputStream());
            ips = new BufferedInputStream(proc.getInputStream());

            ops.write(str.getBytes());
            ops.write('\n');
            ops.flush();
            // Closing stdin before reading lets sh exit after the command, so readStream reaches
            // end of stream instead of waiting for more input.
            ops.close();
            return readStream(ips);
        } catch (Throwable e) {
            return null;
        } finally {
            if (ops != null) {
                try {
                    ops.close();
                } catch (Throwable throwable) {
                    LogUtils.error(throwable.toString());
                }
            }
            if (ips != null) {
                try {
                    ips.close();
                } catch (Throwable throwable) {
                    LogUtils.error(throwable.toString());
                }
            }
            try {
                if (proc != null) {
                    proc.destroy();
                }
            } catch (Throwable throwable) {
                LogUtils.error(throwable.toString());
            }
        }
    }

    /**
     * Decodes 512 bytes at a time with the platform default charset; a read error keeps the text
     * gathered so far.
     */
    private static String readStream(BufferedInputStream ins) {
        if (null == ins) return "";

        byte[] bs = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            // Reads until the end of the stream, however the output is split into chunks.
            for (int i = ins.read(bs, 0, bs.length); i > 0; i = ins.read(bs, 0, bs.length)) {
                sb.append(new String(bs, 0, i));
            }
        } catch (Throwable e) {
            LogUtils.error(e.toString());
        }
        return sb.toString();
    }

    /**
     * 获取进程uid
     */
    public static String getProcessUser() {
        String procName = runShellCommand("cat /proc/self/cgroup");
        if (procName == null || procName.length() == 0) {
            return null;
        }

        // For cgroup text such as ".../uid_10123/pid_456", begin points at "uid" and end points at
        // "/pid". The substring starts one character past "uid" to skip the separator, giving
        // "10123". Without "/pid", the id runs to the end of the text.
        int begin = procName.lastIndexOf("uid");
        int end = procName.lastIndexOf("/pid");
        if (begin < 0) {
            return null;
        } else if (end <= 0) {
            end = procName.length();
        }

        procName = procName.substring(begin + "uid".length() + 1, end);
        try {
            // Removes the line break that ends the output; any other non-digit character makes the
            // result null.
            procName = procName.replaceAll("\n", "");
            if (!isDigitsOnly(procName))
                return null;
            // App uids start at 10000 and appear in ps as u0_a names, so uid 10123 becomes
            // u0_a123; the u0 prefix is fixed.
            int uid = Integer.valueOf(procName);
            //大于10000是用户进程
            return String.format("u0_a%d", uid - 10000);
        } catch (Throwable throwable) {
            LogUtils.error(throwable.toString());
        }
        return null;
    }

    /**
     * Xposed检测
     */
    public static boolean isXposedInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Returns true at the first of the two listed package names; returns false if neither
            // is installed or the package query throws.
            for (ApplicationInfo otherInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
                if (otherInfo.packageName.equals("de.robv.android.xposed.installer")) {
                    return true;
                }
                if (otherInfo.packageName.equals("com.saurik.substrate")) {
                    return true;
                }
            }
        } catch (Throwable e) {
            LogUtils.debug("checkXposed:" + e.getMessage());
        }
        return false;
    }

    /**
     * 堆栈检测
     */
    public static boolean isHookedByStack() {
        boolean hooked = false;
        try {
            // Throwing and catching captures the current thread's call stack, which is scanned to
            // the end without stopping early, so every matching frame is logged.
            throw new Throwable("blah");
        } catch (Throwable e) {
            int zygoteInitCount = 0;

            //Loop through the call stack.
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                //Check how many times the "ZygoteInit" string appears in the call stack.

                if (stackTraceElement.getClassName().equals("com.android.internal.os.ZygoteInit") && (++zygoteInitCount == 2)) {
                    Log.wtf("HookDetection", "Substrate is active on the device.");
                    hooked = true;
                }
                //Check if a method was invoked through the Substrate hook class.
                if (stackTraceElement.getClassName().equals("com.saurik.substrate.MS$2") && stackTraceElement.getMethodName().equals("invoked")) {
                    Log.wtf("HookDetection", "A method on the stack trace has been hooked using Substrate.");
                    hooked = true;
                }

                // A bridge main frame means the process was started through the hook framework;
                // handleHookedMethod means a method in this very call chain was replaced.
                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge") && stackTraceElement.getMethodName().equals("main")) {
                    Log.wtf("HookDetection", "Xposed is active on the device.");
                    hooked = true;
                }


                if (stackTraceElement.getClassName().equals("de.robv.android.xposed.XposedBridge") && stackTraceElement.getMethodName().equals("handleHookedMethod")) {
                    Log.wtf("HookDetection", "A method on the stack trace has been hooked using Xposed.");
                    hooked = true;
                }

            }

            return hooked;
        }
    }

    /**
     * 加载模块检测
     */
    public static boolean isHookedByMaps() {
        boolean hooked = false;
        try {
            // One library usually has several mappings, and the set keeps each path once.
            Set<String> libraries = new HashSet<String>();
            // Each line of /proc/<pid>/maps describes one mapping, and file-backed lines end with
            // the file path, as in "... /system/lib/libc.so", so the text after the last space is
            // the library path.
            String mapsFilename = "/proc/" + android.os.Process.myPid() + "/maps";
            BufferedReader reader = new BufferedReader(new FileReader(mapsFilename));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    libraries.add(line.substring(n + 1));
                }
            }

            for (String library : libraries) {

                if (library.contains("com.saurik.substrate")) {
                    Log.wtf("HookDetection", "Substrate shared object found: " + library);
                    hooked = true;
                }

                if (library.contains("XposedBridge.jar")) {
                    Log.wtf("HookDetection", "Xposed JAR found: " + library);
                    hooked = true;
                }

            }
            reader.close();
        } catch (Throwable e) {
            Log.wtf("HookDetection", e.toString());
        }

        return hooked;
    }

    /**
     * 软件安装列表
     */
    public static boolean collectSoftwareList(Context context) {
        // Keeps only package names that do not contain com.android anywhere; com.android.chrome is
        // skipped and org.example.app is kept.
        List<String> listSoft = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pis = pm.getPackageInfo(context.getPackageName(), 0);
            List<ApplicationInfo> listPkg = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            for (int i = 0; i < listPkg.size(); i++) {
                if (!listPkg.get(i).packageName
                        .contains("com.android")) {
                    listSoft.add(listPkg.get(i).packageName);
                }
            }
        } catch (Throwable e) {
            LogUtils.debug("getSoftList:" + e.getMessage());
        }
        return false;
    }

    /**
     * 相同包名
     */
    public static boolean hasDuplicatePackage(Context context) {
        // Counts installed packages whose name equals this app's own, and more than one means a
        // duplicate install; a null context or a failed query gives false.
        try {
            if (context == null)
                return false;
            String pkg = context.getPackageName();
            int count = 0;
            List<PackageInfo> pis = context.getPackageManager()
                    .getInstalledPackages(0);
            for (PackageInfo pi : pis) {
                if (pkg.equals(pi.packageName)) {
                    count++;
                }
            }

            return count > 1;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Null and empty strings are not digits-only, so getProcessUser returns null for them;
     * Character.isDigit accepts any Unicode decimal digit, not only 0 to 9.
     */
    public static boolean isDigitsOnly(String str) {
        if (str == null || str.length() == 0)
            return false;

        final int len = str.length();
        for (int cp, i = 0; i < len; i += Character.charCount(cp)) {
            cp = str.charAt(i);
            if (!Character.isDigit(cp)) {
                return false;
            }
        }

        return true;
    }
}
