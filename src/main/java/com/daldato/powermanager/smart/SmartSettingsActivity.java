/*
 * Shows three check boxes, two backed by SmartModeState and one by PowerSettings, and saves each
 * change to its own store. bind loads a box's stored value and then attaches the shared listener.
 * The kept box references let that one listener tell the boxes apart.
 */
package com.daldato.powermanager.smart;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daldato.powermanager.R;

import unnamed.PowerSettings;
import unnamed.SmartModeState;

/**
 * Three switches: the smart mode, the smart schedule and the smart switch.
 */
public class SmartSettingsActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox smartMode;
    private CheckBox smartSchedule;
    private CheckBox smartSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_settings);

        SmartModeState state = SmartModeState.getInstance(this);
        smartMode = bind(R.id.smart_mode_switch, state.isSmartModeEnabled());
        smartSchedule = bind(R.id.smart_schedule_switch, state.isSmartScheduleEnabled());
        smartSwitch = bind(R.id.smart_switch_switch, PowerSettings.getInstance(this).isSmartSwitchEnabled());
    }

    private CheckBox bind(int id, boolean checked) {
        CheckBox box = (CheckBox) findViewById(id);
        // The box is checked before the listener is set, so the loaded value is not saved back.
        box.setChecked(checked);
        box.setOnCheckedChangeListener(this);
        return box;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Boxes are compared by identity; a box not among the three changes nothing.
        if (button == smartMode) {
            SmartModeState.getInstance(this).setSmartModeEnabled(isChecked);
        } else if (button == smartSchedule) {
            SmartModeState.getInstance(this).setSmartScheduleEnabled(isChecked);
        } else if (button == smartSwitch) {
            PowerSettings.getInstance(this).setSmartSwitchEnabled(isChecked);
        }
    }
}
