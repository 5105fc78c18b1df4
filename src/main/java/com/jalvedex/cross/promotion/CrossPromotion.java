/*
 * Public entry point of the cross-promotion SDK. The constructor stores the id and key in
 * AdConfig, creates the shared Handler and registers a receiver for virtual id replies. It then
 * starts a background connection check that, when connected, broadcasts a virtual id request.
 * showPanel and showBanner either act at once or, when the full-ad flag is set, first run a
 * connection check on a helper thread whose callback calls package-private methods here. release
 * must be called when done: it cancels the refresh timer, clears the click delegate and
 * unregisters the receiver.
 */
package com.jalvedex.cross.promotion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;

import com.jalvedex.cross.internal.AdConfig;
import com.jalvedex.cross.internal.FullADActivity;
import com.jalvedex.cross.internal.NewPanelActivity;
import com.jalvedex.cross.internal.VirtualIdReceiver;
import com.jalvedex.cross.utils.CommonUtils;
import com.jalvedex.cross.utils.PanelData;
import com.jalvedex.cross.utils.SdkInitializer;
import com.jalvedex.cross.utils.ViewHelper;

import java.util.Timer;

public class CrossPromotion {
	/**
	 * Created in the constructor and replaced by each new instance; PanelConnectCallback posts the
	 * no-network dialog through it, so it is null until an instance exists.
	 */
	public static Handler mainHandler = null;
	public static Context appContext;
	/**
	 * Static, so it is shared by every instance; clearClickDelegate and release reset it to null.
	 */
	private static ClickDelegate clickDelegate = null;
	private VirtualIdReceiver virtualIdReceiver;
	private Timer refreshTimer = null;
	/**
	 * Written by FetchCallback, which also stores -1 on failure, so -1 means no usable result yet.
	 */
	int fetchStatus = -1;
	/**
	 * Written by ConsumeCallback; -5 is both the starting value and its failure value.
	 */
	int consumeStatus = -5;
	@SuppressWarnings("unused")
	private long lastRequestTime = 0;
	/**
	 * Reused while it exists; hideLoading nulls it so the next showLoading builds a dialog for the
	 * new activity.
	 */
	private ProgressDialog loadingDialog;

	/**
	 * Constructor for CrossPromotionSDK
	 * 
	 * @param con
	 *            the application's context
	 * @param id
	 *            App's id
	 * @param key
	 *            APP's key
	 * @param adType
	 *            the ad type setting
	 */
	public CrossPromotion(Context con, String id, String key, int adType) {
		// Static, so a later instance replaces it, and release then unregisters the receiver
		// against that newer context.
		appContext = con;
		ViewHelper.adType = adType;
		CommonUtils.logInfo("Papaya CrossPromotion SDK init version V1.21");
		SdkInitializer.init(con);
		AdConfig.appId = id;
		AdConfig.appKey = key;
		mainHandler = new Handler();
		// Registered before the check thread starts, so the receiver already exists when
		// requestVirtualId broadcasts.
		registerVirtualIdReceiver(con);
		new ConnectCheckThread(this, id, key, con).start();
	}

	void startFullAd(Activity con) {
		Intent intent = new Intent(con, FullADActivity.class);
		intent.putExtra("isFull", CommonUtils.isFullScreen(con));
		intent.putExtra("isPortrait", CommonUtils.isPortrait(con));
		CommonUtils.startActivity(con, intent);
	}

	private void checkNetworkThenShowPanel(Activity con, int showType,
			boolean openPanel) {
		if (con == null) {
			CommonUtils.logError("context con is null");
			return;
		}
		// Shown before the thread starts; PanelConnectCallback dismisses it once the check
		// reports.
		showLoading(con);
		new PanelThread(this, openPanel, con, showType).start();
	}

	private void showLoading(Activity con) {
		if (loadingDialog == null) {
			loadingDialog = ProgressDialog.show(con, "", "Loading...", true,
					true);
		} else {
			loadingDialog.show();
		}
	}

	final void displayPanel(Activity con, int showType) {
		if (PanelData.getInstance().getData() == null) {
			CommonUtils.showToast(con, "Can't get the panel data");
			return;
		}
		// Created once per instance, so repeated panels share one refresh schedule until release
		// cancels it.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new RefreshTask(), AdConfig.refreshInterval,
					AdConfig.refreshInterval);
		}
		Intent intent = new Intent(con, NewPanelActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Sends 20 for landscape and 21 for any other orientation, including undefined.
		intent.putExtra(
				"type",
				con.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 20
						: 21);// Landscape or portrait
		intent.putExtra("showType", showType);
		intent.putExtra("titlebar", CommonUtils.getTitlebar(con));
		if (CommonUtils.isFullScreen(con)) {
			intent.putExtra("isFull", true);
		} else {
			intent.putExtra("isFull", false);
		}
		CommonUtils.startActivity(con, intent);
	}

	private void checkNetworkThenShowBanner(Context context) {
		new BannerThread(this, context).start();
	}

	public static ClickDelegate getClickDelegate() {
		return clickDelegate;
	}

	final void openWirelessSettings(Context con) {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		CommonUtils.startActivity(con, intent);
	}

	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	private void unregisterVirtualIdReceiver(Context con) {
		if (con == null) {
			CommonUtils.logError("context con is null");
			return;
		}
		if (virtualIdReceiver != null) {
			con.unregisterReceiver(virtualIdReceiver);
			virtualIdReceiver = null;
		}
	}

	private void registerVirtualIdReceiver(Context con) {
		if (con == null) {
			CommonUtils.logError("context con is null");
			return;
		}
		virtualIdReceiver = new VirtualIdReceiver();
		final IntentFilter filter = new IntentFilter(
				"com.papayamobile.ACTION_RETURN_VIRTUAL_ID");
		con.registerReceiver(virtualIdReceiver, filter);
	}

	final void requestVirtualId(Context con) {
		if (con == null) {
			CommonUtils.logError("context con is null");
			return;
		}
		final Intent intent = new Intent("com.papayamobile.ACTION_GET_VIRTUAL_ID");
		intent.putExtra("packageName", con.getPackageName());
		// Strips the leading character, so the extra is "1.21".
		intent.putExtra("version", "V1.21".substring(1));
		con.sendBroadcast(intent);
	}

	/**
	 * It must be called in order to clean the resource after the sdk is not
	 * used such as release the clickdelegate ,unregister broadcast etc.
	 */
	public void release() {
		ViewHelper.release();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		this.clearClickDelegate();
		unregisterVirtualIdReceiver(appContext);
	}

	/**
	 * Show panel
	 * 
	 * @param con
	 *            the Activity instance
	 */
	public void showPanel(Activity con, int showType) {
		if (con == null) {
			CommonUtils.logError("context con is null");
			return;
		}
		// Without the full-ad flag, the panel opens directly, with no loading dialog and no
		// connection check.
		if (!CommonUtils.isFullAd(AdConfig.fullAdFlag)) {
			displayPanel(con, showType);
		} else {
			checkNetworkThenShowPanel(con, showType, true);
		}
	}

	/**
	 * Show the banner
	 * 
	 * @param con
	 *            the context instance
	 */
	public void showBanner(Context con) {
		if (con == null) {
			CommonUtils.logError("context con is null");
			return;
		}
		if (!CommonUtils.isFullAd(AdConfig.fullAdFlag)) {
			// The new view is kept in FullADActivity's static bannerAd field.
			FullADActivity.bannerAd = new BannerAdView(con,
					10, false, false, true);
		} else {
			checkNetworkThenShowBanner(con);
		}
	}

	/**
	 * Release the click delegate instance ,set the instance to null
	 */
	public void clearClickDelegate() {
		clickDelegate = null;
	}
}
