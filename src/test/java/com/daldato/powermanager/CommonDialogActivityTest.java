/*
 * Checks that CommonDialogActivity builds its dialog entirely from the launching intent's extras.
 * Title, message and button labels fill the views, and button1 sends the PendingIntent in
 * "intent1" and then finishes. Button2 finishes without starting anything. Without a "message"
 * extra the activity finishes during setup. The text and shown helpers are borrowed from
 * SavePowerSummaryActivityTest.
 */
package com.daldato.powermanager;

import static com.daldato.powermanager.SavePowerSummaryActivityTest.shown;
import static com.daldato.powermanager.SavePowerSummaryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogActivityTest {

    @Test
    public void dialogComesFromTheExtrasAndItsButtonSendsTheIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Targets SavePowerSummaryActivity so the class name of the next started activity proves
        // the click went through this PendingIntent.
        PendingIntent target = PendingIntent.getActivity(app, 0,
                new Intent(app, SavePowerSummaryActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Intent intent = new Intent(app, CommonDialogActivity.class).putExtra("title", "Title")
                .putExtra("message", "Message").putExtra("button1", "Go").putExtra("intent1", target);

        CommonDialogActivity a = Robolectric.buildActivity(CommonDialogActivity.class, intent).setup().get();
        assertEquals("Title", text(a, R.id.dialog_title));
        assertEquals("Message", text(a, R.id.dialog_message));
        assertEquals("Go", text(a, R.id.button1));
        // No "button2" extra was given, so the second button must stay hidden while the first is
        // visible.
        assertTrue(shown(a, R.id.button1) && !shown(a, R.id.button2));
        a.findViewById(R.id.button1).performClick();
        assertEquals(SavePowerSummaryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The same intent is reused with "button2" added, so title, message, button1 and intent1
        // are unchanged.
        a = Robolectric.buildActivity(CommonDialogActivity.class, intent.putExtra("button2", "Later")).setup().get();
        assertTrue(shown(a, R.id.button2));
        assertEquals("Later", text(a, R.id.button2));
        a.findViewById(R.id.button2).performClick();
        // The start from the first click was already taken off the queue by
        // getNextStartedActivity, so null here means button2 started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(a.isFinishing());

        // Both buttons are still present in the extras, so finishing at once is caused by the
        // missing message alone.
        intent.removeExtra("message");
        assertTrue(Robolectric.buildActivity(CommonDialogActivity.class, intent).setup().get().isFinishing());
    }
}
