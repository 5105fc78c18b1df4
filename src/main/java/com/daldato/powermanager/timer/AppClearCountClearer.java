/*
 * Resets the app-clear count in the shared PowerSettings to zero on each broadcast this receiver
 * gets, whatever the intent carries.
 */
package com.daldato.powermanager.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLogger;
import unnamed.PowerSettings;

public class AppClearCountClearer extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.log("AppClearCountClearer", "onReceive");
        PowerSettings settings = PowerSettings.getInstance(context);
        settings.setAppClearCount(0);
    }
}
