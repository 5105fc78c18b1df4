package com.jalvedex.cross.promotion;

import com.jalvedex.cross.utils.ViewHelper;

import java.util.TimerTask;

/**
 * A type of timingTask.Refresh the Data.
 */
final class RefreshTask extends TimerTask {

	/**
	 * Scheduled by displayPanel; runs on the Timer's own thread, not the main thread.
	 */
	@Override
	public final void run() {
		ViewHelper.refresh();
	}

}
