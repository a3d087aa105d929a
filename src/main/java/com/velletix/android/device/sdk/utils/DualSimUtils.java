package com.velletix.android.device.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class DualSimUtils {


    /**
     * 通过反射调用getLine1NumberGemini读取双卡手机号,以逗号分隔返回
     */
    public static String getDualSimNumbers(Context context){
        String simNumbers= "";
        String simCard1Number= "";
        String simCard2Number= "";
        StringBuffer numbers =new StringBuffer();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getLine1NumberGemini is found by name at run time. Where TelephonyManager has no
            // such method, the lookup throws and the method returns "".
            Method method = TelephonyManager.class.getMethod(
                    "getLine1NumberGemini", new Class[] { int.class });
            Object[] args = new Object[] { 0 };
            simCard1Number = (String) method.invoke(telephonyManager, args);
            LogUtils.debug("卡一手机号"+simCard1Number);
            args = new Object[] { 1 };
            simCard2Number = (String) method.invoke(telephonyManager, args);
            LogUtils.debug("卡二手机号"+simCard2Number);
            numbers.append(simCard1Number+",");
            numbers.append(simCard2Number+",");
            if (numbers.toString().endsWith(",")){
                // Each number is followed by a comma, so only the last comma is cut. For example,
                // "a," plus "b," gives "a,b".
                simNumbers = numbers.toString().substring(0,numbers.toString().length()-1);
            }else{
                simNumbers = "";
            }
            return simNumbers;

        } catch (Exception e) {
            // Any failure, even one on the second slot, drops the first number as well.
            simNumbers = "";
            return simNumbers;
        }
    }
}
