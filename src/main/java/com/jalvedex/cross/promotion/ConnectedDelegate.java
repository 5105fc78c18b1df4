package com.jalvedex.cross.promotion;

/**
 * 网络监测代理 Connection check delegate, informs whether the connection check
 * succeeded.
 */
public interface ConnectedDelegate {
	/**
	 * Executed with the result of the connection check.
	 * 
	 * @param connected
	 *            true or false of network status.
	 */
	public void onConnectionChecked(boolean connected);
}
