package com.jalvedex.cross.promotion;

import com.jalvedex.cross.net.UrlRequest;
import com.jalvedex.cross.utils.CommonUtils;
import com.jalvedex.cross.utils.HttpUtils;

import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// BannerAdView$6
final class BannerAdView$6$1 implements UrlRequest.Callback {
	private BannerAdView$6 owner;

	BannerAdView$6$1(BannerAdView$6 owner) {
		this.owner = owner;
	}

	@Override
	public final void onFailure(int statusCode) {
		CommonUtils.log("banner url connection failed statuscode = "
				+ statusCode);
		// loading is cleared on failure as well, so a later fetchAds can try again.
		owner.view.loading = false;
	}

	@Override
	public final void onSuccess(URLConnection conn) {
		JSONObject json = CommonUtils.toJson(HttpUtils.readResponse(conn));
		// ret 0 means success. Any other value, or a missing "ret" read as -1, leaves the current
		// ads unchanged.
		int rst = CommonUtils.getInt(json, "ret", -1);
		JSONArray array = CommonUtils.toJsonArray(CommonUtils.getString(json, "data", null));
		if (rst == 0) {
			JSONObject[] newAds = new JSONObject[array.length()];
			for (int i = 0; i < array.length(); i++) {
				try {
					// An entry that is not a JSON object is logged and leaves a null slot in the
					// array.
					newAds[i] = array.getJSONObject(i);
				} catch (JSONException e) {
					CommonUtils
								.logException(e,
										"Failed to get a jsonobject from JsonArray");
				}
			}
			// setArray starts the refresh cycle with the new list.
			owner.view.setArray(newAds);
		}
		owner.view.loading = false;
	}
}
