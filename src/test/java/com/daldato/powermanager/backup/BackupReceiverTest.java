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
        shadowOf(Looper.getMainLooper()).idle();
    }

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
    public void backupCopiesSettingsFilesOnlyWhenEnabled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File backup = new File(context.getExternalFilesDir(null), "backup");
        context.getSharedPreferences("cleanup_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("auto_kill", true).commit();
        context.getSharedPreferences("power_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("backup_enabled", false).commit();

        sendBackup(context);
        Thread.sleep(300);
        assertFalse(backup.exists());

        context.getSharedPreferences("power_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("backup_enabled", true).commit();
        sendBackup(context);
        waitForText(new File(backup, "power_settings.xml"), "name=\"backup_enabled\" value=\"true\"");
        waitForText(new File(backup, "cleanup_settings.xml"), "name=\"auto_kill\" value=\"true\"");
    }
}
