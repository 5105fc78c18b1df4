/*
 * Settings screen that reads two switch states from the cleanup settings manager and writes them
 * back whenever a switch is clicked. It also opens the notification settings and white-list
 * screens, and creates a home-screen shortcut. Every preference row reports to the single
 * onPreferenceClick, which picks the action by comparing references. Opening the screen, and later
 * the notification screen, is recorded through the settings manager.
 */
package com.daldato.powermanager.menu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ShortcutOnekeyActivity;
import com.daldato.powermanager.ui.DxCommonPreference;
import com.daldato.powermanager.ui.DxGotoPreference;
import com.daldato.powermanager.ui.DxPreference;
import com.daldato.powermanager.ui.DxSwitchPreference;

import unnamed.CleanupSettings;
import unnamed.PreferenceClickListener;
import unnamed.SettingsManager;

public class AppSettings extends Activity implements PreferenceClickListener {

    private CleanupSettings powerConfig;

    private DxSwitchPreference primarySwitch;
    private DxSwitchPreference secondarySwitch;
    private DxGotoPreference notificationPref;
    private DxGotoPreference whiteListPref;
    private DxCommonPreference shortcutPref;

    private boolean primaryEnabled;
    private boolean secondaryEnabled;

    /**
     * Static, so all instances of this screen share the two colours, and each onCreate reloads
     * them from resources.
     */
    private static int[] detailColors = new int[2];
    private void loadColors() {
        Resources res = getResources();
        detailColors[0] = res.getColor(R.color.app_current_text_color_red);
        detailColors[1] = res.getColor(R.color.app_current_text_color_green);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        loadColors();

        powerConfig = CleanupSettings.getInstance(this);

        primarySwitch = (DxSwitchPreference)findViewById(R.id.auto_switch_power_save);
        primarySwitch.setOnPreferenceClickListener(this);
        primaryEnabled = powerConfig.isAutoSwitchEnabled();
        // The switch's enabled state is loaded from the stored setting on open; it is not read
        // from the layout.
        primarySwitch.setEnabled(primaryEnabled);

        secondarySwitch = (DxSwitchPreference)findViewById(R.id.auto_kill_on_suspend);
        secondarySwitch.setOnPreferenceClickListener(this);
        secondaryEnabled = powerConfig.isAutoKillEnabled();
        secondarySwitch.setEnabled(secondaryEnabled);

        // 省电优化通知提示设置
        notificationPref = (DxGotoPreference)findViewById(R.id.setting_notification);
        notificationPref.setOnPreferenceClickListener(this);

        // 进程白名单
        whiteListPref = (DxGotoPreference)findViewById(R.id.white_list);
        whiteListPref.setOnPreferenceClickListener(this);

        // 添加省电优化捷径
        shortcutPref = (DxCommonPreference)findViewById(R.id.create_shortcut);
        shortcutPref.setDetailsColor(getResources().getColor(R.color.green));
        shortcutPref.setOnPreferenceClickListener(this);

        // Marks in shared settings that this screen has been opened; this runs on every creation,
        // including recreation after a configuration change.
        SettingsManager.getInstance(getApplicationContext()).setSettingsOpened(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPreferenceClick(DxPreference preference) {
        if (preference == primarySwitch) {
            // The value stored is whatever isChecked returns after setEnabled is called with the
            // negation of the earlier isChecked, so the order of these calls decides what gets
            // saved.
            primarySwitch.setEnabled(!primarySwitch.isChecked());
            primaryEnabled = primarySwitch.isChecked();
            powerConfig.setAutoSwitchEnabled(primaryEnabled);
        } else if (preference == secondarySwitch) {
            secondarySwitch.setEnabled(!secondarySwitch.isChecked());
            secondaryEnabled = secondarySwitch.isChecked();
            powerConfig.setAutoKillEnabled(secondaryEnabled);
        } else if (preference == notificationPref) {
            // The opened flag is recorded before the notification screen is launched, so it is set
            // even if that screen is left at once.
            SettingsManager.getInstance(getApplicationContext()).setNotificationSettingsOpened(true);
            startActivity(new Intent(this, NotificationSettings.class));
        } else if (preference == whiteListPref) {
            startActivity(new Intent(this, AppWhiteListActivity.class));
        } else if (preference == shortcutPref) {
            ShortcutOnekeyActivity.createShortcut(this);
        }
    }
}
