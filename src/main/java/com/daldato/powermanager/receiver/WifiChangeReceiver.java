/*
 * Passes each broadcast to a fixed series of singleton handlers, in a fixed order. For
 * connectivity changes, the Wi-Fi connection handler runs only while NetworkUtils reports a
 * connection, and the connectivity handler runs for every such change. The last four handlers get
 * every broadcast, whatever its action.
 */
package com.daldato.powermanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ConnectivityHandler;
import unnamed.EventReporter;
import unnamed.NetworkChangeDispatcher;
import unnamed.NetworkChangeHandler;
import unnamed.NetworkChangeObserver;
import unnamed.NetworkUtils;
import unnamed.WifiConnectionHandler;

public class WifiChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (NetworkUtils.isConnected(context)) {
                WifiConnectionHandler.getInstance().onReceive(context, intent);
            }
            ConnectivityHandler.getInstance(context).onReceive(context, intent);
        }

        // These four run after the connectivity-specific handlers for the same broadcast, in this
        // order.
        NetworkChangeHandler.getInstance(context).onReceive(context, intent);
        NetworkChangeObserver.getInstance(context).onReceive(context, intent);
        EventReporter.getInstance(context).onReceive(context, intent);
        NetworkChangeDispatcher.getInstance(context).onReceive(context, intent);
    }
}
