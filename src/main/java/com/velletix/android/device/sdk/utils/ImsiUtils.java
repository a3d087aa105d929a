package com.velletix.android.device.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public class ImsiUtils {

	/**
	 * 每个卡槽一个IMSI,空卡槽或读取失败时为""
	 */
	@SuppressLint("MissingPermission")
	public static String[] getImsis(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getPhoneCount gives the number of slots, so the array has an entry for every slot,
		// including empty ones.
		String[] imsis = new String[tm.getPhoneCount()];
		for (int slot = 0; slot < imsis.length; slot++) {
			imsis[slot] = "";
			try {
				SubscriptionInfo info = SubscriptionManager.from(context)
						.getActiveSubscriptionInfoForSimSlotIndex(slot);
				if (info != null) {
					// The manager is scoped to this subscription, so getSubscriberId reads this
					// slot rather than the default one.
					String imsi = tm.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
					imsis[slot] = imsi == null ? "" : imsi;
				}
			} catch (Throwable e) {
				// A failure here, such as a denied permission, blanks only this slot.
				LogUtils.debug("getImsi slot " + slot + ":" + e.getMessage());
			}
		}
		return imsis;
	}
}
