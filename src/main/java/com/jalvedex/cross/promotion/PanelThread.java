package com.jalvedex.cross.promotion;

import android.app.Activity;

import com.jalvedex.cross.internal.AdConfig;
import com.jalvedex.cross.utils.ViewHelper;

/**
 * Runs showPanel's connection check. A true openPanel opens the panel, and false starts the full
 * ad.
 */
final class PanelThread extends Thread {
	final boolean openPanel;
	final Activity activity;
	final int showType;
	final CrossPromotion promotion;

	PanelThread(CrossPromotion promotion, boolean openPanel,
			Activity activity, int showType) {
		this.promotion = promotion;
		this.openPanel = openPanel;
		this.activity = activity;
		this.showType = showType;
	}

	@Override
	public final void run() {
		ViewHelper.checkConnection(AdConfig.appId, AdConfig.appKey,
				new PanelConnectCallback(this));
	}
}
