/*
 * An ImageView that fetches a list of ad JSON objects for one ad type, cycles through their images
 * on a timer and opens the shown ad's click URL when tapped. Constructors run init and then
 * prepareData, whose FetchThread asks the banner URL for the list; AdsCallback hands it to
 * setArray, which starts AutoRefreshRunnable to refresh once and schedule a repeating RefreshTask.
 * In normal mode each refresh runs a RefreshThread that takes the next ad's image from the shared
 * ImageCache or the network, and applyBitmap posts it to the handler for display. In prepare mode
 * no handler exists, and refreshAll only downloads every ad's image into the cache.
 */
package com.jalvedex.cross.promotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalvedex.cross.cache.ImageCache;
import com.jalvedex.cross.internal.AdConfig;
import com.jalvedex.cross.internal.FullADActivity;
import com.jalvedex.cross.net.UrlRequest;
import com.jalvedex.cross.utils.CommonUtils;
import com.jalvedex.cross.utils.HttpUtils;
import com.jalvedex.cross.utils.Initializer;

import java.io.InputStream;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdView extends ImageView {
	/**
	 * Stays null until AdsCallback gets a list with ret 0; nextIndex and refreshAll need it set
	 * and non-empty.
	 */
	JSONObject[] ads;
	/**
	 * One cache shared by every instance, created by the first init call.
	 */
	public static ImageCache cache;
	float roundX = 5;
	JSONObject currentAd;
	/**
	 * Starts at -1 so the first nextIndex gives 0; with 3 ads the sequence is 0, 1, 2, 0.
	 */
	int index = -1;
	Bitmap bitmap = null;
	boolean autoFresh = true;
	Timer refreshTimer;
	/**
	 * Picks the ad list in the fetch URL, the aspect ratio in relayout and the "type" sent to the
	 * click delegate; views built from XML keep 12.
	 */
	int type = 12;
	private boolean prepare = false;
	private boolean portrait = false;
	/**
	 * Set by fetchAds and cleared by AdsCallback on failure or after a reply, so only one fetch
	 * runs at a time.
	 */
	boolean loading = false;
	FullADActivity.AdDelegate del = null;
	/**
	 * A Handler bound to the looper of the thread that runs init; background threads post the
	 * decoded image through it.
	 */
	private Handler handler;

	public BannerAdView(Context context, int type, boolean autofresh,
			boolean portrait, boolean prepare) {
		super(context);
		// Type 10 skips Initializer.initView; every other path runs it.
		if (type != 10)
			Initializer.initView(this);
		autoFresh = autofresh;
		this.portrait = portrait;
		this.type = type;
		this.prepare = prepare;
		// init must run before prepareData so the static cache exists before any refresh thread
		// reads it.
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
			new FetchThread(this, type).start();
		}
	}

	/**
	 * create the handler and the image cache, and set up the view's look.
	 */
	private void init() {
		// In prepare mode no handler is made, which is what keeps images from being displayed.
		if (!prepare && handler == null) {
			handler = new Handler();
		}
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
		if (ads != null && ads.length > 0) {
			new Thread(new AutoRefreshRunnable(this)).start();
		}
	}

	/**
	 * relayout the view after a view's information changed.
	 */
	private void relayout() {
		// Example for type 12 with width 470 and height 100: h = 470*70/470 = 70 and ty = 30, so
		// the view moves down 30 and keeps its bottom edge. Type 11 with width 790 also gives 70.
		// Other types keep their height and ty stays 0.
		int w = getWidth();
		float h_old = getHeight();
		float h = h_old;
		int ty = 0;
		// types 12 and 11 keep a fixed aspect ratio, aligned to the bottom
		if (type == 12)
			h = w * 70 / 470;
		else if (type == 11)
			h = w * 70 / 790;

		// A height of 0 means no layout yet, so the view is not shifted.
		if (h_old > 0) {
			ty = (int) (h_old - h);
		}
		layout(getLeft(), getTop() + ty, getLeft() + w, (int)(ty + (getTop() + h)));
	}

	/**
	 * release all the resources and reclaim the memory.
	 */
	public void release() {
		// The timer is cancelled first so it schedules no further refreshes.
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
		// Called from refresh or callback threads; rotation for portrait comes before scaling with
		// the corner radius.
		if (bitmap != null) {
			if (portrait)
				bitmap = CommonUtils.rotate(bitmap, 90);
			bitmap = CommonUtils.scale(bitmap, rx);
			if (handler != null) {
				handler.post(new ShowImageRunnable(this));
			}
			// The index advances only once a bitmap exists, so currentAd matches the shown image
			// and a failed decode retries the same ad on the next refresh.
			index = nextIndex(index);
			currentAd = ads[index];
			// The show callback is reported only while the view is actually on screen.
			if (isShown()) {
				HttpUtils.report(CommonUtils.getString(currentAd, "show_cb_url", ""));
			}

			setOnClickListener(new BannerClickListener(this));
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
		new PrepareThread(this, i).start();
	}

	public void prepareData() {
		// If the banner URL is not valid, the config is reloaded once from the app id and key; if
		// it is still invalid nothing is fetched.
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

	public void refreshAll() {
		// Prepare mode caches every ad's image instead of showing the next one.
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
		new RefreshThread(this).start();
	}

	public void setArray(JSONObject[] jsons) {
		// Runs on the fetch thread; starting auto refresh here shows the first ad as soon as the
		// list arrives.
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
		// Turning prepare mode off makes the handler if it is missing; turning it on keeps an
		// existing one.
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
		// Does nothing until ads are loaded; together with onDetachedFromWindow it restarts and
		// stops the timer with the window.
		startAutoRefresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRefresh();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The view is re-laid out before every draw to keep the type's aspect ratio.
		relayout();
		super.onDraw(canvas);
	}

	static final class AutoRefreshRunnable implements Runnable {
		private BannerAdView view;

		AutoRefreshRunnable(BannerAdView view) {
			this.view = view;
		}

		@Override
		public final void run() {
			// Refreshes at once, then cancels any earlier timer so repeated starts from attach and
			// setArray leave one timer; both the first delay and the period are
			// AdConfig.refreshInterval milliseconds.
			view.refreshAll();
			view.stopRefresh();
			view.refreshTimer = new Timer();
			view.refreshTimer.schedule(new RefreshTask(view),
					AdConfig.refreshInterval, AdConfig.refreshInterval);
		}
	}

	static final class RefreshThread extends Thread {
		final BannerAdView view;

		RefreshThread(BannerAdView view) {
			super();
			this.view = view;
		}

		@Override
		public final void run() {
			// Loads the ad after the current index; the cache is keyed by the bare URL while the
			// request adds HttpUtils parameters.
			String url = CommonUtils.getString(
					view.ads[view.nextIndex(view.index)], "url",
					null);
			String requestUrl = url + HttpUtils.getParams();
			try {
				if (!BannerAdView.cache.exists(url)) {
					UrlRequest request = new UrlRequest(
							HttpUtils.toRequestUrl(requestUrl));
					request.callback = new ImageCallback(this, url);
					request.run();
				} else {
					// Cache hit: the stored bytes are decoded and shown with no network request.
					byte[] buffer = BannerAdView.cache.read(url);
					view.bitmap = BitmapFactory.decodeByteArray(
							buffer, 0, buffer.length);
					view.applyBitmap(view.roundX);
				}
			} catch (Exception e) {
				CommonUtils.logException(e, e.toString());
			}
		}
	}

	static final class ImageCallback implements UrlRequest.Callback {
		private String url;
		private RefreshThread owner;

		ImageCallback(RefreshThread owner, String url) {
			this.owner = owner;
			this.url = url;
		}

		@Override
		public final void onFailure(int statusCode) {
			CommonUtils.log("BannerAdView image url connection failed statuscode = "
					+ statusCode);
		}

		@Override
		public final void onSuccess(URLConnection conn) {
			try {
				InputStream input = CommonUtils.openStream(conn);
				byte[] buffer;
				try {
					buffer = CommonUtils.readBytes(input);
				} finally {
					input.close();
				}
				owner.view.bitmap = BitmapFactory.decodeByteArray(buffer, 0,
						buffer.length);
				owner.view.applyBitmap(owner.view.roundX);
				// Raw bytes are cached only if they decoded, so cached entries can be decoded
				// later; rotation and scaling are reapplied on each display.
				if (owner.view.bitmap != null)
					BannerAdView.cache.write(url, buffer);
			} catch (Exception e) {
				CommonUtils.logException(e, "failed to get image from connection");
			}
		}
	}

	static final class PrepareThread extends Thread {
		private BannerAdView view;
		private int index;

		PrepareThread(BannerAdView view, int index) {
			super();
			this.view = view;
			this.index = index;
		}

		@Override
		public final void run() {
			// prepare the full Ad
			String url = CommonUtils.getString(view.ads[index],
					"url", null);
			String requestUrl = url + HttpUtils.getParams();
			try {
				// Only downloads missing images; nothing is decoded or shown.
				if (!BannerAdView.cache.exists(url)) {
					UrlRequest request = new UrlRequest(
							HttpUtils.toRequestUrl(requestUrl));
					request.callback = new PrepareCallback(url);
					request.run();
				}
			} catch (Exception e) {
				CommonUtils.logException(e, e.toString());
			}
		}
	}

	static final class PrepareCallback implements UrlRequest.Callback {
		private String url;

		PrepareCallback(String url) {
			this.url = url;
		}

		@Override
		public final void onFailure(int statusCode) {
			CommonUtils.log("BannerAdView image url connection failed statuscode = "
					+ statusCode);
		}

		@Override
		public final void onSuccess(URLConnection conn) {
			try {
				InputStream input = CommonUtils.openStream(conn);
				byte[] buffer;
				try {
					buffer = CommonUtils.readBytes(input);
				} finally {
					input.close();
				}
				// Bytes are stored without checking that they decode.
				BannerAdView.cache.write(url, buffer);
			} catch (Exception e) {
				CommonUtils.logException(e, "failed to get image from connection");
			}
		}
	}

	static final class ShowImageRunnable implements Runnable {
		private BannerAdView view;

		ShowImageRunnable(BannerAdView view) {
			super();
			this.view = view;
		}

		@Override
		public final void run() {
			// Runs on the handler's thread, the only place the image is set.
			view.setImageBitmap(view.bitmap);
			// The delegate's content view is made visible after the first image, then the delegate
			// is cleared so this happens once.
			if (view.del != null) {
				FullADActivity.getContentView(view.del.activity).setVisibility(
						View.VISIBLE);
				view.del = null;
			}
		}
	}

	static final class BannerClickListener implements View.OnClickListener {
		private BannerAdView view;

		BannerClickListener(BannerAdView view) {
			this.view = view;
		}

		@Override
		public final void onClick(View v) {
			// The click delegate receives only the ad type, not the ad itself.
			JSONObject item = new JSONObject();
			try {
				item.put("type", view.type);
			} catch (JSONException e) {
				CommonUtils.logException(e, "failed to add type into json");
			}
			if (CrossPromotion.getClickDelegate() != null)
				CrossPromotion.getClickDelegate().onAdClick(item);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(CommonUtils.getString(
					 view.currentAd, "click_url", "")
					+ HttpUtils.getParams()));
			// With auto refresh off, a click is what moves the banner to the next ad.
			if (!view.autoFresh) {
				view.refreshAll();
			}
			// Opens the current ad's click_url plus the HttpUtils parameters in whatever activity
			// handles ACTION_VIEW.
			view.getContext().startActivity(intent);
		}
	}

	static final class FetchThread extends Thread {
		final BannerAdView view;
		private int type;

		FetchThread(BannerAdView view, int type) {
			super();
			this.view = view;
			this.type = type;
		}

		@Override
		public final void run() {
			// "{1}" in the banner URL is replaced by the ad type, so type 12 gives "12".
			String url = AdConfig.bannerUrl.replace("{1}",
					Integer.toString(type)) + HttpUtils.getParams();
			// The request goes through HttpUtils.toRequestUrl like the image requests.
			UrlRequest request = new UrlRequest(HttpUtils.toRequestUrl(url));
			request.callback = new AdsCallback(this);
			request.run();
		}
	}

	static final class AdsCallback implements UrlRequest.Callback {
		private FetchThread owner;

		AdsCallback(FetchThread owner) {
			this.owner = owner;
		}

		@Override
		public final void onFailure(int statusCode) {
			CommonUtils.log("banner url connection failed statuscode = "
					+ statusCode);
			// Clearing the flag lets a later prepareData call try again.
			owner.view.loading = false;
		}

		@Override
		public final void onSuccess(URLConnection conn) {
			JSONObject json = CommonUtils.toJson(HttpUtils.readResponse(conn));
			// A missing ret reads as -1, so only an explicit 0 replaces the ad list.
			int rst = CommonUtils.getInt(json, "ret", -1);
			JSONArray array = CommonUtils.toJsonArray(CommonUtils.getString(json, "data", null));
			if (rst == 0) {
				JSONObject[] newAds = new JSONObject[array.length()];
				for (int i = 0; i < array.length(); i++) {
					try {
						newAds[i] = array.getJSONObject(i);
					} catch (JSONException e) {
						CommonUtils
									.logException(e,
											"Failed to get a jsonobject from JsonArray");
					}
				}
				owner.view.setArray(newAds);
			}
			// Cleared whether or not the list was accepted.
			owner.view.loading = false;
		}
	}

	static final class RefreshTask extends TimerTask {
		private BannerAdView v;

		RefreshTask(BannerAdView view) {
			this.v = view;
		}

		@Override
		public final void run() {
			// The flag is checked on each tick, so setAutoFresh(false) pauses refreshing while the
			// timer keeps running.
			if (v.autoFresh)
				v.refreshAll();
		}
	}
}
