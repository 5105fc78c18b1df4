package com.jalvedex.cross.promotion;

import android.graphics.BitmapFactory;

import com.jalvedex.cross.net.UrlRequest;
import com.jalvedex.cross.utils.CommonUtils;

import java.io.InputStream;
import java.net.URLConnection;

/**
 * Callback for a banner image that was not yet in the cache.
 */
final class BannerAdView$2$1 implements UrlRequest.Callback {
	private String url;
	private BannerAdView$2 owner;

	BannerAdView$2$1(BannerAdView$2 owner, String url) {
		this.owner = owner;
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
			// The decoded bitmap is null when the bytes are not a decodable image.
			owner.view.bitmap = BitmapFactory.decodeByteArray(buffer, 0,
					buffer.length);
			owner.view.applyBitmap(owner.view.roundX);
			// Only bytes that decoded are cached, so a bad download is requested again next time
			// instead of being read back from the cache.
			if (owner.view.bitmap != null)
				BannerAdView.cache.write(url, buffer);
		} catch (Exception e) {
			CommonUtils.logException(e, "failed to get image from connection");
		}
	}
}
