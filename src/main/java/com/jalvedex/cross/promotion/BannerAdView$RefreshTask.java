package com.jalvedex.cross.promotion;

import java.util.TimerTask;

/**
 * Runs at each timer interval. With autoFresh off the ticks still fire but do nothing, and only
 * clicks refresh.
 */
final class BannerAdView$RefreshTask extends TimerTask {
	private BannerAdView v;

	BannerAdView$RefreshTask(BannerAdView view) {
		this(view, (byte) 0);
	}

	private BannerAdView$RefreshTask(BannerAdView view, byte b) {
		super();
		this.v = view;
	}

	@Override
	public final void run() {
		String info = "running is index = " + v.index;
		if (v.autoFresh)
			v.refreshAll();
	}
}
