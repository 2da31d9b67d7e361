package com.fhUWK.qZoCI112189;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Airpush ad SDK, which is not rebuilt here: each call logs the ad it would show.
 */
public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(Context context) {
	}

	public void startPushNotification(boolean test) {
		Log.i(TAG, "push notification ad, test=" + test);
	}

	public void startIconAd() {
		Log.i(TAG, "icon ad");
	}

	public void startSmartWallAd() {
		Log.i(TAG, "smart wall ad");
	}

	public void startDialogAd() {
		Log.i(TAG, "dialog ad");
	}

	public void startAppWall() {
		Log.i(TAG, "app wall");
	}
}
