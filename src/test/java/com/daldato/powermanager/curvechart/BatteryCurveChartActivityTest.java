/*
 * Tests battery recording and the curve chart with a controlled clock. TimeUtils.clock reads the
 * static now, and battery() sets now and then broadcasts a level, so each reading is stored under
 * the time chosen here. Levels land in hourly slots for today, and they move to history when the
 * day changes. The chart draws yesterday's and today's series only up to the current time.
 */
package com.daldato.powermanager.curvechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemWrapper;
import android.text.format.DateUtils;
import android.view.MotionEvent;

import com.daldato.powermanager.R;

import java.util.ArrayList;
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
import org.robolectric.util.ReflectionHelpers;

import unnamed.BatteryDataProvider;
import unnamed.ChartModel;
import unnamed.DataSeries;
import unnamed.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class BatteryCurveChartActivityTest {
    /**
     * Static and read through a lambda, so moving now later also moves the clock the code sees.
     */
    private static long now;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TimeUtils.clock = () -> now;
    }

    @After
    public void tearDown() {
        // Restores the clock so other tests see the real time.
        TimeUtils.clock = new SystemWrapper();
    }

    /** A battery broadcast with this level at that time of day (day 5 is today, 4 the day before). */
    private void battery(int day, int hour, int minute, int level) {
        Calendar c = Calendar.getInstance();
        // Sets the calendar to that day and time with seconds at zero, in the default time zone.
        c.set(2024, Calendar.MARCH, day, hour, minute, 0);
        now = c.getTimeInMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Idling makes sure the receiver has recorded the level before the clock is moved again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders each point as "x:y" with both values cut to int.
     */
    private static List<String> points(DataSeries series) {
        List<String> points = new ArrayList<String>();
        for (int i = 0; i < series.size(); i++) {
            points.add((int) series.getX(i) + ":" + (int) series.getY(i));
        }
        return points;
    }

    @Test
    public void recordingFillsTheDaysSlots() {
        battery(5, 8, 10, 80);
        battery(5, 13, 59, 60);
        // Each reading fills its hour's slot: 8:10 gives slot 8 = 80, and 13:59 gives slot 13 =
        // 60. Slot 9 got no reading and stays 0.
        double[] levels = BatteryDataProvider.getInstance(app).getLevels();
        assertEquals(app.getResources().getInteger(R.integer.point_count), levels.length);
        assertTrue(levels[8] == 80 && levels[13] == 60 && levels[9] == 0);

        // One day later today's slots read all zero, and the earlier readings appear as history.
        now += DateUtils.DAY_IN_MILLIS;
        assertEquals(0, Arrays.stream(BatteryDataProvider.getInstance(app).getLevels()).sum(), 0);
        double[] history = BatteryDataProvider.getInstance(app).getHistoryLevels();
        assertTrue(history[8] == 80 && history[13] == 60);
    }

    @Test
    public void curveShowsYesterdayAndTodayUpToNow() {
        battery(4, 22, 30, 40);
        battery(5, 8, 10, 80);
        battery(5, 12, 0, 50);
        // Moving the clock back 3 hours to 9:00 puts the 12:00 reading in the future, so today's
        // series holds only 8:80. Yesterday's 22:30 reading falls in slot 22.
        now -= 3 * DateUtils.HOUR_IN_MILLIS;
        BatteryCurveChartActivity activity = Robolectric.buildActivity(BatteryCurveChartActivity.class).setup().get();
        List<DataSeries> series = ((ChartModel) ReflectionHelpers.getField(activity, "chartModel")).getSeries();
        assertEquals(Arrays.asList("22:40"), points(series.get(0)));
        assertEquals(Arrays.asList("8:80"), points(series.get(1)));

        // A touch down on the chart finishes the activity.
        activity.findViewById(R.id.chart).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }
}
