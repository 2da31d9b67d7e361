/*
 * Finds every MAIN/LAUNCHER activity of this package through the package manager and builds each
 * one with Robolectric. For each, it prints the activity that was started next, if any, then draws
 * the window's decor view into a bitmap saved as a PNG. Native graphics mode makes that drawing
 * produce real pixels.
 */
package com.norlefen.flygame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches each MAIN/LAUNCHER activity of the manifest, prints where it moved on to and
 * writes a picture of its window to target/launch/. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		File folder = new File("target/launch");
		folder.mkdirs();
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
			// asSubclass throws a ClassCastException if the manifest names a class that is not an
			// Activity.
			Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			// The intent names the class explicitly, so the activity's getIntent resembles a real
			// launcher start.
			Activity activity = Robolectric.buildActivity(type,
					new Intent(main).setClassName(app, info.activityInfo.name)).setup().get();
			Intent next = shadowOf(activity).getNextStartedActivity();
			System.out.println("launched " + info.activityInfo.name
					+ (next == null ? "" : ", moved on to " + next.getComponent().getClassName()));
			View window = activity.getWindow().getDecorView();
			// The size comes from the laid-out decor view; a zero width or height makes
			// createBitmap throw an IllegalArgumentException.
			Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(picture));
			// Each picture is named after the class's simple name, so two launchers with the same
			// simple name overwrite one file.
			try (FileOutputStream out = new FileOutputStream(new File(folder, type.getSimpleName() + ".png"))) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
