/*
 * Four notification switches, each backed by a boolean field loaded from the cleanup settings
 * manager when the screen is created. A click flips that field, pushes it to the switch with
 * setEnabled and writes it back at once, so no separate save step exists. The fields, not the
 * switch widgets, hold the state while the screen is open.
 */
package com.daldato.powermanager.menu;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ui.DxPreference;
import com.daldato.powermanager.ui.DxSwitchPreference;

import unnamed.CleanupSettings;
import unnamed.PreferenceClickListener;

public class NotificationSettings extends Activity implements PreferenceClickListener {

    private CleanupSettings powerConfig;

    private DxSwitchPreference firstSwitch;
    private DxSwitchPreference secondSwitch;
    private DxSwitchPreference thirdSwitch;
    private DxSwitchPreference fourthSwitch;

    private boolean firstEnabled;
    private boolean secondEnabled;
    private boolean thirdEnabled;
    private boolean fourthEnabled;

    /**
     * Static and shared by every instance; loadColors refills it from resources on each onCreate.
     */
    private static int[] detailColors = new int[2];
    private void loadColors() {
        Resources res = getResources();
        detailColors[0] = res.getColor(R.color.app_current_text_color_red);
        detailColors[1] = res.getColor(R.color.app_current_text_color_green);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_settings);

        loadColors();

        powerConfig = CleanupSettings.getInstance(this);

        firstSwitch = (DxSwitchPreference)findViewById(R.id.first_switch);
        firstSwitch.setOnPreferenceClickListener(this);
        // Each switch's shown state comes from the stored setting, not from the layout defaults.
        firstEnabled = powerConfig.isFirstNotificationEnabled();
        firstSwitch.setEnabled(firstEnabled);

        secondSwitch = (DxSwitchPreference)findViewById(R.id.second_switch);
        secondSwitch.setOnPreferenceClickListener(this);
        secondEnabled = powerConfig.isSecondNotificationEnabled();
        secondSwitch.setEnabled(secondEnabled);

        thirdSwitch = (DxSwitchPreference)findViewById(R.id.third_switch);
        thirdSwitch.setOnPreferenceClickListener(this);
        thirdEnabled = powerConfig.isThirdNotificationEnabled();
        thirdSwitch.setEnabled(thirdEnabled);

        fourthSwitch = (DxSwitchPreference)findViewById(R.id.fourth_switch);
        fourthSwitch.setOnPreferenceClickListener(this);
        fourthEnabled = powerConfig.isFourthNotificationEnabled();
        fourthSwitch.setEnabled(fourthEnabled);

    }

    @Override
    public void onPreferenceClick(DxPreference preference) {
        // The toggle works from the cached field, so a first switch loaded as true becomes false,
        // the switch is set to false and false is stored. Changes made to the setting from
        // elsewhere while this screen is open are not re-read before flipping.
        if (preference == firstSwitch) {
            firstEnabled = !firstEnabled;
            firstSwitch.setEnabled(firstEnabled);
            powerConfig.setFirstNotificationEnabled(firstEnabled);
        } else if (preference == secondSwitch) {
            secondEnabled = !secondEnabled;
            secondSwitch.setEnabled(secondEnabled);
            powerConfig.setSecondNotificationEnabled(secondEnabled);
        } else if (preference == thirdSwitch) {
            thirdEnabled = !thirdEnabled;
            thirdSwitch.setEnabled(thirdEnabled);
            powerConfig.setThirdNotificationEnabled(thirdEnabled);
        } else if (preference == fourthSwitch) {
            fourthEnabled = !fourthEnabled;
            fourthSwitch.setEnabled(fourthEnabled);
            powerConfig.setFourthNotificationEnabled(fourthEnabled);
        }
    }
}
