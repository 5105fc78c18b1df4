/*
 * Draws a flag bitmap on top of the children at an offset taken from XML attributes. It draws only
 * when bit 0 of the features attribute is set and PowerSettings reports the feature enabled. The
 * constructor reads the offsets and feature flags once, and dispatchDraw checks both conditions on
 * every draw.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.daldato.powermanager.R;

import unnamed.PowerSettings;

public class CustomRelativeLayout extends RelativeLayout {
	private float offsetX;
	private float offsetY;

	private int features;

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Each offset defaults to 0 when its attribute is absent, and each TypedArray is recycled
		// right after it is read.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Position);
		offsetX = ta.getDimension(R.styleable.Position_id_offset_x, 0);
		offsetY = ta.getDimension(R.styleable.Position_id_offset_y, 0);
		ta.recycle();

		TypedArray featureTa = context.obtainStyledAttributes(attrs, R.styleable.Feature);
		features = featureTa.getInt(R.styleable.Feature_id_features, 0);
		featureTa.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// only draw when features are set and the first flag is enabled
		if ((features & 0xFFFF) == 0 || (features & 0x0001) != 1) {
			return;
		}

		if (PowerSettings.getInstance(getContext()).isFeatureEnabled()) {
			// draw flag
			Bitmap flagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appiconflag);
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			// The flag is drawn after super.dispatchDraw, so it sits above the children.
			canvas.drawBitmap(flagBitmap, offsetX, offsetY, paint);
		}
	}
}
