/*
 * Resolves the app's entry activity the same way a launcher does, through a MAIN/LAUNCHER query
 * limited to this package, and checks that it is SettingsMainActivity. It then starts that
 * activity and walks its whole view tree, printing the dialog title followed by one line per
 * settings row with that row's state. The test expects exactly 16 rows.
 */
package com.daldato.powermanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.powermanager.settings.SettingsMainActivity;
import com.daldato.powermanager.ui.SettingsViewPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start: launches the app as the launcher does and prints its screen, a row a line.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Depth-first walk that returns how many SettingsViewPreference rows it found. A row is
     * printed but not descended into, so any row nested inside another row is neither printed nor
     * counted. A row prints as two spaces, its title, two spaces and its state: "[on]" or "[off]"
     * for a switch row, otherwise the summary text when it is visible, otherwise nothing. For
     * example, a non-switch row titled "A" with a visible summary "B" prints "  A  B".
     */
    private static int print(View view, StringBuilder out) {
        if (view instanceof SettingsViewPreference) {
            SettingsViewPreference row = (SettingsViewPreference) view;
            String title = ((TextView) row.findViewById(R.id.dx_pref_prefs_item_title)).getText().toString();
            TextView summary = (TextView) row.findViewById(R.id.dx_pref_prefs_item_summary);
            String state = row.isSwitchType() ? (row.isChecked() ? "[on]" : "[off]")
                    : summary.getVisibility() == View.VISIBLE ? summary.getText().toString() : "";
            out.append("  ").append(title).append("  ").append(state).append('\n');
            return 1;
        }
        int rows = 0;
        // Views that are neither rows nor groups add nothing to the count.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows += print(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return rows;
    }

    @Test
    public void launcherStartsTheSettingsScreenWithItsRows() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity in the package may answer the launcher intent.
        assertEquals(1, found.size());
        Class<?> screen = Class.forName(found.get(0).activityInfo.name);
        assertEquals(SettingsMainActivity.class, screen);

        Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class), launcher).setup().get();
        StringBuilder out = new StringBuilder(a.getString(R.string.settings_dialog_title)).append('\n');
        // Starting from the decor view covers every view in the window.
        assertEquals(16, print(a.getWindow().getDecorView(), out));
        System.out.print(out);
    }
}
