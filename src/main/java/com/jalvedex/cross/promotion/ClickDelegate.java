package com.jalvedex.cross.promotion;

import org.json.JSONObject;

/**
 * Ad click callback.
 */
public interface ClickDelegate {
	/**
	 * Executed with the clicked ad's data.
	 * 
	 * @param data
	 *            JSONObject with the clicked ad's information.
	 */
	public void onPanelClick(JSONObject data);
}
