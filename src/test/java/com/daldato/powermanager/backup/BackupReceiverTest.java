/*
 * Tests the backup broadcast "com.daldato.powermanager.action.BACKUP". It copies the
 * "power_settings" and "white_list" preference files as XML into a "backup" folder under the
 * external files dir, and writes nothing when "backup_enabled" is stored false. The copy finishes
 * later than the broadcast, so results are polled.
 */
package com.daldato.powermanager.backup;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupReceiverTest {

    private static void sendBackup(Context context) {
        context.sendBroadcast(new Intent("com.daldato.powermanager.action.BACKUP"));
        // Idling the main looper delivers the broadcast to the receiver before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the file as text up to 100 times, 50 ms apart, about 5 seconds in all, and treats a
     * missing file as empty. It returns the first content that contains the text, or fails with an
     * AssertionError.
     */
    private static String waitForText(File file, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            String content = file.isFile() ? new String(Files.readAllBytes(file.toPath())) : "";
            if (content.contains(text)) {
                return content;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(file + " never held " + text);
    }

    @Test
    public void backupCopiesSettingsFilesUnlessSwitchedOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File backup = new File(context.getExternalFilesDir(null), "backup");
        context.getSharedPreferences("power_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("status_bar", true).commit();
        context.getSharedPreferences("white_list", Context.MODE_PRIVATE).edit()
                .putBoolean("com.example.kept", true).commit();

        sendBackup(context);
        // The expected text is the form SharedPreferences uses for a boolean entry in its XML
        // file.
        waitForText(new File(backup, "power_settings.xml"), "name=\"status_bar\" value=\"true\"");
        waitForText(new File(backup, "white_list.xml"), "name=\"com.example.kept\" value=\"true\"");
    }

    @Test
    public void backupWritesNothingWhenStoredOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File backup = new File(context.getExternalFilesDir(null), "backup");
        context.getSharedPreferences("power_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("backup_enabled", false).commit();

        sendBackup(context);
        // No event marks "nothing written", so the test waits a fixed 300 ms before checking that
        // the folder is absent.
        Thread.sleep(300);
        assertFalse(backup.exists());
    }
}
