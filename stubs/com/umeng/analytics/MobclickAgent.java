package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which is not rebuilt here. Sessions are logged, and the
 * online config parameters are read from the app's "online_config" preferences, where a test or a
 * run writes them.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "session resumed: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session paused: " + context.getClass().getName());
	}

	/** The service is not here, so the kept parameters stay as they are. */
	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "online config kept as it is");
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
	}
}
