package com.jalvedex.cross.promotion;

import com.jalvedex.cross.internal.AdConfig;
import com.jalvedex.cross.net.UrlRequest;
import com.jalvedex.cross.utils.HttpUtils;

// BannerAdView.fetchAds
final class BannerAdView$6 extends Thread {
	final BannerAdView view;
	private int index;

	BannerAdView$6(BannerAdView view, int index) {
		super();
		this.view = view;
		this.index = index;
	}

	@Override
	public final void run() {
		// "{1}" in the banner URL is replaced by the ad type, so type 12 gives "12". index here
		// holds the type, not an ad position.
		String url = AdConfig.bannerUrl.replace("{1}",
				new Integer(index).toString()) + HttpUtils.getParams();
		UrlRequest request = new UrlRequest(HttpUtils.toRequestUrl(url));
		request.callback = new BannerAdView$6$1(this);
		request.run();
	}
}
