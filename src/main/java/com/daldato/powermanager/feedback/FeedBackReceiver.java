/*
 * Reads the int extra update_number from the broadcast and logs it. Only a non-zero value is
 * stored as FeedBackManager's unread count; a missing extra reads as 0 and changes nothing.
 */
package com.daldato.powermanager.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppLogger;
import unnamed.FeedBackManager;

public class FeedBackReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int number = intent.getIntExtra("update_number", 0);
        AppLogger.info("FeedBackReceiver","received"+number);
        if(number != 0){
            FeedBackManager.getInstance(context).setUnreadCount(number);
        }
    }
}
