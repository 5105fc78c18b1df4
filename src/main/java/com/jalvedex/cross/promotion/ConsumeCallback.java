/*
 * Stores the outcome of a consume HTTP request in the promotion's consumeStatus field.
 */
package com.jalvedex.cross.promotion;

import com.jalvedex.cross.net.HttpCallback;
import com.jalvedex.cross.utils.CommonUtils;
import com.jalvedex.cross.utils.UrlUtils;

import java.net.URLConnection;

final class ConsumeCallback implements HttpCallback {
	private CrossPromotion promotion;

	ConsumeCallback(CrossPromotion promotion) {
		this.promotion = promotion;
	}

	@Override
	public final void onFailure(int statusCode) {
		promotion.consumeStatus = -5;
		CommonUtils.logError("consumeFailed before interrrupt + statuscode = "
				+ statusCode);
	}

	@Override
	public final void onSuccess(URLConnection con) {
		final String content = UrlUtils.readContent(con);
		// The body is parsed with a default of -5. That is also the initial value and the failure
		// value, so an unparseable reply looks like a failed request.
		promotion.consumeStatus = CommonUtils.parseIntOrDefault(content, -5);
		CommonUtils.logError("consume finished before interrrupt content = "
				+ content);
	}
}
