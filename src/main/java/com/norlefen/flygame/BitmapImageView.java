package com.norlefen.flygame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws only the frame bitmap at the top-left corner.
 */
public class BitmapImageView extends ImageView{
	Bitmap frame;
	Bitmap title;
	private Paint paint = new Paint();
			
	public BitmapImageView(Context context) {
		super(context);
	}

	public BitmapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The red paint is set only in the XML constructor and is never used by onDraw.
		paint.setColor(Color.RED);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// Locking on this lets another thread swap the frame under the same monitor without a
		// partly drawn one.
		synchronized (this) {
			if(frame!=null)
				canvas.drawBitmap(frame, 0, 0, null);			
		}		
	}

}
