package com.jalvedex.cross.promotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvedex.cross.cache.ImageCache;
import com.jalvedex.cross.internal.AdConfig;
import com.jalvedex.cross.internal.FullADActivity;
import com.jalvedex.cross.utils.CommonUtils;
import com.jalvedex.cross.utils.HttpUtils;
import com.jalvedex.cross.utils.Initializer;

import java.util.Timer;

import org.json.JSONObject;

/**
 * A banner that cycles through a list of ad JSON objects, showing one image at a time and moving
 * on to the next ad at each refresh.
 */
public class BannerAdView extends ImageView {
	JSONObject[] ads;
	public static ImageCache cache;
	float roundX = 5;
	JSONObject currentAd;
	int index = -1;
	Bitmap bitmap = null;
	boolean autoFresh = true;
	Timer refreshTimer;
	int type = 12;
	private boolean prepare = false;
	private boolean portrait = false;
	boolean loading = false;
	FullADActivity.AdDelegate del = null;
	private Handler handler;

	public BannerAdView(Context context, int type, boolean autofresh,
			boolean portrait, boolean prepare) {
		super(context);
		// Type 10 views skip Initializer.initView. Every other type, and both layout constructors,
		// call it.
		if (type != 10)
			Initializer.initView(this);
		autoFresh = autofresh;
		this.portrait = portrait;
		// The fields must be set before init(), which creates the Handler only when prepare is
		// false.
		this.type = type;
		this.prepare = prepare;
		init();
		prepareData();
	}

	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Initializer.initView(this);
		init();
		prepareData();
	}

	public BannerAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Initializer.initView(this);
		init();
		prepareData();
	}

	/**
	 * The index wraps to 0 after the last ad, and the starting index of -1 gives 0 on the first
	 * call. ads must be non-empty, or the modulo divides by zero.
	 */
	final int nextIndex(int i) {
		return (i + 1) % ads.length;
	}

	/**
	 * load the ads of the given type from the server, unless a load is
	 * already running.
	 */
	private void fetchAds(final int type) {
		if (!loading) {
			loading = true;
			Thread req = new BannerAdView$6(this, type);
			req.start();
		}
	}

	/**
	 * create the handler and the image cache, and set up the view's look.
	 */
	private void init() {
		// In prepare mode no Handler is made, so applyBitmap never posts an image to the view.
		if (!prepare && handler == null) {
			handler = new Handler();
		}
		// The cache is static and shared by every banner view.
		if (cache == null) {
			cache = ImageCache.getInstance();
		}
		setBackgroundColor(Color.TRANSPARENT);
		setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * start a new thread that refreshes the view and schedules the refresh
	 * timer.
	 */
	private void startAutoRefresh() {
		// Does nothing until setArray has supplied a non-empty list.
		if (ads != null && ads.length > 0) {
			Runnable run = new BannerAdView$1(this);
			Thread thread = new Thread(run);
			thread.start();
		}
	}

	/**
	 * relayout the view after a view's information changed.
	 */
	private void relayout() {
		int w = getWidth();
		float h_old = getHeight();
		String info = "hhhhhhhhhh  " + h_old;
		float h = h_old;
		int ty = 0;
		// types 12 and 11 keep a fixed aspect ratio, aligned to the bottom
		if (type == 12)
			h = w * 70 / 470;
		else if (type == 11)
			h = w * 70 / 790;

		if (h_old > 0) {
			ty = (int) (h_old - h);
		}
		info = "llllllllllllllllll " + ty + "  old h = " + h_old;
		layout(getLeft(), getTop() + ty, getLeft() + w, (int)(ty + (getTop() + h)));
		info = "reffffresh type = " + type + "  left = " + getLeft()
				+ " Top = " + getTop() + " w " + w + " h = " + h + " right =  "
				+ getRight() + "  bottom  = " + getBottom();
	}

	/**
	 * release all the resources and reclaim the memory.
	 */
	public void release() {
		stopRefresh();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
			bitmap = null;
		}
	}

	/**
	 * @param rx
	 *            round x for rounded corner image
	 */
	public void applyBitmap(float rx) {
		if (bitmap != null) {
			if (portrait)
				bitmap = CommonUtils.rotate(bitmap, 90);
			bitmap = CommonUtils.scale(bitmap, rx);
			if (handler != null) {
				handler.post(new BannerAdView$4(this));
			}
			// The index advances only after a non-null bitmap, so currentAd and its click URL
			// match the image being shown.
			index = nextIndex(index);
			currentAd = ads[index];
			// A show is reported only while the view is on screen.
			if (isShown()) {
				HttpUtils.report(CommonUtils.getString(currentAd, "show_cb_url", ""));
			}

			setOnClickListener(new BannerAdView$5(this));
		} else {
			CommonUtils.log("Bitmap is null!!!");
			bitmap = null;
		}
	}

	/**
	 * download full ad according to the index.
	 * 
	 * @param i
	 *            index of view.
	 */
	public void downloadFullAd(final int i) {
		Thread down = new BannerAdView$3(this, i);
		String info = "downloadFullAD view index = " + i;
		down.start();
	}

	public void prepareData() {
		if (CommonUtils.isValidUrl(AdConfig.bannerUrl)) {
			fetchAds(type);
		} else {
			Initializer.initConfig(AdConfig.appId, AdConfig.appKey);
			if (CommonUtils.isValidUrl(AdConfig.bannerUrl))
				fetchAds(type);
		}
	}

	/**
	 * get the array of ad json objects
	 */
	public JSONObject[] getAds() {
		return ads;
	}

	/**
	 * In prepare mode every ad image is downloaded into the cache, one thread per ad. Otherwise
	 * only the next ad is fetched and shown.
	 */
	public void refreshAll() {
		if (prepare) {
			for (int i = 0; i < ads.length; i++) {
				downloadFullAd(i);
			}
		} else
			refreshView();
	}

	/**
	 * refresh the view
	 */
	public void refreshView() {
		String info = "refresh view" + " index = " + index + "getindex = "
				+ nextIndex(index);
		// The download runs off the UI thread, and the image reaches the view through the handler.
		Thread down = new BannerAdView$2(this);
		down.start();
	}

	/**
	 * A new list restarts the refresh cycle. index is kept, and nextIndex wraps it into the new
	 * length.
	 */
	public void setArray(JSONObject[] jsons) {
		this.ads = jsons;
		startAutoRefresh();
	}

	/**
	 * set the BannerAdView refresh type manual to refresh or auto.
	 * 
	 * @param auto
	 *            refresh automatically
	 */
	public void setAutoFresh(boolean auto) {
		autoFresh = auto;
	}

	public void setDel(FullADActivity.AdDelegate del) {
		this.del = del;
	}

	/**
	 * set portrait mode or landscape mode.
	 * 
	 * @param portrait
	 *            is portrait mode or landscape mode.
	 */
	public void setPortrait(boolean portrait) {
		this.portrait = portrait;
	}

	/**
	 * set prepare mode normal mode or download ad mode.
	 * 
	 * @param prepare
	 *            flag for opening download ad function.
	 */
	public void setPrepare(boolean prepare) {
		this.prepare = prepare;
		if (!prepare && handler == null) {
			handler = new Handler();
		}
	}

	public void setRoundX(float rx) {
		this.roundX = rx;
	}

	public void stopRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reattaching restarts refresh. Detaching cancels the timer so downloads stop while the
		// view is off screen.
		startAutoRefresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRefresh();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Runs on every draw, so the height keeps following the current width.
		relayout();
		super.onDraw(canvas);
	}
}
