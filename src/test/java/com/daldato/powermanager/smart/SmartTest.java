/*
 * Checks that the smart settings screen stores each switch in SmartModeState or PowerSettings, and
 * that the summary built by the imported show() shows sub_summary while smart mode or the schedule
 * is on. It also checks that the charging reminder picks its message from the mode set in
 * ModeManager, that its checkbox writes charging_suggest false in power_settings, and that its
 * close button finishes it.
 */
package com.daldato.powermanager.smart;

import static com.daldato.powermanager.SavePowerSummaryActivityTest.show;
import static com.daldato.powermanager.SavePowerSummaryActivityTest.shown;
import static com.daldato.powermanager.SavePowerSummaryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.daldato.powermanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ModeManager;
import unnamed.PowerSettings;
import unnamed.SmartModeState;

@RunWith(RobolectricTestRunner.class)
public class SmartTest {

    @Test
    public void eachSwitchIsStoredAndTheSummaryReadsIt() {
        SmartSettingsActivity a = Robolectric.buildActivity(SmartSettingsActivity.class).setup().get();
        SmartModeState state = SmartModeState.getInstance(a);
        a.findViewById(R.id.smart_mode_switch).performClick();
        assertTrue(state.isSmartModeEnabled());
        // show() and shown() come from SavePowerSummaryActivityTest; here they confirm that
        // sub_summary is visible once smart mode is on.
        assertTrue(shown(show(), R.id.sub_summary));
        a.findViewById(R.id.smart_mode_switch).performClick();
        assertFalse(state.isSmartModeEnabled());
        a.findViewById(R.id.smart_schedule_switch).performClick();
        assertTrue(state.isSmartScheduleEnabled());
        assertTrue(shown(show(), R.id.sub_summary));
        a.findViewById(R.id.smart_switch_switch).performClick();
        assertTrue(PowerSettings.getInstance(a).isSmartSwitchEnabled());

        // A new activity must read the stored state: the schedule is still on, and smart mode is
        // off after its two clicks.
        a = Robolectric.buildActivity(SmartSettingsActivity.class).setup().get();
        assertTrue(((CheckBox) a.findViewById(R.id.smart_schedule_switch)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.smart_mode_switch)).isChecked());
    }

    @Test
    public void chargingReminderFollowsTheModeAndItsBoxTurnsItOff() {
        // The messages are indexed by mode, so mode 0 expects the energy-saving text, mode 1 the
        // plain charging text and mode 2 the manual extreme text.
        int[] messages = {R.string.smart_suggest_charging_energy_saving_message,
                R.string.smart_suggest_charging_message, R.string.smart_suggest_charging_manual_extreme_message};
        // Declared outside the loop so the checks below use the last activity, built for mode 2.
        ChargingSwitchSuggest a = null;
        for (int mode = 0; mode < messages.length; mode++) {
            ModeManager.getInstance(RuntimeEnvironment.getApplication()).setModeState(mode);
            a = Robolectric.buildActivity(ChargingSwitchSuggest.class).setup().get();
            assertEquals(a.getString(messages[mode]), text(a, R.id.text_message));
        }
        SharedPreferences settings = a.getSharedPreferences("power_settings", Context.MODE_PRIVATE);
        // The true default means a missing key counts as on, so this passes before anything is
        // written.
        assertTrue(settings.getBoolean("charging_suggest", true));
        a.findViewById(R.id.checkbox).performClick();
        // After the checkbox click the key holds false, which the true default cannot hide.
        assertFalse(settings.getBoolean("charging_suggest", true));
        a.findViewById(R.id.button_close).performClick();
        assertTrue(a.isFinishing());
    }
}
