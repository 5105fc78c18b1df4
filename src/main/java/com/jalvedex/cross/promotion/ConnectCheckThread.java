/*
 * Runs the constructor's startup connection check on a background thread. It uses the id and key
 * passed in, not AdConfig, and reports to a callback that reads context and promotion.
 */
package com.jalvedex.cross.promotion;

import android.content.Context;

import com.jalvedex.cross.utils.ViewHelper;

final class ConnectCheckThread extends Thread {
	private String appId, appKey;
	final Context context;
	final CrossPromotion promotion;

	ConnectCheckThread(CrossPromotion promotion, String appId, String appKey,
			Context context) {
		this.promotion = promotion;
		this.appId = appId;
		this.appKey = appKey;
		this.context = context;
	}

	@Override
	public final void run() {
		ViewHelper.checkConnection(appId, appKey,
				new ConnectCheckCallback(this));
	}
}
