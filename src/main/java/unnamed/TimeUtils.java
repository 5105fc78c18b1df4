/*
 * Local-time helpers built on Calendar in the default time zone: which slot of the day a time
 * falls in, and when that day starts.
 */
package unnamed;

import android.os.ISystem;
import android.os.SystemWrapper;

import java.util.Calendar;

/**
 * Times of day, read from a wall clock that can be swapped.
 */
public class TimeUtils {
    // One slot of the day's battery curve (R.integer.point_count slots a day).
    public static final int MINUTES_PER_SLOT = 60;

    /**
     * Other classes read the current time through this field, so swapping it moves their notion of
     * now together.
     */
    public static ISystem clock = new SystemWrapper();

    /**
     * The slot of the day the given time falls in.
     */
    public static int getCurrentMinuteIndex(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Minutes since midnight divided by the slot length: 14:35 gives 875 / 60 = 14, so with
        // 60-minute slots the result runs from 0 to 23.
        return (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / MINUTES_PER_SLOT;
    }

    /**
     * Midnight at the start of the day the given time falls in.
     */
    public static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
