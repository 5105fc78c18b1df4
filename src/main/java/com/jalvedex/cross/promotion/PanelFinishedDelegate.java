/*
 * Declares one callback method that receives a boolean flag.
 */
package com.jalvedex.cross.promotion;

public interface PanelFinishedDelegate {
	public void onPanelFinished(boolean isClosed);
}
