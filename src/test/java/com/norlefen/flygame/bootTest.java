/*
 * Resolves the BOOT_COMPLETED receivers declared for this package, builds the one found through
 * its no-argument constructor, and delivers the broadcast by calling onReceive directly. A single
 * AdController log line shows that the receiver made exactly one ad call.
 */
package com.norlefen.flygame;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class bootTest {

	@Test
	public void bootCompletedLoadsNotificationAd() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		// Exactly one receiver must be declared; none, or more than one, fails here before
		// anything is built.
		assertEquals(1, found.size());
		BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(found.get(0).activityInfo.name)
				.getDeclaredConstructor().newInstance();
		receiver.onReceive(app, intent);
		assertEquals(1, ShadowLog.getLogsForTag("AdController").size());
	}
}
