package com.daldato.powermanager;

import android.app.Application;

/**
 * The app's Application; any part can reach the application context through getInstance.
 */
public class PowerMangerApplication extends Application {
    private static PowerMangerApplication instance;

    public static PowerMangerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
