/*
 * Draws a percentage pie chart with a legend beside it. onDraw first asks computeBounds to split
 * the view into a square pie area and a leftover legend strip. It then hatches each slice with
 * horizontal lines clipped to its wedge, drawing either straight onto the view's canvas or, when
 * CanvasUtils reports hardware acceleration, into an offscreen bitmap that is copied afterwards.
 * Cyan wedge outlines, a digit-image percentage label per slice placed by computeLabelPoint, and
 * the legend from drawLegend follow in that order. Values are read as percentages of a full
 * circle, and setData must be called before the first draw.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.powermanager.R;

import unnamed.CanvasUtils;

public class PieChart extends View {
    /**
     * Drawable for each decimal digit, indexed by digit value 0 to 9; drawLabel builds slice
     * percentages from these images.
     */
    private static final int[] digitIcons = {
        R.drawable.digit_0, R.drawable.digit_1, R.drawable.digit_2,
        R.drawable.digit_3, R.drawable.digit_4, R.drawable.digit_5,
        R.drawable.digit_6, R.drawable.digit_7, R.drawable.digit_8,
        R.drawable.digit_9
    };

    private static final int percentIcon = R.drawable.digit_pct;
    /**
     * Opaque ARGB colors used by the two-argument setData; slices and legend rows take color index
     * modulo the array length, so a seventh entry reuses the first color.
     */
    private static final int[] defaultColors = {
        0xff20962c,
        0xff04eaff,
        0xff64b7f9,
        0xffc99854,
        0xffa73ec8,
        0xffecd93d
    };

    /**
     * Legend text per entry; drawLegend loops over its length and reads values[i] for each row, so
     * it should not be longer than values.
     */
    private String[] labels;
    private int[] values;
    /**
     * Slices and legend rows index this modulo its length, which requires at least one color.
     */
    private int[] colors;

    /**
     * Margin in pixels trimmed from every side of both the pie and legend rectangles, and added to
     * the offscreen bitmap's size.
     */
    private float inset;
    private float legendSize;
    private float legendMarginX;
    private float labelGap;
    private float legendSpacing;
    private float legendCornerRadius;

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All layout sizes are read once here; getDimension returns them already converted to pixels
     * for the current screen density.
     */
    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = mContext.getResources();

        inset = res.getDimension(R.dimen.chart_inset);
        legendSize = res.getDimension(R.dimen.chart_legend_size);
        legendMarginX = res.getDimension(R.dimen.chart_legend_margin_x);
        labelGap = res.getDimension(R.dimen.chart_label_gap);
        legendSpacing = res.getDimension(R.dimen.chart_legend_spacing);
        legendCornerRadius = res.getDimension(R.dimen.chart_legend_corner_radius);
    }

    /**
     * Values and colors are copied, so later changes to the caller's arrays do not alter the
     * chart, while labels is kept by reference. This method does not call invalidate itself.
     */
    public void setData(String[] labels, int[] values, int[] colors) {
        this.labels = labels;

        this.values = new int[values.length];
        System.arraycopy(values, 0, this.values, 0, values.length);

        this.colors = new int[colors.length];
        System.arraycopy(colors, 0, this.colors, 0, colors.length);
    }


    /**
     * Passing the static defaultColors is harmless because the other overload stores a copy.
     */
    public void setData(String[] labels, int[] values) {
        setData(labels, values, defaultColors);
    }

    @Override
    protected void onDraw(Canvas origCanvas) {
        RectF pieBounds = new RectF();
        RectF legendBounds = new RectF();
        computeBounds(pieBounds, legendBounds);

        float cx = pieBounds.centerX();
        float cy = pieBounds.centerY();

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        // Stroke width 0 draws one-pixel hairlines for the hatch.
        p.setStrokeWidth(0f);

        // draw the pie
        final Bitmap bitmap = Bitmap.createBitmap(
                (int)(pieBounds.width() + inset),
                (int)(pieBounds.height() + inset),
                Bitmap.Config.RGB_565);

        final Canvas canvas;

        // hatch the slices into an offscreen bitmap when the target canvas requires it
        if (CanvasUtils.isHardwareAccelerated(origCanvas)) {
            canvas = new Canvas(bitmap);
        } else {
            canvas = origCanvas;
        }

        // The save and the restore after the loop bracket the per-slice clips when slices are
        // drawn straight onto the view canvas.
        origCanvas.save();

        float start = 0f;
        for (int i = 0; i < values.length; i++) {
            int colorIndex = i % colors.length;
            p.setColor(colors[colorIndex]);
            // Example: a value of 25 gives 360 * 25 / 100f = 90 degrees; 360 * values[i] is
            // multiplied in int before the float division.
            float sweep = 360 * values[i] / 100f;

            // The arc plus a line to the center outlines a closed wedge. REPLACE drops the
            // previous slice's clip, so each wedge is clipped on its own.
            Path clipPath = new Path();
            clipPath.addArc(pieBounds, start, sweep);
            clipPath.lineTo(cx, cy);
            canvas.clipPath(clipPath, Region.Op.REPLACE);

            // Lines are drawn across the whole canvas every 4 pixels; only the part inside the
            // current wedge survives the clip, which produces the hatch.
            for (float y = 0; y <= canvas.getHeight(); y += 4.0f) {
                canvas.drawLine(0, y, canvas.getWidth(), y, p);
            }

            // Angles start at 3 o'clock and grow clockwise in screen coordinates, so each slice
            // begins where the previous one ended.
            start += sweep;
        }
        
        origCanvas.restore();

        // Copies the offscreen hatch onto the view at its top-left corner.
        if (CanvasUtils.isHardwareAccelerated(origCanvas)) {
            origCanvas.drawBitmap(bitmap, 0.0f, 0.0f, new Paint());
        }

        p = new Paint();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(0f);
        p.setColor(Color.CYAN);
        p.setTextAlign(Align.CENTER);
        p.setTextSize(30);
        p.setTypeface(Typeface.SERIF);
        // Outlines the whole circle before the individual wedges.
        origCanvas.drawArc(pieBounds, 0, 360f, true, p);

        // draw the decorations
        float arcStart = 0f;
        for (int i = 0; i < values.length; i++) {
            float sweep = 360 * values[i] / 100f;
            // useCenter true draws both radii with the arc, outlining each wedge; the label then
            // goes at the slice's mid-angle.
            origCanvas.drawArc(pieBounds, arcStart, sweep, true, p);
            drawLabel(origCanvas, pieBounds, values[i], arcStart, sweep);

            arcStart += sweep;
        }

        drawLegend(origCanvas, legendBounds);
    }

    /**
     * The pie keeps a square at the left or top, and the legend gets the rest. Example: a 500x300
     * view gives delta 200, so the pie is 300x300 on the left and the legend is the 200x300 strip
     * on the right. Both are then shrunk by inset on every side. A square view leaves the legend
     * with zero height before the inset.
     */
    private void computeBounds(RectF rectf, RectF legendf) {
        Rect rect = new Rect();
        getDrawingRect(rect);

        rectf.set(rect);
        legendf.set(rect);

        // make the chart square
        float delta = rectf.width() - rectf.height();

        if (delta > 0) {
            rectf.right -= delta;
            legendf.left = legendf.right - delta;
        } else {
            rectf.bottom += delta;
            legendf.top = legendf.bottom + delta;
        }

        // set insets
        rectf.inset(inset, inset);
        legendf.inset(inset, inset);
    }

    /**
     * Puts the label on the slice's mid-angle at a fraction of the radius picked from the sweep: a
     * single label sits at the center, wide slices move inward and narrow ones outward. The tests
     * run in order. For example, a 30-degree slice centered at 90 degrees reaches the sweep < 40
     * test with its middle inside 30 to 150 and gets 0.8, while the same slice centered at 0 gets
     * 0.7.
     */
    private PointF computeLabelPoint(RectF rectf, float start, float sweep, int width) {
        float middle = start + sweep / 2.0f;
        float factor;

        if (labels.length == 1) {
            factor = 0.0f;
        } else if (sweep > 180) {
            factor = 0.4f;
        } else if (sweep > 150) {
            factor = 0.5f;
        } else if (sweep > 60) {
            factor = 0.6f;
        } else if (sweep < 15) {
            factor = 0.9f;
        } else if (sweep < 20) {
            factor = 0.8f;
        } else if (((sweep < 40) && ((middle > 30 && middle < 150) || (middle > 210 && middle < 330)))) {
            factor = 0.8f;
        } else {
            factor = 0.7f;
        }

        final float r = factor * (rectf.width() / 2.0f);
        final float cx = rectf.centerX();
        final float cy = rectf.centerY();

        // Converts degrees to radians. The sine is added to y because screen y grows downward,
        // which matches the arc angles: a middle of 90 lands straight below the center at distance
        // r.
        final double radians = middle / 360f * 2 * Math.PI;

        final float x = (float)(cx + r * Math.cos(radians));
        final float y = (float)(cy + r * Math.sin(radians));

        return new PointF(x, y);
    }

    /**
     * Builds the percentage from up to three digit images and a percent sign, centered on the
     * label point. For values 0 to 100, leading zeros are dropped: 7 draws "7%", 42 draws "42%",
     * and 100 sets d0 to 1 and draws "100%".
     */
    private void drawLabel(Canvas canvas, RectF rectf, int value, float start, float sweep) {
        int d0 = value >= 100 ? 1 : 0;
        int d1 = value / 10 % 10;
        int d2 = value % 10;

        Drawable digit0 = null;
        Drawable digit1 = null;
        int digit0Width = 0;
        int digit1Width = 0;

        if (d0 > 0) {
            digit0 = mContext.getResources().getDrawable(digitIcons[d0]);
            digit0Width = digit0.getIntrinsicWidth();
        }

        // The tens digit is also shown whenever a hundreds digit is, so 100 keeps its middle zero.
        if (d0 > 0 || d1 > 0) {
            digit1 = mContext.getResources().getDrawable(digitIcons[d1]);
            digit1Width = digit1.getIntrinsicWidth();
        }

        Drawable digit2 = mContext.getResources().getDrawable(digitIcons[d2]);
        int digit2Width = digit2.getIntrinsicWidth();

        Drawable percentIcon = mContext.getResources().getDrawable(PieChart.percentIcon);
        int percentIconWidth = percentIcon.getIntrinsicWidth();

        // Total row width, used to center the row horizontally.
        int width = digit0Width + digit1Width + digit2Width + percentIconWidth;

        PointF p = computeLabelPoint(rectf, start, sweep, width);

        int x = (int)p.x - width / 2;
        // Every image shares this top edge, which centers the ones digit's height on the label
        // point.
        int y = (int)p.y - digit2.getIntrinsicHeight() / 2;
        int right;

        // right tracks the running edge; each following image starts at the previous right edge.
        if (d0 > 0) {
            right = x + digit0Width;
            digit0.setBounds(x, y, right, y + digit0.getIntrinsicHeight());
            digit0.draw(canvas);
        } else {
            right = x;
        }

        if (d0 > 0 || d1 > 0) {
            x = right;
            right += digit1Width;
            digit1.setBounds(x, y, right, y + digit1.getIntrinsicHeight());
            digit1.draw(canvas);
        }

        x = right;
        right += digit2Width;
        digit2.setBounds(x, y, right, y + digit2.getIntrinsicHeight());
        digit2.draw(canvas);

        x = right;
        right += percentIconWidth;
        percentIcon.setBounds(x, y, right, y + percentIcon.getIntrinsicHeight());
        percentIcon.draw(canvas);
    }

    /**
     * Lays out one row per label: a translucent rounded color swatch at the left, the label
     * clipped to the space between swatch and value, and the right-aligned percentage in cyan.
     * Rows are size plus legendSpacing apart, and spare height is split into equal gaps above,
     * between and below them. Example: height 300 with 3 rows and vinc 40 gives vgap (300 - 120) /
     * 4 = 45, so rows start 45 below the top and step by 85.
     */
    private void drawLegend(Canvas canvas, RectF rectf) {
        // get common sizes
        float size = legendSize;
        float left = rectf.left + legendMarginX;
        float labelLeft = left + size + legendSpacing;
        float right = rectf.right - legendMarginX;
        float labelRight = right - labelGap;
        float top = rectf.top;
        float vinc = size + legendSpacing;
        RectF swatch = new RectF();

        // get vertical gap
        float vgap = (rectf.height() - labels.length * vinc) / (labels.length + 1);
        // When the rows do not fit, vgap is negative and is ignored, so rows keep their base
        // spacing and can run past the bottom.
        if (vgap > 0) {
            vinc += vgap;
            top += vgap;
        }

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(legendSize);

        Rect textBounds = new Rect();
        RectF labelClip = new RectF();

        p.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int i = 0; i < labels.length; i++) {
            int colorIndex = i % colors.length;
            p.setColor(colors[colorIndex]);
            // setColor also sets alpha from the color, so alpha must be lowered after it; 0x99
            // makes the swatch roughly 60% opaque.
            p.setAlpha(0x99);
            swatch.set(left, top, left + size, top + size);
            canvas.drawRoundRect(swatch, legendCornerRadius, legendCornerRadius, p);

            // make sure too long labels don't overlap with numbers at the right side
            canvas.save();
            p.getTextBounds(labels[i], 0, labels[i].length(), textBounds);
            // Centers the text's ink bounds within the row height; textBounds.top is negative
            // above the baseline, so subtracting it moves the baseline down.
            float baseline = top + (size - (textBounds.bottom - textBounds.top)) / 2.0f - textBounds.top;
            labelClip.set(labelLeft, top, labelRight, top + size);
            // REPLACE sets the clip to this box whatever it was before, and the surrounding
            // save/restore gives the swatch and the value text the previous clip.
            canvas.clipRect(labelClip, Region.Op.REPLACE);
            p.setTextAlign(Align.LEFT);
            p.setColor(Color.WHITE);
            canvas.drawText(labels[i], labelLeft, baseline, p);
            canvas.restore();

            // The leading space separates the value from the label, and %% writes a literal
            // percent sign, so 42 becomes " 42%".
            String text = String.format(" %d%%", values[i]);
            p.getTextBounds(text, 0, text.length(), textBounds);
            baseline = top + (size - (textBounds.bottom - textBounds.top)) / 2.0f - textBounds.top;
            p.setTextAlign(Align.RIGHT);
            p.setColor(Color.CYAN);
            p.setAlpha(0xff);
            canvas.drawText(text, right, baseline, p);

            top += vinc;
        }
    }
}
