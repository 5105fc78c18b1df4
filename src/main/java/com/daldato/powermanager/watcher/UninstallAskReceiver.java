/*
 * Handles package add and remove broadcasts. Every event is first passed to PackageChangeHandler
 * and rebroadcast under a custom action. Additions are then recorded, and for one watched package
 * an event is reported if this app is its installer. A full removal of that package, with the ask
 * switch on, fetches remote info and, if available, opens UninstallAskActivity carrying one of the
 * response's URLs.
 */
package com.daldato.powermanager.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppPreferences;
import unnamed.InfoResponse;
import unnamed.InstallRecorder;
import unnamed.PackageChangeHandler;
import unnamed.StatsReporter;

public class UninstallAskReceiver extends BroadcastReceiver {

    public static String TAG = "UninstallAskReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The data URI has the form package:name, so its scheme-specific part is the package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        PackageChangeHandler.handle(context, intent);
        context.sendBroadcast(new Intent("com.daldato.powermanager.dashi_add_remove"));
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            InstallRecorder recorder = InstallRecorder.getInstance(context);
            recorder.onPackageAdded(context, intent);

            // Any exception from the installer lookup, such as the package not being found, is
            // swallowed so the receiver still returns normally.
            try {
                if (packageName.equals("cn.opda.a.phonoalbumshoushou")) {
                    // 由本应用安装
                    if (context.getPackageName().equals(
                            context.getPackageManager().getInstallerPackageName(packageName))) {
                        StatsReporter.reportEvent(context, "ds", "is", 1);
                    }
                }
            } catch (Exception e) {}

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // EXTRA_REPLACING is true when a removal is part of an update, so only real uninstalls
            // reach this branch.
            if (packageName.equals("cn.opda.a.phonoalbumshoushou") && AppPreferences.getInstance(context).getUninstallAskSwitch()) {

                InfoResponse response = InfoResponse.fetch(
                        context, "http://shortlink.example/own/yhds/power-info", null);
                if (response.isAvailable()) {
                    // 目标应用已卸载且开关打开时，弹出卸载询问
                    Intent uninsIntent = new Intent(context, UninstallAskActivity.class);
                    // The response decides which of its two URLs is sent as an extra, keyed by the
                    // package name.
                    String url = response.useAlternateUrl() ? response.getAlternateUrl() : response.getDefaultUrl();
                    uninsIntent.putExtra("cn.opda.a.phonoalbumshoushou", url);
                    // A receiver's context is not an activity, so starting one needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    uninsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(uninsIntent);
                }

            }
        }
    }
}
