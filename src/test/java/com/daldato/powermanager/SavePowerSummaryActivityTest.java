/*
 * Tests the power-saving summary screen, where each of three features (smart schedule, auto
 * cleanup and mode) shows either a hint or a button that opens its settings. A summary line reads
 * "ok" in green or "ng" in orange depending on those settings, and a checkbox is stored when the
 * screen is confirmed. Settings live in singletons and preferences that the screen reads when it
 * is built, so every change is followed by a fresh show(). The static helpers here are also used
 * by other activity tests.
 */
package com.daldato.powermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daldato.powermanager.menu.AutoCleanupSettings;
import com.daldato.powermanager.mode.ModeMgrActivity;
import com.daldato.powermanager.smart.SmartSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CleanupSettings;
import unnamed.ModeManager;
import unnamed.SettingsManager;
import unnamed.SmartModeState;

@RunWith(RobolectricTestRunner.class)
public class SavePowerSummaryActivityTest {

    /**
     * Builds, sets up and focuses a new activity each time, so it reflects whatever settings are
     * stored at that moment.
     */
    public static SavePowerSummaryActivity show() {
        return Robolectric.buildActivity(SavePowerSummaryActivity.class).setup().windowFocusChanged(true).get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** True when the summary line says "ok" in green, false when it says "ng" in orange. */
    public static boolean saving(Activity a) {
        // Decides ok from the text, then asserts that the colour matches it, so a right text in
        // the wrong colour fails the test.
        boolean ok = text(a, R.id.summary).equals(a.getString(R.string.save_power_summary_ok));
        assertEquals(a.getColor(ok ? R.color.green_dark : R.color.orange_dark),
                ((TextView) a.findViewById(R.id.summary)).getCurrentTextColor());
        return ok;
    }

    @Test
    public void eachFeatureShowsItsHintOrItsButton() {
        SavePowerSummaryActivity a = show();
        assertTrue(shown(a, R.id.btn_enable) && shown(a, R.id.open_auto_cleanup) && shown(a, R.id.btn_open_mode));
        assertFalse(shown(a, R.id.sub_summary) || shown(a, R.id.auto_cleanup_hint) || shown(a, R.id.sub_mode_hint));
        // With every feature at its initial state, all three buttons show and the summary reads
        // "ng".
        assertFalse(saving(a));

        SmartModeState.getInstance(a).setSmartScheduleEnabled(true);
        CleanupSettings.getInstance(a).setAutoCleanupEnabled(true);
        a = show();
        assertTrue(shown(a, R.id.sub_summary) && shown(a, R.id.auto_cleanup_hint));
        assertFalse(shown(a, R.id.btn_enable) || shown(a, R.id.open_auto_cleanup));
        // Turning on smart schedule and auto cleanup swaps their buttons for hints and turns the
        // summary to "ok".
        assertTrue(saving(a));

        SmartModeState.getInstance(a).setSmartScheduleEnabled(false);
        ModeManager modes = ModeManager.getInstance(a);
        // Auto cleanup stays on while the smart schedule is off. States 0 to 2 count as active, so
        // the mode button hides, the active hint shows and the summary reads "ok". State 3 shows
        // the button and the default hint, and the summary falls to "ng".
        for (int state = 0; state <= 3; state++) {
            modes.setModeState(state);
            a = show();
            boolean on = state < 3;
            assertEquals(!on, shown(a, R.id.btn_open_mode));
            assertEquals(a.getString(on ? R.string.smart_mode_hint_active : R.string.smart_mode_hint_default),
                    text(a, R.id.mode_hint));
            assertEquals(on, saving(a));
        }
        modes.setModeState(1);
        // An active mode state is overridden by "mode_inactive" in the "mode_state" preferences,
        // which brings the button back and the summary back to "ng". commit() writes the value
        // before the next screen is built.
        a.getSharedPreferences("mode_state", Context.MODE_PRIVATE).edit().putBoolean("mode_inactive", true).commit();
        a = show();
        assertTrue(shown(a, R.id.btn_open_mode));
        assertFalse(saving(a));
    }

    @Test
    public void checkBoxIsStoredOnConfirmAndButtonsOpenTheSettings() {
        SavePowerSummaryActivity a = show();
        CheckBox box = (CheckBox) a.findViewById(R.id.auto_close_checkbox);
        assertFalse(box.isChecked());
        // After this click isSummaryEnabled reads true. Confirming with stats_active then turns it
        // false and finishes the screen, and a new screen opens with the box checked, so a checked
        // box is kept as the summary being off.
        box.performClick();
        assertTrue(SettingsManager.getInstance(a).isSummaryEnabled());
        a.findViewById(R.id.stats_active).performClick();
        assertFalse(SettingsManager.getInstance(a).isSummaryEnabled());
        assertTrue(a.isFinishing());
        assertTrue(((CheckBox) show().findViewById(R.id.auto_close_checkbox)).isChecked());

        a = show();
        // Buttons and the settings screens they must open are paired by index.
        int[] buttons = {R.id.btn_enable, R.id.open_auto_cleanup, R.id.btn_open_mode};
        Class<?>[] screens = {SmartSettingsActivity.class, AutoCleanupSettings.class, ModeMgrActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
