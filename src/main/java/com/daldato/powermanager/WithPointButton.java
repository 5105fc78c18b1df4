/*
 * Draws a marker bitmap at the button's top-right corner when enabled, beneath anything drawn by
 * super.dispatchDraw.
 */
package com.daldato.powermanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class WithPointButton extends Button {

    private boolean showPoint = false;

    public WithPointButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WithPointButton(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (showPoint) {
            // The bitmap is decoded from resources on every draw pass while the marker is shown.
            Bitmap point = BitmapFactory.decodeResource(getResources(), R.drawable.fuchashixin3);
            canvas.drawBitmap(point, this.getWidth() - point.getWidth(), 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Only stores the flag; nothing invalidates the view, so the change appears on its next
     * redraw.
     */
    public void setDraw(boolean show) {
        showPoint = show;
    }

}
