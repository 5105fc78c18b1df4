/*
 * For each broadcast it receives, resets StorageUtils state and then restarts the shared power
 * info download with execute(false). It uses the application instance as context rather than the
 * receiver's.
 */
package com.daldato.powermanager.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.powermanager.PowerMangerApplication;

import unnamed.PowerInfoDownloader;
import unnamed.StorageUtils;

public class DaShiDownloadSdcardMountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        StorageUtils.reset();
        // 在sd卡mount时，重新尝试启动下载。
        PowerInfoDownloader.getInstance(
                PowerMangerApplication.getInstance(), "http://downloads.example/power-info", null)
                .execute(false);
    }
}
