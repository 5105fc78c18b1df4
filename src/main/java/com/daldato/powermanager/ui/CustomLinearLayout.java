/*
 * Lays out children like a plain LinearLayout and, after they are drawn, may paint one badge
 * bitmap on top. The constructor reads badge offsets and a feature bitmask from XML attributes.
 * dispatchDraw tests the mask's flags in a fixed order against PowerSettings or
 * ChargeStateChecker, and draws the badge for the first flag whose check is true. Clicks open
 * DiagnosticMainActivity, but only after setContext has registered this view as its own click
 * listener.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daldato.powermanager.R;
import com.daldato.powermanager.diagnostic.DiagnosticMainActivity;

import unnamed.ChargeStateChecker;
import unnamed.PowerSettings;
import unnamed.StatsReporter;

public class CustomLinearLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private float offsetX;
    private float offsetY;
    private boolean drawn;
    /**
     * Bitmask from the Feature attribute: bits 1, 8, 4 and 0x20 each select one badge check, and 0
     * turns the badge off.
     */
    private int features;

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The Position attributes give the badge offsets, both defaulting to 0.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.Position);
        offsetX = arr.getDimension(R.styleable.Position_id_offset_x, 0.0f);
        offsetY = arr.getDimension(R.styleable.Position_id_offset_y, 0.0f);
        arr.recycle();

        arr = context.obtainStyledAttributes(attrs, R.styleable.Feature);
        features = arr.getInt(R.styleable.Feature_id_features, 0);
        arr.recycle();
        this.context = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only the low 16 bits decide whether any check runs. drawn is reset on every pass, so
        // each frame decides afresh.
        int cover = features & 0xffff;
        
        drawn = false;
        if (cover == 0) {
            return;
        }
        // Checks run in the order 1, 8, 4, 0x20, and drawn stops the later ones, so at most one
        // badge is drawn per pass; with features 9 and both settings true, only the flag-1 check
        // draws.
        if (!drawn && (features & 1) == 1) {
            if (PowerSettings.getInstance(context).isPowerSaveNew()) {
                Resources res = getResources();
                Bitmap icon = BitmapFactory.decodeResource(res, R.drawable.dx_new_icon);
                // A zero offsetX means right-aligned: it becomes view width minus icon width, e.g.
                // 300 - 40 = 260, and the field keeps that value for later passes even if the
                // width changes.
                if (offsetX == 0) {
                    offsetX = this.getWidth() - icon.getWidth();
                }
                canvas.drawBitmap(icon, offsetX, offsetY, new Paint(Paint.FILTER_BITMAP_FLAG));
                drawn = true;
            }
        }
        if (!drawn && (features & 8) == 8) {
            if (PowerSettings.getInstance(context).isPowerSaveMasterNew()) {
                Resources res = getResources();
                Bitmap icon = BitmapFactory.decodeResource(res, R.drawable.dx_new_icon);
                if (offsetX == 0) {
                    offsetX = this.getWidth() - icon.getWidth();
                }
                canvas.drawBitmap(icon, offsetX, offsetY, new Paint(Paint.FILTER_BITMAP_FLAG));
                drawn = true;
            }
        }
        if (!drawn && (features & 4) == 4) {
            if (PowerSettings.getInstance(context).isScreenSaveNew()) {
                Resources res = getResources();
                Bitmap icon = BitmapFactory.decodeResource(res, R.drawable.dx_new_icon);
                if (offsetX == 0) {
                    offsetX = this.getWidth() - icon.getWidth();
                }
                canvas.drawBitmap(icon, offsetX, offsetY, new Paint(Paint.FILTER_BITMAP_FLAG));
                drawn = true;
            }
        }
        if (!drawn && (features & 0x20) == 0x20) {
            // Unlike the other checks, this one builds a new ChargeStateChecker on every draw
            // pass.
            ChargeStateChecker stateChecker = new ChargeStateChecker(this.context);
            if (stateChecker.isChargeNew()) {
                Resources res = getResources();
                Bitmap icon = BitmapFactory.decodeResource(res, R.drawable.dx_new_icon);
                if (offsetX == 0) {
                    offsetX = this.getWidth() - icon.getWidth();
                }
                canvas.drawBitmap(icon, offsetX, offsetY, new Paint(Paint.FILTER_BITMAP_FLAG));
                drawn = true;
            }
        }
    }

    /**
     * The constructor registers no click listener, so clicks do nothing until this is called.
     */
    public void setContext(Context context) {
        this.context = context;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the click under home/analysis, then starts the activity from the stored context.
        Intent i = new Intent(this.context, DiagnosticMainActivity.class);
        StatsReporter.reportClick(context, "home", "analysis", 1);
        context.startActivity(i);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
