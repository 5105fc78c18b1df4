package com.jalvedex.cross.promotion;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvedex.cross.utils.CommonUtils;
import com.jalvedex.cross.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

// BannerAdView.applyBitmap
final class BannerAdView$5 implements View.OnClickListener {
	private BannerAdView view;

	BannerAdView$5(BannerAdView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The click delegate receives only the banner type, not the ad itself.
		JSONObject item = new JSONObject();
		try {
			item.put("type", view.type);
		} catch (JSONException e) {
			CommonUtils.logException(e, "failed to add type into json");
		}
		if (CrossPromotion.getClickDelegate() != null)
			CrossPromotion.getClickDelegate().onAdClick(item);
		// Opens the click URL of currentAd, the ad whose image is shown, with the request
		// parameters appended.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(CommonUtils.getString(
				 view.currentAd, "click_url", "")
				+ HttpUtils.getParams()));
		// With auto refresh off, a click is what moves the banner on to the next ad.
		if (!view.autoFresh) {
			view.refreshAll();
		}
		view.getContext().startActivity(intent);
	}
}
