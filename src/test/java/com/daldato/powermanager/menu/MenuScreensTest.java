/*
 * Robolectric tests for the menu screens: the app settings switches and rows, the four
 * notification switches, the white-list picker and the one-key cleanup shortcut. Values are
 * checked through the CleanupSettings and AppWhiteList singletons for the application context.
 * Installed packages and running processes are set up through the package manager and activity
 * manager shadows before each screen is built.
 */
package com.daldato.powermanager.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ShortcutOnekeyActivity;
import com.daldato.powermanager.ui.DxSwitchPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppWhiteList;
import unnamed.CleanupSettings;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Each test gets a new instance, so both fields are rebuilt every time, but the singletons
     * they read may carry values from earlier work in the same run.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final CleanupSettings settings = CleanupSettings.getInstance(context);

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void appSettingsShowAndStoreSwitchesAndOpenItsRows() {
        // Set before the screen is built so the first switch starts checked; auto-kill is left at
        // its default and shows unchecked.
        settings.setAutoSwitchEnabled(true);
        AppSettings activity = Robolectric.buildActivity(AppSettings.class).setup().get();
        DxSwitchPreference primary = (DxSwitchPreference) activity.findViewById(R.id.auto_switch_power_save);
        DxSwitchPreference secondary = (DxSwitchPreference) activity.findViewById(R.id.auto_kill_on_suspend);
        assertTrue(primary.isChecked());
        assertFalse(secondary.isChecked());
        // Each click flips its switch and writes the new value to CleanupSettings straight away.
        primary.performClick();
        secondary.performClick();
        assertFalse(primary.isChecked());
        assertFalse(settings.isAutoSwitchEnabled());
        assertTrue(secondary.isChecked());
        assertTrue(settings.isAutoKillEnabled());

        // Opening the screen sets settings_opened in "settings_state", and tapping the
        // notification row sets notification_settings_opened before NotificationSettings starts.
        SharedPreferences state = context.getSharedPreferences("settings_state", Context.MODE_PRIVATE);
        assertTrue(state.getBoolean("settings_opened", false));
        activity.findViewById(R.id.setting_notification).performClick();
        assertTrue(state.getBoolean("notification_settings_opened", false));
        assertEquals(NotificationSettings.class.getName(), nextStarted(activity));
        activity.findViewById(R.id.white_list).performClick();
        assertEquals(AppWhiteListActivity.class.getName(), nextStarted(activity));

        // The shortcut row pins exactly one shortcut, and that shortcut launches
        // ShortcutOnekeyActivity.
        activity.findViewById(R.id.create_shortcut).performClick();
        List<ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(ShortcutOnekeyActivity.class.getName(),
                pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void notificationSwitchesFlipAndAreStored() {
        NotificationSettings activity = Robolectric.buildActivity(NotificationSettings.class).setup().get();
        // All four switches start checked, and each click unchecks its switch and stores false.
        for (int id : new int[] {R.id.first_switch, R.id.second_switch, R.id.third_switch, R.id.fourth_switch}) {
            DxSwitchPreference row = (DxSwitchPreference) activity.findViewById(id);
            assertTrue(row.isChecked());
            row.performClick();
            assertFalse(row.isChecked());
        }
        assertEquals(Arrays.asList(false, false, false, false), Arrays.asList(
                settings.isFirstNotificationEnabled(), settings.isSecondNotificationEnabled(),
                settings.isThirdNotificationEnabled(), settings.isFourthNotificationEnabled()));
        // Clicking one switch again turns only its own setting back on.
        activity.findViewById(R.id.third_switch).performClick();
        assertTrue(settings.isThirdNotificationEnabled());
    }

    /**
     * Builds the smallest PackageInfo the list needs: a package name, a plain label, and flags,
     * where FLAG_SYSTEM marks a system app.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void whiteListScreenListsUserAppsAndChecksThemIn() {
        install("com.example.user", "User app", 0);
        install("com.example.system", "System app", ApplicationInfo.FLAG_SYSTEM);
        AppWhiteListActivity activity = Robolectric.buildActivity(AppWhiteListActivity.class).setup().get();
        // The list has no id, so it is reached as the first child of the content view.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(list.getAdapter().getItem(i).toString());
        }
        // System apps are left out, and only user apps are offered.
        assertFalse(labels.contains("System app"));
        int user = labels.indexOf("User app");
        AppWhiteList whiteList = AppWhiteList.getInstance(context);
        // The click needs a row view, taken from the adapter; the first click adds the package and
        // a second click on the same row removes it.
        list.performItemClick(list.getAdapter().getView(user, null, list), user, user);
        assertTrue(whiteList.contains("com.example.user"));
        list.performItemClick(list.getAdapter().getView(user, null, list), user, user);
        assertFalse(whiteList.contains("com.example.user"));
    }

    /**
     * A process with pid 1 whose only package is the given one, at the given importance.
     */
    private static ActivityManager.RunningAppProcessInfo process(String pkg, int importance) {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg});
        process.importance = importance;
        return process;
    }

    @Test
    public void oneKeyShortcutKillsBackgroundAppsButWhiteListedAndCloses() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        AppWhiteList.getInstance(context).add("com.example.white");
        // Two cached processes and one foreground one: only the cached one that is not
        // white-listed is expected to be killed.
        int background = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.x", background),
                process("com.example.white", background),
                process("com.example.front", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        // Create alone is enough: the cleanup, the toast and the finish all happen during
        // onCreate.
        ShortcutOnekeyActivity activity = Robolectric.buildActivity(ShortcutOnekeyActivity.class).create().get();
        // The shadow records the last package passed to killBackgroundProcesses, which is
        // "com.example.x" here.
        assertEquals("com.example.x", shadowOf(am).getBackgroundPackage());
        assertEquals(context.getString(R.string.onekey_cleaned, 1), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
