/*
 * Robolectric tests for CurrentProcessActivity's running-process list and cleanup, and for
 * ProcessSettingActivity's rows. Processes are injected through the activity manager shadow,
 * AsyncTask work runs inline, and the main looper is idled so loading and the cleanup summary
 * finish before assertions. Native graphics mode lets the Circle view draw into a real bitmap
 * whose pixels can be read.
 */
package com.daldato.powermanager.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.menu.AppWhiteListActivity;
import com.daldato.powermanager.menu.AutoCleanupSettings;
import com.daldato.powermanager.ui.Circle;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppWhiteList;
import unnamed.CleanupSettings;
import unnamed.RunningProcessInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    @Before
    public void loadInline() {
        // Running each task on the calling thread means the list is loaded synchronously, and only
        // main-looper posts remain to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Each package becomes one process with pid 1; the looper is idled after setup so results
     * posted during loading are applied.
     */
    private CurrentProcessActivity start(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : packages) {
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[] {pkg}));
        }
        shadowOf(am).setProcesses(processes);
        CurrentProcessActivity activity = Robolectric.buildActivity(CurrentProcessActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list's rows: section titles, and package names for apps. */
    private static List<Object> rows(CurrentProcessActivity activity) {
        // Rows come back in adapter order, with section titles kept as they are and app rows
        // reduced to their package names.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof RunningProcessInfo ? ((RunningProcessInfo) item).packageName : item);
        }
        return rows;
    }

    private void cleanUp(CurrentProcessActivity activity) {
        activity.findViewById(R.id.cleanup_button).performClick();
        // Idling one second of main-looper time also runs anything posted with a delay after the
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(CurrentProcessActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cleanupKillsCheckedAppsAndShowsTheSummary() {
        AppWhiteList.getInstance(context).add("com.example.white");
        String self = context.getPackageName();
        // With four processes the layout is: row 0 the killable title, rows 1 to 3 a, b and the
        // app itself in any order, row 4 the kept title, row 5 the white-listed app.
        CurrentProcessActivity activity = start("com.example.a", "com.example.white", "com.example.b", self);
        List<Object> rows = rows(activity);
        String killable = context.getString(R.string.killed_process);
        String kept = context.getString(R.string.normal_process);
        assertEquals(Arrays.asList(killable, kept, "com.example.white"),
                Arrays.asList(rows.get(0), rows.get(4), rows.get(5)));
        assertEquals(new HashSet<Object>(Arrays.asList("com.example.a", "com.example.b", self)),
                new HashSet<Object>(rows.subList(1, 4)));

        ListView list = (ListView) activity.findViewById(R.id.list);
        View bRow = list.getAdapter().getView(rows.indexOf("com.example.b"), null, list);
        // Clicking b's check box unchecks it, so only a is killed, while the app's own package
        // stays in the list.
        bRow.findViewById(R.id.process_check).performClick();
        cleanUp(activity);

        assertEquals("com.example.a", shadowOf(am).getBackgroundPackage());
        rows = rows(activity);
        // After cleanup the list is rebuilt as five rows: the title, b and self, the kept title,
        // and the white-listed app.
        assertEquals(5, rows.size());
        assertEquals(Arrays.asList(killable, kept, "com.example.white"),
                Arrays.asList(rows.get(0), rows.get(3), rows.get(4)));
        assertEquals(new HashSet<Object>(Arrays.asList("com.example.b", self)),
                new HashSet<Object>(rows.subList(1, 3)));
        // One kill gives cleaned_memory formatted with 2 plus good_you_have_done, and leaves
        // app_count empty.
        assertEquals(context.getString(R.string.cleaned_memory, 2) + ","
                + context.getString(R.string.good_you_have_done), text(activity, R.id.memory_data));
        assertEquals("", text(activity, R.id.app_count));

        // Drawn into a 120 by 110 bitmap, the circle is fully opaque at (60, 90) and fully
        // transparent at (115, 52); the shift by 24 extracts the alpha byte.
        Circle circle = (Circle) ((ViewGroup) activity.findViewById(R.id.circle_container)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(120, 110, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        assertEquals(0xFF, bitmap.getPixel(60, 90) >>> 24);
        assertEquals(0, bitmap.getPixel(115, 52));

        activity.findViewById(R.id.setting_button).performClick();
        assertEquals(ProcessSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // No white-listed app: all twelve in the first section; only the last row stays checked.
        String[] many = new String[12];
        // Twelve packages with no white-listed app put every process in the first section.
        for (int i = 0; i < many.length; i++) {
            many[i] = "com.example.p" + i;
        }
        activity = start(many);
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        // Rows 1 to 12 are the apps, so the kept title falls at index 13.
        assertEquals(kept, adapter.getItem(13));
        RunningProcessInfo last = (RunningProcessInfo) adapter.getItem(12);
        // Unchecking rows 1 to 11 leaves only row 12 to be killed, so it is the last package
        // killed.
        for (int i = 1; i < 12; i++) {
            ((RunningProcessInfo) adapter.getItem(i)).checked = false;
        }
        cleanUp(activity);
        assertEquals(last.packageName, shadowOf(am).getBackgroundPackage());
        // Eleven unchecked rows give cleaned_memory formatted with 11 and the great_you_have_done
        // message, and app_count then shows killed_count.
        assertEquals(context.getString(R.string.cleaned_memory, 11) + ","
                + context.getString(R.string.great_you_have_done), text(activity, R.id.memory_data));
        assertEquals(context.getString(R.string.killed_count), text(activity, R.id.app_count));
    }

    @Test
    public void settingsScreenFollowsAutoCleanupAndOpensItsRows() {
        ActivityController<ProcessSettingActivity> controller =
                Robolectric.buildActivity(ProcessSettingActivity.class).setup();
        ProcessSettingActivity settings = controller.get();
        TextView autoCleanup = (TextView) settings.findViewById(R.id.auto_cleanup);
        // Auto cleanup is off at first, so its row reads "disable".
        assertEquals(context.getString(R.string.disable), autoCleanup.getText().toString());

        settings.findViewById(R.id.layout_cleanup_detail).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AutoCleanupSettings.class.getName(), next.getComponent().getClassName());
        AutoCleanupSettings autoScreen = Robolectric.buildActivity(AutoCleanupSettings.class, next).setup().get();
        autoScreen.findViewById(R.id.auto_cleanup_switch).performClick();
        assertTrue(CleanupSettings.getInstance(context).isAutoCleanupEnabled());
        // The label is read again on resume, so after the switch turned auto cleanup on, a pause
        // and resume shows "enable".
        controller.pause().resume();
        assertEquals(context.getString(R.string.enable), autoCleanup.getText().toString());

        // The auto cleanup row opens the white list, while the interval and notification rows
        // start no screen.
        settings.findViewById(R.id.layout_auto_cleanup).performClick();
        assertEquals(AppWhiteListActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.layout_cleanup_interval).performClick();
        settings.findViewById(R.id.layout_show_notication).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
