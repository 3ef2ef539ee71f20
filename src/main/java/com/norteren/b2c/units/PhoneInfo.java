/*
 * Wraps TelephonyManager.getLine1Number so callers get either a non-empty number or null, with a
 * refused permission treated like an absent number.
 */
package com.norteren.b2c.units;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取本机手机号
 */
public class PhoneInfo {

	private TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The SIM's own number, or null when the device gives none. */
	public String getNativePhoneNumber() {
		String number = null;
		try {
			number = telephonyManager.getLine1Number();
		} catch (SecurityException e) {
			// 未获得读取电话状态的权限
		}
		// An empty string from the device also becomes null, so callers only need to check for
		// null.
		return number == null || number.equals("") ? null : number;
	}
}
