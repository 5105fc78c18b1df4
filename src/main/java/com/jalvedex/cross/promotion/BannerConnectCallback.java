/*
 * Receives the connection check result for a banner request: when connected it shows the banner
 * through the owning thread's promotion, otherwise it logs an error.
 */
package com.jalvedex.cross.promotion;

import com.jalvedex.cross.utils.CommonUtils;

final class BannerConnectCallback implements ConnectedDelegate {
	private BannerThread parentThread;

	BannerConnectCallback(BannerThread bannerThread) {
		parentThread = bannerThread;
	}

	@Override
	public final void onConnectionChecked(boolean connected) {
		if (connected) {
			parentThread.promotion.showBanner(parentThread.context);
		} else {
			CommonUtils.logError("Network connection failed.");
		}
	}
}
