/*
 * Handles the startup connection check: when connected it asks the promotion to broadcast a
 * virtual id request, and on failure it does nothing.
 */
package com.jalvedex.cross.promotion;

final class ConnectCheckCallback implements ConnectedDelegate {
	private ConnectCheckThread parentThread;

	ConnectCheckCallback(ConnectCheckThread parentThread) {
		this.parentThread = parentThread;
	}

	@Override
	public final void onConnectionChecked(boolean connected) {
		if (connected) {
			parentThread.promotion.requestVirtualId(parentThread.context);
		}
	}
}
