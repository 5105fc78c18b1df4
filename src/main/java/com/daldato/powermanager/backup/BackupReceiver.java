/*
 * On each broadcast, builds a fresh BackupHelper from the receiving context. Only when the helper
 * reports backup enabled does it start a BackupTask, given this receiver, on a new thread.
 */
package com.daldato.powermanager.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BackupHelper;
import unnamed.BackupTask;

public class BackupReceiver extends BroadcastReceiver {
    /**
     * 帮助类。<br>
     */
    public BackupHelper helper;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        helper = new BackupHelper(context);
        if (helper.isEnabled()) {
            new Thread(new BackupTask(this)).start();
        }
    }
}
