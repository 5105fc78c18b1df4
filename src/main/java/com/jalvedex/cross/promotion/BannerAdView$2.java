package com.jalvedex.cross.promotion;

import android.graphics.BitmapFactory;

import com.jalvedex.cross.net.UrlRequest;
import com.jalvedex.cross.utils.CommonUtils;
import com.jalvedex.cross.utils.HttpUtils;

// BannerAdView.refreshView
final class BannerAdView$2 extends Thread {
	final BannerAdView view;

	BannerAdView$2(BannerAdView view) {
		super();
		this.view = view;
	}

	@Override
	public final void run() {
		// Takes the ad after the current one. index itself moves later, in applyBitmap, and only
		// if the image decodes.
		String url = CommonUtils.getString(
				view.ads[view.nextIndex(view.index)], "url",
				null);
		// The cache key is the bare url while the request carries the extra parameters, so one
		// cached image serves every parameter set.
		String requestUrl = url + HttpUtils.getParams();
		try {
			if (!BannerAdView.cache.exists(url)) {
				String info = "Banner AdView file in cache is not exist,start a request key = "
						+ url;
				UrlRequest request = new UrlRequest(
						HttpUtils.toRequestUrl(requestUrl));
				request.callback = new BannerAdView$2$1(this, url);
				request.run();
			} else {
				String info = "BannerAdView file in cache is  exist key = "
						+ url;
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
