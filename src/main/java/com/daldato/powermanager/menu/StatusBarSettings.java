/*
 * Loads the status-bar flag and the gear level from PowerSettings into a check box and a radio
 * group, and saves each change back. GEAR_BUTTONS maps a level to its radio button id by index,
 * both on load and on save.
 */
package com.daldato.powermanager.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.daldato.powermanager.R;

import unnamed.PowerSettings;

/**
 * The status-bar switch and the power gear, 0 to 3, that it shows.
 */
public class StatusBarSettings extends Activity implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {
    private static final int[] GEAR_BUTTONS = {R.id.gear0, R.id.gear1, R.id.gear2, R.id.gear3};

    private PowerSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_bar_settings);
        settings = PowerSettings.getInstance(this);

        CheckBox statusBar = (CheckBox) findViewById(R.id.status_bar_switch);
        statusBar.setChecked(settings.isStatusBarEnabled());
        statusBar.setOnCheckedChangeListener(this);

        RadioGroup gears = (RadioGroup) findViewById(R.id.gear_level);
        // getGearLevel must return 0 to 3 here, since it indexes GEAR_BUTTONS. The check happens
        // before the listener is attached, so it is not saved back.
        gears.check(GEAR_BUTTONS[settings.getGearLevel()]);
        gears.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        settings.setStatusBarEnabled(isChecked);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the level whose button id matches. An id with no match, such as -1 when the group
        // is cleared, saves nothing.
        for (int level = 0; level < GEAR_BUTTONS.length; level++) {
            if (GEAR_BUTTONS[level] == checkedId) {
                settings.setGearLevel(level);
            }
        }
    }
}
