/*
 * Robolectric test of FeedbackDialog's draft handling, from restore through send to wipe. A draft
 * kept in the "feedback" preferences under "content" and "contact" fills the form unless saved
 * instance state is given, and the saved state wins. The send button follows whether the content
 * is empty. Sending finishes the dialog, posts content and contact to the server from threads
 * named "feedback-send", and keeps the draft, whereas cancel and back both overwrite the draft
 * with empty strings.
 */
package com.daldato.powermanager.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.daldato.powermanager.R;
import com.daldato.powermanager.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    /**
     * The draft lives in the private "feedback" preferences; the test seeds it and reads it back
     * under the keys "content" and "contact".
     */
    private static SharedPreferences draft() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("feedback", Context.MODE_PRIVATE);
    }

    private static String text(FeedbackDialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Live threads are counted by name, so a baseline taken before the send lets the test wait
     * until every send thread has ended.
     */
    private static long sendThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("feedback-send")).count();
    }

    @Test
    public void restoresSendsKeepsAndWipesTheDraft() throws Exception {
        long threads = sendThreads();
        // The stored draft says "Slow" but the bundle says "Saved"; the restored form shows
        // "Saved", so saved instance state takes priority.
        draft().edit().putString("content", "Slow").putString("contact", "a").commit();
        Bundle saved = new Bundle();
        saved.putString("content", "Saved");
        saved.putString("contact", "b");
        ActivityController<FeedbackDialog> restored = Robolectric.buildActivity(FeedbackDialog.class).create(saved);
        assertEquals("Saved", text(restored.get(), R.id.content));
        restored.destroy();

        // The server runs only around the send, and the finally block stops it even when an
        // assertion fails.
        StandInServer server = StandInServer.startAsProxy();
        try {
            ActivityController<FeedbackDialog> controller = Robolectric.buildActivity(FeedbackDialog.class).setup();
            FeedbackDialog dialog = controller.get();
            EditText content = dialog.findViewById(R.id.content);
            Button send = dialog.findViewById(R.id.send);
            assertEquals("Slow", content.getText().toString());
            // The button is enabled for any non-empty content and disabled as soon as the content
            // becomes empty.
            assertTrue(send.isEnabled());
            content.setText("");
            assertFalse(send.isEnabled());
            content.setText("Slow");
            assertTrue(send.isEnabled());
            send.performClick();
            assertTrue(dialog.isFinishing());
            // The send queued before destroy still goes out, then the send threads end.
            controller.pause().stop().destroy();
            Waits.until(() -> !server.feedbackTexts.isEmpty());
            // The posted text is the content, a space, "Contact:" and the contact, so "Slow" with
            // "a" gives "Slow Contact:a".
            assertEquals("Slow Contact:a", server.feedbackTexts.get(0));
            Waits.until(() -> sendThreads() == threads);
            // Sending leaves the draft in place, unlike cancel and back below.
            assertEquals("Slow", draft().getString("content", null));
        } finally {
            server.stop();
        }

        FeedbackDialog cancelled = Robolectric.buildActivity(FeedbackDialog.class).setup().get();
        cancelled.findViewById(R.id.cancel).performClick();
        assertTrue(cancelled.isFinishing());
        // Cancel stores empty strings rather than removing the keys, since a null default would
        // otherwise come back.
        assertEquals("", draft().getString("content", null));
        assertEquals("", draft().getString("contact", null));

        // The draft is seeded again because cancel has just wiped it.
        draft().edit().putString("content", "Slow").putString("contact", "a").commit();
        FeedbackDialog backed = Robolectric.buildActivity(FeedbackDialog.class).setup().get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertEquals("", draft().getString("content", null));
        assertEquals("", draft().getString("contact", null));
    }
}
