/*
 * Checks that a date-changed broadcast resets app_clear_count in the power_settings preferences
 * from 7 to 0.
 */
package com.daldato.powermanager.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppClearCountClearerTest {

    @Test
    public void dateChangeResetsAppClearCount() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("power_settings", Context.MODE_PRIVATE);
        // commit writes at once, so the value is stored before the broadcast is sent.
        prefs.edit().putInt("app_clear_count", 7).commit();

        context.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // Idling the main looper delivers the queued broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // The -1 default makes the test fail if the key is removed rather than written as 0.
        assertEquals(0, prefs.getInt("app_clear_count", -1));
    }
}
