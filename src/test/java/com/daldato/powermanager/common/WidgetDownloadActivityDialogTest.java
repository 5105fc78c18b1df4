/*
 * Tests WidgetDownloadActivityDialog. The search key is consumed and back does not close it.
 * Confirming with no network shows a toast and keeps it open. Confirming with a network finishes
 * it at once while the download continues through StandInServer as a proxy and ends by opening the
 * installer on the downloaded file. Cancel just finishes.
 */
package com.daldato.powermanager.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.net.*;
import android.view.KeyEvent;

import com.daldato.powermanager.R;
import com.daldato.powermanager.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetDownloadActivityDialogTest {

    @Test
    public void confirmDownloadsAndOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        WidgetDownloadActivityDialog dialog = Robolectric.setupActivity(WidgetDownloadActivityDialog.class);
        // dispatchKeyEvent returns true for search, so the key is consumed; a full back press also
        // leaves the dialog open.
        assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.common_dialog_button_confirm).performClick();
        // Without a network, confirming only shows a toast and the dialog stays open.
        assertEquals(app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(network);
        StandInServer server = StandInServer.startAsProxy();
        try {
            dialog.findViewById(R.id.common_dialog_button_confirm).performClick();
            // The dialog finishes right away, before the download completes, so the test waits for
            // the installer start.
            assertTrue(dialog.isFinishing());
            Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The installed file must match stubs/download/power-info byte for byte. The path is
            // relative to the test's working directory.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/download/power-info")),
                    Files.readAllBytes(Paths.get(installer.getData().getPath())));
        } finally {
            server.stop();
        }

        dialog = Robolectric.setupActivity(WidgetDownloadActivityDialog.class);
        dialog.findViewById(R.id.common_dialog_button_cancel).performClick();
        assertTrue(dialog.isFinishing());
    }
}
