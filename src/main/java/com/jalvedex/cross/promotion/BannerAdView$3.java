package com.jalvedex.cross.promotion;

import com.jalvedex.cross.net.UrlRequest;
import com.jalvedex.cross.utils.CommonUtils;
import com.jalvedex.cross.utils.HttpUtils;

// BannerAdView.downloadFullAd
final class BannerAdView$3 extends Thread {
	private BannerAdView view;
	private int index;

	BannerAdView$3(BannerAdView view, int index) {
		super();
		this.view = view;
		this.index = index;
	}

	/**
	 * Only fills the cache. Nothing is shown and index is left unchanged. An ad already cached is
	 * not downloaded again, since the key is the bare url.
	 */
	@Override
	public final void run() {
		// prepare the full Ad
		String url = CommonUtils.getString(view.ads[index],
				"url", null);
		String requestUrl = url + HttpUtils.getParams();
		try {
			if (!BannerAdView.cache.exists(url)) {
				String info = "Banner Adview prepare  file in cache is not exist,start a request key = "
						+ url;
				UrlRequest request = new UrlRequest(
						HttpUtils.toRequestUrl(requestUrl));
				request.callback = new BannerAdView$3$1(url);
				request.run();
			}
		} catch (Exception e) {
			CommonUtils.logException(e, e.toString());
		}
		String info = "finished prepare to downloadFullAD view index = "
				+ index;
	}
}
