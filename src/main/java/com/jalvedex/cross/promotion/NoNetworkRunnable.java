/*
 * Posted through mainHandler when the panel's connection check fails. It shows a dialog on the
 * panel thread's activity offering Connect, which opens wireless settings, or Skip.
 */
package com.jalvedex.cross.promotion;

import android.app.AlertDialog;

final class NoNetworkRunnable implements Runnable {
	final PanelConnectCallback parentCallback;

	NoNetworkRunnable(PanelConnectCallback callback) {
		parentCallback = callback;
	}

	@Override
	public final void run() {
		new AlertDialog.Builder(parentCallback.parentThread.activity)
				.setMessage(
						"Connect to internet and enjoy more wonderful FREE games!")
				.setPositiveButton("Connect", new ConnectClickListener(this))
				.setNegativeButton("Skip", new SkipClickListener()).show();
	}
}
