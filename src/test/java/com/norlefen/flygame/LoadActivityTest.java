/*
 * Tests the six entries of LoadActivity's startListView menu by clicking rows by position. The
 * tests then look either at the data of the next started intent or at log lines under the Airpush
 * and AdController tags, which show which ad call ran. Config values go into the "online_config"
 * preferences that MobclickAgent.getConfigParams reads, and dialogs are answered by pressing a
 * button on the latest AlertDialog.
 */
package com.norlefen.flygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
	/**
	 * These are the market URIs expected for rating this game and for searching the publisher.
	 */
	private static final String RATE = "market://details?id=com.norlefen.flygame";
	private static final String SEARCH = "market://search?q=pub:Norlefen";

	private static void config(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	private static Activity menu() {
		return Robolectric.buildActivity(LoadActivity.class).setup().get();
	}

	/**
	 * The position doubles as the row id. The row views exist because setup has already laid out
	 * the list.
	 */
	private static void click(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.startListView);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * Returns null when nothing was started since the last check, and otherwise the intent's data
	 * string.
	 */
	private static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	/**
	 * Matching is by prefix, so "smart wall" also counts "smart wall ad". Logs stay for the whole
	 * test, so callers compare counts taken before and after.
	 */
	private static int logged(String tag, String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(message)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Idling the main looper after the press runs the work the click posted before any assert.
	 */
	private static void press(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsSixEntriesAndStartsGameAndSmartWall() {
		Activity activity = menu();
		ListView list = (ListView) activity.findViewById(R.id.startListView);
		String[] texts = activity.getResources().getStringArray(R.array.startlist);
		// getChildCount counts only the rows laid out, so this also checks that all six fit on
		// screen.
		assertEquals(6, list.getChildCount());
		for (int i = 0; i < 6; i++) {
			assertEquals(texts[i], ((TextView) list.getChildAt(i).findViewById(R.id.bookName)).getText());
		}
		click(activity, 0);
		assertEquals(PlayActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		int before = logged("Airpush", "smart wall");
		click(activity, 1);
		assertEquals(before + 1, logged("Airpush", "smart wall"));
	}

	@Test
	public void opensAppWallAndRatePage() {
		Activity activity = menu();
		click(activity, 2);
		Intent wall = shadowOf(activity).getNextStartedActivity();
		assertTrue(wall.getDataString().startsWith("http://ad.leadboltads.net/show_app_wall"));
		// The first wall intent is aimed at the stock browser package.
		assertEquals("com.android.browser", wall.getComponent().getPackageName());
		click(activity, 4);
		assertEquals(RATE, next(activity));

		// Without the stock browser, another browser opens the wall.
		shadowOf(activity.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
		click(activity, 2);
		wall = shadowOf(activity).getNextStartedActivity();
		// A null component means the second intent leaves the choice of browser to the system.
		assertNull(wall.getComponent());
		assertTrue(wall.getDataString().startsWith("http://ad.leadboltads.net/show_app_wall"));
	}

	@Test
	public void moreGamesSearchesPublisherOnlyWhenSet() {
		Activity activity = menu();
		click(activity, 3);
		// With pub empty, the more-games entry starts nothing and only a dialog ad is logged.
		assertNull(next(activity));
		assertEquals(1, logged("Airpush", "dialog ad"));
		config("pub", "Norlefen");
		click(activity, 3);
		assertEquals(SEARCH, next(activity));
		assertEquals(2, logged("Airpush", "dialog ad"));
	}

	@Test
	public void exitAsksForVoteFirstThenOffersMoreGamesAndConfirm() {
		config("pub", "Norlefen");
		Activity activity = menu();
		// The first exit stores "first" as "yes" and asks for a vote; the negative button opens
		// the rate page.
		click(activity, 5);
		assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(activity).getString("first", ""));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(RATE, next(activity));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Each later Back shows a dialog: the positive button searches the publisher, and the
		// neutral button logs the app wall and finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(SEARCH, next(activity));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, logged("Airpush", "app wall"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optInFollowsLeadboltParameter() {
		menu();
		// With leadbolt unset, the menu shows the opt-in dialog, and accepting it loads one
		// notification ad and one icon ad.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, logged("AdController", "notification ad"));
		assertEquals(1, logged("AdController", "icon ad"));

		config("leadbolt", "yes");
		// "yes" adds one more shown dialog, while "no" adds none.
		int shown = ShadowDialog.getShownDialogs().size();
		menu();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		config("leadbolt", "no");
		menu();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}
}
