/*
 * Runs a one-shot cleanup of background processes and reports the count in a toast, with no screen
 * of its own. It can also ask the launcher to pin a shortcut to itself. The pinned shortcut and
 * start both lead to the same onCreate, which cleans, shows the toast and finishes.
 */
package com.daldato.powermanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import unnamed.MemoryCleaner;

/**
 * One-key cleanup: started, it cleans the background apps once, says how many, and closes.
 * createShortcut asks the launcher to pin a shortcut that starts it.
 */
public class ShortcutOnekeyActivity extends Activity {
    /**
     * The id is fixed, so asking to pin again refers to the same shortcut.
     */
    private static final String SHORTCUT_ID = "onekey_cleanup";

    /**
     * Uses the app's own shortcut icon and label.
     */
    public static void createShortcut(Context context) {
        createShortcut(context, R.drawable.onekey_shortcut_icon, context.getString(R.string.onekey_shortcut));
    }

    public static void createShortcut(Context context, int iconResId, String name) {
        // Pinned shortcuts need Android 8.0 (API 26); on older systems nothing is requested and
        // nothing happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // The action is set because a shortcut's intent must carry one.
        Intent intent = new Intent(context, ShortcutOnekeyActivity.class).setAction(Intent.ACTION_MAIN);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, SHORTCUT_ID)
                .setShortLabel(name)
                .setIcon(Icon.createWithResource(context, iconResId))
                .setIntent(intent)
                .build();
        context.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShortcutOnekeyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The number returned by cleanUp is what the toast reports.
        int count = MemoryCleaner.getInstance(this).cleanUp(
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE, false);
        Toast.makeText(this, getString(R.string.onekey_cleaned, count), Toast.LENGTH_SHORT).show();
        // Finishing at once means only the toast is ever seen.
        finish();
    }
}
