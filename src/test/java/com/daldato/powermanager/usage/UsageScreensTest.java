package com.daldato.powermanager.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageEvents.Event;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemWrapper;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ui.PieChartTest;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import unnamed.TimeUtils;
import unnamed.UsageManager;

@RunWith(RobolectricTestRunner.class)
public class UsageScreensTest {
    private static final long MINUTE = DateUtils.MINUTE_IN_MILLIS;
    private static long now;

    private Application app;
    private ShadowUsageStatsManager usage;

    @Before
    public void setUp() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 5, 10, 30, 0);
        now = c.getTimeInMillis();
        TimeUtils.clock = () -> now;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));

        // Seven apps in the foreground one after another from 7:30; app1 also ran a foreground service.
        int[] minutes = { 30, 20, 15, 12, 10, 8, 5 };
        long time = now - 180 * MINUTE;
        for (int i = 0; i < minutes.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "app" + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = "App " + i;
            shadowOf(app.getPackageManager()).installPackage(info);
            usage.addEvent(info.packageName, time, Event.ACTIVITY_RESUMED);
            time += minutes[i] * MINUTE;
            usage.addEvent(info.packageName, time, Event.ACTIVITY_PAUSED);
        }
        usage.addEvent("app1", now - 240 * MINUTE, Event.FOREGROUND_SERVICE_START);
        usage.addEvent("app1", now - 200 * MINUTE, Event.FOREGROUND_SERVICE_STOP);
    }

    @After
    public void tearDown() {
        TimeUtils.clock = new SystemWrapper();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void recentUsageListsCleansOpensAndReloads() {
        AppsPowerUsageRecent activity = Robolectric.buildActivity(AppsPowerUsageRecent.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.apps_list);
        assertEquals(7, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("App 1", text(row, R.id.name));
        assertEquals("20%", text(row, R.id.percent));

        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppPowerUsageDetails.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("recent", false));
        assertEquals(1, details.getIntExtra("position", -1));
        assertEquals(20, details.getIntExtra("bar_percent", -1));
        assertFalse(details.getBooleanExtra("bg", true));

        activity.findViewById(R.id.chart_btn).performClick();
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(PieChartActivity.class.getName(), chart.getComponent().getClassName());
        assertTrue(chart.getBooleanExtra("recent", false) && chart.getBooleanExtra("apps", false));
        assertFalse(chart.getBooleanExtra("bg", true));

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("app3", 1, new String[] { "app3" });
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Arrays.asList(process));
        activity.findViewById(R.id.clean_btn).performClick();
        assertEquals("app3", shadowOf(am).getBackgroundPackage());
        assertEquals(app.getString(R.string.msg_cleaned_up_recent), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.msg_power_usage_empty), text(activity.getWindow().getDecorView(), R.id.empty));
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled() || activity.findViewById(R.id.chart_btn).isEnabled());

        // app4 comes back after the cleanup; plugging the charger in reloads the list
        now += 10 * MINUTE;
        usage.addEvent("app4", now - 5 * MINUTE, Event.ACTIVITY_RESUMED);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.chart_btn).isEnabled());
        assertEquals(app.getString(R.string.msg_traffic_usage_empty_recent), text(activity.getWindow().getDecorView(), R.id.empty));

        // Clean tapped before the list has loaded: the reset list shows empty.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        AppsPowerUsageRecent early = Robolectric.buildActivity(AppsPowerUsageRecent.class).setup().get();
        early.findViewById(R.id.clean_btn).performClick();
        assertEquals(0, ((ListView) early.findViewById(R.id.apps_list)).getAdapter().getCount());
        assertFalse(early.findViewById(R.id.clean_btn).isEnabled());
    }

    private static List<String> legend(PieChartActivity activity) {
        View pie = activity.findViewById(R.id.pie);
        pie.layout(0, 0, 200, 300);
        return PieChartTest.drawnTexts(pie, Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void pieChartShowsFiveSlicesAndOthersOrCloses() {
        Intent in = new Intent(app, PieChartActivity.class).putExtra("recent", true).putExtra("apps", true);
        PieChartActivity apps = Robolectric.buildActivity(PieChartActivity.class, in).setup().get();
        assertEquals(Arrays.asList("App 0", " 30%", "App 1", " 20%", "App 2", " 15%", "App 3", " 12%",
                "App 4", " 10%", "Other apps", " 13%"), legend(apps));
        apps.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        assertTrue(apps.isFinishing());

        // screen on from 8:00 to 9:00, off the rest of the day
        usage.addEvent("android", now - 150 * MINUTE, Event.SCREEN_INTERACTIVE);
        usage.addEvent("android", now - 90 * MINUTE, Event.SCREEN_NON_INTERACTIVE);
        in = new Intent(app, PieChartActivity.class).putExtra("apps", false);
        PieChartActivity hardware = Robolectric.buildActivity(PieChartActivity.class, in).setup().get();
        assertEquals(Arrays.asList("Screen off", " 90%", "Screen on", " 10%"), legend(hardware));
        hardware.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertTrue(hardware.isFinishing());

        UsageManager.getInstance(app).reset();
        in = new Intent(app, PieChartActivity.class).putExtra("recent", true);
        assertTrue(Robolectric.buildActivity(PieChartActivity.class, in).setup().get().isFinishing());
        assertEquals(app.getString(R.string.msg_power_usage_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheChosenApp() {
        Intent in = new Intent(app, AppPowerUsageDetails.class).putExtra("recent", true).putExtra("position", 1)
                .putExtra("bar_percent", 20).putExtra("bg", false);
        AppPowerUsageDetails details = Robolectric.buildActivity(AppPowerUsageDetails.class, in).setup().get();
        View root = details.getWindow().getDecorView();
        assertEquals("App 1", text(root, R.id.name));
        assertEquals("Usage: 20%", text(root, R.id.usage));
        assertEquals("Background: 100%", text(root, R.id.background));
    }
}
