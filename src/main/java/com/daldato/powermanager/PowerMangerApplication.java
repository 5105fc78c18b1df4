/*
 * Keeps a process-wide handle on the Application. Once per process at start-up, it also ties the
 * battery broadcast dispatcher to the store of daily battery levels.
 */
package com.daldato.powermanager;

import android.app.Application;

import unnamed.BatteryDataProvider;
import unnamed.BatteryStats;

/**
 * The app's Application; any part can reach the application context through getInstance.
 */
public class PowerMangerApplication extends Application {
    private static PowerMangerApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static PowerMangerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The battery level is recorded into the day's curve on each battery broadcast.
        BatteryStats.getInstance(this).registerListener(BatteryDataProvider.getInstance(this));
    }
}
