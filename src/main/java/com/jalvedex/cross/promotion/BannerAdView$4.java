package com.jalvedex.cross.promotion;

import android.view.View;

import com.jalvedex.cross.internal.FullADActivity;

// BannerAdView.applyBitmap
final class BannerAdView$4 implements Runnable {
	private BannerAdView view;

	BannerAdView$4(BannerAdView view) {
		super();
		this.view = view;
	}

	@Override
	public final void run() {
		// Posted through the handler so the view is changed on the thread that created it.
		view.setImageBitmap(view.bitmap);
		// The delegate is used once. The first image applied makes its content view visible, then
		// it is cleared.
		if (view.del != null) {
			FullADActivity.getContentView(view.del.activity).setVisibility(
					View.VISIBLE);
			view.del = null;
		}
	}
}
