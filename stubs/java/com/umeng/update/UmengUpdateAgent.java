/*
 * Stand-in for the Umeng update service: there is no update service here, so every check
 * reports "no update" (status 1) to the listener.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	/** No popup is ever shown: there is never an update. */
	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Checks for a new version; the answer is always "no update". */
	public static void forceUpdate(Context context) {
		// Answers at once, inside this call; the Umeng check answers later, after its server
		// replies.
		if (listener != null) {
			listener.onUpdateReturned(1, null);
		}
	}

	/** The silent check at start; it answers as forceUpdate does. */
	public static void update(Context context) {
		forceUpdate(context);
	}

	/** Nothing to offer: the stand-in never reports an update. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
