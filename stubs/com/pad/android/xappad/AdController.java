package com.pad.android.xappad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.pad.android.listener.AdOptinListener;

/**
 * Stand-in for the LeadBolt ad SDK, which is not rebuilt here. The opt-in is a plain dialog; the
 * other calls log the ad they would show.
 */
public class AdController {
	private static final String TAG = "AdController";
	private final String sectionId;

	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}

	public void loadOptin(Activity activity, String sectionId, final AdOptinListener listener) {
		new AlertDialog.Builder(activity).setTitle("Ads")
				.setMessage("Allow offers and notifications from our partners?")
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onAdOptin();
					}
				}).setNegativeButton("Decline", null).show();
	}

	public void loadNotification() {
		Log.i(TAG, "notification ad, section " + sectionId);
	}

	public void loadIcon() {
		Log.i(TAG, "icon ad, section " + sectionId);
	}
}
