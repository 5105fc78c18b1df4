package com.jalvedex.cross.promotion;

import com.jalvedex.cross.internal.AdConfig;

import java.util.Timer;

// BannerAdView.startAutoRefresh

final class BannerAdView$1 implements Runnable {
	private BannerAdView view;

	BannerAdView$1(BannerAdView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.refreshAll();
		// Any earlier timer is cancelled first, so a repeat call does not leave two timers
		// refreshing. Delay and period are in milliseconds.
		view.stopRefresh();
		view.refreshTimer = new Timer();
		view.refreshTimer.schedule(new BannerAdView$RefreshTask(view),
				AdConfig.refreshInterval, AdConfig.refreshInterval);
	}
}
