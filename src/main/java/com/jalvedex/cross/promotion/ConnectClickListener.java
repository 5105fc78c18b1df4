/*
 * Handles the Connect button of the no-network dialog. It reaches back through the runnable,
 * callback and panel thread to open wireless settings from that thread's activity.
 */
package com.jalvedex.cross.promotion;

import android.content.DialogInterface;

final class ConnectClickListener implements DialogInterface.OnClickListener {
	private NoNetworkRunnable parentRunnable;

	ConnectClickListener(NoNetworkRunnable runnable) {
		parentRunnable = runnable;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parentRunnable.parentCallback.parentThread.promotion
				.openWirelessSettings(parentRunnable.parentCallback.parentThread.activity);
	}
}
