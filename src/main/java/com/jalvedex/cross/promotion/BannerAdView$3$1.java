package com.jalvedex.cross.promotion;

import com.jalvedex.cross.net.UrlRequest;
import com.jalvedex.cross.utils.CommonUtils;

import java.io.InputStream;
import java.net.URLConnection;

/**
 * Prepare-mode callback. It stores the downloaded bytes without decoding or showing them, so a
 * later refreshView finds them in the cache.
 */
final class BannerAdView$3$1 implements UrlRequest.Callback {
	private String url;

	BannerAdView$3$1(String url) {
		this.url = url;
	}

	@Override
	public final void onFailure(int statusCode) {
		CommonUtils.log("BannerAdView image url connection failed statuscode = "
				+ statusCode);
	}

	@Override
	public final void onSuccess(URLConnection conn) {
		try {
			InputStream input = CommonUtils.openStream(conn);
			byte[] buffer;
			try {
				buffer = CommonUtils.readBytes(input);
			} finally {
				input.close();
			}
			BannerAdView.cache.write(url, buffer);
		} catch (Exception e) {
			CommonUtils.logException(e, "failed to get image from connection");
		}
	}
}
