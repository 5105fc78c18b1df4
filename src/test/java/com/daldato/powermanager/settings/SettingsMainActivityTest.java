/*
 * Checks the main settings screen: its rows show stored state through check marks, summaries and
 * icons when created and again after pause and resume. It also checks that clicking rows flips and
 * stores switches, opens the matching activities and bumps stats counters. The helper and status
 * bar screens must store values that the main screen then shows. The helpers find a
 * SettingsViewPreference by id and read its summary text, its icon visibility or the activity its
 * click started, and the PowerSettings singleton is the shared store they check against.
 */
package com.daldato.powermanager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ShortcutOnekeyActivity;
import com.daldato.powermanager.advanced.AdvanceActivity;
import com.daldato.powermanager.common.WidgetDownloadActivityDialog;
import com.daldato.powermanager.feedback.FeedBackTabActivity;
import com.daldato.powermanager.menu.AppWhiteListActivity;
import com.daldato.powermanager.menu.HelperActivity;
import com.daldato.powermanager.menu.StatusBarSettings;
import com.daldato.powermanager.smart.SmartSettingsActivity;
import com.daldato.powermanager.ui.SettingsViewPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppWhiteList;
import unnamed.ChargeDataStore;
import unnamed.FeedBackManager;
import unnamed.PowerSettings;
import unnamed.SmartModeState;

@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PowerSettings settings = PowerSettings.getInstance(app);

    private static SettingsViewPreference row(SettingsMainActivity a, int id) {
        return (SettingsViewPreference) a.findViewById(id);
    }

    /**
     * Returns null when the summary view is not VISIBLE, so assertNull means the summary is
     * hidden, not that it holds empty text.
     */
    private static String summary(SettingsMainActivity a, int id) {
        TextView summary = (TextView) row(a, id).findViewById(R.id.dx_pref_prefs_item_summary);
        return summary.getVisibility() == View.VISIBLE ? summary.getText().toString() : null;
    }

    private static boolean icon(SettingsMainActivity a, int id) {
        return row(a, id).findViewById(R.id.dx_pref_prefs_item_summary_icon).getVisibility() == View.VISIBLE;
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call sees only the activity its
     * own click started.
     */
    private Class<?> opened(SettingsMainActivity a, int id) throws ClassNotFoundException {
        row(a, id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void resumeShowsTheStoredState() {
        // State is stored before setup, because setup runs onResume, which reads it.
        settings.setVibrateEnabled(true);
        settings.setWifiEnabled(true);
        ChargeDataStore.getInstance(app).setPowerSaveEnabled(true);
        ActivityController<SettingsMainActivity> controller = Robolectric.buildActivity(SettingsMainActivity.class).setup();
        SettingsMainActivity a = controller.get();
        assertTrue(row(a, R.id.pref_vibrate).isChecked() && row(a, R.id.pref_wifi).isChecked());
        assertTrue(row(a, R.id.pref_power_save).isChecked());
        assertFalse(row(a, R.id.pref_notification).isChecked() || row(a, R.id.pref_brightness).isChecked());
        // While disabled, the status bar and smart rows both show the startup_close_text summary.
        assertEquals(a.getString(R.string.startup_close_text), summary(a, R.id.pref_statusbar));
        assertEquals(a.getString(R.string.settings_whitelist_describe), summary(a, R.id.pref_whitelist));
        assertEquals(a.getString(R.string.startup_close_text), summary(a, R.id.pref_smart));
        // The download row's icon shows while the package installed below is absent.
        assertTrue(icon(a, R.id.pref_download));
        assertNull(summary(a, R.id.pref_feedback));

        settings.setStatusBarEnabled(true);
        settings.setGearLevel(2);
        AppWhiteList.getInstance(app).add("com.example.a");
        AppWhiteList.getInstance(app).add("com.example.b");
        SmartModeState.getInstance(app).setSmartScheduleEnabled(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "cn.opda.a.phonoalbumshoushou";
        shadowOf(app.getPackageManager()).installPackage(info);
        FeedBackManager.getInstance(app).setUnreadCount(4);
        // pause().resume() runs onResume again, so the same activity refreshes from the changed
        // state without being recreated.
        controller.pause().resume();
        assertTrue(icon(a, R.id.pref_statusbar));
        // Each load creates a new drawable object, so the resource ids they were created from are
        // compared instead; gear level 2 maps to gear_level2.
        assertEquals(shadowOf(a.getDrawable(R.drawable.gear_level2)).getCreatedFromResId(),
                shadowOf(((android.widget.ImageView) row(a, R.id.pref_statusbar)
                        .findViewById(R.id.dx_pref_prefs_item_summary_icon)).getDrawable()).getCreatedFromResId());
        // The two adds above give the count 2 used in the formatted whitelist summary.
        assertEquals(a.getString(R.string.current_app_whitelist_num_title, 2), summary(a, R.id.pref_whitelist));
        assertEquals(a.getString(R.string.smart_btn_on_btn), summary(a, R.id.pref_smart));
        assertFalse(icon(a, R.id.pref_download));
        // An unread count of 4 makes the feedback summary visible with that number.
        assertEquals(a.getString(R.string.feedback_unreadmessage, 4), summary(a, R.id.pref_feedback));
    }

    @Test
    public void rowsFlipStoreAndOpen() throws Exception {
        SettingsMainActivity a = Robolectric.setupActivity(SettingsMainActivity.class);
        row(a, R.id.pref_notification).performClick();
        row(a, R.id.pref_autosync).performClick();
        row(a, R.id.pref_power_save).performClick();
        // One click both checks the row and stores the setting.
        assertTrue(row(a, R.id.pref_notification).isChecked() && settings.isNotificationEnabled());
        assertTrue(settings.isAutoSyncEnabled() && ChargeDataStore.getInstance(app).isPowerSaveEnabled());
        // A second click turns both the row and the stored setting off again.
        row(a, R.id.pref_notification).performClick();
        assertFalse(row(a, R.id.pref_notification).isChecked() || settings.isNotificationEnabled());

        assertEquals(HelperActivity.class, opened(a, R.id.pref_helper));
        assertEquals(FeedBackTabActivity.class, opened(a, R.id.pref_feedback));
        assertEquals(StatusBarSettings.class, opened(a, R.id.pref_statusbar));
        assertEquals(AppWhiteListActivity.class, opened(a, R.id.pref_whitelist));
        assertEquals(AdvanceActivity.class, opened(a, R.id.pref_advance));
        // Opening the advanced screen adds one to clicks/deep in the "stats" preferences.
        assertEquals(1, app.getSharedPreferences("stats", Context.MODE_PRIVATE).getInt("clicks/deep", 0));
        assertEquals(SmartSettingsActivity.class, opened(a, R.id.pref_smart));
        assertEquals(ShortcutOnekeyActivity.class, opened(a, R.id.pref_onekey));
        assertEquals(WidgetDownloadActivityDialog.class, opened(a, R.id.pref_download));
        // The download row records event/dl-ck, the same key the connectivity receiver uploads.
        assertEquals(1, app.getSharedPreferences("stats", Context.MODE_PRIVATE).getInt("event/dl-ck", 0));

        row(a, R.id.pref_share).performClick();
        row(a, R.id.pref_share).performClick();
        // Two clicks on share still leave only one dialog shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        row(a, R.id.pref_shortcut).performClick();
        // The shortcut row pins exactly one shortcut through ShortcutManager.
        assertEquals(1, a.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }

    @Test
    public void helpShowsAndStatusBarSettingsAreStoredAndShown() {
        HelperActivity h = Robolectric.setupActivity(HelperActivity.class);
        // The help text is the first child of the activity's content view.
        TextView help = (TextView) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(h.getString(R.string.helper_text), help.getText().toString());

        StatusBarSettings s = Robolectric.setupActivity(StatusBarSettings.class);
        // The switch click stores the status bar as enabled and the gear3 click stores level 3; a
        // newly created main screen then shows the status bar icon.
        s.findViewById(R.id.status_bar_switch).performClick();
        s.findViewById(R.id.gear3).performClick();
        assertTrue(settings.isStatusBarEnabled());
        assertEquals(3, settings.getGearLevel());
        SettingsMainActivity a = Robolectric.setupActivity(SettingsMainActivity.class);
        assertTrue(icon(a, R.id.pref_statusbar));
    }
}
