/*
 * Drives LogoActivity through Robolectric and checks which way it leaves the splash. A test either
 * writes a promoted game name into the "online_config" preferences, which
 * MobclickAgent.getConfigParams reads, or leaves it out, and it either places a cached image under
 * ImageUtil.SCARD_IMAGE_PATH or does not. It then checks whether the activity finishes at once and
 * starts PlayActivity, or stays and shows the image. The AsyncTask executor is swapped for a list
 * so that downloads are counted and not run, and the main looper is advanced by hand so the splash
 * timeout fires. A local HttpServer checks which answers download writes to disk.
 */
package com.brinotec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.norlefen.flygame.PlayActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	private static final String GAME = "com.example.plane";

	/**
	 * Writes the same name under gmgame_name1, gmgame_name2 and gmgame_name3. commit is
	 * synchronous, so the values are stored before the activity is built.
	 */
	private static void promote(String name) {
		Context app = RuntimeEnvironment.getApplication();
		for (int i = 1; i <= 3; i++) {
			app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
					.putString("gmgame_name" + i, name).commit();
		}
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so a second call sees only a later
	 * start.
	 */
	private static void assertStartedPlay(Activity activity) {
		assertEquals(PlayActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutPromotionMovesStraightOn() {
		// With no promotion in the preferences, setup alone is enough to send the activity on to
		// PlayActivity.
		Activity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertStartedPlay(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promotionWithoutImageQueuesDownloadAndMovesOn() {
		List<Runnable> queued = new ArrayList<>();
		// Runnables are kept and never run, so no network is touched, and the list size counts the
		// download tasks submitted.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		promote(GAME);
		Activity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertStartedPlay(activity);
		assertTrue(activity.isFinishing());
		assertEquals(1, queued.size());
		// The default of true means a false can only come from LogoActivity having stored its
		// first run.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("firsttime", true));
	}

	@Test
	public void cachedImageStaysWithDownloadThenTimesOutOnce() throws Exception {
		promote(GAME);
		// FileOutputStream fails when the parent folder is missing, so the images folder is made
		// first.
		ImageUtil.makeSupDir(ImageUtil.SCARD_IMAGE_PATH + GAME + ".jpg");
		try (OutputStream out = new FileOutputStream(ImageUtil.SCARD_IMAGE_PATH + GAME + ".jpg")) {
			// An 8 by 8 image is written under the cached name, so getLocalImage finds a readable
			// file.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity activity = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		// The content frame's first child is the splash layout, and its background is the cached
		// image.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getBackground() != null);

		((ViewGroup) layout.getChildAt(1)).getChildAt(0).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=" + GAME, market.getDataString());

		// Five seconds of main-looper time lets the splash timeout start PlayActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertStartedPlay(activity);

		// A tap on close, or leaving the splash, cancels the timeout: PlayActivity starts once.
		Activity closed = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The first view inside the layout's first child is the close control.
		ViewGroup closedLayout = (ViewGroup) ((ViewGroup) closed.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) closedLayout.getChildAt(0)).getChildAt(0).performClick();
		assertStartedPlay(closed);
		ActivityController<LogoActivity> left = Robolectric.buildActivity(LogoActivity.class).setup();
		// Leaving the splash runs pause, stop and destroy before the looper is advanced.
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The closed splash's one intent was already consumed at the click, so null here means the
		// timeout started nothing more.
		assertNull(shadowOf(closed).getNextStartedActivity());
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void downloadWritesOnlyGoodAnswersInsideTheFolder() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "image".getBytes();
			// Paths ending in ok.jpg get 200 with the 5 bytes of "image"; any other path under /
			// gets 404.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("ok.jpg") ? 200 : 404,
					body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// This more specific context wins for /cut.jpg. It announces 10 bytes but sends 5, so the
		// body ends short.
		server.createContext("/cut.jpg", exchange -> {
			exchange.sendResponseHeaders(200, 10);
			exchange.getResponseBody().write("image".getBytes());
			exchange.getResponseBody().flush();
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			LogoActivity activity = Robolectric.buildActivity(LogoActivity.class).get();
			// download returns the number of bytes written, which is 5 for this answer.
			assertEquals(5, activity.download(base, "ok.jpg"));
			assertEquals(5, new File(ImageUtil.SCARD_IMAGE_PATH + "ok.jpg").length());
			// A name that climbs out of the folder with ../ yields 0 and no file outside it.
			assertEquals(0, activity.download(base, "../x"));
			assertFalse(new File(ImageUtil.SCARD_IMAGE_PATH + "../x").exists());
			assertEquals(0, activity.download(base, "missing.jpg"));
			assertFalse(new File(ImageUtil.SCARD_IMAGE_PATH + "missing.jpg").exists());
			// The short body yields 0, and no partial file is left behind.
			assertEquals(0, activity.download(base, "cut.jpg"));
			assertFalse(new File(ImageUtil.SCARD_IMAGE_PATH + "cut.jpg").exists());
		} finally {
			// Zero delay closes the server at once, even if an exchange is still open.
			server.stop(0);
		}
	}
}
