/*
 * Finishes a panel request after its connection check. It dismisses the loading dialog, then opens
 * the panel or the full ad when connected, or otherwise posts the no-network dialog.
 */
package com.jalvedex.cross.promotion;

final class PanelConnectCallback implements ConnectedDelegate {
	final PanelThread parentThread;

	PanelConnectCallback(PanelThread thread) {
		parentThread = thread;
	}

	@Override
	public final void onConnectionChecked(boolean connected) {
		parentThread.promotion.hideLoading();
		if (connected) {
			if (parentThread.openPanel) {
				parentThread.promotion.displayPanel(parentThread.activity,
						parentThread.showType);
			} else {
				parentThread.promotion.startFullAd(parentThread.activity);
			}
		} else {
			CrossPromotion.mainHandler.post(new NoNetworkRunnable(this));
		}
	}
}
