/*
 * Runs a connection check off the calling thread with the shared AdConfig id and key. A banner
 * callback then reads this thread's promotion and context.
 */
package com.jalvedex.cross.promotion;

import android.content.Context;

import com.jalvedex.cross.internal.AdConfig;
import com.jalvedex.cross.utils.ViewHelper;

final class BannerThread extends Thread {
	final CrossPromotion promotion;
	final Context context;

	BannerThread(CrossPromotion promotion, Context context) {
		this.promotion = promotion;
		this.context = context;
	}

	@Override
	public final void run() {
		ViewHelper.checkConnection(AdConfig.appId, AdConfig.appKey,
				new BannerConnectCallback(this));
	}
}
