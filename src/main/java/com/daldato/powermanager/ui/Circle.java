/*
 * Draws a pie-style progress indicator: a grey full disc with a green wedge over it whose sweep is
 * the progress fraction times 360 degrees. The bounding box comes from a fixed table keyed by the
 * screen size string, with a fallback box for sizes not listed. The progress value is set once, by
 * the constructor.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import unnamed.DisplayUtils;

public class Circle extends View {
	float progress = 0;
	Context context;
	private Paint paint;

	public Circle(Context context, float progress) {
		super(context);
		this.progress = progress;
		this.context = context;
		paint = new Paint();

	}

	/**
	 * Builds a "width*height" key such as "320*480". onDraw matches it against its table exactly,
	 * so a swapped orientation is a different key.
	 */
	private String getScreenResolution() {
		int screenWidth = DisplayUtils.getScreenWidth(this.context);
		int screenHeight = DisplayUtils.getScreenHeight(this.context);
		StringBuilder resolution = new StringBuilder();
		resolution.append(screenWidth).append("*").append(screenHeight);
		return resolution.toString();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF rect = null;
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(0xFF999999);
		paint.setAntiAlias(true);

		/** display different resolution of the screen Start */
		String screenResolution = getScreenResolution();
		// For example, "320*480" gives a 60 by 60 box at (10, 2), and an unlisted size gets the
		// 100 by 100 box at (10, 2).
		if (screenResolution.equals("320*480")) {
			rect = new RectF(10, 2, 70, 62);
		} else if (screenResolution.equals("240*320")) {
			rect = new RectF(13, 1, 45, 33);
		} else if (screenResolution.equals("640*960")) {
			rect = new RectF(20, 5, 130, 115);
		} else if (screenResolution.equals("240*400")) {
			rect = new RectF(13, 1, 45, 33);
		} else if (screenResolution.equals("600*800")) {
			rect = new RectF(20, 10, 120, 110);
		} else if (screenResolution.equals("800*600")) {
			rect = new RectF(43, 3, 143, 103);
		} else if (screenResolution.equals("1024*768")) {
			rect = new RectF(48, 5, 158, 115);
		} else if (screenResolution.equals("768*1024")) {
			rect = new RectF(25, 15, 135, 125);
		} else {
			rect = new RectF(10, 2, 110, 102);
		}
		/** display different resolution of the screen End */

		canvas.drawArc(rect, 0, 360, true, paint);

		paint.setColor(0xFF81B608);
		// The sweep starts at 0 degrees, the 3 o'clock position, and runs clockwise. Progress 0.25
		// paints a 90 degree wedge, and progress 1 covers the whole grey disc.
		canvas.drawArc(rect, 0, progress * 360, true, paint);

	}

}
