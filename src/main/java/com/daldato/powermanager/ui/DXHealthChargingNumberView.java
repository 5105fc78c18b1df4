/*
 * Shows a charging count as text and animates changes with a split-flap flip. Each value is
 * rendered off-screen from the text view and cut into upper and lower halves, which are then shown
 * in two image views while the flip-out animation runs on the bottom one. setNumber stores the new
 * value through ChargeDataStore and posts a NumberStepTask built from the old count and the
 * difference; applyNumber shows one value at a time. The static helpers let other classes reach
 * the private fields and applyNumber.
 */
package com.daldato.powermanager.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.powermanager.R;

import unnamed.AppLogger;
import unnamed.BatteryDataManager;
import unnamed.ChargeDataStore;
import unnamed.FlipInListener;
import unnamed.FlipOutListener;
import unnamed.LayoutListener;
import unnamed.NumberStepTask;
import unnamed.Rotate3dAnimation;
import unnamed.StatsReporter;

public class DXHealthChargingNumberView extends LinearLayout {
    private TextView numberText;
    private Bitmap currentTop;
    private Bitmap currentBottom;
    private Bitmap nextTop;
    private Bitmap nextBottom;
    private ImageView bottomView;
    private ImageView topView;

    // the current number to show
    private int number = 0;

    private Rotate3dAnimation flipOutAnim;
    private Rotate3dAnimation flipInAnim;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int duration = 500;
    private BatteryDataManager batteryData;

    /**
     * The pending NumberStepTask, kept so a later setNumber can cancel it before posting its own.
     */
    protected Runnable animationTask = null;

    private ChargeDataStore dataStore;

    /**
     * Static accessors pass private state to other classes; each setter returns the value it
     * stored.
     */
    public static int setDuration(DXHealthChargingNumberView view, int duration) {
        view.duration = duration;
        return duration;
    }

    public static Bitmap setCurrentTop(DXHealthChargingNumberView view, Bitmap bitmap) {
        view.currentTop = bitmap;
        return bitmap;
    }

    public static ImageView getBottomView(DXHealthChargingNumberView view) {
        return view.bottomView;
    }

    public static ImageView getTopView(DXHealthChargingNumberView view) {
        return view.topView;
    }

    public static void showNumber(DXHealthChargingNumberView view, int number) {
        view.applyNumber(number);
    }

    public static Rotate3dAnimation getFlipInAnim(DXHealthChargingNumberView view) {
        return view.flipInAnim;
    }

    public static Bitmap getCurrentBottom(DXHealthChargingNumberView view) {
        return view.currentBottom;
    }

    public static Bitmap getNextBottom(DXHealthChargingNumberView view) {
        return view.nextBottom;
    }

    public static Bitmap getCurrentTop(DXHealthChargingNumberView view) {
        return view.currentTop;
    }

    public DXHealthChargingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DXHealthChargingNumberView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the child layout into this view and loads the stored count, so the first text shown
     * is the last saved value.
     */
    private void init() {
        inflate(getContext(), R.layout.dx_health_charging_number, this);
        dataStore = ChargeDataStore.getInstance(getContext());
        number = dataStore.getChargingNumber();
        batteryData = BatteryDataManager.getInstance(getContext());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        logDebug("on finish inflate");
        numberText = (TextView) findViewById(R.id.dx_charging_text);
        bottomView = (ImageView) findViewById(R.id.dx_bottomview);
        topView = (ImageView) findViewById(R.id.dx_topview);

        Typeface thin = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeueLTPro-Lt.ttf");
        numberText.setTypeface(thin);

        // The flip pivots come from this measured size, e.g. text measuring 120x80 px flips out
        // about (60, 40) and flips in about (60, 0).
        measureView(numberText);

        // Each animation is built only once; flipToNext reapplies the current duration before
        // every flip.
        if (flipOutAnim == null) {
            flipOutAnim = new Rotate3dAnimation(0, 90, numberText.getMeasuredWidth() / 2,
                    numberText.getMeasuredHeight() / 2, 0.0f, false);
            flipOutAnim.setInterpolator(new AccelerateInterpolator(2.0f));
            flipOutAnim.setDuration(duration);
            flipOutAnim.setAnimationListener(new FlipInListener(this));
        }

        if (flipInAnim == null) {
            flipInAnim = new Rotate3dAnimation(90, 0, (numberText.getMeasuredWidth() / 2), 0, 0.0f, false);
            flipInAnim.setInterpolator(new DecelerateInterpolator(2.0f));
            flipInAnim.setDuration(duration);
            flipInAnim.setAnimationListener(new FlipOutListener(this));
        }
        
        numberText.setText(String.valueOf(number));
    }

    /*
     * Make a dummy measurement pass on the view
     * 
     * We need to know the exact size of the view in order to do the flip
     * effect.
     */
    private void measureView(TextView view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        logDebug("on attached to window");
        ViewTreeObserver vto = numberText.getViewTreeObserver();
        layoutListener = new LayoutListener(this);
        vto.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (layoutListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    /**
     * Reports the charging interval whenever the value changes and the store holds a nonzero
     * interval, even when the new value is lower.
     */
    public void setNumber(int number) {
        if (number != this.number) {
            int interval = dataStore.getChargeInterval();
            if (interval != 0) {
                long last = dataStore.getLastTime();
                long current = dataStore.getCurrentTime();
                StatsReporter.reportChargingInterval(getContext(), last, current, interval);
            }
        }
        
        // A lower value is only logged: the text, the field and the store all keep the old count.
        if (number < this.number) {
            AppLogger.debug("DXHealthChargingNumberView", "the number is less than last time");
        } else {
            // The current text is captured before anything changes, so the flip starts from the
            // number now on screen.
            captureAndSplit();
            if (animationTask != null) {
                removeCallbacks(animationTask);
            }
            // The task gets the stored field and the difference, e.g. 40 then 43 gives 40 and 3;
            // an equal value still posts a task with 0. The field and store take the target at
            // once, before the task runs.
            animationTask = new NumberStepTask(this, this.number, number - this.number);
            post(animationTask);
            this.number = number;
            dataStore.setChargingNumber(this.number);
        }
    }

    private void captureAndSplit() {
        Bitmap bmp = captureView(numberText);
        if (bmp != null) {
            // If the capture is null, nextTop and nextBottom keep the halves from the previous
            // capture.
            Bitmap[] splits = splitBitmap(bmp, bmp.getHeight() / 2, bmp.getWidth());
            nextTop = splits[0];
            nextBottom = splits[1];
            bmp.recycle();
        }
    }

    /**
     * Shows the last captured halves: the bottom view gets nextTop and the top view gets
     * nextBottom. Durations are reapplied so a value set through setDuration takes effect on the
     * next flip.
     */
    private void flipToNext() {
        currentBottom = nextTop;
        currentTop = nextBottom;

        bottomView.setImageBitmap(currentBottom);
        topView.setImageBitmap(currentTop);

        topView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);

        flipOutAnim.setDuration(duration);
        flipInAnim.setDuration(duration);
    }

    /**
     * Order matters: show the old halves and start the flip, then set the new text and capture it,
     * so the next call flips away from this number. Unlike setNumber, this does not write to the
     * store.
     */
    private void applyNumber(int number) {
        flipToNext();
        bottomView.startAnimation(flipOutAnim);
        logDebug("setNumber: " + number);
        numberText.setText(String.valueOf(number));
        captureAndSplit();
        this.number = number;
    }

    private static void logDebug(String msg) {
    }

    /*
     * Split the bitmap in the middle(from top to bottom)
     */
    private Bitmap[] splitBitmap(Bitmap bmp, int height, int width) {
        Bitmap top = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap bottom = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas topCanvas = new Canvas(top);
        Canvas bottomCanvas = new Canvas(bottom);

        Rect upperRect = new Rect(0, 0, width, height);
        Rect destRect = new Rect(0, 0, width, height);
        // The lower source rectangle runs to the full height, so an odd height is squeezed: 101 px
        // gives height 50, the top takes rows 0-49, and 51 rows are drawn into 50.
        Rect lowerRect = new Rect(0, height, width, bmp.getHeight());

        topCanvas.drawBitmap(bmp, upperRect, destRect, null);
        bottomCanvas.drawBitmap(bmp, lowerRect, destRect, null);
        return new Bitmap[] { top, bottom };
    }

    /*
     * Capture the view
     */
    private Bitmap captureView(TextView view) {
        if (!view.isDrawingCacheEnabled()) {
            view.setDrawingCacheEnabled(true);
        }
        // Measures and lays out the view at its natural size so the drawing cache matches the
        // current text; caching is switched off again after the copy.
        measureView(view);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bmp;
    }
    
    /**
     * Reads the count from BatteryDataManager and applies it under the same rules as setNumber.
     */
    public void refreshNumber() {
        this.setNumber(batteryData.getChargingNumber());
    }
}
