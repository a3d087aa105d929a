/*
 * Converts between dp and px using the display density, and reads screen dimensions either from
 * the window manager service or from an Activity's display metrics.
 */
package com.velletix.android.device.sdk.agreement.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Describe: 获取屏幕的高度，以及dp和px之间的转换
 */

public class ScreenUtils {


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28 px. A null context returns -1.
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return -1;
        }
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        if (context == null) {
            return -1;
        }
        // Same rounding the other way: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10
        // dp.
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }


    /**
     * 获取设备宽度（px）
     */
    public static int getScreenWidth(Context context) {
        // Display.getSize reports the size available to apps, which may leave out system
        // decoration areas.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * 获取设备高度（px）
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    /**
     * 获取手机屏幕信息
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills metrics from the Activity's own window manager display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }


    /**
     * 获取屏幕宽度, 单位为px
     */
    public int getDisPlayWidth(Context context) {
        // The context must be an Activity, otherwise the cast throws ClassCastException. Unlike
        // the static helpers, this method needs an instance of ScreenUtils.
        DisplayMetrics dMetrics = getDisplayMetrics((Activity) context);
        if (dMetrics == null) {
            return 0;
        }
        return dMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度,单位为px
     */
    public int getDisPlayHeight(Context context) {
        DisplayMetrics dMetrics = getDisplayMetrics((Activity) context);
        if (dMetrics == null) {
            return 0;
        }
        return dMetrics.heightPixels;
    }


}
