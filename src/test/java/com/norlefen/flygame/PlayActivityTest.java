/*
 * Checks that, after setup, PlayActivity has given gameView a decoded bitmap in its frame field,
 * so the view has something to draw.
 */
package com.norlefen.flygame;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	@Test
	public void gameViewHasBitmapToDraw() {
		PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
		BitmapImageView gameView = (BitmapImageView) activity.findViewById(R.id.gameView);
		assertNotNull(gameView.frame);
	}
}
