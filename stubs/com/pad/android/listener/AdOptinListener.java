package com.pad.android.listener;

/**
 * Stand-in for the LeadBolt SDK's opt-in listener: told when the user accepts its ads.
 */
public interface AdOptinListener {
	void onAdOptin();
}
