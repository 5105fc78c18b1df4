/*
 * Stores the outcome of a fetch HTTP request in the promotion's fetchStatus field.
 */
package com.jalvedex.cross.promotion;

import com.jalvedex.cross.net.HttpCallback;
import com.jalvedex.cross.utils.CommonUtils;
import com.jalvedex.cross.utils.UrlUtils;

import java.net.URLConnection;

final class FetchCallback implements HttpCallback {
	private CrossPromotion promotion;

	FetchCallback(CrossPromotion promotion) {
		this.promotion = promotion;
	}

	@Override
	public final void onFailure(int statusCode) {
		promotion.fetchStatus = -1;
		CommonUtils.logError("Failed before interrrupt + statuscode = "
				+ statusCode);
	}

	@Override
	public final void onSuccess(URLConnection con) {
		final String content = UrlUtils.readContent(con);
		// The body is parsed with a default of -1, which matches both the initial value and the
		// failure value, so a bad reply reads like a failure.
		promotion.fetchStatus = CommonUtils.parseIntOrDefault(content, -1);
		CommonUtils.logError("finished before interrrupt content = " + content);
	}
}
