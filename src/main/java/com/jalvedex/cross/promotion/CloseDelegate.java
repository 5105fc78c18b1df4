package com.jalvedex.cross.promotion;

/**
 * Callback for the ad close event.
 */
public interface CloseDelegate {
	/**
	 * Executed after the ad is closed.
	 */
	public void onClose();
}
