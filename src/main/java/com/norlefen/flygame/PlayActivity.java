package com.norlefen.flygame;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;

/**
 * The game screen. The game's own art is not in the project, so gameView draws a plain
 * placeholder.
 */
public class PlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// findViewById gives null until setContentView has inflated the layout.
		BitmapImageView gameView = (BitmapImageView) findViewById(R.id.gameView);
		gameView.frame = BitmapFactory.decodeResource(getResources(), R.drawable.plane);
	}

}
